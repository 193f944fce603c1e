// Stand-in for a library interface of unknown origin, with the one method ProfileInstallerHandler overrides under it.
package unnamed;

/**
 * Makes a state from a record.
 */
public interface StateFactory
{
    /**
     * Makes the state of record.
     */
    ProfileInstallerState createState(StateRecord record);
}
