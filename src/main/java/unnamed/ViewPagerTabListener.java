package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class ViewPagerTabListener implements TabLayout.OnTabSelectedListener {
    public final byte mode;
    @NonNull
    public final ViewGroup container;

    public ViewPagerTabListener(@NonNull ViewGroup container, byte mode) {
        this.mode = mode;
        this.container = container;
    }

    @Override
    public final void onTabSelected(@NonNull TabLayout.Tab tab) {
        // Mode 0 requires the container to be a ViewPager; any other mode requires a ViewPager2.
        // The wrong type throws ClassCastException. In both cases the tab's position is used as the
        // page position.
        switch (this.mode) {
            case 0:
                ((ViewPager) this.container).setCurrentItem(tab.getPosition());
                break;
            default:
                ((ViewPager2) this.container).setCurrentItem(tab.getPosition(), true);
        }
    }

    /**
     * Leaving a tab changes no page.
     */
    @Override
    public final void onTabUnselected(@NonNull TabLayout.Tab tab) {}

    /**
     * Selecting the current tab again changes no page.
     */
    @Override
    public final void onTabReselected(@NonNull TabLayout.Tab tab) {}
}
