// Stand-in for the library class whose private suspend function CoroutineImpl re-enters.
package unnamed;

/**
 * Owner of the suspend function that CoroutineImpl resumes.
 */
public interface SuspendTarget
{
    /**
     * Runs (or resumes) the suspend function.
     */
    Object execute(boolean flag, Object argument, Continuation continuation);
}
