package de.peldatec.documentviewer.android.convert;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParser;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.FileUtils;

/**
 * Base class of all converters that turn a document file into another format, e.g. HTML or plain text
 */
public abstract class AbstractDocumentConverter {

    /**
     * current context
     */
    protected final Context context;
    /**
     * parameters of the current conversion, e.g. "pageNo"; converters may write results such as "pages" back
     */
    protected Map<String, Object> properties;
    /**
     * information about the converted document, e.g. "documentTitle"
     */
    private final Map<String, Object> metaData = new HashMap<>();

    /**
     * Create a new converter
     *
     * @param context Android context
     */
    protected AbstractDocumentConverter(final Context context) {
        this.context = context;
    }

    /**
     * Get the Android context of this converter
     *
     * @return context given on creation
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Get the meta data that the last conversion found, e.g. "documentTitle"
     *
     * @return mutable map of meta data
     */
    public Map<String, Object> getMetaData() {
        return this.metaData;
    }

    /**
     * Check whether the generated HTML marks its sentences with ids that the viewer can highlight
     *
     * @return false unless a converter overrides it
     */
    public boolean supportsSentenceIds() {
        return false;
    }

    /**
     * Get the MIME types of the documents this converter reads
     *
     * @return MIME types, empty if unknown
     */
    public String[] getDocumentMimeTypes() {
        return new String[0];
    }

    /**
     * Get the lower-case file extensions of the documents this converter reads
     *
     * @return file extensions without dot, empty if unknown
     */
    public String[] getDocumentExtensions() {
        return new String[0];
    }

    /**
     * Get a readable name of the document type this converter reads
     *
     * @return type name, null if unknown
     */
    public String getDocumentTypename() {
        return null;
    }

    /**
     * Get the kind of document this converter reads
     *
     * @return document type, null if unknown
     */
    public DocumentType getDocumentType() {
        return null;
    }

    /**
     * Check whether this converter can convert a file of a given type.<br>
     * You can override this method for document types that require parameters in the options
     * to determine whether a file can be converted.
     *
     * @param inputFile  a file with the input data
     * @param parameters a map of parameters for the conversion
     * @return true if the file's extension is one of getDocumentExtensions()
     */
    public boolean canConvert(final File inputFile, final Map<String, Object> parameters) {
        return Arrays.asList(getDocumentExtensions()).contains(FileUtils.getExtension(inputFile.getName()).toLowerCase(Locale.ROOT));
    }

    /**
     * Convert a file into a fresh directory below the cache directory
     *
     * @param inputFile  a file with the input data
     * @param parameters parameters for controlling the conversion, must be mutable
     * @return the generated file
     * @throws IOException if the conversion fails
     */
    public File convert(final File inputFile, final Map<String, Object> parameters) throws IOException {
        final File outputDir = File.createTempFile("convert", "", this.context.getCacheDir());

        // the temporary file only reserves a unique name for the directory
        if (!outputDir.delete() || !outputDir.mkdirs()) {
            throw new IOException("Can't create output directory " + outputDir);
        }
        return convert(inputFile, outputDir, parameters);
    }

    /**
     * Convert a file
     *
     * @param inputFile  a file with the input data
     * @param outputDir  directory in which the generated file and its resources are stored
     * @param parameters parameters for controlling the conversion, must be mutable
     * @return the generated file
     * @throws IOException if the conversion fails or the input file is not of the expected type
     */
    public abstract File convert(File inputFile, File outputDir, Map<String, Object> parameters) throws IOException;

    /**
     * Get the file to write the conversion result to
     *
     * @param outputDir  output directory; the result lies directly in it so that relative links to images resolve
     * @param parameters conversion parameters, "pageNo" gives one file per page
     * @return result file
     */
    protected File getResultFile(final File outputDir, final Map<String, Object> parameters) {
        final Object pageNo = parameters != null ? parameters.get("pageNo") : null;

        return new File(outputDir, "document" + (pageNo != null ? "_" + pageNo : "") + (this instanceof ToPlainTextConverter ? ".txt" : ".html"));
    }

    /**
     * Wrap a stream whose reading progress could be observed
     *
     * @param in     stream to read
     * @param length number of bytes expected
     * @return a stream with the same content
     */
    protected InputStream makeObservableInputStream(final InputStream in, final long length) {
        // nothing observes the progress yet, so the stream is handed on as it is
        return in;
    }

    /**
     * Parse an XML part of an unzipped OOXML document
     *
     * @param file    the XML part; a part that is missing is skipped, as many parts are optional
     * @param handler handler receiving the SAX events
     * @param parser  parser to use
     * @throws IOException  if the part can't be read
     * @throws SAXException if the part is not well-formed
     */
    protected void processOoXmlResource(final File file, final DefaultHandler handler, final SAXParser parser) throws IOException, SAXException {
        if (file.isFile()) {
            try (InputStream in = new BufferedInputStream(makeObservableInputStream(new FileInputStream(file), file.length()), 8192)) {
                parser.parse(in, handler);
            }
        }
    }

    /**
     * Thrown when a document lacks parts that its format requires
     */
    public static class DefectiveDocumentException extends IOException {

        /**
         * Create a new exception
         *
         * @param message description of the defect
         */
        public DefectiveDocumentException(final String message) {
            super(message);
        }
    }

    /**
     * Thrown when a document can't be converted on this device or in this format
     */
    public static class UnsupportedFormatException extends IOException {

        /**
         * Create a new exception
         *
         * @param message description of the problem
         */
        public UnsupportedFormatException(final String message) {
            super(message);
        }
    }
}
