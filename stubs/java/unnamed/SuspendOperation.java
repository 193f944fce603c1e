// Stand-in for the library class whose private suspend function ContinuationState re-enters.
package unnamed;

/**
 * Owner of the suspend function that ContinuationState resumes.
 */
public interface SuspendOperation
{
    /**
     * Runs (or resumes) the suspend function.
     */
    Object run(Object argument, Continuation continuation);
}
