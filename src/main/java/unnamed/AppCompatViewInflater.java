/*
 * Creates views during inflation. Factory methods return the AppCompat versions of common widgets,
 * and createView builds any other View subclass from its class name through reflection.
 * Constructors are looked up once per name and kept in a static cache that all instances share.
 * Each instance has its own two-slot argument array, which createView passes to every constructor
 * it calls. The attribute arrays and package prefixes are there for callers; createView itself
 * uses only the signature, the cache and the argument array.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Constructor;

public class AppCompatViewInflater {
    public static final Class<?>[] CONSTRUCTOR_SIGNATURE;
    public static final int[] ON_CLICK_ATTRS;
    public static final int[] ACCESSIBILITY_HEADING_ATTRS;
    public static final int[] PANE_TITLE_ATTRS;
    public static final int[] SCREEN_READER_FOCUSABLE_ATTRS;
    public static final String[] WIDGET_PACKAGE_PREFIXES;
    /**
     * Keyed by the bare name, not prefix plus name. For example, a first call with "Button" and
     * prefix "android.widget." caches under "Button", and a later call for "Button" with another
     * prefix reuses that constructor without loading any class.
     */
    public static final SimpleArrayMap CONSTRUCTOR_CACHE;
    /**
     * Two slots in the (Context, AttributeSet) order of CONSTRUCTOR_SIGNATURE, passed unchanged to
     * newInstance. createView never writes its own context argument into them.
     */
    public final Object[] constructorArgs;

    public AppCompatViewInflater() {
        this.constructorArgs = new Object[2];
    }

    public AppCompatAutoCompleteTextView newAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        return new AppCompatAutoCompleteTextView(context, attributeSet);
    }

    public AppCompatButton newAppCompatButton(Context context, AttributeSet attributeSet) {
        return new AppCompatButton(context, attributeSet);
    }

    public AppCompatCheckBox newAppCompatCheckBox(Context context, AttributeSet attributeSet) {
        return new AppCompatCheckBox(context, attributeSet);
    }

    public AppCompatRadioButton newAppCompatRadioButton(Context context, AttributeSet attributeSet) {
        return new AppCompatRadioButton(context, attributeSet);
    }

    public AppCompatTextView newAppCompatTextView(Context context, AttributeSet attributeSet) {
        return new AppCompatTextView(context, attributeSet);
    }

    /**
     * Returns null on any failure: class not found, a class that is not a View (asSubclass
     * throws), no (Context, AttributeSet) constructor, or a constructor that throws.
     */
    public final View createView(Context context, String name, String prefix) {
        final Constructor<?> constructor = (Constructor<?>) AppCompatViewInflater.CONSTRUCTOR_CACHE.get(name);
        try {
            if (constructor == null) {
                // A null prefix means name is already the full class name. Passing false loads the
                // class without initializing it, and the context's class loader is used.
                Class<?> clasz = Class.forName((prefix != null) ? (prefix + name) : name, false, context.getClassLoader());
                final Constructor<?> value = clasz
                        .asSubclass(View.class)
                        .getConstructor(AppCompatViewInflater.CONSTRUCTOR_SIGNATURE);
                // The constructor is cached before the first instantiation, so if that newInstance
                // fails, later calls still take the cached constructor.
                AppCompatViewInflater.CONSTRUCTOR_CACHE.put(name, value);
                value.setAccessible(true);
                return (View) value.newInstance(this.constructorArgs);
            }
            constructor.setAccessible(true);
            return (View) constructor.newInstance(this.constructorArgs);
        } catch (Exception ignore) {
            return null;
        }
    }

    static {
        CONSTRUCTOR_SIGNATURE = new Class[]{Context.class, AttributeSet.class};
        ON_CLICK_ATTRS = new int[]{android.R.attr.onClick};
        ACCESSIBILITY_HEADING_ATTRS = new int[]{android.R.attr.accessibilityHeading};
        PANE_TITLE_ATTRS = new int[]{android.R.attr.accessibilityPaneTitle};
        SCREEN_READER_FOCUSABLE_ATTRS = new int[]{android.R.attr.screenReaderFocusable};
        // Each prefix ends in a dot so that it can be put directly in front of a simple widget
        // name.
        WIDGET_PACKAGE_PREFIXES = new String[]{"android.widget.", "android.view.", "android.webkit."};
        CONSTRUCTOR_CACHE = new SimpleArrayMap(0);
    }
}
