/*
 * Draws its drawable as a filled circle. onDraw turns the drawable into a bitmap, builds a shader
 * matrix that scales the bitmap to cover the circle inside the border and centres it, then fills
 * the circle through that shader and strokes the border round its edge. The border width and
 * colour are read once in the constructor; the bitmap and shader are rebuilt on every draw.
 */
package com.belvara.xoom.ccontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvara.xoom.R;

/**
 * An image shown in a circle: the picture is scaled to cover the circle and centred, with an
 * optional border (app:civ_border_width, app:civ_border_color).
 */
public class CircleImageView extends ImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * In pixels. At 0 no border is drawn and the picture fills the whole radius.
     */
    private int borderWidth = 0;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int borderColor = Color.WHITE;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
            borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
            borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE);
            // Recycled straight away, since both values have already been copied out.
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is used directly, without drawing it again.
        if (drawable instanceof BitmapDrawable) return ((BitmapDrawable) drawable).getBitmap();
        // Drawables with no intrinsic size report -1, as colour drawables do; max(1, ...) gives
        // them a 1x1 bitmap, so createBitmap gets a valid size.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout, or when padding takes up the whole size.
        if (drawable == null || w <= 0 || h <= 0) return;
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) return;

        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f;
        float inner = radius - borderWidth;

        // centre crop of the picture onto the circle's square
        float side = 2 * inner;
        // The larger ratio makes the bitmap cover the square and crops the longer side. Example: a
        // 200x100 bitmap with inner 50 (side 100) gives max(0.5, 1.0) = 1, so it is drawn at
        // 200x100 and the circle shows its middle 100x100.
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Moves the scaled bitmap's centre onto the circle's centre.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // CLAMP repeats the edge pixels wherever the circle goes past the bitmap; the cover scale
        // keeps that from happening.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, inner, bitmapPaint);
        // A stroke is centred on its path, so drawing at radius - borderWidth/2 keeps the border
        // between inner and the outer edge. Example: radius 50 and width 4 give a border from 46
        // to 50.
        if (borderWidth > 0)
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
    }
}
