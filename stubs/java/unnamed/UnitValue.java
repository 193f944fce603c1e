// Stand-in for a library's unit value ("no result").
package unnamed;

/**
 * The single value of a function that has no result.
 */
public enum UnitValue
{
    INSTANCE
}
