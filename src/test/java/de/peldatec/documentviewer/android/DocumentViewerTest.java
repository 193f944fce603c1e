/*
 * Robolectric tests that open documents in the viewers the way MainActivity does and follow each
 * conversion to the page the WebView shows. The test documents are built on the fly in a temporary
 * folder: zip writes Office packages from pairs of entry name and content, and PDFBox draws a PDF.
 * Conversion runs on another thread, so idleUntil polls while idling the main looper. awaitPage
 * waits for a new URL and then calls the WebView client's onPageFinished itself. The print manager
 * shadow keeps the adapter that the app hands to printing, so its output can be written and
 * compared.
 */
package de.peldatec.documentviewer.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MessageProcessor;
import unnamed.ViewerRegistry;

/**
 * Opens documents in the viewers as MainActivity does: an explicit ACTION_VIEW intent with the file's Uri.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DocumentViewerTest.ShadowPrintManagerHost.class)
public class DocumentViewerTest {

    /**
     * Each test gets a fresh folder, deleted after it runs, so names such as report.docx can be
     * reused.
     */
    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /** The print UI of the host: it takes the adapter that the app hands over. */
    @Implements(PrintManager.class)
    public static class ShadowPrintManagerHost {
        /**
         * Static, so it holds the adapter of the latest print call across tests; the print test
         * reads it right after triggering print.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(final String name, final PrintDocumentAdapter documentAdapter, final PrintAttributes attributes) {
            adapter = documentAdapter;
            // Returning null is enough here, since the test only needs the adapter that was handed
            // over.
            return null;
        }
    }

    /**
     * Entries alternate entry name and content, so their count must be even; an odd count throws
     * ArrayIndexOutOfBoundsException when the missing content is read. Contents are written as
     * UTF-8, and closing the stream finishes the archive.
     */
    public static File zip(final File file, final String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /** A docx with one paragraph of three sentences and the title "Report". */
    static File docx(final File file) throws Exception {
        return zip(file, "word/document.xml", "<w:document><w:body><w:p><w:r><w:t>First sentence. Second sentence. Third sentence.</w:t>"
                + "</w:r></w:p></w:body></w:document>", "docProps/core.xml", "<cp:coreProperties><dc:title>Report</dc:title></cp:coreProperties>");
    }

    static <T extends HtmlConversionDocumentViewer> T open(final Class<T> viewer, final File file) {
        // An explicit intent: ACTION_VIEW with a file Uri and the viewer class set, so no intent
        // resolution takes part.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClass(RuntimeEnvironment.getApplication(), viewer);

        return Robolectric.buildActivity(viewer, intent).setup().get();
    }

    static void idleUntil(final java.util.function.BooleanSupplier done) throws InterruptedException {
        // The loop ends on success or after 30 seconds; each round sleeps 5 ms for the conversion
        // thread, then runs what it posted to the main looper.
        final long end = System.currentTimeMillis() + 30000;

        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails with "timed out" instead of letting
        // the test go on.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the conversion thread to load a page other than the given one, then does the web view's part: the page finished. */
    static String awaitPage(final HtmlConversionDocumentViewer viewer, final String previousUrl) throws Exception {
        // Passing the previous URL makes this wait for the next page; with null, any first loaded
        // URL ends the wait.
        idleUntil(() -> shadowOf(viewer.webView).getLastLoadedUrl() != null && !shadowOf(viewer.webView).getLastLoadedUrl().equals(previousUrl));
        final String url = shadowOf(viewer.webView).getLastLoadedUrl();

        // The shadow WebView reports nothing itself, so the page-finished callback is called by
        // hand and the work it posted is then drained.
        shadowOf(viewer.webView).getWebViewClient().onPageFinished(viewer.webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return url;
    }

    static String read(final String url) throws Exception {
        // Pages are file URLs; the Uri path names the HTML file written by the conversion, read
        // back as UTF-8.
        return new String(Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void docxShowsItsTextAndTitle() throws Exception {
        final HtmlConversionDocumentViewer viewer = open(HtmlConversionDocumentViewer.class, docx(tmp.newFile("report.docx")));
        final String html = read(awaitPage(viewer, null));

        assertTrue(html, html.contains("First sentence. Second sentence."));
        // The title comes from dc:title in docProps/core.xml, not from the file name.
        assertEquals("Report", viewer.getTitle().toString());
        // Once the page has finished, the loading indicator is expected INVISIBLE, not GONE.
        assertEquals(android.view.View.INVISIBLE, viewer.loadingIndicator.getVisibility());
    }

    @Test
    public void pptxPartsAreCountedAndNextMovesWithinThem() throws Exception {
        final String slide = "<p:sld><p:cSld><p:spTree><p:sp><p:txBody><a:p><a:r><a:t>%s</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:sld>";
        // The slide order comes from sldIdLst in presentation.xml, whose relationship ids lead
        // through presentation.xml.rels to the slide files.
        final File pptx = zip(tmp.newFile("deck.pptx"), "ppt/presentation.xml",
                "<p:presentation><p:sldIdLst><p:sldId r:id=\"rId2\"/><p:sldId r:id=\"rId3\"/></p:sldIdLst></p:presentation>",
                "ppt/_rels/presentation.xml.rels", "<Relationships><Relationship Id=\"rId2\" Target=\"slides/slide1.xml\"/>"
                        + "<Relationship Id=\"rId3\" Target=\"slides/slide2.xml\"/></Relationships>",
                "ppt/slides/slide1.xml", String.format(slide, "Slide one"), "ppt/slides/slide2.xml", String.format(slide, "Slide two"));
        final HtmlConversionDocumentViewer viewer = open(HtmlConversionDocumentViewer.class, pptx);
        final String first = awaitPage(viewer, null);

        // The title is the part number, a slash, the part count and then the file name: 1/2 for
        // the first of two slides.
        assertEquals("1/2 - deck.pptx", viewer.getTitle().toString());
        // the counter stays within the parts: nothing before the first
        assertFalse(viewer.showPart(-1));
        // clickMenuItem returns true when the item was handled.
        assertTrue(shadowOf(viewer).clickMenuItem(HtmlConversionDocumentViewer.MENU_NEXT));
        final String second = awaitPage(viewer, first);

        assertTrue(read(second).contains("Slide two"));
        assertEquals("2/2 - deck.pptx", viewer.getTitle().toString());
        // and nothing after the last
        assertFalse(viewer.showPart(2));
        // On the last part Next is disabled, and after the refused showPart(2) partIndex stays 1,
        // the zero-based index of the second slide.
        assertFalse(shadowOf(viewer).getOptionsMenu().findItem(HtmlConversionDocumentViewer.MENU_NEXT).isEnabled());
        assertEquals(1, viewer.documentState.partIndex);
    }

    @Test
    public void pdfPageShowsItsImageAndPrintGetsThePdf() throws Exception {
        final File pdf = tmp.newFile("one.pdf");

        try (PDDocument document = new PDDocument()) {
            // A 100 by 50 point page with a filled 30 point square, so the rendered image has
            // content.
            final PDPage page = new PDPage(new PDRectangle(100, 50));

            document.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.addRect(10, 10, 30, 30);
                content.fill();
            }
            document.save(pdf);
        }
        final PdfDocumentViewer viewer = open(PdfDocumentViewer.class, pdf);
        final String url = awaitPage(viewer, null);

        // Each page is rendered to page<N>.png beside the HTML, numbered from zero, and shown
        // through an img tag.
        assertTrue(read(url).contains("<img src=\"page0.png\""));
        assertTrue(new File(new File(Uri.parse(url).getPath()).getParentFile(), "page0.png").length() > 0);
        assertEquals("one.pdf", viewer.getTitle().toString());

        // Print hands an adapter to the shadowed PrintManager; onWrite is then called as the print
        // UI would call it, for all pages.
        assertTrue(shadowOf(viewer).clickMenuItem(PdfDocumentViewer.MENU_PRINT));
        final File printed = tmp.newFile("printed.pdf");
        final boolean[] finished = {false};

        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            ShadowPrintManagerHost.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(final PageRange[] pages) {
                            finished[0] = true;
                        }
                    });
        }
        assertTrue(finished[0]);
        // The printed output must be the original PDF byte for byte, not pages rendered again.
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(printed.toPath()));
    }

    @Test
    public void brokenDocxOffersAReportOrShowsAPlainMessage() throws Exception {
        // no word/document.xml
        final File broken = zip(tmp.newFile("broken.docx"), "docProps/core.xml", "<cp:coreProperties/>");
        final HtmlConversionDocumentViewer viewer = open(HtmlConversionDocumentViewer.class, broken);

        // The error dialog comes from the conversion, so the test waits for any dialog to appear.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        final AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();

        assertEquals(viewer.getString(R.string.msg_conversionError), ((TextView) report.findViewById(android.R.id.message)).getText().toString());
        // The positive button sends a report: a chooser around an ACTION_SEND intent with no fixed
        // recipients and the error text in EXTRA_TEXT.
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final Intent chooser = shadowOf(viewer).getNextStartedActivity();
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNull(send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("document.xml file is missing"));

        // with ErrorReporting2 off (the settings screen's file) only the error is shown
        RuntimeEnvironment.getApplication().getSharedPreferences("DocumentViewerPreferences", Context.MODE_PRIVATE).edit().putBoolean("ErrorReporting2", false).commit();
        open(HtmlConversionDocumentViewer.class, broken);
        // The second viewer's dialog is told apart as any dialog other than the first one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != report);
        final AlertDialog plain = (AlertDialog) ShadowDialog.getLatestDialog();

        assertTrue(((TextView) plain.findViewById(android.R.id.message)).getText().toString().contains("document.xml file is missing"));
        // The plain message hides its negative button, so no report can be chosen.
        assertEquals(android.view.View.GONE, plain.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void unknownDocumentTypeShowsATitledError() throws Exception {
        // An empty file named .odt is expected to give the unsupported-format message.
        final HtmlConversionDocumentViewer viewer = open(HtmlConversionDocumentViewer.class, tmp.newFile("notes.odt"));

        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals(viewer.getString(R.string.msg_unsupportedFormat), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void registeredMessageProcessorGetsTheBundle() {
        final List<Bundle> received = new ArrayList<>();
        final MessageProcessor processor = received::add;
        final Bundle message = new Bundle();

        // ViewerRegistry is one instance shared by every test, so the processor is removed right
        // after the notification.
        ViewerRegistry.getInstance().listeners.add(processor);
        ViewerRegistry.getInstance().notifyListeners(message);
        ViewerRegistry.getInstance().listeners.remove(processor);
        assertEquals(1, received.size());
        // Listeners get the very Bundle that was sent, not a copy.
        assertSame(message, received.get(0));
    }

    @Test
    public void longSentencesAreHalvedUntilShortEnough() {
        final String part = "x".repeat(4500);
        // Text is split at periods, and the periods are dropped. The 4500-character sentence is
        // over 2000, so it halves to 2250; that is still over, so it halves again to four pieces
        // of 1125. The empty text after the final period gives no piece.
        final List<String> pieces = HtmlConversionViewClient.splitLongLabels("a." + part + ".b.");

        assertEquals(6, pieces.size());
        assertEquals("a", pieces.get(0));
        for (int i = 1; i <= 4; i++) {
            assertEquals(1125, pieces.get(i).length());
        }
        assertEquals("b", pieces.get(5));
        // 2000 characters stay whole, 2001 are halved
        assertEquals(1, HtmlConversionViewClient.splitLongLabels("y".repeat(2000)).size());
        // At 2001 characters the shorter half comes first: 1000 characters, then 1001.
        assertEquals(List.of("y".repeat(1000), "y".repeat(1001)), HtmlConversionViewClient.splitLongLabels("y".repeat(2001)));
    }
}
