package de.peldatec.documentviewer.android.convert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

import unnamed.FileUtils;
import unnamed.StringFormatter;
import unnamed.TempPdfFile;

/**
 * Converts a PDF file to HTML. This is not a full conversion but only a single page of the document is
 * rastered and inserted as an image into the HTML
 */
public class PDF2HTMLDocumentConverter extends AbstractDocumentConverter implements ToHTMLConverter, FromPDFConverter {

    /**
     * Create a new PDF2HTML converter
     *
     * @param context Android context
     */
    public PDF2HTMLDocumentConverter(final Context context) {
        super(context);
    }

    /**
     * Check whether this converter can convert a file of a given type.<br>
     * You can override this method for document types that require parameters in the options
     * to determine whether a file can be converted.
     *
     * @param inputFile    a file with the input data
     * @param parameters   a map of parameters for the conversion
     * @return true if the file can be converted, otherwise false
     */
    @Override
    public boolean canConvert(final File inputFile, final Map<String, Object> parameters) {
        boolean result;

        try {
            // if we can convert the document the PDF must be valid, else not
            convert(inputFile, parameters);

            result = true;
        } catch (final Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Convert a PDF file into a HTML file
     *
     * @param inputFile    a file with the input data
     * @param outputDir    directory in which the generated HTML file can be stored
     * @param parameters   parameters for controlling the conversion
     * @return the generated HTML file
     * @throws IOException if the conversion fails or the input file is not of the expected type
     */
    @Override
    public File convert(final File inputFile, final File outputDir, final Map<String, Object> parameters) throws IOException {
        // get the number of the page of which we want to generate the HTML representation
        final Integer pageNoOption = (Integer) parameters.get("pageNo");
        // Page numbers are zero-based as PdfRenderer expects, and a missing option selects the
        // first page.
        final int pageNo = pageNoOption != null ? pageNoOption : 0;

        // generate the page image
        final Bitmap bitmap = nativeGetPageBitmap(inputFile, parameters, pageNo);

        // save the image as a PNG file
        final String imageFilename = StringFormatter.format(pageNo, "page", ".png");

        try (OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(new File(outputDir, imageFilename)), 8192)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }

        // The image is scaled to the screen width in device pixels, whatever resolution the bitmap
        // was rendered at.
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        // create an HTML file for this page
        final File resultFile = getResultFile(outputDir, parameters);

        try (final BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(resultFile)), 8192)) {
            out.write("<html>\n");
            out.write("<head>\n");
            // The "pages" entry read here is the one nativeGetPageBitmap stored, so the bitmap
            // must be rendered before the HTML is written. pageNo is zero-based, so the first page
            // of three shows as "0/3".
            out.write("<title>" + TextUtils.htmlEncode(inputFile.getName()) + " " + pageNo + "/" + parameters.get("pages") + "</title>\n");
            out.write("<meta name=\"viewport\" content=\"target-densitydpi=device-dpi,width=device-width\">");
            out.write("</head>\n");
            out.write("<body>\n");
            out.write("<div id=\"contentRoot\">\n");
            // The image is referenced by a relative name, so it resolves only if the HTML file
            // sits in outputDir next to the PNG.
            out.write("<img src=\"" + imageFilename + "\" width=\"" + width + "\"></img>");
            out.write("</div>\n");
            out.write("</body>\n");
            out.write("</html>\n");
            out.flush();
        }

        return resultFile;
    }

    /**
     * Use Android native methods to create a Bitmap of the PDF document
     *
     * @param file       PDF file
     * @param parameters optional parameters
     * @param pageNo     number of the page to render
     * @return generated Bitmap
     * @throws IOException in case the Bitmap cannot be created
     */
    private Bitmap nativeGetPageBitmap(final File file, final Map<String, Object> parameters, final int pageNo) throws IOException {
        // The renderer works on a copy of the input in the cache directory, not on the input file
        // itself.
        try (final TempPdfFile tempPdfFile = new TempPdfFile(File.createTempFile("tmp", "pdf", getContext().getCacheDir()).getAbsolutePath())) {
            try (final FileInputStream in = new FileInputStream(file); final FileOutputStream out = new FileOutputStream(tempPdfFile)) {
                // copy the input file to a temporary PDF file so that we can render this one
                FileUtils.copy(in, out);
            }

            try {
                // open the file as PdfRenderer, closing the descriptor even when that fails
                try (final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(tempPdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                     final PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor)) {
                    Bitmap bitmap = null;

                    // open the specific page
                    try (final PdfRenderer.Page page = pdfRenderer.openPage(pageNo)) {
                        // Stores the page count in the caller's map, so the map must be mutable.
                        // The count is only recorded once the requested page has opened.
                        parameters.put("pages", pdfRenderer.getPageCount());

                        // create a bitmap with fitting size and render the page into it,
                        // halving the size whenever we run out of memory
                        int scaleFactor = 4;
                        int width = page.getWidth() * scaleFactor;
                        int height = page.getHeight() * scaleFactor;
                        for (int attempt = 0; attempt < 5; attempt++) {
                            try {
                                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                break; // success
                            } catch (OutOfMemoryError e) {
                                System.gc();
                                width = width / 2;
                                height = height / 2;
                            }
                        }
                    }

                    if (bitmap == null) {
                        throw new IOException("Can't create bitmap for PDF document");
                    }

                    return bitmap;
                } catch (final IllegalArgumentException e) {
                    // openPage rejects an index below zero or at or above the page count with
                    // IllegalArgumentException.
                    throw new IOException("Can't open page " + pageNo + " of PDF document", e);
                }
            } catch (final IOException e) {
                // Every IOException from this block, including the page-range and bitmap failures
                // above, is rethrown as DefectiveDocumentException, and the original message and
                // cause are not passed on.
                throw new AbstractDocumentConverter.DefectiveDocumentException("Could not create PDF renderer for document");
            }
        }
    }
}
