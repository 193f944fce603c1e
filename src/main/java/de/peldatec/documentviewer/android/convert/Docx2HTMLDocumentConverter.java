/*
 * Turns a docx package into one HTML file. convert unzips the archive into the output directory,
 * reads the document relationships and core properties, and copies a non-empty title into the
 * metadata. parseContent then reads styles, numbering and footnotes before it streams the body
 * through a SAX handler. The inner handler builds a tree of HTML elements, reached through
 * safeFindLastElement and safeFindElement: startElement opens children and endElement closes them.
 * A tag stack, which characters consults, lets only text inside w:t elements through. Numbering
 * counters, the indent level and the footnote being written are state shared across callbacks, so
 * the order of the callbacks matters.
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
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import lombok.NonNull;
import lombok.SneakyThrows;
import unnamed.Footnote;
import unnamed.TextUtils;

/**
 * Converts Microsoft docx documents into HTML files
 *
 */
public class Docx2HTMLDocumentConverter extends OOXML2HTMLConverter {

    public Docx2HTMLDocumentConverter(Context context) {
        super(context);
    }

    @Override
    public String[] getDocumentMimeTypes() {
        // Both the plain and the macro-enabled Word types are accepted, matching the two
        // extensions returned below.
        return new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-word.document.macroEnabled.12"};
    }

    @Override
    public String[] getDocumentExtensions() {
        return new String[]{"docx", "docm"};
    }

    @Override
    public String getDocumentTypename() {
        return "Microsoft Office 2007 Word";
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.TEXT;
    }

    @Override
    public boolean supportsSentenceIds() {
        return true;
    }

    @Override
    @SneakyThrows
    public File convert(File input, File outputDirectory, Map<String, Object> properties) {
        this.properties = properties;
        // The whole archive is extracted first, and every later step reads the extracted parts,
        // such as word/document.xml and docProps/core.xml, as plain files under outputDirectory.
        DocumentConversionUtils.unzip(input, outputDirectory);

        final File result = getResultFile(outputDirectory, properties);

        Log.d(getClass().getSimpleName(), "Output document path: " + result.getAbsolutePath());

        // Try-with-resources closes the writer even when conversion fails part way through.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(result)), 8192)) {
            try {
                final SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
                final File word = new File(outputDirectory, "word");
                // retrieve relationships, e.g. for images
                final OOXMLRelationshipsHandler relations = new OOXMLRelationshipsHandler();

                // Relationships must be read before the body, because the picture and hyperlink
                // cases look up r:embed and r:id values in the map this produces.
                processOoXmlResource(new File(word, "_rels/document.xml.rels"), relations, parser);
                // also update meta data with information about the document
                final OOXMLPropertiesHandler propertiesHandler = new OOXMLPropertiesHandler();

                processOoXmlResource(new File(outputDirectory, "docProps/core.xml"), propertiesHandler, parser);

                // Only a non-null, non-empty dc:title is copied into the metadata; otherwise the
                // metadata is left untouched.
                final String title = propertiesHandler.getProperties().get("dc:title");

                if (null != title && !title.isEmpty()) {
                    getMetaData().put("documentTitle", title);
                }
                // extract the document contents
                parseContent(word, writer, parser, relations);
            } catch (final DefectiveDocumentException ex) {
                // Rethrown unchanged so that it is not wrapped below, unlike every other failure.
                throw ex;
            } catch (final Exception e) {
                Log.d(getClass().getSimpleName(), "Exception during conversion of docx document!", e);
                // initCause keeps the original exception as the cause; the cast is needed because
                // initCause returns Throwable.
                throw (IOException) new IOException("Conversion of docx document failed! The error message was:\n" + e.getMessage()).initCause(e);
            }
            writer.flush();
        }

        return result;
    }

    /**
     * The three auxiliary parts are parsed first because the body handler is given their results
     * (CSS styles, numberings, footnotes) before parsing starts. The same parser instance is
     * reused for each part in turn.
     */
    public void parseContent(File wordDir, BufferedWriter writer, SAXParser parser, OOXMLRelationshipsHandler relations) throws IOException, SAXException {
        // parse OOXML styles to CSS
        final StylesHandler stylesHandler = new DocxPptxStylesHandler();

        processOoXmlResource(new File(wordDir, "styles.xml"), stylesHandler, parser);

        // parse numbering for lists
        final OOXMLNumberingHandler numberingHandler = new OOXMLNumberingHandler();

        processOoXmlResource(new File(wordDir, "numbering.xml"), numberingHandler, parser);

        // parse footnotes
        final OOXMLFootnotesHandler footnotesHandler = new OOXMLFootnotesHandler();

        processOoXmlResource(new File(wordDir, "footnotes.xml"), footnotesHandler, parser);

        // convert document body to HTML
        final File document = new File(wordDir, "document.xml");

        if (!document.exists()) {
            // A missing body part is reported as DefectiveDocumentException, which convert passes
            // on unwrapped.
            throw new DefectiveDocumentException("The document.xml file is missing. This does not seem to be a valid docx file!");
        } else {
            final DocxDocument2HTMLHandler converter = new DocxDocument2HTMLHandler(context, writer, stylesHandler.getStyles(), relations.getRelationShips());

            converter.setNumberings(numberingHandler.getNumberings());
            converter.setFootnotes(footnotesHandler.getFootnotes());
            // The file stream is wrapped by makeObservableInputStream together with the file
            // length, then buffered in 8 KiB chunks; try-with-resources closes it after parsing,
            // also on error.
            try (InputStream in = new BufferedInputStream(makeObservableInputStream(new FileInputStream(document), document.length()), 8192)) {
                parser.parse(in, converter);
            }
        }
    }

    /**
     * Handles a OOXML structure in a docx document and returns the equivalent HTML structure
     */
    public class DocxDocument2HTMLHandler extends OOXML2HTMLHandler {

        private final CSSDocumentStyles styles;
        /**
         * Set by the indent-level case and used by the numbering case as a key suffix, so the
         * level must arrive before the numbering id. It keeps its value across list items until it
         * is replaced.
         */
        private String iLvl;
        /**
         * Maps a numbering id to per-level entries keyed like w:numFmt_0, w:start_0, w:current_0
         * and w:lvlTex_0. The numbering case writes w:current_ counters back into this map.
         */
        private Map<String, Map<String, Object>> numberings = new HashMap<>();
        private Map<String, Footnote> footnotes = new TreeMap<>();
        /**
         * Rises by one on each characters call that writes text, giving ids _CONV_ID_0, _CONV_ID_1
         * and so on.
         */
        private int sentenceId = 0;
        /**
         * Null until showFootnotes starts; from then on it holds the key of the footnote being
         * written, and the back-reference case reads it.
         */
        private String currentFootnote = null;

        public DocxDocument2HTMLHandler(Context context, BufferedWriter writer, CSSDocumentStyles styles, Map<String, String> relationships) {
            super(context, writer, relationships);
            this.styles = styles;
        }

        @Override
        public void startDocument() {
            // SAX calls the no-argument form; it hands the CSS styles parsed from styles.xml to
            // the superclass overload.
            startDocument(styles);
        }

        public Map<String, Map<String, Object>> getNumberings() {
            return numberings;
        }

        public void setNumberings(@NonNull Map<String, Map<String, Object>> numberings) {
            this.numberings = numberings;
        }

        public Map<String, Footnote> getFootnotes() {
            return footnotes;
        }

        public void setFootnotes(@NonNull Map<String, Footnote> footnotes) {
            this.footnotes = footnotes;
        }

        @Override
        public void startElement(String uri, String localName, final String qName, final Attributes attributes) {
            Integer tag;

            // Every qName is pushed, including tags with no map entry, so characters and
            // endElement can see the innermost open tag; only mapped tags are then translated.
            tagStack.push(qName);
            if ((tag = OOXML_TAG_MAP.get(qName)) != null) {
                switch (tag) {
                    case 1:
                        // Opens a paragraph under the innermost open element; endElement closes it
                        // and adds a br first if it stayed empty.
                        safeFindLastElement().addChild("p");
                        break;
                    case 2:
                        // The raw w:val is copied as is into CSS text-align.
                        safeFindLastElement().addAttribute("style", "text-align: " + attributes.getValue("w:val"));
                        break;
                    case 3:
                        safeFindLastElement().addChild("span");
                        break;
                    case 5:
                        // nothing to do
                        break;
                    case 14:
                        // Four spaces stand in for a tab.
                        safeFindLastElement().addValue("    ");
                        break;
                    case 6:
                        safeFindLastElement().addChild("br");
                        break;
                    case 15:
                        try {
                            // Any exception while resolving the embedded picture is swallowed, so
                            // a bad picture reference does not stop the conversion.
                            final String relationId = attributes.getValue("r:embed");
                            final String target = relationships.get(relationId);

                            if (null != target) {
                                // point to the media folder inside the word directory
                                final String path = target.replace("media", "word/media");

                                // Relationship targets are relative to the word folder, so
                                // media/image1.png becomes word/media/image1.png; every occurrence
                                // of media is replaced.
                                safeFindElement("img").addAttribute("src", path).addAttribute("alt", relationId);
                            }
                        } catch (final Exception e) {
                            // seems not to be an image, ignore
                        }
                        break;
                    case 16:
                        // Starts the img element that the picture-reference cases fill with src
                        // and alt, and whose size endElement applies. Clearing offset and size
                        // first keeps a previous picture's values from leaking in.
                        safeFindLastElement().addChild("img");
                        clearOffsetAndSize();
                        break;
                    case 4:
                        // getFontSize converts the raw w:val into the CSS size value.
                        safeFindElement("span").addAttribute("style", "font-size: " + getFontSize(attributes.getValue("w:val")));
                        break;
                    case 43:
                        final String font = getFontFamily(attributes);

                        safeFindElement("span").addAttribute("style", "font-family: " + font);
                        break;
                    case 36:
                        // adjustColorValue reads w:val from the attributes, and the # prefix turns
                        // it into a CSS hex colour.
                        safeFindElement("span").addAttribute("style", "color: #" + adjustColorValue(attributes, "w:val"));
                        break;
                    case 46:
                        safeFindLastElement().addAttribute("style", "background-color: " + adjustColorValue(attributes, "w:val"));
                        break;
                    case 9: {
                        final String italic = attributes.getValue("w:val");

                        // Only the literal value 0 switches italic off; a missing w:val (null) or
                        // any other value gives italic. The bold and underline cases below follow
                        // the same rule.
                        safeFindElement("span").addAttribute("style", "font-style: " + ("0".equals(italic) ? "normal" : "italic"));
                        break;
                    }
                    case 8: {
                        final String bold = attributes.getValue("w:val");

                        safeFindElement("span").addAttribute("style", "font-weight: " + ("0".equals(bold) ? "normal" : "bold"));
                        break;
                    }
                    case 10: {
                        final String underline = attributes.getValue("w:val");

                        safeFindElement("span").addAttribute("style", "text-decoration: " + ("0".equals(underline) ? "none" : "underline"));
                        break;
                    }
                    case 47: {
                        final String strike = attributes.getValue("w:val");
                        // Strike-through is set only when w:val is missing or exactly true; any
                        // other value adds nothing.
                        if(strike == null || "true".equals(strike)) {
                            safeFindLastElement().addAttribute("style", "text-decoration: line-through");
                        }
                        break;
                    }
                    case 7: {
                        final String alignment = attributes.getValue("w:val");
                        // Superscript and subscript are emulated with a smaller font raised or
                        // lowered by half an em; any other alignment value leaves the span
                        // unstyled.
                        final String style = ("superscript".equals(alignment) ? "font-size:33%; position:relative; bottom:0.5em" :
                                ("subscript".equals(alignment) ? "font-size:33%; position:relative; bottom:-0.5em" :
                                        null));
                        if (null != style) {
                            safeFindElement("span").addAttribute("style", style);
                        }
                        break;
                    }
                    case 37:
                        safeFindLastElement().addChild("table");
                        break;
                    case 38:
                        // The row is added to the element found for table, and a cell to the one
                        // found for tr, so each relies on its parent having been opened first.
                        safeFindElement("table").addChild("tr");
                        break;
                    case 39:
                        safeFindElement("tr").addChild("td");
                        break;
                    case 41: {
                        // set column width
                        final String width = attributes.getValue("w:w");
                        final String widthType = attributes.getValue("w:type");

                        // Only widths in dxa units are converted through normalizeDxa; other width
                        // types add no width attribute.
                        if ("dxa".equals(widthType)) {
                            safeFindLastElement().addAttribute("width", normalizeDxa(width));
                        }
                        break;
                    }
                    case 13:
                        // A named anchor marks the bookmark; the hyperlink case links to it with
                        // href #name when its w:anchor holds the same name.
                        final Element bookmark = safeFindLastElement().addChild("a").addAttribute("name", attributes.getValue("w:name"));

                        // A zero-font-size span holding a space gives the anchor content without
                        // visible text.
                        bookmark.addChild("span").addAttribute("style", "font-size: 0px").close().addValue(" ").close();
                        break;
                    case 12:
                        final Element elem = safeFindLastElement().addChild("span"); // sometimes a empty hyperlink exists

                        // An internal anchor takes precedence over an r:id relationship. When
                        // neither is present, or relationships is null, an a without href is still
                        // added, so endElement has an a to close.
                        if (null != attributes.getValue("w:anchor")) {
                            elem.addChild("a").addAttribute("href", "#" + attributes.getValue("w:anchor"));
                        } else {
                            if ((null != attributes.getValue("r:id")) && (null != relationships)) {
                                final String target = relationships.get(attributes.getValue("r:id"));

                                if (null != target) {
                                    elem.addChild("a").addAttribute("href", target);
                                }
                            } else {
                                elem.addChild("a");
                            }
                        }
                        break;
                    case 11:
                    case 59:
                        // The raw style id from w:val becomes the element's class attribute.
                        safeFindLastElement().addAttribute("class", attributes.getValue("w:val"));
                        break;
                    case 40:
                        // Opens the outer div; at its end, endElement adds spacing and the
                        // footnote list before closing it.
                        this.startElement("div");
                        break;
                    case 77:
                        // Reference and target both build the anchor from the id's hashCode, so id
                        // 2 links to #footnote50, and the footnote written later for key 2 gets id
                        // footnote50.
                        final String footnoteId = attributes.getValue("w:id");
                        final Element referenceSup = safeFindLastElement().addChild("sup");

                        referenceSup.addChild("a").addAttribute("href", "#footnote" + footnoteId.hashCode()).addValue(footnoteId).close();
                        referenceSup.close();
                        break;
                    case 78:
                        // In the body, before showFootnotes has run, currentFootnote is null and
                        // this tag emits nothing.
                        if (null != currentFootnote) {
                            final Element footnoteSup = safeFindLastElement().addChild("sup");

                            footnoteSup.addChild("a").addAttribute("id", "footnote" + currentFootnote.hashCode()).addValue(currentFootnote).close();
                            footnoteSup.close();
                        }
                        break;
                    case 54: {
                        // Example: with iLvl 0, w:numFmt_0 decimal and w:start_0 of 1, the first
                        // item gets 1. plus four spacing replacements and w:current_0 becomes 2,
                        // so the next item on that level gets 2. The counter lives in the shared
                        // numberings map, so it carries on across paragraphs.
                        final String numberingId = attributes.getValue("w:val");
                        final Map<String, Object> numbering = numberings.get(numberingId);

                        if (null != numbering) {
                            final boolean isNumbered = "decimal".equals(numbering.get("w:numFmt_" + iLvl));
                            // if item is numbered, put appropriate number before item
                            if (isNumbered) {
                                final String currentTag = "w:current_" + iLvl;
                                final String startAtTag = "w:start_" + iLvl;
                                final String startAt = (String) numbering.get(startAtTag);
                                Integer currentValue = (Integer) numbering.get(currentTag);

                                // The start value is used only while no counter exists yet; if
                                // neither exists, no number is written.
                                if ((null == currentValue) && (null != startAt)) {
                                    currentValue = Integer.parseInt(startAt);
                                }
                                if (null != currentValue) {
                                    // add number for current value
                                    safeFindLastElement().addValue(currentValue.toString());
                                    safeFindLastElement().addValue(".");
                                    // add some separation
                                    safeFindLastElement().addValue(TextUtils.repeat(TextUtils.DOUBLE_SPACE_REPLACEMENT, 4));
                                    // increment the current item value
                                    numbering.put(currentTag, currentValue + 1);
                                }
                            } else {
                                // item is not numbered, create a text for this item
                                final String text = (String) numbering.get("w:lvlTex_" + iLvl);
                                // A non-decimal level shows its stored level text, or a dash when
                                // none is stored.
                                final String msg = (null == text ? "-" : text);

                                safeFindLastElement().addValue(msg);
                                safeFindLastElement().addValue(TextUtils.repeat(TextUtils.DOUBLE_SPACE_REPLACEMENT, 4));
                            }
                            break;
                        }
                        // without a numbering definition the element is handled by the image code below
                    }
                    case 58:
                        try {
                            final String relationId = attributes.getValue("r:id");
                            final String alt = attributes.getValue("o:title");
                            // With an r:id, the target is looked up in the relationships and
                            // rewritten into word/media. Without one, the element's own src
                            // attribute is used unchanged.
                            final String target = (null != relationId ? relationships.get(relationId) : attributes.getValue("src"));

                            if (null != target) {
                                // a related image lies in the word directory, as for a:blip above
                                safeFindElement("img").addAttribute("src", null != relationId ? target.replace("media", "word/media") : target).addAttribute("alt", alt);
                            }
                        } catch (final Exception e) {
                            // seems not to be an image, ignore
                        }
                        break;
                    case 53:
                        // should determine indentation level
                        iLvl = attributes.getValue("w:val");
                        break;
                    case 79:
                        // Right-to-left text switches the direction of the div found by
                        // safeFindElement.
                        safeFindElement("div").addAttribute("style", "direction:rtl");
                        break;
                    // other tags will be processed by the super class
                    default:
                        super.startElement(uri, localName, qName, attributes);
                        break;
                }
            }
        }

        @Override
        public void endElement(final String uri, final String localName, final String qName) throws SAXException {
            Integer tag;

            // Only mapped tags close HTML elements, while the pop below runs for every end tag.
            if ((tag = OOXML_TAG_MAP.get(qName)) != null) {
                switch (tag) {
                    case 1:
                        final Element p = safeFindElement("p");

                        // empty paragraphs should have a size
                        if (p.children.isEmpty()) {
                            p.addChild("br").close();
                        }

                        p.close();
                        break;
                    case 3:
                        safeFindElement("span").close();
                        break;
                    case 12:
                        // The a opened inside the hyperlink's wrapper span is closed before the
                        // span itself.
                        safeFindElement("a").close();
                        safeFindElement("span").close();
                        break;
                    case 6:
                        safeFindElement("br").close();
                        break;
                    case 37:
                        safeFindElement("table").close();
                        break;
                    case 38:
                        safeFindElement("tr").close();
                        break;
                    case 39:
                        safeFindElement("td").close();
                        break;
                    case 16:
                        // Width and height gathered while the picture's children were parsed are
                        // applied before the img closes.
                        applySize();
                        safeFindElement("img").close();
                        break;
                    case 40:
                        // Two line breaks separate the body from the footnotes, which are written
                        // inside the div before it is closed.
                        safeFindLastElement().addChild("br").close().addChild("br").close();
                        showFootnotes();
                        safeFindElement("div").close();
                        break;
                    default:
                        super.endElement(uri, localName, qName);
                }
            }

            // pop the tag stack if the closing tag is the current one
            if ((qName == null) || qName.equals(tagStack.peek())) {
                // A null qName pops too, while a name that differs from the top leaves the stack
                // unchanged, so an unmatched end tag cannot remove an unrelated entry.
                tagStack.pop();
            }
        }

        @Override
        public void characters(final char[] chars, final int start, final int length) {
            // only handle element text if we're inside a w:t tag
            if ("w:t".equals(tagStack.peek())) {
                // SAX may split one text node over several calls. Each call made inside w:t adds
                // its chunk and stamps the last element with the next sentence id.
                String text = new String(chars, start, length);

                // replace double spaces
                if (text.contains("  ")) {
                    // Each pair of spaces is replaced from left to right, so three spaces become
                    // the replacement followed by one space.
                    text = text.replace("  ", TextUtils.DOUBLE_SPACE_REPLACEMENT);
                }
                // write the text
                safeFindElement("span").addValue(text);
                // add the Sentence ID
                safeFindLastElement().addAttribute("id", "_CONV_ID_" + (sentenceId++));
            }
        }

        private void showFootnotes() throws SAXException {
            // Each footnote is written through its own write method with this handler.
            // currentFootnote is set first so that the back-reference case can build the matching
            // anchor id.
            for (final Map.Entry<String, Footnote> footnote : footnotes.entrySet()) {
                currentFootnote = footnote.getKey();
                footnote.getValue().write(this, null);
            }
        }

        /**
         * Applies the object size to the last element
         */
        private void applySize() {
            // Each dimension is set only when known and is multiplied by getScaling; for example,
            // sizeX 100 at a scaling of 0.5 gives width 50.0.
            if (null != sizeX) {
                safeFindLastElement().addAttribute("width", Float.toString(sizeX * getScaling()));
            }
            if (null != sizeY) {
                safeFindLastElement().addAttribute("height", Float.toString(sizeY * getScaling()));
            }
        }
    }
}
