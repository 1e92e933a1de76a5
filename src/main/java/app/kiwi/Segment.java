/*
 * Holds up to 2048 bytes in one node of a circular doubly linked list, with the unread bytes
 * between pos and limit. remove and insertAfter splice nodes in and out, and writeTo moves bytes
 * from this node's head to another node's tail.
 */
package app.kiwi;

final class Segment {

    final byte[] data;
    boolean owner;
    boolean shared;

    int pos;
    int limit;

    Segment next;
    Segment prev;

    Segment() {
        this.data = new byte[2048];

        this.owner = true;
        this.shared = false;
    }

    /**
     * Shares the source array instead of copying it. Both nodes end up shared and the copy is not
     * owner, so writeTo will refuse either one as a sink that needs compacting.
     */
    Segment(Segment segment) {

        this.data = segment.data;

        this.pos = segment.pos;
        this.limit = segment.limit;

        this.owner = false;
        this.shared = true;

        segment.shared = true;
    }

    public Segment remove() {

        Segment result = this.next != this ? this.next : null;

        this.prev.next = this.next;
        this.next.prev = this.prev;

        this.next = null;
        this.prev = null;

        return result;
    }

    public Segment insertAfter(Segment segment) {

        segment.prev = this;
        segment.next = this.next;

        this.next.prev = segment;
        this.next = segment;

        return segment;
    }

    public void writeTo(Segment sink, int byteCount) {

        if (!sink.owner) throw new IllegalArgumentException();

        if (sink.limit + byteCount > 2048) {

            if (sink.shared) throw new IllegalArgumentException();

            if (sink.limit + byteCount - sink.pos > 2048) throw new IllegalArgumentException();

            // Slides the unread bytes down to index 0 to make room. For example, with pos 1000,
            // limit 2000 and byteCount 500, limit becomes 1000 and then 1500 after the copy.
            System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);

            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);

        sink.limit += byteCount;
        this.pos += byteCount;
    }
}
