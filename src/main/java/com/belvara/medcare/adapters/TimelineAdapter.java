/*
 * Feeds a RecyclerView with one banner slider row followed by timeline entries. Adapter position 0
 * is always the banner, and position p for p ≥ 1 shows timelineList item p - 1. That offset of one
 * runs through the binding, the item count and the insert notifications. Binding decides per entry
 * whether to show a month heading by comparing the entry with the one before it.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.fragments.Timeline2Fragment;
import com.belvara.medcare.models.internal.TimelineBannerListItem;
import com.belvara.medcare.models.internal.TimelineListItem;
import com.belvara.medcare.viewholder.ViewHolderBannerSlider;
import com.belvara.medcare.viewholder.ViewHolderTimelineView;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_NONBANNER = 1;
    private List<TimelineListItem> timelineList;
    private List<TimelineBannerListItem> bannerList;
    private Context mContext;
    private Timeline2Fragment mTimeline2Fragment;

    public TimelineAdapter(List<TimelineBannerListItem> bannerList, List<TimelineListItem> timelineList, Context context, Timeline2Fragment timeline2Fragment) {
        setBannerList(bannerList);
        setActivitiesList(timelineList);
        this.mContext = context;
        this.mTimeline2Fragment = timeline2Fragment;
    }

    /**
     * Copies the items into a list owned by this adapter and reuses that list on later calls; null
     * gives an empty list. Observers are not notified.
     */
    public void setBannerList(List<TimelineBannerListItem> bannerList) {
        if (bannerList == null) {
            this.bannerList = new ArrayList<>();
        } else {
            if (this.bannerList == null) {
                this.bannerList = new ArrayList<>();
            }
            this.bannerList.clear();
            this.bannerList.addAll(bannerList);
        }
    }

    /**
     * Stores the caller's list itself rather than a copy, so addTimeline's appends also change
     * that list; null becomes an empty list.
     */
    public void setActivitiesList(List<TimelineListItem> timelineList){
        if ( timelineList == null){
            this.timelineList = new ArrayList<>();
        }else{
            this.timelineList = timelineList;
        }

    }
    public void addTimeline(List<TimelineListItem> Timeline) {
        if ( timelineList == null ){
            timelineList = Timeline;
            notifyDataSetChanged();
        }else {
            // List index plus one gives the adapter position because of the banner row: with 3 old
            // items at positions 1–3, the new ones start at position 4.
            int prevFirst = timelineList.size() + 1;
            timelineList.addAll(Timeline);
            notifyItemRangeInserted(prevFirst, Timeline.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            View itemBanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_sliding_banner, parent, false);
            return new ViewHolderBannerSlider(itemBanner, mContext, mTimeline2Fragment);
        }

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline_list, parent, false);
        return new ViewHolderTimelineView(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        boolean showMonthCategory=false;

        switch (viewType) {
            case TYPE_BANNER:
                ViewHolderBannerSlider viewHolderBannerSlider = (ViewHolderBannerSlider) holder;
                // With no banners the row still exists at position 0 and is collapsed to zero size
                // instead of being removed.
                if (bannerList.size() > 0) {
                  viewHolderBannerSlider.bind(bannerList, mTimeline2Fragment);
                } else {
                  viewHolderBannerSlider.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                }
                break;
            case TYPE_NONBANNER:
                ViewHolderTimelineView viewHolderTimelineView = (ViewHolderTimelineView) holder;
                // Position 3 compares list index 2 with index 1. A heading appears when the
                // previous entry is not an ACTIVITY (case-insensitive) or its month differs. The
                // first entry at position 1 always gets one.
                if (position > 1) {
                    if (((!timelineList.get(position - 2).getTimelineType().equalsIgnoreCase(Enums.TimelineType.ACTIVITY.toString()))
                            || (!timelineList.get(position - 1).getMonthCategory().equalsIgnoreCase(timelineList.get(position - 2).getMonthCategory())))) {
                        showMonthCategory = true;
                    }
                } else {
                    showMonthCategory = true;
                }
                viewHolderTimelineView.bind(timelineList.get(position -1), mContext, showMonthCategory, mTimeline2Fragment);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the banner, counted even when bannerList is empty.
        return timelineList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_BANNER : TYPE_NONBANNER;
    }
}
