// Stand-in for the SubsamplingScaleImageView library's ImageRegionDecoder (that library is not served); a plain stand-in.
package com.pdfview.subsamplincscaleimageview.decoder;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;

/**
 * Decodes an image region by region, so that a large image needs no whole bitmap.
 */
public interface ImageRegionDecoder {
    /**
     * Opens the image.
     *
     * @param context a context to open the uri with
     * @param uri     where the image is
     * @return the image's width and height
     * @throws Exception if the image can't be read
     */
    Point init(Context context, Uri uri) throws Exception;
}
