// Stand-in for Media3's LoadEventInfo: one finished load.
package unnamed;

public final class LoadEventInfo {
}
