package de.peldatec.documentviewer.android.convert;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

import lombok.SneakyThrows;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.StringFormatter;
import unnamed.TextHelper;

/**
 * Converts XML to HTML
 *
 */
public class XML2HTMLHandler extends DefaultHandler {

    /**
     * class name for debug output
     */
    protected static final String TAG = "XML2HTMLHandler";

    /**
     * maximum number of elements to keep in memory before elements are written
     */
    private static final int THRESHOLD_FLUSH_START = 10000;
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
     * dummy element for Null object pattern
     */
    protected final ConstElement nullElement = new ConstElement(this);

    /**
     * list with the currently open elements
     */
    protected final List<Element> currentElements = new ArrayList<Element>();

    /**
     * index of the number of elements created so far
     */
    protected int elementsCreated = 0;

    /**
     * measures how many elements were written so far
     */
    protected int elementsWritten = 0;

    /**
     * reference can be used to return to the last element in case we forget how we got there
     */
    protected Element lastElement = null;

    /**
     * maps element names to elements, this way elements can be accessed directly
     */
    protected final Map<String, Element> nameElementMap = new HashMap<String, Element>();

    /**
     * helper object for transactional processing
     */
    protected final Transaction transaction = new Transaction(this);

    /**
     * Create a new handler
     *
     * @param writer where to write the HTML data
     */
    public XML2HTMLHandler(final Context context, final BufferedWriter writer) {
        // By this point the field initializers have run in declaration order. Creating nullElement raised
        // elementsCreated to 1, and the later "= 0" initializer reset it, so the count of pending
        // elements starts at zero.
        this.context = context;
        this.writer = writer;
    }

    /**
     * check if elements need to be flushed
     */
    public synchronized void checkElementCount() {
        // Elements are counted as pending from construction until their opening tag is first
        // written. Nothing is flushed until more than 10000 are pending, e.g. 10005 created and 0
        // written.
        if (elementsCreated - elementsWritten > THRESHOLD_FLUSH_START) {
            final long start = System.currentTimeMillis(),
                    written = elementsCreated - elementsWritten;

            // write elements, but stop when the target goal has been reached
            List<Element> currentElements = this.currentElements;
            // Flushes top-level elements oldest first and stops as soon as the pending count drops
            // to 10000 or below. The list size is read once because Element.flush never changes
            // currentElements.
            for (int i = 0, to = currentElements.size(); elementsCreated - elementsWritten > THRESHOLD_FLUSH_START && i < to; ++i) {
                currentElements.get(i).flush();
            }

            // Number of elements written during this pass: the pending count before the flush
            // minus the pending count after it.
            final long flushed = written - (elementsCreated - elementsWritten), duration = System.currentTimeMillis() - start;

            // debug output
            Log.d(TAG, "Flushed " + flushed + " elements in " + duration + " ms.");

            // Flushed finished children and text were removed from their parents; this only
            // requests a collection.
            System.gc();
        }
    }

    @Override
    public void endDocument() {
        // elements still open are written first, so that they stay inside the page
        flush();

        // write the closing html tags
        writeln("</div>");
        writeln("</body>");
        writeln("</html>");
    }

    /**
     * Search an element in the list with all open elements
     * @param name the name of the element to find, set this to null to access the last open element
     * @return the element with the given name or the last found leaf, can be null
     */
    public Element findElement(final String name) {
        // search for element
        Element element = null;

        // named element?
        if (null == name && null != lastElement) {
            // last element
            element = lastElement;
        } else {
            // remembered by name?
            element = nameElementMap.get(name);
        }

        // not found?
        if (null == element) {
            // search, last element first
            List<Element> currentElements = this.currentElements;
            // Searches from the newest top-level element backwards. The first element holding a
            // matching unfinished leaf wins.
            int i = currentElements.size() - 1;

            // look for preferred element or any open element,
            // start with last one as this is most likely to be edited
            for (; null == element && i >= 0; --i) {
                // search last element
                element = currentElements.get(i).findLastLeaf(name, true);
            }

            // remember specific element
            if (null != name && element != null) {
                // Caches the hit so the next lookup by this name is a map access. close() and
                // rollback drop these entries again.
                nameElementMap.put(name, element);
            }
        }

        // Null when nothing matches, including when every open element is finished.
        return element;
    }

    /**
     * Force writing the out element tree so far
     */
    public void flush() {
        // flush all open XML elements
        List<Element> currentElements = this.currentElements;
        // Unfinished elements get their opening tag and current content written but no closing
        // tag. They are then dropped from the list, so later close() calls will not write them
        // again.
        for (int i = 0, to = currentElements.size(); i < to; ++i) {
            final Element element = currentElements.get(i);

            // debug output
            Log.d(TAG, "Flushing open element '" + element.name + "'");

            // flush the element
            element.flush();
        }

        // empty the element list
        currentElements.clear();
    }

    /**
     * @return character set to use for reading/writing documents
     */
    public String getCharset() {
        return "utf-8";
    }

    /**
     *
     * @return helper object to add/remove tags from the hierarchy transactional
     */
    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * @return writer for the document we process
     */
    public BufferedWriter getWriter() {
        return writer;
    }

    /**
     * Search an element in the list with all open elements.
     * If no element is found, a dummy element is returned that will ignore all method calls.
     *
     * @param name the name of the element to find, set this to null to access the last open element
     * @return the element with the given name or a last found leaf, in worst case a Null object
     */
    public Element safeFindElement(final String name) {
        final Element out = findElement(name);

        // nullElement ignores every modification, so callers can chain calls without a null check.
        return null != out ? out : nullElement;
    }

    /**
     * Find the currently last open element, calls findElement(null), but helps to make code more readable
     * @return last open element
     */
    public Element safeFindLastElement() {
        return safeFindElement(null);
    }

    /**
     * With this method the document start can be handled more flexibly.<br/>
     * This default method writes the html and body starts and adds the css styles of the document under the HEAD element.<br/>
     *
     * @param documentStyles CSS styles of the current document
     */
    @SneakyThrows
    public void startDocument(final CSSDocumentStyles documentStyles) {
        // The returned configuration is not used.
        context.getResources().getConfiguration();

        // write the opening html tags
        writeln("<html>");
        writeln("<head>");
        writeln("<title></title>");
        writeln("<meta http-equiv=\"Content-Type\" content=\"application/html; charset=" + getCharset() + "\" />");
        writeln("<style type=\"text/css\">");
        writeln("<!--");
        // default styling for displaying links
        try {
            // Adds the rule to the caller's documentStyles before they are written.
            // Integer.toHexString of an ARGB constant gives eight digits with alpha first, e.g.
            // "ff0000ff" for Color.BLUE, and TextHelper.toHtmlColor receives that form.
            documentStyles.put("a:link", "color: #" + TextHelper.toHtmlColor(Integer.toHexString(Color.BLUE)));
            documentStyles.write(getWriter());
        } catch (IOException e) {
            // SAXException is checked; @SneakyThrows lets it leave this method undeclared.
            throw new SAXException(e);
        }
        writeln("-->");
        writeln("</style>");
        writeln("</head>");
        // Everything written after this tag ends up inside the contentRoot div, which endDocument
        // closes.
        writeln("<body text=#" + TextHelper.toHtmlColor(Integer.toHexString(Color.BLACK)) + " bgcolor=#"
                + TextHelper.toHtmlColor(Integer.toHexString(Color.WHITE)) + ">");
        // write the content root element
        writeln("<div id=\"contentRoot\">");
    }

    /**
     * Add an element to the hierarchy at the top level
     * @param element an XML element
     * @return the element added (included in the hierarchy)
     */
    public synchronized Element startElement(final Element element) {
        // A top-level element keeps a null parent. That null is what makes close() write it and
        // remove it from this list.
        currentElements.add(element);

        // remember the element
        nameElementMap.put(element.name, element);
        // Becomes the target of findElement(null) until the next close() or rollback.
        lastElement = element;

        // support transactional processing
        if (transaction.isOpen()) {
            // A null parent tells rollback to remove the element from currentElements rather than
            // from a parent.
            transaction.add(new UndoOperation(null, element));
        }

        return element;
    }

    /**
     * Add an element with the given tag name to the hierarchy at the top level
     * @param tagName name of the XML tag
     * @return the new element created
     */
    public synchronized Element startElement(final String tagName) {
        return startElement(new Element(this, tagName));
    }

    /**
     * Write a single character to the writer
     * @param value character to output
     */
    @SneakyThrows
    public void write(final char value) {
        // With @SneakyThrows, this SAXException propagates through callers such as Element.flush
        // that do not declare it.
        try {
            writer.write(value);
        } catch (final Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Write a string to the document
     * @param text string to write
     */
    @SneakyThrows
    public void write(final String text) {
        try {
            writer.write(text);
        } catch (final Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Write a string
     *
     * @param characters character array
     * @param start start index
     * @param length maximum length
     * @throws SAXException
     */
    public void write(final char[] characters, final int start, final int length) throws SAXException {
        try {
            writer.write(characters, start, length);
        } catch (final Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Write a single character to the writer, followed by a linefeed character
     *
     * @param value character to write
     */
    public void writeln(final char value) {
        write(value);
        write('\n');
    }

    /**
     * Write some text to the document, followed by a linefeed character
     *
     * @param text text to write
     */
    public void writeln(final String text) {
        write(text);
        write('\n');
    }

    /**
     * Write a string to the document, followed by a linefeed character
     *
     * @param characters character array
     * @param start start index
     * @param length maximum length
     */
    public void writeln(final char[] characters, final int start, final int length) throws SAXException {
        write(characters, start, length);
        write('\n');
    }

    /**
     * Null object element that ignores all modifications and writes nothing
     */
    public static class ConstElement extends Element {

        /**
         * Create the dummy element
         */
        public ConstElement(final XML2HTMLHandler handler) {
            // Goes through the normal Element constructor, so it also increments elementsCreated.
            super(handler, "Null");
        }

        @Override
        public Element addAttribute(final String key, final String value) {
            return this;
        }

        @Override
        public Element addChild(final Element element) {
            return this;
        }

        @Override
        public Element addChild(final String name) {
            return this;
        }

        @Override
        public boolean hasChildElements() {
            return false;
        }

        @Override
        public Element addValue(final String value) {
            return this;
        }

        @Override
        public Element addValue(final char[] value, final int start, final int length) {
            return this;
        }

        @Override
        public Element close() {
            return this;
        }

        @Override
        public void flush() {
        }

        @Override
        public Element removeChild(final Element element) {
            return this;
        }

        @Override
        public void setAttribute(final String name, final String value) {
        }
    }

    /**
     * element of the hierarchy to be written as HTML
     */
    public static class Element {

        /**
         * parent element, can be null
         */
        public Element parent = null;
        /**
         * map with the attributes of the element
         */
        public final Map<String, String> attributes = new HashMap<String, String>();
        /**
         * hierarchy of the element, these elements can be Elements or text literals
         */
        public final List<Object> children = new ArrayList<Object>();
        /**
         * element is finished and no further values are to be added
         */
        public boolean isFinished = false;
        /**
         * was the element written to the stream
         */
        public boolean wasFlushed = false;
        /**
         * parent handler
         */
        protected final XML2HTMLHandler handler;
        /**
         * name of the element
         */
        public final String name;

        /**
         * Construct a new element
         * @param handler parent handler
         * @param name name of the element
         */
        public Element(final XML2HTMLHandler handler, final String name) {
            this.handler = handler;
            this.name = name;

            // Every constructed element counts as pending, even one never added to the tree. Only
            // rollback decrements this count.
            ++handler.elementsCreated;
        }

        /**
         * Additional linefeed when not writing out a span element
         */
        private void writeLinefeedIfNotSpan() {
            if (!"span".equals(name)) {
                handler.write('\n');
            }
        }

        /**
         * Add an attribute to the current element
         * @param name name of the attribute
         * @param value value of the attribute
         * @return the current element
         */
        public Element addAttribute(final String name, final String value) {
            final String existingValue = attributes.get(name);

            // append to the existing value in case that name was used before
            if (null != existingValue) {
                // A repeated name is joined with "; ", e.g. style "a" then style "b" gives "a; b".
                // setAttribute replaces the value instead.
                attributes.put(name, new StringBuilder(existingValue).append("; ").append(value).toString());
            } else {
                attributes.put(name, value);
            }

            return this;
        }

        /**
         * Add a child node to the current element
         * @param child element to add, the current element becomes its parent
         * @return the element added
         */
        public Element addChild(final Element child) {
            // The child is not removed from any earlier parent.
            child.parent = this;

            children.add(child);

            // remember last element
            handler.nameElementMap.put(child.name, child);
            handler.lastElement = child;

            // remember element for rollback
            if (handler.transaction.isOpen()) {
                // Recorded only inside a transaction, so rollback can detach the child again.
                handler.transaction.add(new UndoOperation(this, child));
            }

            return child;
        }

        /**
         * Add a new child element with the given tag name to the children of the current element
         * @param name of the child element to add
         * @return the child element newly created
         */
        public Element addChild(final String name) {
            return addChild(new Element(handler, name));
        }

        /**
         * Helper function to determine if the element has child elements
         * @return true if there are child elements
         */
        public boolean hasChildElements() {
            for (Object child : children) {
                if (child instanceof Element) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Helper function to determine if the element has a value
         * @return true if there is a text value among the children
         */
        public boolean hasValue() {
            for (Object child : children) {
                if (!(child instanceof Element)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Add a value to the element.
         *
         * @param value text to add, special characters get escaped
         * @return this element
         */
        public Element addValue(final String value) {
            // "&" must be replaced first. Otherwise the entities produced by the later
            // replacements would be escaped a second time, e.g. "<" would become "&amp;lt;"
            // instead of "&lt;". A null value throws.
            children.add(value.replace("&", "&amp;").replace("\"", "&quot;").replace(">", "&gt;").replace("<", "&lt;").replace("'", "&apos;").replace(TextHelper.NO_BREAK_SPACE, "&nbsp;"));

            return this;
        }

        /**
         * Add a value to the element
         *
         * @param value value to add
         * @param start start index
         * @param length maximum length
         * @return this element
         */
        public Element addValue(final char[] value, final int start, final int length) {
            return addValue(String.valueOf(value, start, length));
        }

        /**
         * Mark the element as finished and write it if it is at the top level
         * @return the parent element
         */
        public Element close() {
            // mark the element as finished
            isFinished = true;

            // Only top-level elements are written at close. A nested element stays in its parent's
            // children until the parent is flushed, and isFinished must already be set so that its
            // closing tag is written.
            if (null == parent) {
                // write to file
                flush();

                // remove from list
                handler.currentElements.remove(this);
                // The whole written tree is gone, so every cached name mapping is dropped.
                handler.nameElementMap.clear();
            }

            // check if the element tree needs to be flushed
            handler.checkElementCount();

            // forget about the current element
            handler.nameElementMap.remove(name);
            // Forces the next findElement(null) to search the open elements.
            handler.lastElement = null;

            // Null for a top-level element.
            return parent;
        }

        /**
         * Find the last descendant of this element that does not contain any further descendants
         * @param name the name of the leaf we want to find; if null, any leaf matches
         * @param skipFinished if true, ignore elements that were marked as finished
         * @return the last leaf element, this element itself if it does not have any matching children, may be null
         */
        public Element findLastLeaf(final String name, final boolean skipFinished) {
            // A finished element hides its entire subtree from the search.
            if (isFinished && skipFinished) {
                return null;
            }

            // search children first
            Element leaf = null;
            final List<Object> children = this.children;

            // Walks the children from last to first and stops at the first child subtree that
            // yields a match.
            for (int i = children.size() - 1; null == leaf && i >= 0; --i) {
                final Object nextChild = children.get(i);

                if (nextChild instanceof Element) {
                    leaf = ((Element) nextChild).findLastLeaf(name, skipFinished);
                }
            }

            // no leaf found and we have a match?
            if (null == leaf && (null == name || this.name.equals(name))) {
                leaf = this;
            }

            return leaf;
        }

        /**
         * Flush the current element to the writer
         */
        public void flush() {
            final XML2HTMLHandler handler = this.handler;
            final String name = this.name;

            // special case: the name is a tag and not a tag name
            if (name.startsWith("<")) {
                // write out the tag
                handler.write(name);
                handler.write('\n');
            } else {
                // Captured before writing because wasFlushed is only set at the end. A repeated
                // flush of an open element therefore continues its content without writing the
                // opening tag again.
                final boolean flushed = wasFlushed;
                final List<Object> children = this.children;

                // don't write an element twice
                if (!flushed) {
                    handler.write('<');
                    handler.write(name);

                    final Map<String, String> attributes = this.attributes;
                    
                    if (!attributes.isEmpty()) {
                        for (Map.Entry<String, String> entry : attributes.entrySet()) {
                            final String attrName = entry.getKey();
                            handler.write(' ');
                            handler.write(attrName);

                            // write the attribute value
                            final String attrValue = entry.getValue();

                            // A null value writes just the bare attribute name.
                            if (null != attrValue) {
                                handler.write("=\"");
                                handler.write(escapeAttributeValue(attrValue));
                                handler.write('\"');
                            }
                        }
                    }

                    // Counted once, when the opening tag is first written.
                    ++handler.elementsWritten;
                }

                // empty finished elements other than b, i and u are written as self-closing tags
                if (0 == children.size() && isFinished && !flushed && !"b".equals(name) && !"i".equals(name) && !"u".equals(name)) {
                    handler.write(" />");

                    // add linefeed only when not writing a span
                    writeLinefeedIfNotSpan();
                } else {
                    // write beginning of element?
                    if (!flushed) {
                        handler.write('>');

                        // add linefeed only when not writing a span
                        writeLinefeedIfNotSpan();
                    }

                    // add the children or values
                    for (int i = 0, to = children.size(); i < to; ++i) {
                        final Object child = children.get(i);

                        // flush children
                        if (child instanceof Element) {
                            ((Element) child).flush();
                        } else {
                            handler.write(child.toString());
                        }

                    }

                    // remove all text values and finished elements that were already written
                    for (int i = children.size() - 1; i >= 0; --i) {
                        final Object child = children.get(i);

                        if (child instanceof String || (child instanceof Element && ((Element) child).isFinished)) {
                            children.remove(i);
                        }
                    }

                    // write the closing tag
                    if (isFinished) {
                        handler.write("</");
                        handler.write(name);
                        handler.write('>');

                        // add linefeed only when not writing a span
                        writeLinefeedIfNotSpan();
                    }
                }
            }

            wasFlushed = true;
        }

        /**
         * Encode the special characters of an attribute value for output inside double quotes
         * @param value attribute value
         * @return encoded attribute value
         */
        private static String escapeAttributeValue(final String value) {
            // "&" is replaced first to avoid double escaping. Apostrophes stay as they are because
            // the value is written inside double quotes.
            return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
        }

        /**
         * Remove the given child from the current element's children
         * @param child element to remove
         * @return the element after removal was performed
         */
        public Element removeChild(final Element child) {
            // Clears the parent link before removing, so a top-level close() on the detached
            // element would write it.
            child.parent = null;
            children.remove(child);

            return this;
        }

        /**
         * Set or add an attribute
         *
         * @param name name of the attribute
         * @param value new value of the attribute
         */
        public void setAttribute(final String name, final String value) {
            attributes.put(name, value);
        }
    }

    /**
     * support transactional processing to undo changes of an element hierarchy
     */
    public static class Transaction {

        /**
         * list of the operations that were processed in this transaction
         */
        private final List<UndoOperation> undoList = new ArrayList<UndoOperation>();
        /**
         * the handler whose hierarchy we modify
         */
        private final XML2HTMLHandler handler;
        /**
         * how often was a transaction begun? No changes are stored unless this count is greater than 0
         */
        private int started = 0;

        /**
         * Create a new helper
         *
         * @param handler handler whose hierarchy we operate
         */
        public Transaction(final XML2HTMLHandler handler) {
            this.handler = handler;
        }

        /**
         * end the current transaction
         */
        private void end() {
            // Calls beyond the outermost transaction are ignored. The undo list is cleared only
            // when the outermost level ends, so nested commits keep their operations for an outer
            // rollback.
            if (started > 0) {
                --started;
                // forget all changes?
                if (0 == started) {
                    undoList.clear();
                }
            }
        }

        /**
         * add an operation to the list of currently active transactions
         *
         * @param op operation to add
         */
        public void add(final UndoOperation op) {
            // Callers in this class add operations only while isOpen() is true.
            undoList.add(op);
        }

        /**
         * begin a new transaction (increase the "started" counter)
         */
        public void begin() {
            ++started;
        }

        /**
         * commit a transaction, i.e. end the current transaction
         */
        public void commit() {
            end();
        }

        /**
         * @return true if a transaction is currently active, else false
         */
        public boolean isOpen() {
            // Nested begin() calls count up; isOpen() stays true until each has been matched by
            // commit() or rollback().
            return started > 0;
        }

        /**
         * roll back the last transaction
         */
        public void rollback() {
            // undo in reverse order
            for (int i = undoList.size() - 1; i >= 0; --i) {
                // Undoes everything recorded since the outermost begin(), newest first, including
                // operations of inner transactions that were already committed.
                final UndoOperation op = undoList.get(i);

                // remove at top level?
                if (null == op.parent()) {
                    // A null parent marks an element that was added at the top level.
                    handler.currentElements.remove(op.elem());
                } else {
                    // remove from parent
                    op.parent().children.remove(op.elem());
                }
                // forget the element
                handler.nameElementMap.remove(op.elem().name);

                // forget we created this element
                --handler.elementsCreated;
            }

            // get rid of the list
            undoList.clear();
            // The last element may have been removed, so findElement(null) must search again.
            handler.lastElement = null;

            // end the transaction
            end();
        }
    }

    /**
     * Describes the adding of an element to a certain parent element.
     * Used to track changes so that they can be undone.
     */
    public static final class UndoOperation extends StringFormatter {

        /**
         * parent element, if this is null we add to the top level of the hierarchy
         */
        private final Element parent;
        /**
         * element added
         */
        private final Element elem;

        /**
         * Create a new operation.
         *
         * @param parent parent element, if this is null we add to the top level of the hierarchy
         * @param elem element added to the hierarchy
         */
        public UndoOperation(final Element parent, final Element elem) {
            this.parent = parent;
            this.elem = elem;
        }       
        
        /**
         * @return parent element of the given operation
         */
        public static Element getParent(final UndoOperation op) {
            return op.parent;
        }
        
        /**
         * @return element added by the given operation
         */
        public static Element getElem(final UndoOperation op) {
            return op.elem;
        }
        
        /**
         * @return parent element
         */
        public Element parent() {
            return getParent(this);
        }
        
        /**
         * @return element added
         */
        public Element elem() {
            return getElem(this);
        }

        @Override
        public final boolean equals(final Object o) {
            if (o instanceof UndoOperation) {
                final UndoOperation other = (UndoOperation) o;

                // Element does not override equals, so elements are compared by identity.
                return Objects.equals(parent, other.parent) && Objects.equals(elem, other.elem);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return Objects.hashCode(parent) * 31 + Objects.hashCode(elem);
        }

        @Override
        public final String toString() {
            final Object[] values = new Object[] { parent, elem };
            final String[] names = "parent;elem".split(";");
            // Produces e.g. "UndoOperation[parent=null, elem=...]". Elements are shown by
            // Object.toString, since Element does not override it.
            final StringBuilder builder = new StringBuilder(UndoOperation.class.getSimpleName());

            builder.append("[");
            for (int i = 0; i < names.length; ++i) {
                builder.append(names[i]);
                builder.append("=");
                builder.append(values[i]);
                if (i != names.length - 1) {
                    builder.append(", ");
                }
            }
            return builder.append("]").toString();
        }
    }
}
