package de.peldatec.documentviewer.android;

import android.print.PrintManager;
import android.view.Menu;
import android.view.MenuItem;

import de.peldatec.documentviewer.android.convert.AbstractDocumentConverter;
import de.peldatec.documentviewer.android.convert.PDF2HTMLDocumentConverter;

import java.io.File;

/**
 * Shows a PDF document one page at a time, each page as an image, and prints it.
 */
public class PdfDocumentViewer extends HtmlConversionDocumentViewer {

    /**
     * menu item id of Print
     */
    public static final int MENU_PRINT = 4;

    @Override
    public AbstractDocumentConverter createConverter(final File file) {
        return new PDF2HTMLDocumentConverter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final boolean result = super.onCreateOptionsMenu(menu);

        if (menu.findItem(MENU_PRINT) == null) {
            menu.add(0, MENU_PRINT, 4, R.string.menu_print);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == MENU_PRINT) {
            // the print framework gets the PDF file itself, not the page images
            ((PrintManager) getSystemService(PRINT_SERVICE)).print(documentState.displayName, new PdfPrintAdapter(this), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
