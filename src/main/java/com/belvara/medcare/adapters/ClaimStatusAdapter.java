/*
 * Lists the steps of one claim's status timeline in a RecyclerView, one row per ClaimStatus item
 * in list order. Each bound row shows a day and month derived from the item's Date, a mapped
 * status description and a tinted icon. The first row is highlighted and may offer a next button,
 * later rows are gray, and the last row hides its bottom connector line. Tapping the button passes
 * that row's item to the listener given at construction; update swaps in a new list and redraws
 * every row.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.api.insurance.ClaimStatus;

import java.util.List;

public class ClaimStatusAdapter extends RecyclerView.Adapter<ClaimStatusAdapter.ViewHolder> {

    private List<ClaimStatus> mListClaimStatus;
    private Context mContext;
    /**
     * Receives the item behind a tapped next button; it is called only from that button's click
     * handler.
     */
    private final ClaimStatusAdapter.OnItemClickListener mListener;

    // Interfaces
    public interface OnItemClickListener {
        void onItemClick(ClaimStatus claimStatus);
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvMonth;
        public TextView tvDate;
        public ImageButton btnNextClaimStatus;
        public TextView tvClaimStatus;
        public View lineTop;
        public View lineBottom;
        public ImageView ivIconClaimStatus;

        public ViewHolder(View v) {
            super(v);
            tvMonth = (TextView) v.findViewById(R.id.tvMonthClaimStatus);
            tvDate = (TextView) v.findViewById(R.id.tvDateClaimStatus);
            lineTop = v.findViewById(R.id.lineTopClaimStatus);
            lineBottom = v.findViewById(R.id.lineBottomClaimStatus);
            tvClaimStatus = (TextView) v.findViewById(R.id.tvClaimStatus);
            btnNextClaimStatus = (ImageButton) v.findViewById(R.id.btnNextClaimStatus);
            ivIconClaimStatus = (ImageView) v.findViewById(R.id.ivIconClaimStatus);
        }
    }

    /**
     * Replaces the list reference with the one passed in and asks the view to rebind all rows.
     */
    public void update(List<ClaimStatus> claimStatus){
        mListClaimStatus = claimStatus;
        notifyDataSetChanged();
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public ClaimStatusAdapter(Context context, List<ClaimStatus> myDataset, ClaimStatusAdapter.OnItemClickListener listener) {
        mListClaimStatus = myDataset;
        mContext = context;
        mListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ClaimStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        // create a new view
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_claim_status, parent, false);
        ClaimStatusAdapter.ViewHolder vh = new ClaimStatusAdapter.ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ClaimStatusAdapter.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element


                AssetManager mngr = mContext.getApplicationContext().getAssets();
                // Fonts are loaded from assets on every bind, not once per holder.
                Typeface font1 = Typeface.createFromAsset(mngr, "fonts/VAGRoundedStd-Bold.ttf");
                Typeface font2 = Typeface.createFromAsset(mngr, "fonts/VAGRoundedStd-Light.otf");
                holder.tvClaimStatus.setTypeface(font1);
                holder.tvMonth.setTypeface(font1);
                holder.tvDate.setTypeface(font2);

                // Day and month both come from the same Date string, which Util.stringtoDate
                // parses separately for each field.
                holder.tvDate.setText(Util.getDayFromDate(Util.stringtoDate(mListClaimStatus.get(position).Date)));
                holder.tvMonth.setText(Util.formattedMonth(Util.stringtoDate(mListClaimStatus.get(position).Date)));
                holder.tvClaimStatus.setText(Util.MappingClaimStatus(mListClaimStatus.get(position).Description, mContext));

                // Hidden first because holders are recycled; only the first-row branch below can
                // show it again.
                holder.btnNextClaimStatus.setVisibility(View.GONE);
                // First row: primary tint, plus a next button when Category is I, R or H in any
                // case. A one-item list is both first and last (size 1 makes position 0 equal size
                // minus 1), so the bottom line is also hidden inside this branch.
                if (position == 0) {
                    holder.ivIconClaimStatus.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
                    if (mListClaimStatus.get(position).Category.equalsIgnoreCase("I") || mListClaimStatus.get(position).Category.equalsIgnoreCase("R") || mListClaimStatus.get(position).Category.equalsIgnoreCase("H")) {
                        holder.btnNextClaimStatus.setVisibility(View.VISIBLE);
                    }

                    if (position == mListClaimStatus.size() - 1) {
                        holder.lineBottom.setVisibility(View.INVISIBLE);
                    }
                }
                else if (position == mListClaimStatus.size() - 1) {
                    holder.ivIconClaimStatus.setColorFilter(mContext.getResources().getColor(R.color.colorGray));
                    holder.lineBottom.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.ivIconClaimStatus.setColorFilter(mContext.getResources().getColor(R.color.colorGray));
                }

                // The handler captures the bound position and reads the list at tap time to find
                // the item.
                holder.btnNextClaimStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(mListClaimStatus.get(position));
                    }
                });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The row count follows the current list, so the list must not be null.
        return mListClaimStatus.size();
    }
}
