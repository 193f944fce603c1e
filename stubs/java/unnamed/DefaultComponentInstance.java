// Stand-in for a loader library's package-private loader view model.
package unnamed;

/**
 * The view model ProfileInstallerHandler of type 2 creates.
 */
public final class DefaultComponentInstance extends ComponentInstance
{
}
