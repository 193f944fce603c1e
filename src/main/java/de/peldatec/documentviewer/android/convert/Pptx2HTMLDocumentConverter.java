/*
 * Converts a pptx or pptm package into one HTML file. convert unzips the package into the work
 * directory, reads ppt/_rels/presentation.xml.rels and the core properties, then SAX-parses
 * ppt/presentation.xml with Pptx2HTMLHandler. That handler meets each p:sldId in order and, when
 * it is the slide requested through the "pageNo" property or no page was requested, parses that
 * slide's XML and its own .rels file with a new PptxSlide2HTMLHandler. Slide handlers build
 * elements through the presentation handler and share its writer, so every rendered slide lands in
 * one output. The shared properties map carries the requested page in and the slide count out as
 * "pages".
 */
package de.peldatec.documentviewer.android.convert;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Converts powerpoint presentation documents in pptx format to HTML
 * 
 */
public class Pptx2HTMLDocumentConverter extends OOXML2HTMLConverter {

    private static final String TAG = "Pptx2HTMLDocumentConverter";
    
    public Pptx2HTMLDocumentConverter(final Context context) {
        super(context);
    }

    /**
     * Converts the document given as a pptx file
     * 
     * @param documentFile  the powerpoint file to convert
     * @param workDir   temp directory where resulting files needed for viewing the document can be created
     * @param properties    additional properties
     * @return  the resulting HTML file
     * @throws IOException  if reading the source document or writing the resulting document fails
     */
    @Override
	public File convert(final File documentFile, final File workDir, final Map<String, Object> properties) throws IOException {
        // The inner handlers read "pageNo" from and write "pages" into this field, so it must be
        // set before any parsing starts.
        this.properties = properties;

        // now unzip the document itself
        DocumentConversionUtils.unzip(documentFile, workDir);
        
        // determine the file to create
        final File outputFile = getResultFile(workDir, properties);
        
        Log.d(TAG, "Output document path: " + outputFile.getAbsolutePath());
        
        // The writer has no charset argument, so the HTML is encoded with the platform default
        // charset; try-with-resources closes it even when conversion throws.
        try (BufferedWriter  out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)), 8192)) {
            try {
                final SAXParserFactory  parserFactory = SAXParserFactory.newInstance();
                final SAXParser         parser = parserFactory.newSAXParser();
    
                // retrieve the relationships of this document
                final File  pptDir = new File(workDir, "ppt");
                // Slide targets in presentation.xml are relationship ids, so without this file no
                // slide could be located; it is checked before any XML is parsed.
                final File  relationsFile = new File(pptDir, "_rels/presentation.xml.rels");
                final OOXMLRelationshipsHandler relationsHandler = new OOXMLRelationshipsHandler();
                
                if (!relationsFile.exists()) {
                    // the relationships file is required
                    throw new DefectiveDocumentException("The presentation.xml.rels file is missing. This does not seem to be a valid pptx file!");
                }
                this.processOoXmlResource(relationsFile, relationsHandler, parser);
                
                // retrieve properties
                final OOXMLPropertiesHandler propertiesHandler = new OOXMLPropertiesHandler();
                
                this.processOoXmlResource(new File(workDir, "docProps/core.xml"), propertiesHandler, parser);
                
                // The title goes into the metadata only when present and non-empty, so an empty
                // dc:title leaves any existing "documentTitle" untouched.
                final String  title = propertiesHandler.getProperties().get("dc:title");
                
                if (null != title && !"".equals(title)) {
                    this.getMetaData().put("documentTitle", title);
                }
                
                // this is what we will process next
                final File  documentXml = new File(pptDir, "presentation.xml");
                
                if (!documentXml.exists()) {
                    // we should always have this file since this is the document's contents!
                    throw new DefectiveDocumentException("The presentation.xml file is missing. This does not seem to be a valid pptx file!");
                }
                // One parser factory is handed on so each slide can get its own parser while the
                // outer parser is still reading presentation.xml.
                final Pptx2HTMLHandler  presentationHandler = new Pptx2HTMLHandler(context, out, new DocxPptxStylesHandler().getStyles(), relationsHandler.getRelationShips(), pptDir, parserFactory);
                
                try (InputStream  is = new BufferedInputStream(this.makeObservableInputStream(new FileInputStream(documentXml), documentXml.length()), 8192)) {
                    parser.parse(is, presentationHandler);
                }
            }
            catch (DefectiveDocumentException e) {
                // Rethrown unchanged so callers can tell a structurally invalid package from other
                // failures, which the next clause wraps.
                throw e;
            } catch (final Exception e) {
                // SAXExceptions thrown by the slide handlers while parsing presentation.xml arrive
                // here and become IOExceptions.
                Log.d(this.getClass().getSimpleName(), "Exception during conversion of pptx document!", e);
                final IOException ioe = new IOException("Conversion of pptx document failed! The error message was:\n" + e.getMessage());

                // Keeping the cause preserves the original stack trace, since the message alone
                // only carries e.getMessage().
                ioe.initCause(e);
                throw ioe;
            }
            out.flush();
        }
        
        return outputFile;
    }

	@Override
	public String[] getDocumentExtensions() {
		return new String[] { "pptx", "pptm" };
	}

	@Override
	public String[] getDocumentMimeTypes() {
		// The MIME types follow the same order as the extensions: plain presentation first,
		// macro-enabled second.
		return new String[] { "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-powerpoint.presentation.macroEnabled.12" };
	}

	@Override
	public DocumentType getDocumentType() {
		return DocumentType.PRESENTATION;
	}

	@Override
	public String getDocumentTypename() {
		return "Microsoft Office 2007 Powerpoint";
	}

    /**
     * Processes the presentation's slide list and converts the requested slides to HTML
     * 
     */
    public class Pptx2HTMLHandler extends XML2HTMLHandler {

        /**
         * Zero-based index of the p:sldId currently being handled, so "pageNo" 0 selects the first
         * slide.
         */
        private int currentPage = 0;
        private final CSSDocumentStyles styles;
        private final Map<String, String>   relationships;
        private final File                  pptDir;
        private final SAXParserFactory      parserFactory;

        public Pptx2HTMLHandler(final Context context, final BufferedWriter out, final CSSDocumentStyles styles, final Map<String, String> relationships, final File pptDir, final SAXParserFactory parserFactory) {
            super(context, out);

            this.styles = styles;
            this.relationships = relationships;
            this.pptDir = pptDir;
            this.parserFactory = parserFactory;
        }

        @Override
        public void startDocument() {
            startDocument(styles);
        }

        @Override
        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
            // Each slide entry is counted whether or not it is rendered, so the page counter stays
            // aligned with the slide order.
            if (qName.equals("p:sldId")) {
                final Integer   pageNoProperty = (Integer) properties.get("pageNo");
                
                // we only parse the page whose content the user wants to view
                if (null == pageNoProperty || pageNoProperty == currentPage) {
                    try {
                        // retrieve the file id of the slide
                        final String        fileId = attributes.getValue("r:id");

                        
                        // find the target that is referenced
                        final String        target = this.relationships.get(fileId);
                        
                        // A fresh parser is needed because a SAXParser cannot start a second parse
                        // while the one reading presentation.xml is still running.
                        final SAXParser parser = parserFactory.newSAXParser();
        
                        // now process the page's contents
                        final File          file = new File(pptDir, target);
                        // A slide's relationships live beside it in a _rels folder, e.g. target
                        // "slides/slide1.xml" gives "slides/_rels/slide1.xml.rels".
                        final File  relationsFile = new File(new File(file.getParentFile(), "_rels"), file.getName() + ".rels");
                        final OOXMLRelationshipsHandler relationsHandler = new OOXMLRelationshipsHandler();
                        
                        // read its relationships
                        processOoXmlResource(relationsFile, relationsHandler, parser);
                        // The slide handler gets this handler and its writer, so slide content is
                        // added to the same element tree and output.
                        parser.parse(file, new PptxSlide2HTMLHandler(context, this, this.getWriter(), relationsHandler.getRelationShips()));
                    } catch (final Exception e) {
                        e.printStackTrace();
                        // Wrapping lets the failure cross the SAX callback signature; convert then
                        // turns it into an IOException.
                        throw new SAXException(e);
                    }
                }
                
                // increase the page number
                properties.put("pages", ++currentPage);
            }
        }
    }

    /**
     * Turns one slide's XML into HTML elements by delegating element creation to the presentation
     * handler; tag names are mapped to ids through OOXML_TAG_MAP, and unhandled ids go to the
     * superclass.
     */
    public class PptxSlide2HTMLHandler extends OOXML2HTMLHandler {
        
        private String              typeface = null;
        private String              fontSize = null;
        private String              fontWeight = null;
        private String              gridColW = null;
        private final Pptx2HTMLHandler docHandler;

        public PptxSlide2HTMLHandler(Context context, Pptx2HTMLHandler docHandler, BufferedWriter writer, Map<String, String> relationships) {
            super(context, writer, relationships);

            this.docHandler = docHandler;
        }

        /**
         * Called on end tags, when the offsets and sizes read inside the element are known;
         * tagStack still holds the closing tag here because the pop comes afterwards.
         */
        private void applyOffsetAndSize() {
            // Absolute positioning is set whenever either offset exists, so a lone offX still
            // positions the element.
            if (null != offX || null != offY) {
                // set position style
                docHandler.safeFindLastElement().addAttribute("style", "position: absolute");
            }
            if (null != offX) {
                docHandler.safeFindLastElement().addAttribute("style", "left: " + offX * getScaling() + "pt");
            }
            if (null != offY) {
                docHandler.safeFindLastElement().addAttribute("style", "top: " + offY * getScaling() + "pt");
            }
            // Pictures get HTML width and height attributes; other elements get CSS sizes, e.g.
            // sizeX 200 at scaling 0.5 gives width "100.0".
            if ("p:pic".equals(tagStack.peek())) {
                if (null != sizeX) {
                    docHandler.safeFindLastElement().addAttribute("width", Float.toString(sizeX * getScaling()));
                }
                if (null != sizeY) {
                    docHandler.safeFindLastElement().addAttribute("height", Float.toString(sizeY * getScaling()));
                }
            }
            else {
                // we set at least the x size
                if (null != sizeX) {
                    docHandler.safeFindLastElement().addAttribute("style", "width: " + sizeX * getScaling() + "pt");
                }
                else {
                    // set at least minimal width
                    docHandler.safeFindLastElement().addAttribute("style", "width: " + 550 * getScaling() + "pt");
                }
                if (null != sizeY) {
                    docHandler.safeFindLastElement().addAttribute("style", "height: " + sizeY * getScaling() + "pt");
                }
            }
        }

        @Override
        public void characters(final char[] ch, final int start, final int length) {
            final String        currentTag = tagStack.peek();

            // Only text inside a:t reaches the output; whitespace or text in any other element is
            // dropped.
            if ("a:t".equals(currentTag)) {
                docHandler.safeFindLastElement().addValue(ch, start, length);
            }
        }

        @Override
        public void endElement(final String uri, final String localName, final String qName) throws SAXException {
            // Names missing from OOXML_TAG_MAP are not passed to the superclass at all, but still
            // pop the tag stack.
            Integer tagId = OOXML_TAG_MAP.get(qName);

            if (null != tagId) {
                switch (tagId) {
                case 21:
                    // Position and size must be applied before the div is closed, so they land on
                    // the element still open.
                    applyOffsetAndSize();
                    docHandler.safeFindElement("div").close();
                    break;
                case 19:
                    docHandler.safeFindElement("div").close();
                    break;
                case 31:
                    docHandler.safeFindLastElement().addChild("br").close();
                    break;
                case 23:
                    docHandler.safeFindElement("span").close();
                    break;
                case 26:
                    docHandler.safeFindElement("table").close();
                    break;
                case 27:
                    docHandler.safeFindElement("tr").close();
                    break;
                case 28:
                    docHandler.safeFindElement("td").close();
                    break;
                case 22:
                    applyOffsetAndSize();
                    docHandler.safeFindElement("img").close();
                    break;
                case 48:
                    applyOffsetAndSize();
                    docHandler.safeFindElement("img").close();
                    break;
                default:
                    super.endElement(uri, localName, qName);
                }
            }
            // Every start tag pushes once and every end tag pops once, which keeps peek() pointing
            // at the innermost open element.
            tagStack.pop();
        }

        @Override
        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
            // Pushed first so characters and applyOffsetAndSize can see the current tag.
            tagStack.push(qName);
            // the font is an attribute of the empty a:latin element
            if ("a:latin".equals(qName)) {
                typeface = attributes.getValue("typeface");
            }
            
            final Integer tagId = OOXML_TAG_MAP.get(qName);

            if (null != tagId) {
                switch (tagId) {
                case 21:
                    // Offsets and sizes are cleared on open so values left from an earlier shape
                    // do not leak into this one.
                    clearOffsetAndSize();
                    docHandler.safeFindLastElement().addChild("div");
                    break;
                case 19:
                    docHandler.startElement("div");
                    break;
                // This id is consumed with no output, which also keeps it from reaching the
                // superclass handler.
                case 44:
                    break;
                case 23:
                    // Font family, size and weight gathered since the previous span are attached
                    // here, then cleared so they apply to one span only.
                    docHandler.safeFindLastElement().addChild("span");
                    if (null != typeface) {
                        docHandler.safeFindLastElement().addAttribute("style", "font-family: " + typeface);
                    }
                    if (null != fontSize) {
                        docHandler.safeFindLastElement().addAttribute("style", "font-size: " + fontSize);
                    }
                    if (null != fontWeight) {
                        docHandler.safeFindLastElement().addAttribute("style", "font-weight: " + fontWeight);
                    }
                    typeface = null;
                    fontSize = null;
                    fontWeight = null;
                    break;
                case 25:
                    final String sz = attributes.getValue("sz");
                    
                    if (null != sz) {
                        // The size is stored and only used when the next span starts.
                        fontSize = normalize(sz) + "pt";
                    }
                    if ("1".equals(attributes.getValue("b"))) {
                        fontWeight = "bold";
                    }
                    break;
                case 26:
                    // Tables and cells get a fixed border of 2.
                    docHandler.safeFindLastElement().addChild("table").addAttribute("border", "2");
                    break;
                case 27:
                    docHandler.safeFindLastElement().addChild("tr");
                    break;
                case 29:
                    // set grid width
                    gridColW = attributes.getValue("w");
                    break;
                case 28:
                    docHandler.safeFindLastElement().addChild("td").addAttribute("border", "2");
                    if (null != gridColW) {
                        docHandler.safeFindLastElement().addAttribute("width", gridColW);
                    }
                    gridColW = null;
                    break;
                case 22:
                    clearOffsetAndSize();
                    docHandler.safeFindLastElement().addChild("img");
                    break;
                case 48:
                    clearOffsetAndSize();
                    docHandler.safeFindLastElement().addChild("img");
                    break;
                case 15:
                    try {
                        // The picture's relationship id is resolved through the slide's own
                        // relationships, not the presentation's.
                        final String        fileId = attributes.getValue("r:embed");

                        if (null != relationships) {
                            final String        localPath = relationships.get(fileId);

                            if (null != localPath) {
                                // Media targets relative to the slide folder become paths below
                                // the unzip directory, e.g. "../media/image1.png" becomes
                                // "ppt/media/image1.png".
                                final String        relativeLocalPath = localPath.replace("../media", "ppt/media");
            
                                // The relationship id doubles as the alt text; when the id or
                                // relationships are missing the img keeps no src.
                                docHandler.safeFindElement("img").addAttribute("src", relativeLocalPath).addAttribute("alt", fileId);
                            }
                        }
                    }
                    catch (final Exception e) {
                        // images that cannot be resolved are left without a source
                    }
                    break;
                case 30:
                    // Any element of this id with a type attribute centers the last element and
                    // sets a size of 30 scaled, e.g. "30.0pt" at scaling 1, for the next span.
                    if (null != attributes.getValue("type")) {
                        docHandler.safeFindLastElement().addAttribute("style", "text-align: center");
                        fontSize = (30.0f * getScaling()) + "pt";
                    }
                    break;
                default:
                    super.startElement(uri, localName, qName, attributes);
                }
            }
        }
    }        
}
