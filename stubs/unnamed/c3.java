// Stand-in for the transport event store's work holder: the store (i) its work runs on.
package unnamed;

public final class c3 {
    public final j01 i;

    public c3(j01 i) {
        this.i = i;
    }
}
