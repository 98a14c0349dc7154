/*
 * Glide bitmap transformation that trims black borders from an image and redraws what remains with
 * rounded corners. transform runs removeMargins on the source, wraps the trimmed bitmap in a
 * clamped BitmapShader and passes both to roundCrop, which paints one anti-aliased round rectangle
 * using the static radius. The constructor sets that radius in pixels.
 */
package com.project.gugu.music.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private static float radius = 0f;

    public GlideRoundTransform() {
        this(4);
    }

    public GlideRoundTransform(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Converts dp to pixels with the system density, e.g. the default 4 dp at density 2.5
        // gives a 10-pixel radius.
        radius = dp * density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {

        Bitmap bitmap = removeMargins(source, Color.BLACK, 1);
        return roundCrop(pool, bitmap, new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source,BitmapShader bitmapShader) {
        if (source == null) return null;
        // The output keeps the trimmed size rather than outWidth/outHeight, and a pooled bitmap is
        // reused when one is available.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The shader supplies the image pixels, so only the area inside the rounded rectangle is
        // painted.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    /**
     * 去除黑色边界，只能去除可以分辩边界的图片
     * @param bmp  原图
     * @param color  要去除的颜色
     * @param reservePixel  保留的像素
     */
    private static Bitmap removeMargins(Bitmap bmp, int color, int reservePixel) {
        // Rows are copied into pix and then reshaped into pic indexed [x][y], so the scans below
        // can walk columns and rows directly.
        int[] pix = new int[bmp.getWidth() * bmp.getHeight()];
        int[][] pic = new int[bmp.getWidth()][bmp.getHeight()];
        bmp.getPixels(pix, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        int i = 0;
        int j = 0;
        for (int pos = 0; pos < pix.length; pos++) {
            pic[i][j] = pix[pos];
            i++;
            if (i >= bmp.getWidth()) {
                j++;
                if (j >= bmp.getHeight()) {
                    break;
                }
                i = 0;
            }
        }
        boolean find = false;
        int top = 0;
        // The top edge is the first row where at least 10% of the columns differ from color; a
        // 200-pixel-wide image needs 20 such pixels. If no row qualifies, top stays 0.
        for (j = 0; j < pic[0].length && !find; j++) {
            int cnt = 0;
            for (i = 0; i < pic.length; i++) {
                if (pic[i][j] != color) {
                    cnt++;
                    if (cnt >= pic.length * 0.1) { // 10%的像素点不为黑色就认为是非纯色区域;可根据实际情况调节
                        top = j;
                        find = true;
                        break;
                    }
                }
            }
        }
        find = false;
        int left = 0;
        for (i = 0; i < pic.length && !find; i++) {
            for (j = 0; j < pic[0].length; j++) {
                if (pic[i][j] != color) {
                    left = i;
                    find = true;
                    break;
                }
            }
        }
        // Example: a 300x300 image with top 20, left 10, reservePixel 1 and density 3 gives cap 84
        // and minSymmetry 20, so left stays 10 and top becomes 21, producing a 280x258 crop at
        // (10,21).
        int minSymmetry = Math.min(top, (int) Resources.getSystem().getDisplayMetrics().density * 28);
        left = Math.min(left, minSymmetry);
        top = minSymmetry > reservePixel ? minSymmetry + reservePixel : minSymmetry;
        int height = bmp.getHeight() - top - top;
        int width = bmp.getWidth() - left - left;
        // If trimming would leave nothing, the uncropped original is returned.
        if (height <= 0 || width <= 0) return bmp;
        return Bitmap.createBitmap(bmp, left, top, width, height);
    }

}
