// Stand-in for the library class whose private suspend function ResumeContinuation re-enters.
package unnamed;

/**
 * Owner of the suspend function that ResumeContinuation resumes.
 */
public interface Owner
{
    /**
     * Runs (or resumes) the suspend function.
     */
    Object invoke(Continuation continuation);
}
