package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerTabListener implements TabSelectedListener {
    public final byte mode;
    @NonNull
    public final ViewGroup container;

    public ViewPagerTabListener(@NonNull ViewGroup container, byte mode) {
        this.mode = mode;
        this.container = container;
    }

    @Override
    public final void onTabSelected(@NonNull com.google.android.material.tabs.b tab) {
        // Mode 0 requires the container to be a ViewPager; any other mode requires a ViewPager2.
        // The wrong type throws ClassCastException. In both cases the tab's c field is used as the
        // page position.
        switch (this.mode) {
            case 0:
                ((ViewPager) this.container).setCurrentItem(tab.c);
                break;
            default:
                ViewPager2 viewPager2 = (ViewPager2) this.container;
                int position = tab.c;
                Object adapter = viewPager2.p.d;
                viewPager2.b(position);
        }
    }
}
