/*
 * Builds background bitmaps from a source image: mobileBitmap stretches three copies side by side
 * across a canvas of the given size, while webBitmap scales one copy by height onto a canvas twice
 * the given width and crops its left side. Both draw into new RGB_565 bitmaps whose density is set
 * to twice DENSITY_LOW.
 */
package com.pridara.rk.suit.frameClasses;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

public class DrawImage {

    /**
     * Each copy fills half the width and the full height, ignoring aspect ratio; for width 400 the
     * copies span -100..100, 100..300 and 300..500, so only the middle copy shows whole.
     */
    public static Bitmap mobileBitmap(Context mContext, Bitmap bitmap, int bitmapWidth, int bitmapHeight) {

        Bitmap scaledBitmap = bitmap;

        try{
            // Tile the image three times across the result bitmap
            Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
            result.setDensity(DisplayMetrics.DENSITY_LOW*2);
            Canvas canvas = new Canvas(result);
            canvas.setDensity(DisplayMetrics.DENSITY_LOW*2);

            Rect firstRect = new Rect(); //set image dimensions
            firstRect.left = -bitmapWidth / 4;
            firstRect.top = 0;
            firstRect.right = bitmapWidth / 2 - bitmapWidth / 4;
            firstRect.bottom = bitmapHeight;

            android.util.Log.e("@@@@@@@@@@@@@@@@@@@@@@@@@@@" ,bitmapWidth+" : "+bitmapHeight+" : "+bitmap.getWidth());
            Paint firstPaint=new Paint();
            // Filtering smooths the stretched copies, and dithering reduces banding in the 16-bit
            // RGB_565 format.
            firstPaint.setFilterBitmap(true);
            firstPaint.setDither(true);

            Rect secondRect = new Rect(); //set image dimensions
            secondRect.left = bitmapWidth / 2 - bitmapWidth / 4;
            secondRect.top = 0;
            secondRect.right = bitmapWidth - bitmapWidth / 4;
            secondRect.bottom = bitmapHeight;

            Paint secondPaint=new Paint();
            secondPaint.setFilterBitmap(true);
            secondPaint.setDither(true);

            Rect thirdRect = new Rect(); //set image dimensions
            thirdRect.left = bitmapWidth / 2 + bitmapWidth / 4;
            thirdRect.top = 0;
            thirdRect.right = bitmapWidth / 4 + bitmapWidth;
            thirdRect.bottom = bitmapHeight;

            Paint thirdPaint=new Paint();
            thirdPaint.setFilterBitmap(true);
            thirdPaint.setDither(true);

            canvas.drawBitmap(scaledBitmap, null, firstRect, firstPaint);
            canvas.drawBitmap(scaledBitmap, null, secondRect, secondPaint);
            canvas.drawBitmap(scaledBitmap, null, thirdRect, thirdPaint);

            // Reached only if all three draws succeed; otherwise the catch logs the error and the
            // source bitmap is returned.
            scaledBitmap=result;
        }catch (Exception e){
            Log.e("DrawImage.mobileBitmap" , e.toString());
        }

        return scaledBitmap;
    }

    /**
     * Takes height before width, the reverse of mobileBitmap; a source height of zero throws,
     * since nothing here catches it.
     */
    public static Bitmap webBitmap(Context mContext, Bitmap bitmap, int bitmapHeight, int bitmapWidth) {

        // Draw the image right-aligned onto a bitmap twice the given width
        Bitmap result = Bitmap.createBitmap(bitmapWidth* 2, bitmapHeight, Bitmap.Config.RGB_565);
        result.setDensity(DisplayMetrics.DENSITY_LOW*2);
        Canvas canvas = new Canvas(result);
        canvas.setDensity(DisplayMetrics.DENSITY_LOW*2);

        Rect firstRect = new Rect();
        // Source width scaled to the target height, keeping aspect ratio; the integer division
        // truncates before Math.round runs. An 800x400 source at height 200 gives 400.
        int scaledWidth = Math.round((bitmap.getWidth() * bitmapHeight) / bitmap.getHeight());
        // Excess over the double-width canvas: width 150 gives a 300 canvas and an excess of 100,
        // so the rect spans -100..300, pinning the image's right edge and cropping 100 px on the
        // left; a narrower image leaves a strip on the left unpainted.
        int expectedWidth = (scaledWidth - (bitmapWidth * 2));
        firstRect.left = -expectedWidth;
        firstRect.top = 0;
        firstRect.right = scaledWidth - expectedWidth;
        firstRect.bottom = bitmapHeight;

        Paint firstPaint = new Paint();
        firstPaint.setFilterBitmap(true);
        firstPaint.setDither(true);

        canvas.drawBitmap(bitmap, null, firstRect, firstPaint);

        return result;

    }
}
