/*
 * Each test gets a fresh three-page PDF, written by writePdf into a temporary folder, and runs one
 * of the two converters on it. The HTML converter reads the page to show from the parameters map
 * under pageNo and writes the page count back under pages. It leaves an HTML file and a PNG of
 * that page in the output folder. The text converter returns a file with every page's text in page
 * order.
 */
package de.peldatec.documentviewer.android.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The PDF converters on a 3-page PDF: a page as HTML with its image, and the text page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFConverterTest {

    /**
     * TemporaryFolder makes a new folder before each test and deletes it afterwards, so the PDF
     * and every output folder start empty.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private File pdf;

    /** A 200x100 pt page each with one line of text; page 2 also has a black box at x 100-180, y 10-60 from the top. */
    @Before
    public void writePdf() throws Exception {
        pdf = folder.newFile("three.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 1; i <= 3; i++) {
                final PDPage page = new PDPage(new PDRectangle(200, 100));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    if (i == 2) {
                        // PDF y counts up from the bottom, so on this 100 pt high page a box at y
                        // 40 to 90 lies 10 to 60 pt from the top.
                        content.addRect(100, 40, 80, 50);
                        content.fill();
                    }
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 10);
                    // The baseline at y 20 puts the text about 80 pt from the top, below the
                    // pixels the HTML test samples.
                    content.newLineAtOffset(10, 20);
                    content.showText("Text of page " + i);
                    content.endText();
                }
            }
            document.save(pdf);
        }
    }

    @Test
    public void pageBecomesHtmlWithItsImageBeside() throws Exception {
        // Map.of alone is immutable; the HashMap copy lets the converter store pages into it.
        final Map<String, Object> parameters = new HashMap<>(Map.of("pageNo", 1));
        final File outputDir = folder.newFolder();

        final File html = new PDF2HTMLDocumentConverter(context).convert(pdf, outputDir, parameters);

        assertEquals(3, parameters.get("pages"));
        assertEquals(outputDir, html.getParentFile());
        assertTrue(Files.readString(html.toPath()).contains("<img src=\"page1.png\""));
        // rendered at four times the page size in points
        final BufferedImage image = ImageIO.read(new File(outputDir, "page1.png"));
        assertEquals(800, image.getWidth());
        // pageNo 1 shows the second page, the one with the box. At scale 4 the box covers x 400 to
        // 720 and y 40 to 240 px, so (560, 140) is dark, while (300, 100), left of the box, stays
        // light.
        assertTrue(brightness(image.getRGB(560, 140)) < 64);
        assertTrue(brightness(image.getRGB(300, 100)) > 192);
    }

    @Test
    public void pageOutOfRangeIsDefectiveAndOnlyPdfsConvert() throws Exception {
        final PDF2HTMLDocumentConverter converter = new PDF2HTMLDocumentConverter(context);
        final Map<String, Object> parameters = new HashMap<>(Map.of("pageNo", 3));

        // With three pages, pageNo 3 is out of range while 1 picks the second page, so page
        // numbers here count from zero.
        assertThrows(AbstractDocumentConverter.DefectiveDocumentException.class, () -> converter.convert(pdf, folder.newFolder(), parameters));
        assertTrue(converter.canConvert(pdf, new HashMap<>()));
        final File text = folder.newFile("note.txt");
        Files.writeString(text.toPath(), "just some text, no PDF");
        // A .txt file whose content is no PDF either is rejected.
        assertFalse(converter.canConvert(text, new HashMap<>()));
    }

    @Test
    public void textComesOutInPageOrder() throws Exception {
        final File result = new PDF2TextDocumentConverter(context).convert(pdf, folder.newFolder(), new HashMap<>());

        // Each page's text ends with a newline, the last one included.
        assertEquals("Text of page 1\nText of page 2\nText of page 3\n", Files.readString(result.toPath()));
    }

    /**
     * Averages the red, green and blue bytes of an ARGB pixel and ignores alpha: 0xFF000000 gives
     * 0, 0xFFFFFFFF gives 255.
     */
    private static int brightness(final int argb) {
        return ((argb >> 16 & 0xff) + (argb >> 8 & 0xff) + (argb & 0xff)) / 3;
    }
}
