// Stand-in for the platform's PDF engine behind android.graphics.pdf.PdfRenderer.Page, which Robolectric lacks; Apache PDFBox does its work.
package de.peldatec.documentviewer.android.shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageTextContent;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;
import org.apache.pdfbox.text.PDFTextStripper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of PdfRenderer.Page that measures, renders and reads a page with PDFBox.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {

    ShadowPdfRenderer renderer;
    int index;

    @Implementation
    protected void __constructor__(final PdfRenderer owner, final int index) {
        // ShadowPdfRenderer.openPage sets the fields; the real constructor would ask the native engine
    }

    @Implementation
    protected int getWidth() {
        return (int) (isTurned() ? cropBox().getHeight() : cropBox().getWidth());
    }

    @Implementation
    protected int getHeight() {
        return (int) (isTurned() ? cropBox().getWidth() : cropBox().getHeight());
    }

    /**
     * Render the page into the bitmap, which it fills; the app passes no clip and no transform.
     */
    @Implementation
    protected void render(final Bitmap destination, final Rect destClip, final Matrix transform, final int renderMode) {
        final int width = destination.getWidth();
        final int height = destination.getHeight();
        final int[] pixels = new int[width * height];
        destination.getPixels(pixels, 0, width, 0, 0, width, height);
        final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);

        final Graphics2D graphics = image.createGraphics();
        graphics.scale((double) width / getWidth(), (double) height / getHeight());
        // PDFBox clears the page area with the background colour first: the page is white paper
        graphics.setBackground(Color.WHITE);
        try {
            new PDFRenderer(renderer.document).renderPageToGraphics(index, graphics, 1, 1, RenderDestination.VIEW);
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        graphics.dispose();

        image.getRGB(0, 0, width, height, pixels, 0, width);
        destination.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Implementation
    protected List<PdfPageTextContent> getTextContents() {
        try {
            final PDFTextStripper stripper = new PDFTextStripper();
            stripper.setLineSeparator("\n");
            stripper.setStartPage(index + 1);
            stripper.setEndPage(index + 1);
            final String text = stripper.getText(renderer.document).strip();
            return text.isEmpty() ? Collections.emptyList() : List.of(new PdfPageTextContent(text));
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected void close() {
        // PDFBox holds no resources per page
    }

    @Implementation
    protected void finalize() {
        // the real finalizer reaches into fields that the shadowed constructor never set
    }

    private PDRectangle cropBox() {
        return renderer.document.getPage(index).getCropBox();
    }

    private boolean isTurned() {
        return renderer.document.getPage(index).getRotation() % 180 != 0;
    }
}
