// Stand-in for a library supertype of unknown origin; it has no members because the code uses none.
package unnamed;

/**
 * Base of BaseConfig.
 */
public abstract class ConfigBase
{
}
