// Stand-in for a library wrapper base of unknown origin; it keeps its delegate.
package unnamed;

/**
 * Base of a wrapper around a delegate.
 */
public abstract class BaseWrapper
{
    public final Wrappable delegate;

    public BaseWrapper(final Wrappable delegate) {
        this.delegate = delegate;
    }
}
