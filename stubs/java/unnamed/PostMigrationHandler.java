// Stand-in for a library interface of unknown origin; it has no members because no line overrides one.
package unnamed;

/**
 * Runs after a database migration.
 */
public interface PostMigrationHandler
{
}
