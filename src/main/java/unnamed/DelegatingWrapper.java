/*
 * BaseWrapper subclass that passes its delegate unchanged to the superclass.
 */
package unnamed;

public final class DelegatingWrapper extends BaseWrapper {
    public DelegatingWrapper(Wrappable delegate) {
        super(delegate);
    }
}
