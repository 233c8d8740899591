// Stand-in for the transport's SynchronizationGuard.CriticalSection: work run against its database.
package unnamed;

public interface CriticalSection {
    Object execute();
}
