// Stand-in for a library record of unknown origin, with the five fields ProfileInstallerHandler reads.
package unnamed;

/**
 * A record of five values.
 */
public class vo0
{
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
}
