package unnamed;

import android.graphics.pdf.PdfRendererPreV;
import android.os.ParcelFileDescriptor;
import android.text.InputFilter;
import android.text.method.TransformationMethod;

import java.io.IOException;

/**
 * Text helpers of the app: the base of the emoji text view helper and static helpers for text and PDF text.
 */
public abstract class TextUtil
{
    /**
     * Sets the text view's transformation method again; the base does nothing.
     *
     * @param allCaps whether the text is shown in capitals
     */
    public void applyTransformationMethod(final boolean allCaps) {
    }

    /**
     * Turns emoji handling on or off; the base does nothing.
     *
     * @param enabled whether emoji are handled
     */
    public void setEnabled(final boolean enabled) {
    }

    /**
     * Wraps a transformation method for emoji; the base keeps it.
     *
     * @param transformationMethod the method, or null
     * @return the same method
     */
    public TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod) {
        return transformationMethod;
    }

    /**
     * Adds or removes the emoji input filter; the base keeps the filters.
     *
     * @param filters the text view's filters
     * @return the same filters
     */
    public InputFilter[] wrapInputFilters(final InputFilter[] filters) {
        return filters;
    }

    /**
     * Tells whether emoji are handled.
     *
     * @return false in the base
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * Open a PDF with the PdfRendererPreV backport, which can read text below Android 15.
     *
     * @param parcelFileDescriptor descriptor of the PDF file
     * @return a renderer for the PDF
     * @throws IOException if the file is no PDF or can't be read
     */
    public static PdfRendererPreV createPdfRendererPreV(final ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        return new PdfRendererPreV(parcelFileDescriptor);
    }

    /**
     * Collapse each run of HTML whitespace (space, tab, line feed, form feed, carriage return) into one space.
     *
     * @param text text to normalise
     * @return the normalised text
     */
    public static String normalise(final String text) {
        return text.replaceAll("[ \\t\\n\\f\\r]+", " ");
    }
}
