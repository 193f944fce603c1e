// Stand-in for a library state of unknown origin; it keeps the five values it is made of.
package unnamed;

/**
 * A state of five values.
 */
public class vv extends ProfileInstallerState
{
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    public vv(final Object a, final Object b, final Object c, final Object d, final Object e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
