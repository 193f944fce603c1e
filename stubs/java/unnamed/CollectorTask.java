// Stand-in for the library class whose private suspend function SuspendLambdaContinuation re-enters.
package unnamed;

/**
 * Owner of the suspend function that SuspendLambdaContinuation resumes.
 */
public interface CollectorTask
{
    /**
     * Runs (or resumes) the suspend function.
     */
    Object collect(Object value, Continuation continuation);
}
