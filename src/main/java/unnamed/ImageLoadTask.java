/*
 * Loads an image for a SubsamplingScaleImageView in one of two modes chosen by taskType: 0 decodes
 * the whole image to a Bitmap, and 1 sets up an ImageRegionDecoder for tiled drawing. call stores
 * the bitmap or decoder in the result field and returns the orientation, or a width, height and
 * orientation array. onPostExecute expects that return value as its argument and installs both
 * into the view while holding the view's lock. The view, context and factory are held weakly: call
 * returns null if any of them is gone, and onPostExecute does nothing once the view is gone.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.util.Size;

import com.pdfview.subsamplincscaleimageview.SubsamplingScaleImageView;
import com.pdfview.subsamplincscaleimageview.decoder.DecoderFactory;
import com.pdfview.subsamplincscaleimageview.decoder.ImageDecoder;
import com.pdfview.subsamplincscaleimageview.decoder.ImageRegionDecoder;

import java.lang.ref.WeakReference;

public final class ImageLoadTask implements AsyncLoadTask {
    /**
     * Holds the Bitmap in mode 0 or the region decoder in mode 1, and is read back by
     * onPostExecute. It stays null if call stopped before decoding.
     */
    public Object result;
    /**
     * 0 means a full bitmap load and 1 means tile decoder setup; with any other value, call
     * returns null and onPostExecute does nothing.
     */
    public final byte taskType;
    public final WeakReference factoryRef;
    public final WeakReference viewRef;
    public final Uri uri;
    public final WeakReference contextRef;

    public ImageLoadTask(SubsamplingScaleImageView view, Context context, DecoderFactory factory, Uri uri, byte taskType) {

        super();
        this.taskType = taskType;

        switch (taskType) {

            case 1 :
                this.viewRef = new WeakReference(view);
                this.contextRef = new WeakReference(context);
                this.factoryRef = new WeakReference(factory);
                this.uri = uri;
                break;

            default :
                this.viewRef = new WeakReference(view);
                this.contextRef = new WeakReference(context);
                this.factoryRef = new WeakReference(factory);
                this.uri = uri;
                break;
        }
    }

    @Override
    public final void onPostExecute(Object result) {

        SubsamplingScaleImageView view;

        switch (this.taskType) {

            case 0 :
                // Mode 0: the argument is the orientation returned by call, and the bitmap is in
                // result; both must be present.
                Integer orientation = (Integer) result;
                view = (SubsamplingScaleImageView) this.viewRef.get();
                if (view != null) {
                    Bitmap bitmap = (Bitmap) this.result;
                    if (bitmap != null && orientation != null) {
                        int orientationValue = orientation.intValue();

                        synchronized (view) {
                            view.debug("onImageLoaded");
                            // A bitmap whose size differs from an already known source resets the
                            // view first. For example, a known 1000x800 source with a 500x400
                            // bitmap triggers reset(false), while a first load, where sourceWidth
                            // is 0, does not.
                            if (view.sourceWidth > 0 && view.sourceHeight > 0 && (view.sourceWidth != bitmap.getWidth() || view.sourceHeight != bitmap.getHeight())) {
                                view.reset(false);
                            }

                            // The previous bitmap is recycled before it is replaced, which frees
                            // its pixel memory.
                            Bitmap previousBitmap = view.bitmap;
                            if (previousBitmap != null) {
                                previousBitmap.recycle();
                            }

                            view.bitmapIsCached = false;
                            view.bitmap = bitmap;
                            view.sourceWidth = bitmap.getWidth();
                            view.sourceHeight = bitmap.getHeight();
                            view.sourceOrientation = orientationValue;
                            // Both checks always run because each is evaluated before the ||; a
                            // redraw and a relayout are requested only when either returns true.
                            boolean ready = view.checkReady();
                            boolean imageLoaded = view.checkImageLoaded();

                            if (ready || imageLoaded) {
                                view.invalidate();
                                view.requestLayout();
                            }
                        }

                    }
                }
                break;

            case 1 :
                // Mode 1: the argument is the width, height and orientation array, and result
                // holds the decoder; an array of any other length is ignored.
                int[] dimensions = (int[]) result;
                view = (SubsamplingScaleImageView) this.viewRef.get();
                if (view != null) {
                    ImageRegionDecoder decoder = (ImageRegionDecoder) this.result;
                    if (decoder != null && dimensions != null && dimensions.length == 3) {
                        int imageWidth = dimensions[0];
                        int imageHeight = dimensions[1];
                        int imageOrientation = dimensions[2];

                        synchronized (view) {
                            view.debug("onTilesInited sWidth=%d, sHeight=%d, sOrientation=%d", imageWidth, imageHeight, view.orientation);
                            // A size change against a known image resets the view and drops any
                            // full bitmap shown before, because it no longer matches the new
                            // source.
                            if (view.sourceWidth > 0 && view.sourceHeight > 0 && (view.sourceWidth != imageWidth || view.sourceHeight != imageHeight)) {
                                view.reset(false);
                                Bitmap previousBitmap = view.bitmap;
                                if (previousBitmap != null) {
                                    previousBitmap.recycle();
                                    view.bitmap = null;
                                    view.bitmapIsCached = false;
                                }
                            }

                            view.regionDecoder = decoder;
                            view.sourceWidth = imageWidth;
                            view.sourceHeight = imageHeight;
                            view.sourceOrientation = imageOrientation;
                            // The result of checkReady is not used here, and unlike mode 0,
                            // invalidate and requestLayout always follow.
                            view.checkReady();

                            // 8192 marks a tile size that is not set explicitly
                            if (!view.checkImageLoaded() && view.maxTileWidth > 0 && view.maxTileWidth != 8192 && view.maxTileHeight > 0 && view.maxTileHeight != 8192 && view.getWidth() > 0 && view.getHeight() > 0) {
                                view.applyMaxTileSize(new Size(view.maxTileWidth, view.maxTileHeight));
                            }

                            view.invalidate();
                            view.requestLayout();
                        }
                    }
                }
                break;

            default : break;
        }
    }

    @Override
    public final Object call() {

        SubsamplingScaleImageView view;
        ImageRegionDecoder regionDecoder;

        String sourceUri;
        Context context;
        DecoderFactory factory;


        switch (this.taskType) {

            // Mode 0: if any weak target is gone, null is returned, so onPostExecute sees no
            // orientation and skips the load.
            case 0 :

                try {
                    sourceUri = this.uri.toString();
                    context = (Context) this.contextRef.get();
                    factory = (DecoderFactory) this.factoryRef.get();
                    view = (SubsamplingScaleImageView) this.viewRef.get();

                    if (context != null && factory != null && view != null) {

                        view.debug("BitmapLoadTask.doInBackground");
                        // The bitmap goes into the result field and the return value carries readOrientation's
                        // result, so onPostExecute reads them from these two places.
                        this.result = ((ImageDecoder) factory.make()).decode(context, this.uri);
                        // The orientation is read from the URI's string form.
                        return SubsamplingScaleImageView.readOrientation(context, sourceUri);
                    } else { return null; }


                } catch (Exception exception) {

                    // A failure is only logged; the method then returns null, so onPostExecute
                    // leaves the view as it was.
                    Log.e("SubsamplingScaleImageView", "Failed to load bitmap", exception);
                } catch (OutOfMemoryError error) {

                    // An OutOfMemoryError while decoding is caught too, so it does not propagate
                    // out of call.
                    Log.e("SubsamplingScaleImageView", "Failed to load bitmap - OutOfMemoryError", error);
                }
                break;

            case 1 :


                try {

                    sourceUri = this.uri.toString();
                    context = (Context) this.contextRef.get();
                    factory = (DecoderFactory) this.factoryRef.get();
                    view = (SubsamplingScaleImageView) this.viewRef.get();

                    if (context != null && factory != null && view != null) {

                        view.debug("TilesInitTask.doInBackground");

                        // The entries are width, height, then readOrientation's value, and onPostExecute reads
                        // the same indexes.
                        int [] dimensions = new int[3];
                        regionDecoder = (ImageRegionDecoder) factory.make();
                        // The decoder is stored before init runs. If init throws, result still
                        // holds a decoder, but the returned array is null, so onPostExecute skips
                        // it.
                        this.result = regionDecoder;

                        // init reports the full image size as a Point, where x is the width and y
                        // is the height.
                        Point point = regionDecoder.init(context, uri);
                        dimensions[0] = point.x;
                        dimensions[1] = point.y;
                        dimensions[2] = SubsamplingScaleImageView.readOrientation(context, sourceUri);

                        return dimensions;

                    }

                    else { return null; }

                } catch (Exception exception) {

                    // A failed decoder setup is logged and null is returned, so onPostExecute
                    // skips installing the decoder.
                    Log.e("SubsamplingScaleImageView", "Failed to initialise bitmap decoder", exception);
                }
        }


        return null;


    }
}
