/*
 * Extracts the text of every page of a PDF into a plain-text result file, writing each text
 * content block of a page followed by a newline. The renderer is chosen by platform level: the
 * platform PdfRenderer on Android 15 and later, or PdfRendererPreV, created through TextUtil, on
 * Android R or later with S extension level 13 or more. Pages from either renderer are wrapped in
 * PdfPageWrapper, and which of its handles is set tells the loop how to read the text. The
 * renderer is closed on both the success and failure paths, before the file descriptor.
 */
package de.peldatec.documentviewer.android.convert;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.PdfRendererPreV;
import android.graphics.pdf.content.PdfPageTextContent;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import unnamed.PdfPageWrapper;
import unnamed.TextUtil;

/**
 * Extracts the text contents of a PDF document
 */
public class PDF2TextDocumentConverter extends AbstractDocumentConverter implements ToPlainTextConverter, FromPDFConverter {

    /**
     * Create a new PDF2Text converter
     *
     * @param context Android context
     */
    public PDF2TextDocumentConverter(final Context context) {
        super(context);
    }

    @Override
    public File convert(final File inputFile, final File outputDir, final Map<String, Object> parameters) throws IOException {
        // text extraction needs either Android 15 or the PdfRendererPreV backport via SDK extensions
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.R || SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) < 13) && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // For example, Android 14 with extension level 12 fails both halves of the check and
            // lands here.
            throw new UnsupportedFormatException("PDF text extraction requires Android 15 or higher");
        }

        // extract the PDF text from the file
        try (final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(inputFile, ParcelFileDescriptor.MODE_READ_ONLY)) {
            PdfRenderer pdfRenderer = null;
            final PdfRendererPreV pdfRendererPreV;

            // On Android 15 and later the last condition fails, so the platform renderer wins even
            // when the extension level is 13 or more.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= 13 && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                pdfRendererPreV = TextUtil.createPdfRendererPreV(parcelFileDescriptor);
            } else {
                pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                pdfRendererPreV = null;
            }

            final File resultFile;

            try {
                // Created inside the try so that a failure here still closes the renderer.
                resultFile = getResultFile(outputDir, parameters);

                // store the text per page in the output file
                try (final BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(resultFile)), 8192)) {
                    // Exactly one of the two renderers is non-null at this point, so
                    // requireNonNull only asserts the PreV branch.
                    final int pageCount = pdfRenderer != null ? pdfRenderer.getPageCount() : Objects.requireNonNull(pdfRendererPreV).getPageCount();

                    for (int pageNo = 0; pageNo < pageCount; ++pageNo) {
                        try (final PdfPageWrapper pageWrapper = pdfRenderer != null ? new PdfPageWrapper(pdfRenderer.openPage(pageNo)) : new PdfPageWrapper(Objects.requireNonNull(pdfRendererPreV).openPage(pageNo))) {
                            if (pageWrapper.primaryHandle != null) { // page opened via PdfRenderer
                                // getTextContents on PdfRenderer.Page exists only from Android 15,
                                // so the call is guarded, and below that level no text is written
                                // for the page.
                                for (final PdfPageTextContent pdfPageTextContent : Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? ((PdfRenderer.Page) pageWrapper.primaryHandle).getTextContents() : Collections.<PdfPageTextContent>emptyList()) {
                                    // Page boundaries are not marked, so a page with two blocks
                                    // adds two lines and a page with no text adds none.
                                    out.write(pdfPageTextContent.getText());
                                    out.write('\n');
                                }
                            } else {
                                // page opened via PdfRendererPreV
                                for (final PdfPageTextContent pdfPageTextContent : Objects.requireNonNull((PdfRendererPreV.Page) pageWrapper.fallbackHandle).getTextContents()) {
                                    out.write(pdfPageTextContent.getText());
                                    out.write('\n');
                                }
                            }
                        }
                    }

                    out.flush();
                }
            } catch (final Throwable e) {
                // The renderer is not managed by try-with-resources, so it is closed here before
                // rethrowing; a failing close is attached as suppressed so the original error
                // propagates.
                try {
                    if (pdfRenderer != null) {
                        pdfRenderer.close();
                    } else {
                        Objects.requireNonNull(pdfRendererPreV).close();
                    }
                } catch (final Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }

            // Success path: the renderer is closed here, and the descriptor is closed afterwards
            // when the outer try ends.
            if (pdfRenderer != null) {
                pdfRenderer.close();
            } else {
                Objects.requireNonNull(pdfRendererPreV).close();
            }

            return resultFile;
        }
    }
}
