/*
 * Key ordered by major and then by minor; label and value play no part in the comparison.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class OrderedKey implements Comparable {
	public final int major;
	public final int minor;
	@NonNull
	public final String label;
	@NonNull
	public final String value;

	public OrderedKey(int major, int minor, @NonNull String label, @NonNull String value) {
		this.label = label;
		this.value = value;
		this.major = major;
		this.minor = minor;
	}

	@Override
	public int compareTo(Object obj) {
		// An argument that is not an OrderedKey fails here with a ClassCastException.
		OrderedKey key = (OrderedKey) obj;
		// The sign of the difference decides the order; major 2 against 5 gives -3, and equal
		// majors fall through to minor.
		int result = this.major - key.major;
		if (result == 0) {
			result = this.minor - key.minor;
		}
		return result;
	}
}
