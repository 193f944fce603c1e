// Stand-in for a library state type of unknown origin.
package unnamed;

/**
 * A state that ProfileInstallerHandler makes.
 */
public abstract class ProfileInstallerState
{
}
