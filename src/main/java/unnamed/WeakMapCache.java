/*
 * Static weak-keyed map wrapped with Collections.synchronizedMap so that several threads can share
 * it.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class WeakMapCache {
	public static final Map cache;

	static {
		cache = Collections.synchronizedMap(new WeakHashMap());
	}
}
