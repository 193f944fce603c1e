// Stand-in for an HTML library's list of elements.
package unnamed;

import java.util.List;

/**
 * A list of elements.
 */
public class ElementList
{
    public final List contents;

    public ElementList(final List contents) {
        this.contents = contents;
    }

    /**
     * Returns the element at index.
     */
    public Object get(final int index) {
        return contents.get(index);
    }
}
