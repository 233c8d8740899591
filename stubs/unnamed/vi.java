// Stand-in for the transport store's CriticalSection: work run against its database.
package unnamed;

public interface vi {
    Object b();
}
