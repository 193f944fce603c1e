// Stand-in for the owner of a library message callback (origin unknown); only its lock is used.
package unnamed;

/**
 * Owner of a MessageCallbackHandler.
 */
public class CallbackOwner
{
    public final Object lock = new Object();
}
