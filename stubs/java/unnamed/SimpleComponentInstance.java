// Stand-in for a fragment library's package-private fragment-manager view model.
package unnamed;

/**
 * The view model WorkDbMigration creates.
 */
public final class SimpleComponentInstance extends ComponentInstance
{
    public final boolean stateAutomaticallySaved;

    public SimpleComponentInstance(final boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
