// Stand-in for an HTML library's entity escape modes.
package unnamed;

/**
 * Which named entities escaping uses.
 */
public enum EscapeMode
{
    xhtml,
    base
}
