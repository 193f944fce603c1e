// Stand-in for a library's mutable reference captured by a lambda.
package unnamed;

import java.io.Serializable;

/**
 * A mutable holder of one object.
 */
public final class ObjectRef implements Serializable
{
    public Object value;
}
