/*
 * Builds a Glide bitmap transformation that crops an image to a circle and adds a white ring.
 * transform draws the centred square of the source through a shader into a square bitmap taken
 * from Glide's pool, then strokes the ring on top. equals, hashCode and updateDiskCacheKey all
 * come from ID and borderWidth, so transforms with the same width share cached results and
 * different widths get separate entries.
 */
package com.vallavel.bkcell.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops an image to the circle centred in it and rings it with a white border. The border width
 * is given in dp.
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Prefix of the memory and disk cache keys; changing it means results cached under the old key
     * are no longer found.
     */
    private static final String ID = "com.vallavel.bkcell.ui.view.GlideCircleTransform";

    private final int borderWidth;
    private final Paint borderPaint;

    public GlideCircleTransform(Context context, int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // Converts the width to pixels: borderWidth 2 on a screen of density 3.0 gives a 6 px
        // ring.
        borderPaint.setStrokeWidth(borderWidth * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output side is the shorter source side, and outWidth and outHeight are not used: a
        // 400 x 300 source gives a 300 x 300 result.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        // Shift the source so that its centre square lands on the output.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // For a 400 x 300 source the translate is (-50, 0), so source column 50 lands at output x
        // 0 and the middle 300 columns fill the square.
        matrix.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Canvas canvas = new Canvas(result);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // The stroke is centred on its circle, so half its width inside keeps it all visible.
        canvas.drawCircle(radius, radius, radius - borderPaint.getStrokeWidth() / 2f, borderPaint);
        // Detaches the canvas from the result bitmap before it goes back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only borderWidth, the same value hashCode and the disk key use, so the three
        // stay consistent with each other.
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).borderWidth == borderWidth;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + borderWidth;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderWidth).getBytes(Charset.forName("UTF-8")));
    }
}
