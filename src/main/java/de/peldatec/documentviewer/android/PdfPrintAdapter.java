/*
 * Prints the viewer's current PDF by streaming its file unchanged to the print framework. onLayout
 * describes the job with the display name and an unknown page count, then onWrite copies the bytes
 * and reports the outcome through the callback.
 */
package de.peldatec.documentviewer.android;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Handles printing of PDF documents
 *
 */
public final class PdfPrintAdapter
        extends PrintDocumentAdapter {

    public final PdfDocumentViewer viewer;

    public PdfPrintAdapter(final PdfDocumentViewer viewer) {
        super();

        this.viewer = viewer;
    }

    @Override
    public void onLayout(final PrintAttributes oldAttributes,
            final PrintAttributes newAttributes,
            final CancellationSignal cancellationSignal,
            final LayoutResultCallback callback,
            final Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // The page count stays unknown because the PDF is not parsed, and the layout counts as
        // changed only when the print attributes differ.
        callback.onLayoutFinished(new PrintDocumentInfo.Builder(this.viewer.documentState.displayName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build(), !newAttributes.equals(oldAttributes));
    }

    @Override
    public void onWrite(final PageRange[] pages,
            final ParcelFileDescriptor destination,
            final CancellationSignal cancellationSignal,
            final WriteResultCallback callback) {
        try (final InputStream input = new FileInputStream(this.viewer.documentState.file);
                final OutputStream output = new FileOutputStream(destination.getFileDescriptor())) {
            // The file is copied byte for byte in 8 KB chunks, with the cancel signal checked
            // between chunks so a cancelled job stops early.
            final byte[] buf = new byte[8192];
            int bytesRead;

            while ((bytesRead = input.read(buf)) != -1
                    && !cancellationSignal.isCanceled()) {
                output.write(buf, 0, bytesRead);
            }
            output.flush();

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // ALL_PAGES is reported regardless of the requested ranges because the whole file
                // was written.
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (final Exception ex) {
            // A read or write failure, such as a missing file, is passed to the framework, and
            // try-with-resources closes both streams either way.
            callback.onWriteFailed(ex.getMessage());
            Log.w(PdfPrintAdapter.class.getSimpleName(), ex);
        }
    }
}
