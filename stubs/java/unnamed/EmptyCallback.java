// Stand-in for a library interface of unknown origin; it has no members because no line overrides one.
package unnamed;

/**
 * An interface of ProfileInstallerHandler that declares nothing the code uses.
 */
public interface EmptyCallback
{
}
