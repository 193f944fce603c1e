// Stand-in for a library's base of function references; the reflection data it is given is not kept, as nothing reads it.
package unnamed;

/**
 * A reference to a named function.
 */
public abstract class FunctionRef
{
    public FunctionRef(final int arity, final Class owner, final String name, final String signature, final int flags) {
    }
}
