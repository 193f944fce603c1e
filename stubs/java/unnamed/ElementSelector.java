// Stand-in for an HTML library's element selector base.
package unnamed;

/**
 * Selects elements.
 */
public abstract class ElementSelector
{
    /**
     * Tells whether element, under root, is selected.
     */
    public abstract boolean matches(HtmlElement root, HtmlElement element);
}
