package unnamed;

import java.io.File;

/**
 * A temporary PDF file that is deleted when the try-with-resources block using it ends.
 */
public final class TempPdfFile extends File implements AutoCloseable
{
    /**
     * Create a temporary file handle for the given path.
     *
     * @param pathname path of the temporary file
     */
    public TempPdfFile(final String pathname) {
        super(pathname);
    }

    /**
     * Delete the temporary file.
     */
    @Override
    public void close() {
        // a file that is already gone needs no cleanup, so the result is not checked
        delete();
    }
}
