package app.kiwi;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Text buffer that keeps its content either in a shared input buffer,
 * in a string, or in a list of segments. Only new segments are
 * allocated (no resizing of existing buffers) when the current
 * segment is not large enough.
 */
public final  class SegmentedTextBuffer
{
	/**
	 * Shared zero-length result for empty content, so an empty buffer never allocates an array.
	 */
	final static char[] EMPTY_CHARS = new char[0]; 
    
    /**
     * Maximum length of a newly allocated segment.
     */
    final static int MAX_SEGMENT_LENGTH = 256 * 1024;
    
    /*
    /**********************************************************************
    /* Recycling
    /**********************************************************************
     */
    
    private final BufferRecycler recycler;
    
    /*
    /**********************************************************************
    /* Internal buffers, segments
    /**********************************************************************
     */
    
    /**
     * List of segments prior to currently active segment.
     */
    private ArrayList<char[]> segments;

    /**
     * Flag that indicates whether {@link #segments} is non-empty.
     */
    private boolean segmented = false;

    /**
     * Amount of characters in completed segments.
     */
    private int segmentsLength;

    /**
     * Currently active segment; not (yet) contained in {@link #segments}
     */
    private char[] currentSegment;

    /**
     * Amount of characters in the current segment.
     */
    private int currentSegmentSize;
    
    /*
    /**********************************************************************
    /* Shared input buffer
    /**********************************************************************
     */

    /**
     * Shared input buffer; stored here in case some input can be returned
     * as is, without being copied to collector's own buffers. Note that
     * this is read-only for use
     */
    private char[] inputBuffer;

    /**
     * Start of the content in inputBuffer. A negative value (-1) means no shared buffer is in use.
     * Every method checks this field first to decide which form holds the content.
     */
    private int inputStart;

    /**
     * Character count in inputBuffer. It only has meaning while inputStart >= 0.
     */
    private int inputLength;
    
    /*
    /**********************************************************************
    /* Aggregation area
    /**********************************************************************
     */

    /**
     * String that contains all aggregated segments, if caller
     * has asked them as such; null if not.
     */
    private String inputString;

    /**
     * In addition to string representation, we may also lazy-construct
     * an array that contains results, if and as long as they are asked
     * via call to {@link #contentsAsArray}. If so, this will contain
     * resulting array.
     */
    private char[] resultArray;

    public SegmentedTextBuffer(BufferRecycler recycler) {
		this.recycler = recycler;
	}

    /**
     * Without a recycler, the buffer has at least 1000 chars: ix 0 gives 1000, ix 4000 gives 4000.
     */
    private final char[] allocCharBuffer(int ix)
	{
		if (this.recycler != null) {
			return this.recycler.allocCharBuffer(BufferRecycler.BufferType.TEXT_BUFFER, ix);
		}
		int needed = Math.max(ix, 1000);
		return new char[needed];
	}

	/**
     * Method called when ownership of the buffer must be moved
     * from text result, to buffer recycler; so we actually call
     * {@link #reset} first, to make sure reference from here does not
     * remain. Without a {@link #recycler} the buffer is only reset.
     */
    public void releaseBuffers()
    {
        // The current segment is handed to the recycler only when one exists. reset() runs first,
        // so the segment list is emptied before the array leaves.
        if (this.recycler == null) {
        	reset();
		} else if (this.currentSegment != null) {
        	// First, let's get rid of all segments:
        	reset();
        	// And then return the single segment buffer
        	char[] buf = currentSegment;
        	// Once released, currentSegment is null. A segment must come from getCurrentSegment or
        	// emptyAndGetCurrentSegment before any append.
        	currentSegment = null;
            this.recycler.charBuffers[2] = buf;
        }
    }

    /*
    /**********************************************************************
    /* Others
    /**********************************************************************
     */  

    public void appendChar(char c)
    {
        // Shared content is copied into an own segment before appending, with 16 chars of headroom
        // beyond it.
        if (inputStart >= 0) {
            unshareInputBuffer(16);
        }
        // Any append makes a cached string or array stale, so both are dropped.
        inputString = null;
        resultArray = null;

        // Room in current segment?
        char[] curr = currentSegment;
        // When the segment is full, addSegment(1) moves it to the list and starts a larger one.
        if (currentSegmentSize >= curr.length) {
            addSegment(1);
            curr = currentSegment;
        }
        curr[currentSegmentSize++] = c;
    }
    
    /**
     * For callers that wrote directly into getCurrentSegment(). The size is not checked against
     * the array length.
     */
    public void setCurrentSegmentSize(int size)
    {
        currentSegmentSize = size;
    }

    /**
     * Content is then only inputString; size() and contentsAsString() read it. currentSegment is
     * kept for reuse.
     */
    public void resetWithString(String value)
    {
        inputBuffer = null;
        inputStart = -1;
        inputLength = 0;
        inputString = value;
        resultArray = null;
        if (segmented) { 
        	clearSegments();
        }
        currentSegmentSize = 0;
    }

    /**
     * Fills the current segment first, then new ones. Example: a 1000-char segment with 900 used
     * and len 300 copies 100 chars, then addSegment(200) gives 1500 chars and the remaining 200 go
     * there.
     */
    public void appendFromString(String str, int start, int len)
    {
        if (inputStart >= 0) {
            unshareInputBuffer(len);
        }
        inputString = null;
        resultArray = null;

        // Room in current segment?
        char[] curr = currentSegment;
        int max = curr.length - currentSegmentSize;
        if (max >= len) {
            str.getChars(start, start+len, curr, currentSegmentSize);
            currentSegmentSize += len;
            return;
        }
        // No room for all, need to copy partially:
        if (max > 0) {
            int offset = start+max;
        	str.getChars(start, offset, curr, currentSegmentSize);
            start = offset;
            len -= max;
        }
        // And then allocate new segments until everything is copied
        while (true) { // loop in case input is longer than maximum length of the buffers
	        addSegment(len);
	        max = Math.min(currentSegment.length, len);
	        int offset = start + max;
	        str.getChars(start, offset, currentSegment, 0);
	        // addSegment left the size at 0, so this sets it to max.
	        currentSegmentSize += max;
	        len -= max;
	        start = offset;
	        if (len <= 0) {
	        	return;
	        }
        }
    }

    /**
     * Keeps a reference to the caller's array rather than a copy. Changes to that range show
     * through until the next append unshares it.
     */
    public void resetWithArray(char[] buffer, int start, int len)
    {
        inputString = null;
        resultArray = null;
        inputBuffer = buffer;
        inputStart = start;
        inputLength = len;

        // Clear segments, too
        if (segmented) { 
        	clearSegments();
        }
    }

    /**
     * currentSegment is kept, so later appends reuse it without allocating.
     */
    public void reset()
    {
        inputStart = -1; // indicates shared buffer not used
        currentSegmentSize = 0;
        inputLength = 0;
        
        inputBuffer = null;
        inputString = null;
        resultArray = null;

        // And then reset internal input buffers, if necessary:
        if (segmented) { 
        	clearSegments();
        }
    }

    /**
     * An existing unsegmented segment is reused whatever its length; appendChars adds segments if
     * it is too short.
     */
    public void resetAndAppendChars(char[] curr, int start, int currPos)
    {
        inputBuffer = null;
        inputStart = -1; // indicates shared buffer not used
        inputLength = 0;
        inputString = null;
        resultArray = null;

        // And then reset internal input buffers, if necessary:
        if (segmented) { 
        	clearSegments();
        } else if (this.currentSegment == null) {
            currentSegment = allocCharBuffer(currPos);
        }
        segmentsLength = 0;
        currentSegmentSize = 0;
        appendChars(curr, start, currPos);
    }

    /**
     * Same precedence as elsewhere: shared buffer, then cached array, then string, then segments.
     */
    public int size()
    {
        if (inputStart >= 0) { // shared copy from input buf
            return inputLength;
        }
        if (resultArray != null) {
        	return resultArray.length;
        }
        if (inputString != null) {
        	return inputString.length();
        }
        // local segmented buffers
        return segmentsLength + currentSegmentSize; 
    }

    /**
     * Same copy scheme as appendFromString: fill the current segment, then allocate until len is
     * used up.
     */
    public void appendChars(char[] cs, int start, int len)
    {
        if (inputStart >= 0) {
            unshareInputBuffer(len);
        }
        inputString = null;
        resultArray = null;

        // Room in current segment?
        char[] curr = currentSegment;
        int max = curr.length - currentSegmentSize;
        if (max >= len) {
            System.arraycopy(cs, start, curr, currentSegmentSize, len);
            currentSegmentSize += len;
            return;
        }
        // No room for all, need to copy partially:
        if (max > 0) {
            System.arraycopy(cs, start, curr, currentSegmentSize, max);
            start += max;
            len -= max;
        }
        // And then allocate new segments until everything is copied
        do { // loop in case input is longer than maximum length of the buffers
	        addSegment(len);
	        max = Math.min(currentSegment.length, len);
	        System.arraycopy(cs, start, currentSegment, 0, max);
	        currentSegmentSize += max;
	        start += max;
	        len -= max;
        } while (len > 0);
    }

    /**
     * Pair with getTextBuffer(); only the shared buffer starts anywhere other than 0.
     */
    public int getTextOffset()
    {
        // Only shared input buffer can have non-zero offset...
        return (inputStart >= 0) ? inputStart : 0;
    }

    /**
     * The returned array may be longer than the content; read size() chars from getTextOffset().
     * An unsegmented buffer returns currentSegment itself, not a copy.
     */
    public char[] getTextBuffer()
    {
        // Are we just using shared input buffer?
        if (inputStart >= 0) {
        	return inputBuffer;
        }
        if (resultArray != null) {
        	return resultArray;
        }
        if (inputString != null) {
            resultArray = inputString.toCharArray();
            return resultArray;
        }
        // Nope; but does it fit in just one segment?
        if (!segmented) {
        	return currentSegment;
        }
        // Nope, need to have/create a non-segmented array and return it
        return contentsAsArray();
    }

    /**
     * The result is cached in inputString and returned again until the content changes.
     */
    public String contentsAsString()
    {
        if (inputString == null) { // Not yet constructed
            // Ok: do we have an array?
            if (resultArray != null) {
                inputString = new String(resultArray);
            } else { // nope...need to copy
                // But first, let's see if we have just one buffer
                int offset = inputStart;
                
                if (offset >= 0) { // shared copy from input buf
                    int len = inputLength;
                    if (len < 1) {
                        return (inputString = "");
                    }
                    inputString = new String(inputBuffer, offset, len);
                } else { // segmented
                    // Nope, need to collect
                    int segLen = segmentsLength;
                    int currLen = currentSegmentSize;

                    if (segLen == 0) { // empty, or single segment
                        inputString = (currLen == 0) ? "" : new String(currentSegment, 0, currLen);                       
                    } else { // multiple segments, need to build a list
                        // Capacity is the exact total, so the builder never grows. Stored segments
                        // are appended at full length because segmentsLength counts them that way.
                        StringBuilder sb = new StringBuilder(segLen + currLen);
                        // First stored segments
                        if (segments != null) {
                        	int size = this.segments.size();
        					for (int i = 0; i < size; i++) {
        						char[] curr = segments.get(i);
        						sb.append(curr, 0, curr.length);
                            }
                        }
                        // And finally, current segment:
                        sb.append(currentSegment, 0, currentSegmentSize);
                        inputString = sb.toString();
                    }
                }
            }
        }
        return inputString;
    }


    /**
     * The result is cached in resultArray and returned as the same array later. Writing into it
     * changes what size() and getTextBuffer() report.
     */
    public char[] contentsAsArray()
    {
        char[] result = resultArray;
        if (result == null) {
            if (this.inputString != null) { // Can take a shortcut...
                result = inputString.toCharArray();
            } else {
                // Do we use shared buffer?
                final int offset = this.inputStart;
                if (offset >= 0) { // shared copy from input buf
                    final int len = this.inputLength;
                    if (len < 1) {
                        result = EMPTY_CHARS;
                    } else {
                        result = new char[len];
                        System.arraycopy(inputBuffer, offset, result, 0, len);
                    }
                } else { // not shared, have been using segmented buffers
                    // Here the shared buffer, cached array and string are all absent, so this is
                    // segmentsLength + currentSegmentSize.
                    final int size = size();
                    if (size < 1) {
                        result = EMPTY_CHARS;
                    } else {
                        result = new char[size];
                        int offset2 = 0;
                        if (this.segments != null) {
                            int entries = this.segments.size();
                            for (int i = 0; i < entries; i++) {
                                char[] curr = this.segments.get(i);
                                int currLen = curr.length;
                                System.arraycopy(curr, 0, result, offset2, currLen);
                                offset2 += currLen;
                            }
                        }
                        System.arraycopy(currentSegment, 0, result, offset2, currentSegmentSize);
                    }
                }
            }
            resultArray = result;
        }
        return result;
    }

    /**
     * Parses straight from the char arrays without building a String. Malformed text raises
     * NumberFormatException from BigDecimal.
     */
    public BigDecimal contentsAsDecimal()
        throws NumberFormatException
    {
        // Already got a pre-cut array?
        if (resultArray != null) {
            return new BigDecimal(resultArray);
        }
        // Or a string?
        if (inputString != null) {
            return new BigDecimal(inputString);
        }
        // Or a shared buffer?
        if (inputStart >= 0) {
            return new BigDecimal(inputBuffer, inputStart, inputLength);
        }
        // Or if not, just a single buffer
        if (segmentsLength == 0) {
            return new BigDecimal(currentSegment, 0, currentSegmentSize);
        }
        // If not, let's just get it aggregated...
        return new BigDecimal(contentsAsArray());
    }


    /**
     * For callers that write in place: write from getCurrentSegmentSize(), then call
     * setCurrentSegmentSize(). After unsharing, the shared chars occupy the start of the segment.
     */
    public char[] getCurrentSegment()
    {
        /* Since the intention of the caller is to directly add stuff into
         * buffers, we should NOT have anything in shared buffer... ie. may
         * need to unshare contents.
         */
        if (inputStart >= 0) {
            unshareInputBuffer(1);
        } else { // Or perhaps we just have nothing at all?
            char[] buf = this.currentSegment;
            if (buf == null) {
                currentSegment = buf = allocCharBuffer(0);
            } else if (currentSegmentSize >= buf.length) {
                // Current segment is full, so start a new one
            	addSegment(1);
            }
        }
        return currentSegment;
    }


	/**
	 * Same reset as reset(), then makes sure a segment exists. Without a recycler,
	 * allocCharBuffer(0) yields 1000 chars.
	 */
	public final char[] emptyAndGetCurrentSegment()
    {
        // same reset as in reset()
        inputStart = -1; // indicates shared buffer not used
        currentSegmentSize = 0;
        inputLength = 0;
        inputBuffer = null;
        inputString = null;
        resultArray = null;

        // And then reset internal input buffers, if necessary:
        if (segmented) { 
        	clearSegments();
        }

        char[] curr = currentSegment;
        // First: do we have a buffer?
        if (curr == null) {
            currentSegment = curr = allocCharBuffer(0);
        }
        return curr;
    }

    @Override
    public String toString() {
		return contentsAsString();
	}
    
    
    public int getCurrentSegmentSize() {
		return this.currentSegmentSize;
	}

    /**
     * The caller must have filled the segment, because its whole length is added to
     * segmentsLength. The next one is 1.5x, capped: 1000 gives 1500, 200000 gives 262144.
     */
    public char[] finishCurrentSegment()
    {
    	if (this.segments == null) {
    		this.segments = new ArrayList<char[]>();
    	}
    	this.segmented = true;
    	this.segments.add(currentSegment);
    	int oldLen = currentSegment.length;
    	this.segmentsLength += oldLen;
    	char[] curr = new char[Math.min(oldLen + (oldLen >> 1), MAX_SEGMENT_LENGTH)];
    	this.currentSegmentSize = 0;
    	this.currentSegment = curr;
    	return curr;
    }


    /**
     * Copies into a larger array, keeping the current size. 1000 gives 1500 and 200000 gives
     * 262144; a segment at exactly 262144 becomes 262145.
     */
    public char[] expandCurrentSegment()
    {
        final char[] curr = this.currentSegment;
        // Let's grow by 50% by default
        final int len = curr.length;
        // but at the maximum, grow by a single char only
        int newLen = (len >= MAX_SEGMENT_LENGTH) ? (len+1) : Math.min(MAX_SEGMENT_LENGTH, len + (len >> 1));
        char[] newBuf = new char[newLen];
        System.arraycopy(curr, 0, newBuf, 0, len);
        return  this.currentSegment = newBuf;
    }
    
    /*
    /**********************************************************************
    /* Internal methods
    /**********************************************************************
     */

    /**
     * Method called if/when we need to append content when we have been
     * initialized to use shared buffer.
     */
    private void unshareInputBuffer(int needExtra)
    {
        int len = inputLength;
        inputLength = 0;
        char[] buf = inputBuffer;
        inputBuffer = null;
        int start = inputStart;
        inputStart = -1;

        // Ok: but do we have enough room?
        needExtra += len;
        if (currentSegment == null || needExtra > currentSegment.length) {
            currentSegment = allocCharBuffer(needExtra);
        }
        if (len > 0) {
            System.arraycopy(buf, start, currentSegment, 0, len);
        }
        segmentsLength = 0;
        currentSegmentSize = len;
    }

    /**
     * Moves the current segment to the segment list and starts a new,
     * larger segment.
     */
    private void addSegment(int minSize)
    {
    	if (this.segments == null) {
    		this.segments = new ArrayList<char[]>();
    	}
    	final char[] current = currentSegment;
    	this.segmented = true;
    	this.segments.add(current);
        this.segmentsLength += current.length;

        final int oldLen = current.length;
        // grow by half, or by at least minSize
        int growth = oldLen >> 1;
        if (growth < minSize) {
            growth = minSize;
        }
        int newLen = oldLen + growth;
        if (newLen > MAX_SEGMENT_LENGTH) {
        	newLen = MAX_SEGMENT_LENGTH;
        }
        char[] curr = new char[newLen];
        this.currentSegmentSize = 0;
        this.currentSegment = curr;
    }
    
    /*
    /**********************************************************************
    /* Internal methods, operations that use segmentation
    /**********************************************************************
     */

    private final void clearSegments()
    {
        segmented = false;
        segments.clear();
        segmentsLength = currentSegmentSize = 0;
    }
}
