package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Maps the bounds of a view into the coordinate space of one of its ancestor groups.
 */
public abstract class ViewRectUtils {
	/**
	 * Per-thread scratch objects reused on every call, so nothing is allocated per call and
	 * threads never share them.
	 */
	public static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
	public static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

	/**
	 * Rounds each mapped edge by adding 0.5 and truncating, so a left edge of 10.6 becomes 11.
	 */
	public static void getDescendantRect(final ViewGroup parent, final View view, final Rect outRect) {
		outRect.set(0, 0, view.getWidth(), view.getHeight());
		Matrix localMatrix = matrixCache.get();
		if (localMatrix == null) {
			localMatrix = new Matrix();
			matrixCache.set(localMatrix);
		} else {
			// Reset is required because prepareMatrixForDescendant only pre-multiplies onto what
			// the matrix already holds.
			localMatrix.reset();
		}

		prepareMatrixForDescendant(parent, view, localMatrix);
		RectF rectF = rectFCache.get();
		if (rectF == null) {
			rectF = new RectF();
			rectFCache.set(rectF);
		}

		rectF.set(outRect);
		localMatrix.mapRect(rectF);
		outRect.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f),
				(int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
	}

	public static void prepareMatrixForDescendant(final ViewGroup parent, final View view, final Matrix out) {
		final ViewParent p = view.getParent();
		if ((p instanceof View) && p != parent) {
			final View vp = (View) p;
			// Recursing before translating puts the outermost ancestor's transform outermost. If
			// parent is never reached, the walk ends at the first non-View parent.
			prepareMatrixForDescendant(parent, vp, out);
			out.preTranslate(-vp.getScrollX(), -vp.getScrollY());
		}
		out.preTranslate(view.getLeft(), view.getTop());
		if (!view.getMatrix().isIdentity()) {
			out.preConcat(view.getMatrix());
		}
	}

}
