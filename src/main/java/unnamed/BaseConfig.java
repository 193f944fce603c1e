/*
 * Abstract subclass of ConfigBase that adds a single public constant, DEFAULT_VALUE, whose value
 * is zero.
 */
package unnamed;

public abstract class BaseConfig extends ConfigBase {
    public static final int DEFAULT_VALUE = 0;

}
