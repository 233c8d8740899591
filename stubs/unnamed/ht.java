// Stand-in for the Firebase encoders' EncodingException.
package unnamed;

public final class ht extends RuntimeException {
    public ht(String message, Throwable cause) {
        super(message, cause);
    }
}
