// Stand-in for a library interface of unknown origin; it has no members because no line overrides one.
package unnamed;

/**
 * Reads the signatures of a package.
 */
public interface PackageSignatureReader
{
}
