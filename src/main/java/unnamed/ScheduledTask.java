/*
 * TaskBase that carries a time and a Runnable; run delegates to the Runnable, and toString appends
 * it to the base text.
 */
package unnamed;

public final class ScheduledTask extends TaskBase {

    public final Runnable task;

    public ScheduledTask(long time, Runnable task) {
        super(time);
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(task);
        return sb.toString();
    }

}
