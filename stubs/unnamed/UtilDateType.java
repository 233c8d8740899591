// Stand-in for the bundled Gson date type of java.util.Date.
package unnamed;

import java.util.Date;

public final class UtilDateType extends DateTypes {
    public UtilDateType() {
        super(Date.class);
    }
}
