// Stand-in for the SubsamplingScaleImageView library's background task; a plain stand-in.
package unnamed;

/**
 * A task whose call() runs in the background and whose onPostExecute gets its result on the main
 * thread.
 */
public interface AsyncLoadTask {
    /**
     * Does the work in the background.
     *
     * @return the result for onPostExecute
     */
    Object call();

    /**
     * Handles the result on the main thread.
     *
     * @param result what call() returned
     */
    void onPostExecute(Object result);
}
