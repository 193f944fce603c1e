// Stand-in for a library record of unknown origin, with the five fields ProfileInstallerHandler reads.
package unnamed;

/**
 * A record of five values.
 */
public class StateRecord
{
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
}
