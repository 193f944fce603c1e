/*
 * Holds one shared instance and a static WeakHashMap, whose entries drop once nothing else
 * references their keys.
 */
package unnamed;

import java.util.WeakHashMap;

public final class SingletonRegistry {
	public static final SingletonRegistry INSTANCE;
	public static final WeakHashMap cache;

	static {
		INSTANCE = new SingletonRegistry();
		cache = new WeakHashMap();
	}
}
