/*
 * Checks the rules the file lists rest on: the order FileItemComparator gives FileEntry items in a
 * TreeSet, and the texts FileUtils derives from names and sizes. The files and folders are real
 * and are created in a temporary folder.
 */
package de.peldatec.documentviewer.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.FileEntry;
import unnamed.FileItem;
import unnamed.FileItemComparator;
import unnamed.FileUtils;

/**
 * The rules the file lists rest on: their order, extensions and size texts.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void comparatorOrdersByFolderThenNameAndKeepsTies() throws Exception {
        final File root = tmp.getRoot();
        final File sub = tmp.newFolder("Sub");
        tmp.newFolder("sub-x");
        // A TreeSet keeps one item per comparator tie, so the comparator alone decides which
        // entries stay.
        final TreeSet<FileItem> sorted = new TreeSet<>(new FileItemComparator());
        for (final File file : new File[]{new File(sub, "b.pdf"), new File(root, "sub-x/a.pdf"), sub,
                new File(root, "B.docx"), new File(root, "a.docx"), new File(root, "b.docx")}) {
            sorted.add(new FileEntry(file));
        }
        // the same file under a custom name is another item
        final FileEntry renamed = new FileEntry(new File(root, "a.docx"));
        // With a custom name the key becomes that name, a bar and the file URI, and it sorts ahead
        // of the plain a.docx entry.
        renamed.customName = "a.docx";
        sorted.add(renamed);

        final List<String> paths = new ArrayList<>();
        for (final FileItem item : sorted) {
            paths.add(item.getKey().replace(root.getPath() + "/", ""));
        }
        // Expected: B.docx before b.docx, the folder Sub before its own files, and sub-x after
        // Sub's contents.
        assertEquals(Arrays.asList("a.docx|file://a.docx", "file://a.docx", "file://B.docx", "file://b.docx",
                "file://Sub", "file://Sub/b.pdf", "file://sub-x/a.pdf"), paths);
        assertEquals(0, new FileItemComparator().compare(new FileEntry(sub), new FileEntry(sub)));
        // Names that differ only in case compare unequal, so both stay in the set.
        assertNotEquals(0, new FileItemComparator().compare(new FileEntry(new File(root, "B.docx")), new FileEntry(new File(root, "b.docx"))));
    }

    @Test
    public void extensionAndSizeTexts() throws Exception {
        // The extension is the text after the last dot, with its case kept; a name with no dot, or
        // ending in a dot, gives an empty text.
        assertEquals("DOCX", FileUtils.getExtension("my.report.DOCX"));
        assertEquals("", FileUtils.getExtension("README"));
        assertEquals("", FileUtils.getExtension("dot."));

        final File file = tmp.newFile();
        // Sizes go in steps of 1024 with one decimal above bytes: 1024 gives 1.0 KB and 1536 KiB
        // gives 1.5 MB.
        final long[] sizes = {0, 1023, 1024, 1536 * 1024, 5L * 1024 * 1024 * 1024};
        final String[] texts = {"0 B", "1023 B", "1.0 KB", "1.5 MB", "5.0 GB"};
        for (int i = 0; i < sizes.length; ++i) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // setLength sets the size without writing any content.
                raf.setLength(sizes[i]);
            }
            assertEquals(texts[i], FileUtils.getSizeText(file));
        }
    }
}
