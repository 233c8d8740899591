// Stand-in for Media3's scheduled runnable: the work posted on a player handler.
package unnamed;

public final class ScheduledRunnable implements Runnable {
    public final Runnable work;

    public ScheduledRunnable(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
