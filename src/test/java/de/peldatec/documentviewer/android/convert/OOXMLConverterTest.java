/*
 * Builds small docx and pptx packages from XML strings with DocumentViewerTest.zip, runs the HTML
 * and text converters into temporary folders, and matches the output with regexes through find(),
 * which fails showing the regex and the whole text. Each fixture holds only the parts a feature
 * needs: relationships for the image, core properties for the title, numbering for the list and
 * footnotes for the note. XML2HTMLHandler is also checked on its own for elements left open, and
 * both converters must throw DefectiveDocumentException when a package lacks its main content.
 */
package de.peldatec.documentviewer.android.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.peldatec.documentviewer.android.DocumentViewerTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Converts small docx and pptx documents, built here from their XML parts, to HTML and text.
 */
@RunWith(RobolectricTestRunner.class)
public class OOXMLConverterTest {

    @Rule
    public final TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Maps rId5, which the drawing's r:embed names, to media/image1.png.
     */
    private static final String RELS = "<Relationships><Relationship Id=\"rId5\" Target=\"media/image1.png\"/></Relationships>";
    private static final String CORE = "<cp:coreProperties><dc:title>My Title</dc:title></cp:coreProperties>";
    /**
     * Num 1 uses abstract list 0, whose level 0 starts at 1 with decimal format and text "%1.", so
     * the first item reads "1." and the second "2.".
     */
    private static final String NUMBERING = "<w:numbering><w:abstractNum w:abstractNumId=\"0\"><w:lvl w:ilvl=\"0\"><w:start w:val=\"1\"/>"
            + "<w:numFmt w:val=\"decimal\"/><w:lvlText w:val=\"%1.\"/></w:lvl></w:abstractNum>"
            + "<w:num w:numId=\"1\"><w:abstractNumId w:val=\"0\"/></w:num></w:numbering>";
    /**
     * A separator note with id -1 and a real note with id 1, which DOCUMENT's footnoteReference
     * names.
     */
    private static final String FOOTNOTES = "<w:footnotes><w:footnote w:type=\"separator\" w:id=\"-1\"><w:p><w:r><w:separator/></w:r></w:p></w:footnote>"
            + "<w:footnote w:id=\"1\"><w:p><w:r><w:footnoteRef/></w:r><w:r><w:t>Note text</w:t></w:r></w:p></w:footnote></w:footnotes>";
    /**
     * A paragraph in list num 1 at level 0; String.format fills in its text.
     */
    private static final String ITEM = "<w:p><w:pPr><w:numPr><w:ilvl w:val=\"0\"/><w:numId w:val=\"1\"/></w:numPr></w:pPr><w:r><w:t>%s</w:t></w:r></w:p>";
    /**
     * One bold run with a note reference, two list items, a table with one cell 2000 dxa wide, and
     * an inline image 127000 by 254000 EMU.
     */
    private static final String DOCUMENT = "<w:document><w:body>"
            + "<w:p><w:r><w:rPr><w:b/></w:rPr><w:t>Bold text</w:t></w:r><w:r><w:footnoteReference w:id=\"1\"/></w:r></w:p>"
            + String.format(ITEM, "First") + String.format(ITEM, "Second")
            + "<w:tbl><w:tr><w:tc><w:tcPr><w:tcW w:w=\"2000\" w:type=\"dxa\"/></w:tcPr><w:p><w:r><w:t>Cell</w:t></w:r></w:p></w:tc></w:tr></w:tbl>"
            + "<w:p><w:r><w:drawing><wp:inline><wp:extent cx=\"127000\" cy=\"254000\"/><a:graphic><a:graphicData><pic:pic><pic:blipFill>"
            + "<a:blip r:embed=\"rId5\"/></pic:blipFill></pic:pic></a:graphicData></a:graphic></wp:inline></w:drawing></w:r></w:p>"
            + "</w:body></w:document>";

    /**
     * A shape placed at 254000, 127000 EMU and sized 1270000 by 635000 EMU, holding one bold run
     * with sz 2400, in hundredths of a point.
     */
    private static final String SLIDE = "<p:sld><p:cSld><p:spTree><p:sp><p:spPr><a:xfrm><a:off x=\"254000\" y=\"127000\"/>"
            + "<a:ext cx=\"1270000\" cy=\"635000\"/></a:xfrm></p:spPr><p:txBody><a:p><a:r><a:rPr sz=\"2400\" b=\"1\"/><a:t>%s</a:t></a:r></a:p>"
            + "</p:txBody></p:sp></p:spTree></p:cSld></p:sld>";

    /**
     * Write a zip file from pairs of entry name and content.
     */
    private File zip(final String name, final String... entries) throws Exception {
        // Entries alternate between entry name and content.
        return DocumentViewerTest.zip(new File(tmp.getRoot(), name), entries);
    }

    private static String read(final File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static Matcher find(final String regex, final String text) {
        // DOTALL lets ".*" span line breaks in the HTML output.
        final Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(text);

        assertTrue(regex + " in " + text, matcher.find());
        return matcher;
    }

    @Test
    public void docxBecomesHtmlPage() throws Exception {
        // The image entry holds just three bytes; the test only checks that the file is written
        // out.
        final File docx = zip("a.docx", "word/document.xml", DOCUMENT, "word/_rels/document.xml.rels", RELS,
                "word/numbering.xml", NUMBERING, "word/footnotes.xml", FOOTNOTES, "docProps/core.xml", CORE,
                "word/media/image1.png", "png");
        final Docx2HTMLDocumentConverter converter = new Docx2HTMLDocumentConverter(RuntimeEnvironment.getApplication());
        final File html = converter.convert(docx, tmp.newFolder("out"), new HashMap<>());
        final String page = read(html);

        // The title comes from docProps/core.xml and is read back through getMetaData().
        assertEquals("My Title", converter.getMetaData().get("documentTitle"));
        find("<span[^>]*font-weight: bold[^>]*>Bold text</span>", page);
        // The cell width of 2000 dxa is 2000 / 20 = 100 points, written as width="100".
        find("<td width=\"100\">\\s*<p>\\s*<span[^>]*>Cell</span>", page);
        // list items are numbered from w:start on, each followed by spaces that HTML keeps
        find("<p>\\s*1\\.( &nbsp;){4}<span[^>]*>First</span>.*<p>\\s*2\\.( &nbsp;){4}<span[^>]*>Second</span>", page);
        // the reference points at the anchor in front of the footnote text at the end of the body
        final String target = find("<a href=\"#(footnote-?\\d+)\">\\s*1</a>", page).group(1);
        find("<a id=\"" + target + "\">\\s*1</a>.*Note text", page);
        final Matcher img = find("<img ([^>]*)>", page);
        // src is resolved against the HTML file's folder and must name a file the converter wrote
        // there.
        final String src = find("src=\"([^\"]+)\"", img.group(1)).group(1);
        assertTrue(src, new File(html.getParentFile(), src).isFile());
        // 127000 EMU at 12700 EMU per point gives a width of 10.0.
        find("width=\"10\\.0\"", img.group(1));
    }

    @Test
    public void pptxBecomesHtmlOfChosenSlide() throws Exception {
        final File pptx = zip("a.pptx", "ppt/presentation.xml",
                "<p:presentation><p:sldIdLst><p:sldId id=\"256\" r:id=\"rId2\"/><p:sldId id=\"257\" r:id=\"rId3\"/></p:sldIdLst></p:presentation>",
                "ppt/_rels/presentation.xml.rels", "<Relationships><Relationship Id=\"rId2\" Target=\"slides/slide1.xml\"/>"
                        + "<Relationship Id=\"rId3\" Target=\"slides/slide2.xml\"/></Relationships>",
                "ppt/slides/slide1.xml", String.format(SLIDE, "Slide one"), "ppt/slides/slide2.xml", String.format(SLIDE, "Slide two"));
        final Map<String, Object> properties = new HashMap<>();

        // pageNo counts from 0, so 1 selects the second slide, which is why "Slide one" must be
        // absent.
        properties.put("pageNo", 1);
        final String page = read(new Pptx2HTMLDocumentConverter(RuntimeEnvironment.getApplication()).convert(pptx, tmp.newFolder("out"), properties));

        // The converter writes the slide count back into the same map.
        assertEquals(2, properties.get("pages"));
        assertFalse(page, page.contains("Slide one"));
        // sz 2400 in hundredths of a point gives 24pt.
        find("<span[^>]*font-size: 24pt[^>]*>Slide two</span>", page);
        final String style = find("<div style=\"([^\"]*)\">\\s*<span", page).group(1);
        // At 12700 EMU per point, 254000 gives 20.0pt, 127000 gives 10.0pt, 1270000 gives 100.0pt
        // and 635000 gives 50.0pt.
        assertEquals("position: absolute; left: 20.0pt; top: 10.0pt; width: 100.0pt; height: 50.0pt", style);
    }

    @Test
    public void docxBecomesTextLines() throws Exception {
        final File docx = zip("a.docx", "word/document.xml",
                "<w:document><w:body><w:p><w:r><w:t>Hello</w:t></w:r></w:p><w:p><w:r><w:t>Wor</w:t></w:r><w:r><w:t>ld</w:t></w:r></w:p></w:body></w:document>");
        final File text = new Docx2TextDocumentConverter(RuntimeEnvironment.getApplication()).convert(docx, tmp.newFolder("out"), new HashMap<>());

        // Runs within a paragraph join with no space ("Wor" and "ld" make "World"), and each
        // paragraph becomes one line.
        assertEquals(List.of("Hello", "World"), Files.readAllLines(text.toPath()));
    }

    @Test
    public void elementsLeftOpenAtTheEndStayInsideThePage() throws Exception {
        final StringWriter out = new StringWriter();
        // Output goes through a BufferedWriter, so it must be flushed before out holds it.
        final XML2HTMLHandler handler = new XML2HTMLHandler(RuntimeEnvironment.getApplication(), new BufferedWriter(out));

        handler.startElement("div").addValue("unclosed");
        handler.endDocument();
        handler.getWriter().flush();
        // The div is never closed, yet endDocument still writes the page's end after it, closing
        // with "</html>" and a newline.
        assertTrue(out.toString(), out.toString().matches("(?s)<div>.*unclosed.*</html>\n"));
    }

    @Test
    public void documentsWithoutTheirMainPartAreDefective() throws Exception {
        // Only core properties, and no word/document.xml.
        final File docx = zip("a.docx", "docProps/core.xml", CORE);
        // A presentation part with no slide list and no relationships.
        final File pptx = zip("a.pptx", "ppt/presentation.xml", "<p:presentation/>");

        assertThrows(AbstractDocumentConverter.DefectiveDocumentException.class,
                () -> new Docx2HTMLDocumentConverter(RuntimeEnvironment.getApplication()).convert(docx, tmp.newFolder("d"), new HashMap<>()));
        assertThrows(AbstractDocumentConverter.DefectiveDocumentException.class,
                () -> new Pptx2HTMLDocumentConverter(RuntimeEnvironment.getApplication()).convert(pptx, tmp.newFolder("p"), new HashMap<>()));
    }
}
