/*
 * Wraps either a PDF document renderer or one of its pages, using whichever PDF API the device
 * offers: the platform PdfRenderer in primaryHandle, or PdfRendererPreV in fallbackHandle. Each
 * constructor fills one handle and leaves the other null. kind is 1 for a document, made by the
 * ParcelFileDescriptor constructors, and 0 for a page, made by openPage. Only close reads kind;
 * every other method casts the handles to the type it needs. So page methods (size, render, links,
 * search) belong on page wrappers, and getPageCount and openPage belong on document wrappers. On
 * the platform renderer below Android 15, the link and search methods return empty lists.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.PdfRendererPreV;
import android.graphics.pdf.RenderParams;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class PdfPageWrapper implements AutoCloseable
{
    /**
     * Holds a PdfRenderer or a PdfRenderer.Page depending on kind; null when the PreV API is in
     * use.
     */
    public final AutoCloseable primaryHandle;
    /**
     * Holds a PdfRendererPreV or its Page; null when the platform API is in use.
     */
    public final AutoCloseable fallbackHandle;
    /**
     * 1 for a document and 0 for a page. Only close reads it, to pick which types to cast to.
     */
    public final byte kind;
    
    @Override
    public final void close() {
        final byte kind = this.kind;
        final AutoCloseable fallbackHandle = this.fallbackHandle;
        final AutoCloseable primaryHandle = this.primaryHandle;
        switch (kind) {
            // Reached for kind 1, the document. The platform renderer is closed if present;
            // otherwise the PreV renderer must be non-null.
            default: {
                final PdfRenderer pdfRenderer = (PdfRenderer)primaryHandle;
                if (pdfRenderer != null) {
                    pdfRenderer.close();
                    return;
                }
                final PdfRendererPreV pdfRendererPreV = (PdfRendererPreV)fallbackHandle;
                Objects.requireNonNull(pdfRendererPreV);
                Checks.checkRenderer(pdfRendererPreV);
                pdfRendererPreV.close();
                return;
            }
            // A page wrapper closes only its page; the document renderer stays open.
            case 0: {
                final PdfRenderer.Page page = (PdfRenderer.Page)primaryHandle;
                if (page != null) {
                    page.close();
                    return;
                }
                final PdfRendererPreV.Page page2 = (PdfRendererPreV.Page)fallbackHandle;
                Objects.requireNonNull(page2);
                Checks.checkPage(page2);
                page2.close();
                return;
            }
        }
    }
    
    public List getLinks() {
        final PdfRenderer.Page page = (PdfRenderer.Page)this.primaryHandle;
        if (page != null) {
            // The platform page offers goto links only from API 35; older releases get an empty
            // list instead of a failing call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                return page.getGotoLinks();
            }
            return Collections.emptyList();
        }
        else {
            final PdfRendererPreV.Page page2 = (PdfRendererPreV.Page)this.fallbackHandle;
            Objects.requireNonNull(page2);
            return page2.getGotoLinks();
        }
    }
    
    /**
     * Page height as reported by the underlying page; the PreV branch requires its handle to be
     * non-null.
     */
    public int getHeight() {
        final PdfRenderer.Page page = (PdfRenderer.Page)this.primaryHandle;
        if (page != null) {
            return page.getHeight();
        }
        final PdfRendererPreV.Page page2 = (PdfRendererPreV.Page)this.fallbackHandle;
        Objects.requireNonNull(page2);
        Checks.checkPage(page2);
        return page2.getHeight();

    }
    
    public List getLinkContents() {
        final PdfRenderer.Page page = (PdfRenderer.Page)this.primaryHandle;
        if (page != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                return page.getLinkContents();
            }
            return Collections.emptyList();
        }
        else {
            final PdfRendererPreV.Page page2 = (PdfRendererPreV.Page)this.fallbackHandle;
            Objects.requireNonNull(page2);
            return page2.getLinkContents();
        }
    }
    
    /**
     * Valid only on a document wrapper; on a page wrapper the cast fails.
     */
    public int getPageCount() {
        final PdfRenderer pdfRenderer = (PdfRenderer)this.primaryHandle;
        if (pdfRenderer != null) {
            return pdfRenderer.getPageCount();
        }
        final PdfRendererPreV pdfRendererPreV = (PdfRendererPreV)this.fallbackHandle;
        Objects.requireNonNull(pdfRendererPreV);
        Checks.checkRenderer(pdfRendererPreV);
        return pdfRendererPreV.getPageCount();
    }
    
    public int getWidth() {
        final PdfRenderer.Page page = (PdfRenderer.Page)this.primaryHandle;
        if (page != null) {
            return page.getWidth();
        }
        final PdfRendererPreV.Page page2 = (PdfRendererPreV.Page)this.fallbackHandle;
        Objects.requireNonNull(page2);
        Checks.checkPage(page2);
        return page2.getWidth();
    }
    
    /**
     * Returns a page wrapper on the same API as this document. The platform PdfRenderer allows
     * only one open page at a time, so close the returned wrapper before opening another.
     */
    public PdfPageWrapper openPage(final int index) {
        final PdfRenderer pdfRenderer = (PdfRenderer)this.primaryHandle;
        if (pdfRenderer != null) {
            return new PdfPageWrapper(pdfRenderer.openPage(index));
        }
        final PdfRendererPreV pdfRendererPreV = (PdfRendererPreV)this.fallbackHandle;
        Objects.requireNonNull(pdfRendererPreV);
        Checks.checkRenderer(pdfRendererPreV);
        return new PdfPageWrapper(pdfRendererPreV.openPage(index));
    }
    
    public void render(final Bitmap bitmap, final Matrix matrix) {
        final PdfRenderer.Page page = (PdfRenderer.Page)this.primaryHandle;
        if (page != null) {
            // A null clip renders the whole page, and matrix maps page coordinates onto the
            // bitmap.
            page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return;
        }
        final PdfRendererPreV.Page page2 = (PdfRendererPreV.Page)this.fallbackHandle;
        Objects.requireNonNull(page2);
        page2.render(bitmap, null, matrix, new RenderParams.Builder(RenderParams.RENDER_MODE_FOR_DISPLAY).build());
    }
    
    public List searchText(final String query) {
        final PdfRenderer.Page page = (PdfRenderer.Page)this.primaryHandle;
        if (page != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Each platform search result is converted by SearchResultMapper, so both branches
                // return lists of the same mapped type.
                return page.searchText(query).stream().map(new SearchResultMapper()).toList();
            }
            return Collections.emptyList();
        }
        else {
            final PdfRendererPreV.Page page2 = (PdfRendererPreV.Page)this.fallbackHandle;
            Objects.requireNonNull(page2);
            return page2.searchText(query).stream().map(new SearchResultMapper()).toList();
        }
    }

    /**
     * Page constructors set kind 0, so close takes the page branch.
     */
    public PdfPageWrapper(final PdfRenderer.Page page) {
        this.kind = 0;
        this.primaryHandle = page;
        this.fallbackHandle = null;
    }

    public PdfPageWrapper(final PdfRendererPreV.Page page) {
        this.kind = 0;
        this.primaryHandle = null;
        this.fallbackHandle = page;
    }

    public PdfPageWrapper(final ParcelFileDescriptor parcelFileDescriptor) throws IOException {
        super();
        this.kind = 1;
        AutoCloseable primaryHandle = null;
        AutoCloseable fallbackHandle = null;
        // PreV is chosen only on API 30 to 34 with S extension version 13 or more; every other
        // device uses the platform renderer. For example, API 33 with extension 13 uses PreV, API
        // 35 uses PdfRenderer, and API 29 uses PdfRenderer without calling getExtensionVersion,
        // because the first test short-circuits. SdkExtensions exists only from API 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) >= 13
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            fallbackHandle = new PdfRendererPreV(parcelFileDescriptor);
        } else {
            primaryHandle = new PdfRenderer(parcelFileDescriptor);
        }
        this.primaryHandle = primaryHandle;
        this.fallbackHandle = fallbackHandle;
    }

    /**
     * Always uses PreV, even on API 35 and later, because only it takes LoadParams. It requires
     * API 30 or later and extension 13; otherwise Checks.fail runs and the constructor does not
     * complete.
     */
    public PdfPageWrapper(final ParcelFileDescriptor parcelFileDescriptor, final LoadParams loadParams) throws IOException {
        this.kind = 1;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S) < 13) {
            Checks.fail("Not implementied");
            throw null;
        }
        this.primaryHandle = null;
        this.fallbackHandle = new PdfRendererPreV(parcelFileDescriptor, loadParams);
    }
}
