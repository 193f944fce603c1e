// Stand-in for a work library's constraint-tracking worker, reduced to the suspend function its continuation re-enters.
package unnamed;

/**
 * Worker that runs another worker while its constraints hold.
 */
public abstract class ConstraintTrackingWorker
{
    /**
     * Runs (or resumes) the delegate worker.
     */
    public abstract Object runWorker(Object worker, Object tracker, Object spec, Continuation continuation);
}
