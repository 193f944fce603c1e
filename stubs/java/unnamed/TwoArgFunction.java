// Stand-in for a library's two-argument function type.
package unnamed;

/**
 * A function of two arguments.
 */
public interface TwoArgFunction
{
    /**
     * Applies the function.
     */
    Object invoke(Object first, Object second);
}
