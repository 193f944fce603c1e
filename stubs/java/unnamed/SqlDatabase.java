// Stand-in for a database library's writable database, reduced to the two calls WorkDbMigration makes.
package unnamed;

import android.content.ContentValues;

/**
 * A database that migrations write to.
 */
public interface SqlDatabase
{
    /**
     * Runs an SQL statement that returns nothing.
     */
    void execSQL(String sql);

    /**
     * Updates the rows that the migration's statement selects with values.
     */
    void update(ContentValues values, Object[] whereArgs);
}
