// Stand-in for an HTML library's parser token base.
package unnamed;

/**
 * A token of the HTML parser.
 */
public abstract class ParserToken
{
}
