// Stand-in for Media3's ParserException.
package unnamed;

import java.io.IOException;

/**
 * Unlike Media3's ParserException, it carries no contentIsMalformed flag or data type.
 */
public final class MediaParseException extends IOException {
    public MediaParseException(String message) {
        super(message);
    }
}
