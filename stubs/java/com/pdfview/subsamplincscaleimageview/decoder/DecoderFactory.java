// Stand-in for the SubsamplingScaleImageView library's DecoderFactory (that library is not served); a plain stand-in.
package com.pdfview.subsamplincscaleimageview.decoder;

/**
 * Makes a new decoder for each image.
 *
 * @param <T> the decoder type
 */
public interface DecoderFactory<T> {
    /**
     * Makes a decoder.
     *
     * @return a new decoder
     * @throws IllegalAccessException if the decoder class can't be reached
     * @throws InstantiationException if the decoder class can't be made
     */
    T make() throws IllegalAccessException, InstantiationException;
}
