/*
 * Abstract Binder that is also an IInterface, with a static defaultCode of 0.
 */
package unnamed;

import android.os.Binder;

public abstract class BinderStub extends Binder implements android.os.IInterface {
	public static final int defaultCode;

	static {
		defaultCode = 0;
	}
}
