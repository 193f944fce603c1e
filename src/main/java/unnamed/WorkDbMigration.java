/*
 * Bundles several unrelated callbacks in one class whose only state is a version byte: a database
 * migration step chosen by that byte, a preference summary, a package signature lookup, a
 * component factory and a menu callback that does nothing. Nine shared instances carry versions 1
 * to 9, and migrate sends each of them to its default update; the version-11 branch runs only for
 * an instance built with 11.
 */
package unnamed;

import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import de.peldatec.documentviewer.android.R;

public class WorkDbMigration implements PackageSignatureReader, MenuPresenter.Callback, PostMigrationHandler, SummaryProvider, ViewModelProvider.Factory {

    public final byte version;

    public static WorkDbMigration current;

    public WorkDbMigration(byte version) {
        this.version = version;
    }

    /**
     * Shared instances for versions 1 through 9; each of them takes the default branch of migrate.
     */
    public static final WorkDbMigration MIGRATION_1 = new WorkDbMigration((byte) 1);

    public static final WorkDbMigration MIGRATION_2 = new WorkDbMigration((byte) 2);

    public static final WorkDbMigration MIGRATION_3 = new WorkDbMigration((byte) 3);

    public static final WorkDbMigration MIGRATION_4 = new WorkDbMigration((byte) 4);

    public static final WorkDbMigration MIGRATION_5 = new WorkDbMigration((byte) 5);

    public static final WorkDbMigration MIGRATION_6 = new WorkDbMigration((byte) 6);

    public static final WorkDbMigration MIGRATION_7 = new WorkDbMigration((byte) 7);

    public static final WorkDbMigration MIGRATION_8 = new WorkDbMigration((byte) 8);

    public static final WorkDbMigration MIGRATION_9 = new WorkDbMigration((byte) 9);

    @Override
    public void onCloseMenu(MenuBuilder key, boolean enabled) {
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder target) {
        // Returning false reports that the submenu was not handled here.
        return false;
    }

    @Override
    public ComponentInstance create(Class clazz) {
        // Returns a new SimpleComponentInstance(true) whatever class is requested.
        return new SimpleComponentInstance(true);
    }

    @Override
    public CharSequence getSummary(Preference preference) {
        final EditTextPreference editPreference = (EditTextPreference) preference;

        // TextUtils.isEmpty treats null and "" alike, so an unset value shows the not_set string.
        if (TextUtils.isEmpty(editPreference.getText())) {
            return editPreference.getContext().getString(R.string.not_set);
        } else {
            return editPreference.getText();
        }
    }

    public Signature[] getPackageSignatures(PackageManager packageManager, String path) throws PackageManager.NameNotFoundException {
        // The path argument is used as the package name; an unknown package throws
        // NameNotFoundException, and only the signatures array of the result is returned.
        return packageManager.getPackageInfo(path,PackageManager.GET_SIGNATURES).signatures;
    }

    public void migrate(SqlDatabase database) {
        switch (version) {
            case 11:
                // Version 11 sets period_count to 1 on rows with a nonzero enqueue time and
                // interval, then passes a one-column ContentValues holding the current time to
                // update with an empty argument array.
                database.execSQL(
                        "UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0");
                ContentValues values = new ContentValues(1);
                values.put("last_enqueue_time", System.currentTimeMillis());
                database.update(values, new Object[0]);
                break;
            default:
                // Any other version replaces a zero last_enqueue_time with -1.
                database.execSQL(
                        "UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
        }
    }
}
