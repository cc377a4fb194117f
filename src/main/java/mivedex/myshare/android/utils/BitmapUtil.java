/*
 * Decodes drawable resources at reduced size to save memory, in two passes: one reads only the
 * dimensions, the other decodes the pixels.
 */
package mivedex.myshare.android.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtil {

    //按屏幕大小解码的图片
    public static Drawable getDrawableRes(Resources res, int resId, int height, int width) {
        // The parameters arrive as height, width but are passed on as width, height.
        return new BitmapDrawable(res, decodeSampledBitmapFromResource(res, resId, width, height));
    }

    //以不小于所需大小的最大2的幂缩小解码
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
        // returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        // The factor doubles while halving again still meets both required sizes. Example: a
        // 2000x1200 image with 500x300 required gives 2 (1000, 600), then 4 (500, 300), then stops
        // at 8 (250 < 500), so the bitmap decodes at 500x300.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // Must be cleared, or the second pass would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
