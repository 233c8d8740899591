// Stand-in for the Firebase encoders' EncodingException.
package unnamed;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
