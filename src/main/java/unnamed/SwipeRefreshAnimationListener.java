package unnamed;

import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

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
                // While refreshing, the progress is set to full alpha (255) and started. If notify is
                // also set, a file refresh is requested. Otherwise reset() is called.
                if (this.refreshLayout.refreshing) {
                    this.refreshLayout.progress.setAlpha(255);
                    this.refreshLayout.progress.start();
                    if (this.refreshLayout.notify) {
                        OnRefreshListener listener = this.refreshLayout.listener;
                        if (listener != null) {
                            FileManager.FileManagerView fileManagerView =
                                    ((ViewRefreshListener) listener).view;
                            FileManagerRetriever fileRetriever = fileManagerView.fileRetriever;
                            // Throws if the view has no file retriever, so the refresh cannot
                            // silently do nothing.
                            Objects.requireNonNull(fileRetriever);
                            fileRetriever.onFileRefreshRequested();
                        }
                    }
                    // Records the circle's current top offset once the animation has ended.
                    this.refreshLayout.currentTargetOffsetTop = this.refreshLayout.circleView.getTop();
                } else {
                    this.refreshLayout.reset();
                }
                break;
            // Builds a new mode-1 SwipeRefreshAnimation of 150 ms and stores it as the scale-down
            // animation. The circle's listener is detached and its current animation cleared
            // before it starts.
            default:
                SwipeRefreshLayout refreshLayout = this.refreshLayout;
                SwipeRefreshAnimation scaleDownAnimation = new SwipeRefreshAnimation(refreshLayout, (byte) 1);
                refreshLayout.scaleDownAnimation = scaleDownAnimation;
                scaleDownAnimation.setDuration(150L);
                CircleView circleView = this.refreshLayout.circleView;
                circleView.animationListener = null;
                circleView.clearAnimation();
                this.refreshLayout.circleView.startAnimation(this.refreshLayout.scaleDownAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(@NonNull Animation animation) {
    }

    @Override
    public void onAnimationStart(@NonNull Animation animation) {
    }
}
