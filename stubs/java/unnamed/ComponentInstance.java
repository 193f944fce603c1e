// Stand-in for the view models that the support libraries' factories create.
package unnamed;

import androidx.lifecycle.ViewModel;

/**
 * A view model made by WorkDbMigration or ProfileInstallerHandler.
 */
public abstract class ComponentInstance extends ViewModel
{
}
