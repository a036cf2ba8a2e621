/*
 * Wraps a CircleImageView, loading images from a file path or a bitmap and forwarding clicks to a
 * handler set through setOnClickListener. The last path given is kept in url, so iReplace can load
 * the same picture into a replacement view with Glide.
 */
package com.belvara.xoom.controls;

import android.graphics.Bitmap;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.ccontrols.CircleImageView;
import com.belvara.xoom.support.ActivitySupport;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.File;

public class iCircleImageView {
    private ActivitySupport AS;
    private Integer ViewID = 0;
    private CircleImageView object = null;
    private String url = null;

    private Interfaces.OnClick onclickListener = null;


    public iCircleImageView(CircleImageView circleImageView, int viewID) {
        this.ViewID = viewID;
        this.object = circleImageView;
        // The handler is read at click time, so one set after construction still runs.
        this.object.setOnClickListener(view1 -> {
            if (onclickListener != null) {
                onclickListener.onClick();
            }
        });
    }

    private void iReplace(final CircleImageView control)  {
        try {
            // Uses AS, so ActivitySupport must have been called first; any load failure is
            // swallowed and the swap goes on.
            if (this.url != null)
                Glide.with(this.AS.getContext()).load(this.url).into(control);
        } catch (Exception err) {}

        this.object = null;
        System.gc();
        this.object = control;
        if(onclickListener != null) object.setOnClickListener(view -> onclickListener.onClick());
    }

    private void ActivitySupport(ActivitySupport as) {
        this.AS = as;
    }

    public CircleImageView getObject() { return this.object; }

    public iCircleImageView setImage(Bitmap bmp) {

        // A bitmap is not recorded in url, so iReplace reloads the last path given, if any, rather
        // than this bitmap.
        this.object.setImageBitmap(bmp);
        return this;
    }

    public iCircleImageView setImage(String path,int width, int height) {
        this.url = path;
        // Picasso resizes the picture to width by height and center-crops it, so it fills the view
        // without stretching.
        Picasso.with(this.object.getContext())
                .load("file:///" + path)
                .resize(width,height)
                .centerCrop()
                .into(this.object);
        return this;
    }

    public iCircleImageView setImage(String path)  {
        this.url = path;

        try {
            Glide.with(this.object.getContext())
                .load(new File(path))
                .into(this.object);
        }
        catch (Exception err) {
        }

        return this;
    }

    public iCircleImageView setOnClickListener(Interfaces.OnClick onClickListener) {
        this.onclickListener = onClickListener;
        return this;
    }

    public iCircleImageView setVisibility(int v) {
        this.object.setVisibility(v);
        return this;
    }
}
