// Stand-in for an HTML library's tag: a name and how it is laid out.
package unnamed;

/**
 * An HTML tag; a new tag is inline until TagRegistry says otherwise.
 */
public class Tag
{
    public final String name;
    public boolean block;
    public boolean inline = true;
    public boolean empty;
    public boolean selfClosing;
    public boolean preserveWhitespace;

    public Tag(final String name) {
        this.name = name;
    }
}
