// Stand-in for the SubsamplingScaleImageView library's ImageDecoder (that library is not served); a plain stand-in.
package com.pdfview.subsamplincscaleimageview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decodes a whole image into one bitmap.
 */
public interface ImageDecoder {
    /**
     * Decodes the image.
     *
     * @param context a context to open the uri with
     * @param uri     where the image is
     * @return the bitmap
     * @throws Exception if the image can't be read
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
