// Stand-in for Media3's ParserException.createForMalformedContainer.
package unnamed;

public final class ParseErrors {
    /**
     * Throws here, unlike Media3's factory, which returns the exception for its caller to throw.
     */
    public static void reportMalformed(String message) throws MediaParseException {
        throw new MediaParseException(message);
    }
}
