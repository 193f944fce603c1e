package unnamed;

import java.io.File;
import java.util.function.Function;

/**
 * Maps a storage volume's directory to its path.
 */
public final class StoragePathMapper implements Function<File, String> {

    /**
     * Get the path of a directory
     *
     * @param directory the directory
     * @return its absolute path
     */
    @Override
    public String apply(final File directory) {
        return directory.getAbsolutePath();
    }
}
