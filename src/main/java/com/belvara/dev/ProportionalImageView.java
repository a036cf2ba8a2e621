/*
 * An ImageView that sizes itself to its drawable's aspect ratio and can show a line of text
 * rendered into a bitmap. onMeasure keeps one side from the measure specs and scales the other to
 * match the drawable; setImage draws the text onto a tightly sized bitmap and sets it as the
 * image.
 */
package com.belvara.dev;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProportionalImageView extends ImageView
{
    public ProportionalImageView(Context ctx)
    {
        super(ctx);
    }

    public ProportionalImageView(Context ctx, AttributeSet attrs)
    {
        super(ctx, attrs);
    }

    public ProportionalImageView(Context ctx, AttributeSet attrs, int defStyle)
    {
        super(ctx, attrs, defStyle);
    }

    public ProportionalImageView(Context ctx, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(ctx, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable d = getDrawable();
        int intrinsicH = 0;
        int intrinsicW = 0;

        if (d == null)
        {
            // no drawable: take the measure specs as they are
            super.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        intrinsicH = d.getIntrinsicHeight();
        intrinsicW = d.getIntrinsicWidth();

        float drawableRatio = 0;
        // A drawable with no positive intrinsic height leaves drawableRatio at 0.
        if (intrinsicH > 0)
        {
            drawableRatio = (float)intrinsicW / (float)intrinsicH;
        }

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        float ratio = 0;

        // A zero height leaves ratio at 0, so the width-based branch runs unless drawableRatio is
        // negative.
        if (h > 0)
        {
            ratio = (float)w / (float)h;
        }

        // Example: a 200x100 drawable in a 300x300 spec gives 2 >= 1, so h = 300*100/200 = 150 and
        // the view measures 300x150.
        if (drawableRatio >= ratio)
        {
            // Image is not as tall as ImageView, base width
            h = (w * intrinsicH) / intrinsicW;
        }
        else // Image is not as wide as ImageView, base height
        {
            w = (h * intrinsicW) / intrinsicH;
        }

        // Only the spec sizes are used here; their modes are not consulted.
        setMeasuredDimension(w, h);
    }

    /**
     * The new bitmap's intrinsic size then drives onMeasure's scaling.
     */
    public void setImage(String text, Typeface typeface, float size, int color){
        Bitmap bt = stringToBitmap(text, typeface, size, color);
        setImageBitmap(bt);
    }


    private Bitmap stringToBitmap(String text, Typeface typeface, float textSize, int textColor) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        // Width rounds the text advance to the nearest pixel; height spans ascent to descent with
        // no padding.
        Bitmap image = Bitmap.createBitmap((int) (paint.measureText(text) + 0.5f), (int) (baseline + paint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawing at y = baseline puts the top of the ascent at the bitmap's top edge.
        canvas.drawText(text, 0, baseline, paint);

        return image;
    }
}
