// Stand-in for a support library's package-private font load result, reduced to its result code.
package unnamed;

/**
 * Result of a font load: a result code.
 */
public final class TypefaceResult
{
    public final int result;

    public TypefaceResult(final int result) {
        this.result = result;
    }
}
