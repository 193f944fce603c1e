/*
 * Extracts plain text from a docx package. convert unzips the package, reads the relationships and
 * core properties (copying a non-empty title into the metadata), and parseContent then streams
 * word/document.xml through a SAX handler that writes straight to the output writer. The handler
 * pushes every tag onto tagStack and writes only characters whose innermost tag is w:t. It turns
 * one mapped tag into a newline and another into four spaces, and writes a newline at the end of
 * each w:p.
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

import lombok.SneakyThrows;

/**
 * Converts Microsoft docx documents into text files
 *
 */
public class Docx2TextDocumentConverter extends OOXML2TextConverter {

    public Docx2TextDocumentConverter(Context context) {
        super(context);
    }

    @Override
    public String[] getDocumentMimeTypes() {
        // Only the plain docx MIME type and extension are claimed here.
        return new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
    }

    @Override
    public String[] getDocumentExtensions() {
        return new String[]{"docx"};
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
        // Every later step reads the extracted parts as files under outputDirectory.
        DocumentConversionUtils.unzip(input, outputDirectory);

        final File result = getResultFile(outputDirectory, properties);

        Log.d(getClass().getSimpleName(), "Output document path: " + result.getAbsolutePath());

        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(result)), 8192)) {
            try {
                final SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
                final File word = new File(outputDirectory, "word");
                // retrieve relationships, e.g. for images
                final OOXMLRelationshipsHandler relations = new OOXMLRelationshipsHandler();

                // The relationships are passed on to the text handler's superclass.
                processOoXmlResource(new File(word, "_rels/document.xml.rels"), relations, parser);
                // also update meta data with information about the document
                final OOXMLPropertiesHandler propertiesHandler = new OOXMLPropertiesHandler();

                processOoXmlResource(new File(outputDirectory, "docProps/core.xml"), propertiesHandler, parser);

                final String title = propertiesHandler.getProperties().get("dc:title");

                // Only a non-null, non-empty dc:title is copied into the metadata.
                if (null != title && !title.isEmpty()) {
                    getMetaData().put("documentTitle", title);
                }
                // extract the document contents
                parseContent(word, writer, parser, relations);
            } catch (final DefectiveDocumentException ex) {
                // Passed on unwrapped; every other failure becomes an IOException below.
                throw ex;
            } catch (final Exception e) {
                Log.d(getClass().getSimpleName(), "Exception during conversion of docx document!", e);
                throw (IOException) new IOException("Conversion of docx document failed! The error message was:\n" + e.getMessage()).initCause(e);
            }
            writer.flush();
        }

        return result;
    }

    public void parseContent(File wordDir, BufferedWriter writer, SAXParser parser, OOXMLRelationshipsHandler relations) throws IOException, SAXException {
        final File document = new File(wordDir, "document.xml");

        if (!document.exists()) {
            throw new DefectiveDocumentException("The document.xml file is missing. This does not seem to be a valid docx file!");
        } else {
            // No styles, numbering or footnotes are parsed here; only relationships reach the
            // handler.
            final DocxDocument2TextHandler converter = new DocxDocument2TextHandler(context, writer, relations.getRelationShips());

            try (InputStream in = new BufferedInputStream(makeObservableInputStream(new FileInputStream(document), document.length()), 8192)) {
                parser.parse(in, converter);
            }
        }
    }

    /**
     * Handles a OOXML structure in a docx document and returns the equivalent text structure
     */
    public static class DocxDocument2TextHandler extends OOXML2TextHandler {

        public DocxDocument2TextHandler(Context context, BufferedWriter writer, Map<String, String> relationships) {
            super(context, writer, relationships);
        }

        @Override
        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
            Integer tag;

            // Every tag is pushed, including unmapped ones, so characters can check the innermost
            // tag.
            tagStack.push(qName);
            if ((tag = OOXML_TAG_MAP.get(qName)) != null) {
                switch (tag) {
                    case 5:
                        // nothing to do
                        break;
                    case 6:
                        // The break case ends the output line at once.
                        writeln();
                        break;
                    case 14:
                        write("    ");
                        break;
                    // other tags will be processed by the super class
                    default:
                        super.startElement(uri, localName, qName, attributes);
                        break;
                }
            }
        }

        @Override
        public void characters(final char[] chars, final int start, final int length) throws SAXException {
            // only handle element text if we're inside a w:t tag
            if ("w:t".equals(tagStack.peek())) {
                // Text is written as given, without the double-space replacement or sentence ids
                // used for HTML.
                write(chars, start, length);
            }
        }

        @Override
        public void endElement(final String uri, final String localName, final String qName) throws SAXException {
            // a paragraph ends its line, whatever number of runs and text chunks it was made of
            if ("w:p".equals(qName)) {
                writeln();
            }
            // Every end tag, whether a paragraph or not, is then passed on to the superclass.
            super.endElement(uri, localName, qName);
        }
    }
}
