// Stand-in for the platform's PDF engine behind android.graphics.pdf.PdfRenderer, which Robolectric lacks; Apache PDFBox does its work.
package de.peldatec.documentviewer.android.shadows;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric shadow of PdfRenderer that opens the document with PDFBox.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    PDDocument document;

    /**
     * Open the PDF that the descriptor points at.
     *
     * @param input descriptor of the PDF; the renderer owns it and closes it on close()
     * @throws IOException if the file is no PDF, as on a device
     */
    @Implementation
    protected void __constructor__(final ParcelFileDescriptor input) throws IOException {
        // the stream is not closed: that would close the descriptor, which the caller hands over to the renderer
        this.document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
        this.input = input;
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(final int index) {
        if (index < 0 || index >= document.getNumberOfPages()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        final PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
        final ShadowPdfRendererPage shadowPage = Shadow.extract(page);
        shadowPage.renderer = this;
        shadowPage.index = index;
        return page;
    }

    @Implementation
    protected void close() {
        try {
            document.close();
            input.close();
        } catch (final IOException e) {
            // the platform renderer closes quietly too
        }
    }

    @Implementation
    protected void finalize() {
        // the real finalizer reaches into fields that the shadowed constructor never set
    }
}
