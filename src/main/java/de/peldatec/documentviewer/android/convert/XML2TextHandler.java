package de.peldatec.documentviewer.android.convert;

import android.content.Context;

import java.io.BufferedWriter;
import java.util.Stack;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Converts XML to plain text
 *
 */
public class XML2TextHandler extends DefaultHandler {

    /**
     * current context
     */
    protected final Context context;

    /**
     * stack with the currently open tags, Calling class can use this to decide which actions to perform based on the current tag
     */
    protected final Stack<String> tagStack = new Stack<String>();

    /**
     * writer for the document we process
     */
    private final BufferedWriter writer;

    /**
     * Create a new handler
     *
     * @param writer where to write the text data
     */
    public XML2TextHandler(final Context context, final BufferedWriter writer) {
        // Unlike the HTML handler, this handler does not buffer elements; text goes straight to
        // the writer.
        this.context = context;
        this.writer = writer;
    }

    /**
     * @return character set to use for reading/writing documents
     */
    public String getCharset() {
        return "utf-8";
    }

    /**
     * @return writer for the document we process
     */
    public BufferedWriter getWriter() {
        return writer;
    }

    /**
     * Write a single character to the writer
     * @param value character to output
     */
    public void write(final char value) throws SAXException {
        // Any writer failure is wrapped in a declared SAXException so that it passes through the
        // SAX parsing call.
        try {
            writer.write(value);
        } catch (Exception e) {
            // something went wrong
            throw new SAXException(e);
        }
    }

    /**
     * Write a string to the document
     * @param text string to write
     */
    public void write(final String text) throws SAXException {
        try {
            writer.write(text);
        } catch (Exception e) {
            // something went wrong
            throw new SAXException(e);
        }
    }

    /**
     * Write a string
     *
     * @param value  to write
     * @param start  start position
     * @param length the length of the string
     *
     * @throws SAXException
     */
    public void write(final char[] value, final int start, final int length) throws SAXException {
        try {
            writer.write(value, start, length);
        } catch (Exception e) {
            // something went wrong
            throw new SAXException(e);
        }
    }

    /**
     * Write a linefeed character to the document
     */
    public void writeln() throws SAXException {
        // Always a single '\n', whatever the platform line separator is.
        write('\n');
    }

    /**
     * Write a single character to the writer, followed by a linefeed character
     *
     * @param value character to write
     */
    public void writeln(final char value) throws SAXException {
        write(value);
        write('\n');
    }

    /**
     * Write some text to the document, followed by a linefeed character
     *
     * @param text the String to write
     */
    public void writeln(final String text) throws SAXException {
        // A null string is handed to the writer unchanged, and any resulting exception is wrapped
        // like other write failures.
        write(text);
        write('\n');
    }

    /**
     * Write a string to the document, followed by a linefeed character
     *
     * @param value to write
     * @param start start position
     * @param length the length of the string
     */
    public void writeln(final char[] value, final int start, final int length) throws SAXException {
        write(value, start, length);
        write('\n');
    }
}
