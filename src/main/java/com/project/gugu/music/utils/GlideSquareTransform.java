/*
 * Glide bitmap transformation that trims black borders from the source without rounding corners.
 * transform computes a reserve of twice the integer display density and passes it to
 * removeMargins. removeMargins samples every third pixel to locate the border and then crops the
 * bitmap symmetrically.
 */
package com.project.gugu.music.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideSquareTransform extends BitmapTransformation {

    private static float radius = 0f;
    private static float padding_v = 0f;

    public GlideSquareTransform(int dp) {
        // The padding defaults to 38.5 dp.
        this(dp, 38.5f);
    }

    public GlideSquareTransform(int dp, float padding_top) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // radius and padding_v are converted from dp to pixels with the system density.
        radius = dp * density;

        padding_v = padding_top * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // The density is truncated before doubling, so at density 2.75 the reserve is 4 pixels.
        int margin = (int) Resources.getSystem().getDisplayMetrics().density * 2;
        return removeMargins(source, Color.BLACK, margin);
    }

    private static Bitmap removeMargins(Bitmap bmp, int color, int reservePixel) {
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
        for (j = 0; j < pic[0].length && !find; j++) {
            int cnt = 0;
            // Only every third column is tested, but the threshold is still 10% of the full width.
            // About 30% of the sampled pixels in a row must therefore differ, e.g. 30 of 100
            // samples at width 300.
            for (i = 0; i < pic.length; i = i + 3) {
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
            // The left edge is the first column in which any pixel of every third row differs from
            // color.
            for (j = 0; j < pic[0].length; j = j + 3) {
                if (pic[i][j] != color) {
                    left = i;
                    find = true;
                    break;
                }
            }
        }
        // Margins are capped at 50 times the integer density, e.g. 150 pixels at density 3. The
        // reserve is added to top only when the capped margin exceeds it.
        int minSymmetry = Math.min(top, (int) Resources.getSystem().getDisplayMetrics().density * 50);
        left = Math.min(left, minSymmetry);
        top = minSymmetry > reservePixel ? minSymmetry + reservePixel : minSymmetry;
        int height = bmp.getHeight() - top - top;
        int width = bmp.getWidth() - left - left;
        if (height <= 0 || width <= 0) return bmp;
        return Bitmap.createBitmap(bmp, left, top, width, height);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.CropSquareTransformation." + VERSION;

    @Override
    public int hashCode() {
        return -789843280;
    }
}
