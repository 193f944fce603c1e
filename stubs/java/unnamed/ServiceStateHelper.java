// Stand-in for a library's helper that tells whether a service component is enabled: its log tag and its cache.
package unnamed;

import java.util.HashMap;

/**
 * Shared state of ServiceEnabledFunction: the log tag and the cache of enabled states read from the manifest.
 */
public final class ServiceStateHelper
{
    public static final String TAG = "ServiceStateHelper";
    public static final HashMap enabledCache = new HashMap();

    private ServiceStateHelper() {
    }
}
