package unnamed;

import android.view.animation.Animation;

import androidx.annotation.NonNull;

import de.peldatec.common.android.io.FileManager;
import de.peldatec.common.android.io.FileManagerRetriever;

import java.util.Objects;

/**
 * One listener class covers two animations, picked by mode. Mode 0 handles the end of the refresh
 * animation; any other value starts a scale-down.
 */
public final class SwipeRefreshAnimationListener implements Animation.AnimationListener {
    public final byte mode;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public SwipeRefreshAnimationListener(@NonNull SwipeRefreshLayout refreshLayout, byte mode) {
        this.mode = mode;
        this.refreshLayout = refreshLayout;
    }

    private void onRefreshAnimationStart(Animation animation) {
    }

    private void onRefreshAnimationRepeat(Animation animation) {
    }

    private void onScaleAnimationStart(Animation animation) {
    }

    private void onScaleAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull Animation animation) {
        switch (this.mode) {
            case 0:
                // With e set, B is set to full alpha (255) and started. If G is also set, a file
                // refresh is requested. Otherwise l() is called.
                if (this.refreshLayout.e) {
                    this.refreshLayout.B.setAlpha(255);
                    this.refreshLayout.B.start();
                    if (this.refreshLayout.G) {
                        RefreshListener listener = this.refreshLayout.d;
                        if (listener != null) {
                            FileManager.FileManagerView fileManagerView =
                                    (FileManager.FileManagerView) ((ViewRefreshListener) listener).view;
                            int flags = FileManager.FileManagerView.flags;
                            FileManagerRetriever fileRetriever = fileManagerView.fileRetriever;
                            // Throws if the view has no file retriever, so the refresh cannot
                            // silently do nothing.
                            Objects.requireNonNull(fileRetriever);
                            fileRetriever.onFileRefreshRequested();
                        }
                    }
                    // Records v's current top in p once the animation has ended.
                    this.refreshLayout.p = this.refreshLayout.v.getTop();
                } else {
                    this.refreshLayout.l();
                }
                break;
            // Builds a new mode-1 SwipeRefreshAnimation of 150 ms and stores it in D. v's listener
            // is detached and its current animation cleared before D starts.
            default:
                SwipeRefreshLayout refreshLayout = this.refreshLayout;
                SwipeRefreshAnimation scaleDownAnimation = new SwipeRefreshAnimation(refreshLayout, (byte) 1);
                refreshLayout.D = scaleDownAnimation;
                scaleDownAnimation.setDuration(150L);
                CircleView circleView = this.refreshLayout.v;
                circleView.animationListener = null;
                circleView.clearAnimation();
                this.refreshLayout.v.startAnimation(this.refreshLayout.D);
        }
    }

    @Override
    public void onAnimationRepeat(@NonNull Animation animation) {
        byte mode = this.mode;
    }

    @Override
    public void onAnimationStart(@NonNull Animation animation) {
        byte mode = this.mode;
    }
}
