package com.ralmefen.digi.iserveffi.helper;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64Util {

    /**
     * PNG bytes of the bitmap as one line of Base64 text (no line breaks), which
     * Base64.decode(text, Base64.DEFAULT) and BitmapFactory.decodeByteArray turn back into the
     * image. A null bitmap throws.
     */
    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Scales the image down to fit within maxWidth x maxHeight, keeping its aspect ratio; for
     * example, 320 x 240 with bounds 160 x 160 gives 160 x 120. An image that already fits, or a
     * null image, is returned as it is.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (image == null || maxWidth <= 0 || maxHeight <= 0) {
            return image;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= maxWidth && height <= maxHeight) {
            return image;
        }
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int finalWidth = Math.max(1, Math.round(width * ratio));
        int finalHeight = Math.max(1, Math.round(height * ratio));
        return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
    }
}
