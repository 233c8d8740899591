// Stand-in for the location plugin's result map: the fields of one fix, by name.
package unnamed;

import java.util.HashMap;

public final class ResultData extends HashMap<String, Object> {
}
