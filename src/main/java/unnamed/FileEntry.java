/*
 * FileItem backed by a File whose shown path and name can be overridden by customName. The key,
 * equality, hash and Uri all derive from the file.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public final class FileEntry extends FileItem {
    @NonNull
    public final File file;

    /**
     * When non-null, customName replaces the absolute path in getPath and supplies the last
     * segment for getName; it also prefixes the key.
     */
    public String customName;

    public FileEntry(@NonNull File file) {
        // Rejecting null here lets every other method use file without checking it.
        if (file == null) {
            throw new NullPointerException("file is marked non-null but is null");
        }
        this.file = file;
    }

    @NonNull
    @Override
    public File getFile() {
        return file;
    }

    @NonNull
    @Override
    public String getKey() {
        String str;
        if (customName == null) {
            str = "";
        } else {
            StringBuilder sbCustomName = new StringBuilder();
            sbCustomName.append(customName);
            sbCustomName.append("|");
            str = sbCustomName.toString();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(Uri.fromFile(file).toString());
        return sb.toString();
    }

    @NonNull
    @Override
    public String getPath() {
        return customName != null ? customName : file.getAbsolutePath();
    }

    @NonNull
    @Override
    public String getName() {
        // Only the last segment of customName is used, so "docs/report.pdf" gives "report.pdf".
        return customName != null ? new File(customName).getName() : file.getName();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == this) return true;
        if (!(o instanceof FileEntry)) return false;
        FileEntry other = (FileEntry) o;
        // Only the file is compared, and customName is ignored, so two entries for one file with
        // different names count as equal.
        return this.file == null ? other.file == null : this.file.equals(other.file);
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public int hashCode() {
        // The hash uses the file alone, matching equals.
        return 59 + (this.file == null ? 43 : this.file.hashCode());
    }
}
