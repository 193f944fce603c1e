/*
 * Two-argument function object that reports whether a service component is enabled, given a
 * PackageManager and a ComponentName. An explicit enabled setting gives true, and any other
 * explicit setting gives false. The default state falls back to the enabled flag in the manifest,
 * cached per component in ServiceStateHelper.enabledCache. INSTANCE is the shared reference
 * describing ServiceStateHelper.isServiceEnabled.
 */
package unnamed;

import android.content.ComponentName;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public final class ServiceEnabledFunction extends FunctionRef implements TwoArgFunction {
    public static final ServiceEnabledFunction INSTANCE = new ServiceEnabledFunction(2, ServiceStateHelper.class, "isServiceEnabled", "isServiceEnabled(Landroid/content/pm/PackageManager;Landroid/content/ComponentName;)Z", 1);
    public ServiceEnabledFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
    @Override
    public final Object invoke(Object p0, Object p1) {
        final PackageManager packageManager = (PackageManager) p0;
        final ComponentName componentName = (ComponentName) p1;
        // getClass() on each argument throws NullPointerException for null input.
        packageManager.getClass();
        componentName.getClass();
        final int enabledSetting = packageManager.getComponentEnabledSetting(componentName);
        boolean enabled = false;
        lookup: {
            // Any non-default state other than ENABLED, such as DISABLED or DISABLED_USER, leaves
            // enabled false.
            if (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    enabled = true;
                }
            } else {
                // Default state: use the cached manifest value, or read it once from the manifest
                final HashMap map = ServiceStateHelper.enabledCache;
                // The lock is held only for the lookup and later for the store, not during the
                // PackageManager call. Two threads can both read the manifest for the same
                // component, and the later put overwrites the earlier one.
                synchronized (map) {
                    final Boolean cached = (Boolean) map.get(componentName);
                    if (cached != null) {
                        enabled = cached;
                        break lookup;
                    }
                }
                try {
                    // MATCH_DISABLED_COMPONENTS lets a service declared disabled still be found,
                    // so its manifest flag can be read.
                    final ComponentInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.MATCH_DISABLED_COMPONENTS);
                    if (serviceInfo != null) {
                        enabled = serviceInfo.enabled;
                    }
                }
                catch (PackageManager.NameNotFoundException ex) {
                    // After logging, a component missing from the manifest is cached as false and
                    // is not looked up again.
                    android.util.Log.e(ServiceStateHelper.TAG, componentName.getClassName() + " could not be found in manifest", ex);
                }
                synchronized (map) {
                    map.put(componentName, enabled);
                }
            }
        }
        return enabled;
    }
}
