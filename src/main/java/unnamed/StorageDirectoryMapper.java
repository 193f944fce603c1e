/*
 * Function that maps a StorageVolume to its directory through getDirectory, for use wherever a
 * Function is expected.
 */
package unnamed;

import android.os.storage.StorageVolume;

import java.io.File;
import java.util.function.Function;

public final class StorageDirectoryMapper implements Function<StorageVolume, File> {

    @Override
    public final File apply(StorageVolume storageVolume) {
        return storageVolume.getDirectory();
    }
}
