/*
 * Walks directory trees and collects FileItem entries for files whose extensions a subclass
 * accepts, then reports the end of the walk through callbacks that can be overridden.
 * retrieveDirectories clears the results, passes each root to addDirectory, and then clears the
 * shared set of visited canonical paths. In flat mode, a directory's accepted files and its newly
 * seen subdirectories are listed together. In recursive mode, each directory that has accepted
 * files is added just before those files, and the walk then descends. getStorageMounts gathers
 * candidate storage roots on its own, from the platform, environment variables and mount output.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public abstract class FileRetriever {
	private static final String TAG = "hs";
	@NonNull
	protected final Context context;
	/**
	 * False by default, which selects flat listing; set this before retrieveDirectories to walk
	 * recursively.
	 */
	private boolean isRecursiveMode = false;
	@NonNull
	private final Set<String> checkedDirectories = new HashSet<>();
	@NonNull
	private final List<FileItem> fileEntries = new ArrayList<>();

	public FileRetriever(@NonNull Context context) {
		if (context == null) {
			throw new NullPointerException("context is marked non-null but is null");
		}
		this.context = context;
	}

	/**
	 * Lower-case extensions to accept, because isAcceptedFile lower-cases the extension before
	 * contains; returning null accepts every file.
	 */
	public abstract Collection getAcceptedFileTypes();

	public boolean isDirectory(File file) {
		return FileUtils.isDirectory(file);
	}

	@NonNull
	public List<FileItem> getFileEntries() {
		// The internal list itself is returned, so callers see later additions and the clear at
		// the start of each retrieval.
		return fileEntries;
	}

	@NonNull
	public List<String> getFilenames() {
		ArrayList<String> fileNames = new ArrayList<>(getFileEntries().size());
		for (FileItem entry : getFileEntries()) {
			File file = entry.getFile();
			if (file != null) fileNames.add(file.getAbsolutePath());
		}
		return fileNames;
	}

	public boolean isAcceptedFile(File file) {
		Collection acceptedFileTypes = getAcceptedFileTypes();
		if (acceptedFileTypes == null) return true;
		// The extension is lower-cased with Locale.US, so matching does not depend on the device's
		// default locale.
		String fileExtension = FileUtils.getExtension(file.getName()).toLowerCase(Locale.US);
		return acceptedFileTypes.contains(fileExtension);
	}

	/**
	 * checkedDirectories, which a caller may fill beforehand, is emptied once the walk is done, so
	 * that the next call walks every directory again. The first failing directory stops the loop,
	 * but the finished callback still runs.
	 */
	public void retrieveDirectories(@NonNull String... directories) {
		// Entries from an earlier call are dropped first, so the list holds only what this call
		// finds.
		fileEntries.clear();

		for (String directory : directories) {
			try {
				addDirectory(new File(directory));
			} catch (Throwable throwable) {
				onFileRetrievalFailed(directory, throwable);
				// stop if an error occurs
				break;
			}
		}
		checkedDirectories.clear();

		onFileRetrievalFinished();
	}

	public void onFileRetrievalFailed(@NonNull String directory, @NonNull Throwable t) {
		Log.w(TAG, "File retrieval failed!", t);
	}

	public void onFileRetrievalFinished() {
		Log.i(TAG, "File retrieval finished!");
	}

	public void onFileRefreshRequested() {
	}

	public void addDirectory(@NonNull File dir) {
		// The one-argument form always takes the listing branch.
		addDirectory(dir, true);
	}

	public void addDirectory(@NonNull File dir, boolean dontAddDir) {
		if (dontAddDir) {
			File[] files = FileUtils.listFiles(dir);
			// A directory that cannot be listed is treated as empty.
			if (files == null) files = new File[0];
			Arrays.sort(files);

			SortedSet<File> filesInDir = new TreeSet<>();
			ArrayList<File> dirs = new ArrayList<>();
			for (File file : files) {
				if (isDirectory(file)) {
					try {
						String canonicalPath = FileUtils.canonicalPath(file);
						// A subdirectory is taken only the first time its canonical path appears,
						// which stops loops through links back to an ancestor.
						if (!checkedDirectories.contains(canonicalPath)) {
							checkedDirectories.add(canonicalPath);
							dirs.add(file);
						}
					} catch (IOException ioe) {
						Log.d(TAG, "Could not add the directory " + file);
					}
				}
			}
			for (File file : files) {
				if (!isDirectory(file) && isAcceptedFile(file)) {
					File parentFile = file.getParentFile();
					if (parentFile != null) {
						try {
							String parentPath = FileUtils.canonicalPath(parentFile);
							// In recursive mode a file is kept only when its parent's canonical
							// path is already recorded. Subdirectories are recorded when their
							// parent lists them, but addDirectory does not record the root itself,
							// so the root's own files are kept only if a caller added its path
							// beforehand.
							if (!isRecursiveMode() || checkedDirectories.contains(parentPath)) {
								// The TreeSet orders files by path and drops duplicates.
								filesInDir.add(file);
							}
						} catch (IOException ioe) {
							Log.d(TAG, "Could not add the file " + file);
						}
					}
				}
			}
			Collections.sort(dirs);
			if (!isRecursiveMode()) {
				// In flat mode, subdirectories join the same TreeSet, so directories and files
				// come out mixed in a single path order.
				filesInDir.addAll(dirs);
			} else if (!filesInDir.isEmpty()) {
				// The directory is added as an entry only when it holds accepted files, and it
				// comes before them.
				addFile(dir);
			}
			addFiles(filesInDir);
			if (isRecursiveMode()) {
				// The walk descends depth first, in sorted order, after the current directory's
				// own entries have been added.
				for (File subDirectory : dirs) {
					addDirectory(subDirectory, dontAddDir);
				}
			}
		} else {
			// With dontAddDir false, no entries are added: this branch only records the canonical
			// path of dir and of every directory below it. It skips paths already recorded and
			// ignores paths that cannot be resolved.
			try {
				String canonicalPath = FileUtils.canonicalPath(dir);
				if (!checkedDirectories.contains(canonicalPath)) {
					checkedDirectories.add(canonicalPath);
					File[] files = FileUtils.listFiles(dir);

					if (files != null) {
						for (File file : files) {
							if (isDirectory(file)) {
								addDirectory(file, dontAddDir);
							}
						}
					}
				}
			} catch (IOException ignore) {
			}
		}
	}

	public void addFile(File file) {
		fileEntries.add(new FileEntry(file));
	}

	public void addFiles(Collection<File> files) {
		Iterator<File> it = files.iterator();
		while (it.hasNext()) addFile(it.next());
	}

	public boolean isRecursiveMode() {
		return isRecursiveMode;
	}

	public void setRecursiveMode(boolean isRecursiveMode) {
		this.isRecursiveMode = isRecursiveMode;
	}

	public Set<String> getCheckedDirectories() {
		return checkedDirectories;
	}

	@NonNull
	public Context getContext() {
		return context;
	}

	/**
	 * Collects candidate storage paths without duplicates, in this order: storage volumes on API
	 * 30 and above, or the primary external storage below it; then /storage if it exists; then the
	 * non-empty environment variables; then matching mount lines.
	 */
	@NonNull
	public List<String> getStorageMounts() {
		List<String> mounts = new ArrayList<>(2);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			mounts.addAll(((StorageManager) context.getSystemService(Context.STORAGE_SERVICE))
					.getStorageVolumes().stream()
					.map(new StorageDirectoryMapper())
					.filter(new StorageFilter())
					.map(new StoragePathMapper())
					.collect(Collectors.toList()));
		} else {
			mounts.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		// /storage is added only if it exists and is not already in the list.
		if (new File("/storage").exists() && !mounts.contains("/storage")) mounts.add("/storage");
		String[] variables = new String[]{"SECONDARY_STORAGE", "EXTERNAL_STORAGE", "EXTERNAL_SDCARD_STORAGE"};
		for (String name : variables) {
			String sdPath = System.getenv(name);
			if (sdPath != null && !"".equals(sdPath)) {
				if (!mounts.contains(sdPath)) mounts.add(sdPath);
			}
		}
		StringBuilder out = new StringBuilder();
		try {
			// Runs the mount command with stderr merged into stdout; a failure is logged, and
			// whatever output was read is still parsed.
			Process p = new ProcessBuilder().command("mount").redirectErrorStream(true).start();

			InputStream is = p.getInputStream();
			byte[] buffer = new byte[1024];

			int read;
			while ((read = is.read(buffer)) != -1) {
				out.append(new String(buffer, 0, read));
			}
			is.close();
			// Output is read before waiting, so that a full pipe cannot block the process.
			p.waitFor();
		} catch (Exception ex) {
			Log.w(TAG, "Could not get the list of storage mount points!", ex);
		}
		// A line is kept when it lacks "asec" and contains, in this order, "vold", a listed
		// filesystem type and "rw", ignoring case. Its tokens that start with "/" and lack "vold"
		// are added, so "/dev/block/vold/x /mnt/ext vfat rw 0 0" adds "/mnt/ext".
		for (String line : out.toString().split("\n")) {
			if (!line.toLowerCase(Locale.US).contains("asec")) {
				if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
					String[] parts = line.split(" ");
					for (String part : parts) {
						if (part.startsWith("/")) {
							if (!part.toLowerCase(Locale.US).contains("vold") && !mounts.contains(part))
								mounts.add(part);
						}
					}
				}
			}
		}
		return mounts;
	}
}
