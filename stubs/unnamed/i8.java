// Stand-in for the transport's BatchedLogRequest: the request time (a) and its log batch (b).
package unnamed;

public final class i8 {
    public final long a;
    public final Object b;

    public i8(long a, Object b) {
        this.a = a;
        this.b = b;
    }
}
