/*
 * Wraps Picasso for one screen, after the key check passes in the private constructor. request
 * builds every load from an address or an absolute file path, adding the default image when one is
 * set. UserInterface either loads straight into an ImageView or, for list rows, loads into a
 * Target and hands the result to a callback as an ILoadImage. Targets stay in a list while their
 * load runs.
 */
package com.belvara.xoom.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.api.XKey;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.belvara.xoom.support.ActivitySupport;

/**
 * Images of the screen (img()): loaded from an address or a file (Picasso), showing the default
 * image until they arrive and when they fail.
 */
public class ImageInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    private ImageInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static ImageInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new ImageInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    /**
     * 0 means no default image; request reads it on each call, so it applies to loads started
     * after it is set.
     */
    private int defaultImageId = 0;

    /** Loads in progress; Picasso holds its targets weakly. */
    private final List<Target> targets = new ArrayList<>();

    private RequestCreator request(String url)
    {
        Picasso p = Picasso.with(activitySupport.getContext());
        // A path starting with / is loaded as a File; an empty string is passed to Picasso as
        // null.
        RequestCreator r = url != null && url.startsWith("/") ? p.load(new File(url)) : p.load(url == null || url.isEmpty() ? null : url);
        if (defaultImageId != 0)
            r = r.placeholder(defaultImageId).error(defaultImageId);
        return r;
    }

    public class UserInterface
    {
        /** The image shown while loading and when a load fails. */
        public void setDefaultImageId(int resourceId)
        {
            defaultImageId = resourceId;
        }

        public void load(String url, ImageView view)
        {
            request(url).into(view);
        }

        /**
         * Loads the image of a list row: the view shows placeholder until the image arrives, then
         * loaded decides (with isCorrectRow) whether the row still shows that address.
         */
        public void setImage(ImageView view, String url, int placeholder, int position, Interfaces.ILoadImage loaded)
        {
            view.setImageResource(placeholder);
            Target t = new Target()
            {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
                {
                    // The target drops itself on both outcomes, so the list holds only loads still
                    // running.
                    targets.remove(this);
                    // Delivered on the main thread; the row may have been recycled for another
                    // address by then, hence isCorrectRow.
                    loaded.run(new ILoadImage(url, bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable)
                {
                    // On failure, loaded is not called and the view keeps placeholder.
                    targets.remove(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) { }
            };
            targets.add(t);
            request(url).into(t);
        }
    }

    /**
     * An image loaded for a list row.
     */
    public class ILoadImage
    {
        private final String url;
        private final Bitmap bitmap;

        private ILoadImage(String url, Bitmap bitmap)
        {
            this.url = url;
            this.bitmap = bitmap;
        }

        /** Whether the row still shows this image's address. */
        public boolean isCorrectRow(String rowUrl)
        {
            // A null url never matches, and the match is exact string equality.
            return url != null && url.equals(rowUrl);
        }

        public void setImage(ImageView view)
        {
            view.setImageBitmap(bitmap);
        }
    }
}
