/*
 * Loads one banner's image into a page view with Glide, showing the loading drawable until the
 * image arrives.
 */
package com.belvara.medcare.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belvara.medcare.R;
import com.belvara.medcare.models.internal.TimelineBannerListItem;
import com.bumptech.glide.Glide;

public class ViewHolderItemBanner {
    public static final int LAYOUT_RESOURCE = R.layout.pager_item;
    private ImageView ivBanner;

    /**
     * This is a plain class, not a RecyclerView holder, so the caller supplies a page view that
     * already contains `imageView`.
     */
    public ViewHolderItemBanner(View itemView) {
        ivBanner = (ImageView) itemView.findViewById(R.id.imageView);
    }

    public void bind(final TimelineBannerListItem item, Context context){
        Glide.with(context).load(item.image).placeholder(R.drawable.loading)
                .into(ivBanner);

    }
}
