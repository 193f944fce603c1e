/*
 * Holds a default flow concurrency that is read once, at class load, through
 * CoroutineUtils.systemProp.
 */
package unnamed;

public abstract class ConcurrencyConfig {
	public static final int defaultConcurrency;

	static {
		defaultConcurrency = (int) CoroutineUtils.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16L, 1L, 2147483647L);
	}
}
