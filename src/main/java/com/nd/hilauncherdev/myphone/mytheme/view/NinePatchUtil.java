package com.nd.hilauncherdev.myphone.mytheme.view;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a compiled nine-patch chunk (Res_png_9patch, as returned by
 * Bitmap.getNinePatchChunk()).
 */
final class NinePatchUtil {

    /**
     * Chunk layout: 4 bytes (wasDeserialized, numXDivs, numYDivs, numColors), the xDivs and
     * yDivs offsets (2 ints), then paddingLeft, paddingRight, paddingTop, paddingBottom (4 ints),
     * all in native byte order.
     */
    private static final int PADDING_OFFSET = 12;

    private NinePatchUtil() {
    }

    /**
     * A null or too short chunk (the image is not a compiled nine-patch) gives zero padding.
     */
    static void readPadding(byte[] ninePatchChunk, Rect outPadding) {
        if (ninePatchChunk == null || ninePatchChunk.length < PADDING_OFFSET + 16) {
            outPadding.set(0, 0, 0, 0);
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(ninePatchChunk).order(ByteOrder.nativeOrder());
        outPadding.left = buffer.getInt(PADDING_OFFSET);
        outPadding.right = buffer.getInt(PADDING_OFFSET + 4);
        outPadding.top = buffer.getInt(PADDING_OFFSET + 8);
        outPadding.bottom = buffer.getInt(PADDING_OFFSET + 12);
    }
}
