package de.peldatec.documentviewer.android.convert;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.FileUtils;

/**
 * Helpers shared by the document converters
 */
public final class DocumentConversionUtils {

    private DocumentConversionUtils() {
    }

    /**
     * Extract all entries of a zip file, e.g. an OOXML document, with their paths
     *
     * @param zipFile   the zip file
     * @param outputDir directory to extract into
     * @throws IOException if the file can't be read or an entry can't be written
     */
    public static void unzip(final File zipFile, final File outputDir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile), 8192))) {
            for (ZipEntry entry = in.getNextEntry(); null != entry; entry = in.getNextEntry()) {
                final File target = new File(outputDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        FileUtils.copy(in, out);
                    }
                }
            }
        }
    }
}
