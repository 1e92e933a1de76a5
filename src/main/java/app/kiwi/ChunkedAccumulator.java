/*
 * Builds one large array from a series of filled buffers. Append records a full buffer and hands
 * back a larger fresh one. Assemble copies every recorded chunk, then the final partial buffer,
 * into one array of exact length. Take clears the chunk list and returns a buffer to start over.
 * Subclasses supply allocate for the array type.
 */
package app.kiwi;

/**
 * Collects array chunks and joins them into a single array.
 */
public abstract class ChunkedAccumulator<T>
{
    protected ChunkedAccumulator()
    {
    }

    /**
     * Reuses the last appended buffer as the next starting buffer; assemble leaves the chunk list
     * in place, so only this call resets it.
     */
    public T take()
    {
        if(tail != null)
            current = tail.data;
        tail = null;
        head = null;
        size = 0;
        T obj = current;
        if(obj == null)
            obj = allocate(12);
        return obj;
    }

    public final T append(T t, int i)
    {
        Chunk<T> chunk = new Chunk<T>(t, i);
        if(head == null)
        {
            head = chunk;
            tail = chunk;
        } else
        {
            if(tail.next != null)
                throw new IllegalStateException();
            tail.next = chunk;
            tail = chunk;
        }
        size += i;
        int j;
        // The next buffer doubles below 16384 entries and otherwise grows by a quarter: 100 gives
        // 200, 20000 gives 25000.
        if(i < 0x4000)
            j = i + i;
        else
            j = i + (i >> 2);
        return allocate(j);
    }

    public T assemble(T t, int i)
    {
        int j = i + size;
        T obj = allocate(j);
        Chunk<T> chunk = head;
        int k = 0;
        while(chunk != null) 
        {
            System.arraycopy(chunk.data, 0, obj, k, chunk.length);
            k += chunk.length;
            chunk = chunk.next;
        }
        System.arraycopy(t, 0, obj, k, i);
        k += i;
        if(k != j)
            throw new IllegalStateException((new StringBuilder()).append("Should have gotten ").append(j).append(" entries, got ").append(k).toString());
        else
            return obj;
    }

    protected abstract T allocate(int i);

    T current;
    Chunk<T> head;
    Chunk<T> tail;
    int size;

    static final class Chunk<T>
    {

        final T data;
        final int length;
        Chunk<T> next;

        public Chunk(T t, int i)
        {
            data = t;
            length = i;
        }
    }


}
