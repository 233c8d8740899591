// Stand-in for Media3's scheduled runnable: the work posted on a player handler.
package unnamed;

public final class vr0 implements Runnable {
    public final Runnable work;

    public vr0(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
