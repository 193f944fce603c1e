package unnamed;

import android.os.storage.StorageVolume;

import java.io.File;
import java.util.function.Function;

public final class StorageDirectoryMapper implements Function {

    /**
     * Maps a volume to its root directory. getDirectory() returns null when the volume is not
     * mounted.
     */
    @Override
    public final Object apply(Object storageVolume) {
        File file = ((StorageVolume) storageVolume).getDirectory();
        return file;
    }
}
