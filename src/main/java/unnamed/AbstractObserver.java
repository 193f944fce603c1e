/*
 * Observer whose range-change callback defaults to a plain onChanged call.
 */
package unnamed;

public abstract class AbstractObserver {
    public abstract void onChanged();

    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }
}
