// Stand-in for the transport's BatchedLogRequest: the request time and its log batch.
package unnamed;

public final class BatchedLogRequest {
    public final long requestTimeMs;
    public final Object logRequests;

    public BatchedLogRequest(long requestTimeMs, Object logRequests) {
        this.requestTimeMs = requestTimeMs;
        this.logRequests = logRequests;
    }
}
