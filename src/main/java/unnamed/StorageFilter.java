package unnamed;

import java.io.File;
import java.util.function.Predicate;

/**
 * Keeps the storage volumes that have a directory, i.e. that are mounted.
 */
public final class StorageFilter implements Predicate<File> {

    /**
     * Check whether a volume directory is there
     *
     * @param directory the volume's directory, null for a volume that is not mounted
     * @return true if the directory is there
     */
    @Override
    public boolean test(final File directory) {
        return directory != null;
    }
}
