// Stand-in for a coroutine library's delayed task of an event loop.
package unnamed;

/**
 * A task that is due at a given time.
 */
public abstract class TaskBase implements Runnable
{
    public final long nanoTime;

    public TaskBase(final long nanoTime) {
        this.nanoTime = nanoTime;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + nanoTime + "]";
    }
}
