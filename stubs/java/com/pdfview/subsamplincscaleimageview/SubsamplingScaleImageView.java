// Stand-in for the SubsamplingScaleImageView library's view (that library is not served): the members ImageLoadTask and ScaleAnimationBuilder use, with no image display.
package com.pdfview.subsamplincscaleimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.util.Size;
import android.view.View;

import com.pdfview.subsamplincscaleimageview.decoder.ImageRegionDecoder;

import unnamed.ScaleAnimationState;
import unnamed.ScalePoint;

/**
 * A view that shows a large image in tiles and lets it be zoomed; this stand-in only holds the state
 * that the loading tasks and the animation builder set.
 */
public class SubsamplingScaleImageView extends View {
    private static final String TAG = "SubsamplingScaleImageView";

    /** The whole bitmap, if the image was decoded at once. */
    public Bitmap bitmap;
    /** Whether the bitmap is cached and so must not be recycled here. */
    public boolean bitmapIsCached;
    /** Source width, height and orientation. */
    public int sourceWidth;
    public int sourceHeight;
    public int sourceOrientation;
    /** The orientation asked for. */
    public int orientation;
    /** The region decoder, if the image is shown in tiles. */
    public ImageRegionDecoder regionDecoder;
    /** Largest tile width and height; 8192 means not set. */
    public int maxTileWidth = 8192;
    public int maxTileHeight = 8192;
    /** Current and maximum scale. */
    public float scale;
    public float maxScale = 2f;
    /** The running scale animation, if any. */
    public ScaleAnimationState anim;

    public SubsamplingScaleImageView(final Context context) {
        super(context);
    }

    /**
     * Logs a debug message.
     *
     * @param message a format string
     * @param args    its arguments
     */
    public void debug(final String message, final Object... args) {
        Log.d(TAG, String.format(message, args));
    }

    /**
     * Resets the view's state for a new image.
     *
     * @param newImage whether a new image follows
     */
    public void reset(final boolean newImage) {
    }

    /**
     * Checks whether the view is ready to draw.
     *
     * @return false: this stand-in reports no change
     */
    public boolean checkReady() {
        return false;
    }

    /**
     * Checks whether the image is loaded.
     *
     * @return false: this stand-in reports no change
     */
    public boolean checkImageLoaded() {
        return false;
    }

    /**
     * Sets the largest tile size.
     *
     * @param maxTileSize width and height
     */
    public void applyMaxTileSize(final Size maxTileSize) {
    }

    /**
     * Reads the orientation of an image.
     *
     * @param context   a context
     * @param sourceUri where the image is
     * @return 0: this stand-in reads none
     */
    public static int readOrientation(final Context context, final String sourceUri) {
        return 0;
    }

    /**
     * The lowest scale.
     *
     * @return 0: this stand-in sets no lower limit
     */
    public float minScale() {
        return 0f;
    }

    /**
     * The view translation that puts a source point at the view's center at a scale.
     *
     * @param sx    source x
     * @param sy    source y
     * @param scale the scale
     * @return the translation
     */
    public PointF translationForCenter(final float sx, final float sy, final float scale) {
        return new PointF(getWidth() / 2f - sx * scale, getHeight() / 2f - sy * scale);
    }

    /**
     * The source point at the view's center.
     *
     * @return the point
     */
    public PointF getCenter() {
        return new PointF();
    }

    /**
     * Maps a source point to view coordinates.
     *
     * @param source the source point
     * @return the view point
     */
    public PointF sourceToViewCoord(final PointF source) {
        return new PointF(source.x * this.scale, source.y * this.scale);
    }

    /**
     * Keeps a scale and translation within the image's bounds.
     *
     * @param center whether to center the image
     * @param sat    the scale and translation
     */
    public void fitToBounds(final boolean center, final ScalePoint sat) {
    }
}
