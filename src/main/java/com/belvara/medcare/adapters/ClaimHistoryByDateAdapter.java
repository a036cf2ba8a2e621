/*
 * Fills a RecyclerView with claim history rows: each bind picks the English or IDN status from the
 * locale string resource, styles the status badge, reformats the claim date, shows the billed
 * amount and picks an icon from the product type code. Taps go back through OnItemClickListener
 * with a text tag, "Item" for the row or status badge and "LoadMore" for the button. update
 * replaces the list and redraws every row.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ClaimHistoryByDateAdapter extends RecyclerView.Adapter<ClaimHistoryByDateAdapter.ViewHolder> {
    private Context context;
    private List<ClaimHistoriesHeader> claimHistories;
    private final OnItemClickListener mListener;

    public ClaimHistoryByDateAdapter(Context context, List<ClaimHistoriesHeader> claimHistories, OnItemClickListener mListener) {
        this.context = context;
        this.claimHistories = claimHistories;
        this.mListener = mListener;
    }

    /**
     * The list held so far is emptied before the new reference is adopted; since the constructor
     * keeps the caller's list, that caller list is cleared too, and passing the same instance
     * again leaves the adapter empty.
     */
    public void update(List<ClaimHistoriesHeader> claimHistories) {
        this.claimHistories.clear();
        this.claimHistories = claimHistories;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_claim_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A value of "en" selects the StatusEN fields; any other locale value selects StatusIDN.
        String lang = context.getString(R.string.locale);

        // The load-more button is only offered on the last row when the list holds 7 items
        if (String.valueOf(claimHistories.size()).equals("7")){
            // With exactly 7 items, only position 6 shows the button.
            if (position + 1 == claimHistories.size()){
                holder.btnLoadMore.setVisibility(View.VISIBLE);
            } else {
                holder.btnLoadMore.setVisibility(View.GONE);
            }
        } else {
            holder.btnLoadMore.setVisibility(View.GONE);
        }

        // Both typefaces are read from the app's assets on every bind.
        Typeface roundedRegular = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/VAGRoundedStd-Light.otf");
        Typeface roundedBold = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/VAGRoundedStd-Bold.ttf");

        holder.tvHistoryDetail.setTypeface(roundedBold);
        holder.tvHistoryCost.setTypeface(roundedRegular);

        holder.btnLoadMore.setTypeface(roundedBold);

        holder.tvStatus.setTypeface(roundedBold);
        // The status chosen for the language goes through Util.MappingClaimStatus and is shown
        // upper-cased.
        holder.tvStatus.setText(Util.MappingClaimStatus(lang.equals("en") ? claimHistories.get(position).StatusEN : claimHistories.get(position).StatusIDN, context).toUpperCase());

        // Both language branches compare the raw status with "Settled", ignoring case. Background
        // and text colour are set on every bind, so a recycled row never keeps the previous row's
        // badge style.
        if (lang.equals("en")) {
            if (claimHistories.get(position).StatusEN.equalsIgnoreCase("Settled")){
                holder.llStatus.setBackgroundResource(R.drawable.rounded_corner_blue);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.llStatus.setBackgroundResource(R.drawable.rounded_corner_white);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_light));
            }
        } else {
            if (claimHistories.get(position).StatusIDN.equalsIgnoreCase("Settled")){
                holder.llStatus.setBackgroundResource(R.drawable.rounded_corner_blue);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.llStatus.setBackgroundResource(R.drawable.rounded_corner_white);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_light));
            }
        }

        String datetime = "";
        try {
            // ClaimDate is expected as day, month, four-digit year with no separators: "05032021"
            // becomes "5 Mar 2021", with month names from the default locale. If parsing fails,
            // the stack trace is printed and the date text stays empty.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
            Date dt = sdf.parse(claimHistories.get(position).ClaimDate);
            sdf = new SimpleDateFormat("d MMM yyyy");
            datetime = sdf.format(dt);
        }
        catch (Exception e){e.printStackTrace();}

        holder.tvHistoryDetail.setText(datetime);

        // Cost text is cleared when Billed is absent.
        if (claimHistories.get(position).Billed != null)
            holder.tvHistoryCost.setText(claimHistories.get(position).Billed.toString());
        else
            holder.tvHistoryCost.setText("");

        // A Java string switch throws NullPointerException on a null ProductType, so every row
        // needs a code. Unknown codes fall to benefit_other, and some codes share an icon: DT with
        // DTWT, MA with POSTMA, IP with POSTIP, ODS with MCU.
        switch (claimHistories.get(position).ProductType) {
            case "GT" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_groupterm);
                break;
            case "PA" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_personalaccident);
                break;
            case "HA" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_hearingaid);
                break;
            case "PR" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_prostethic);
                break;
            case "FP" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_kb);
                break;
            case "DT" :
            case "DTWT" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_dental);
                break;
            case "GL" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_glasses_new);
                break;
            case "IP" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_inpatient);
                break;
            case "OP" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_outpatient);
                break;
            case "MA" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_maternity);
                break;
            case "POSTMA" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_maternity);
                break;
            case "POSTIP" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_inpatient);
                break;
            case "IB" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_baby);
                break;
            case "IM" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_immunisation);
                break;
            case "HCP" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_hcp);
                break;
            case "ODS" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_medcheck);
                break;
            case "MED" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_medvac);
                break;
            case "MCU" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_medcheck);
                break;
            case "NM" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_rawatmedis);
                break;
            case "DISP" :
                holder.ivIconHistory.setImageResource(R.drawable.benefit_dispensasi);
                break;
            default:
                holder.ivIconHistory.setImageResource(R.drawable.benefit_other);
                break;
        }

        // Listeners are set again on every bind and capture the position current at bind time. The
        // tag tells the listener which action was taken; the status badge and the row wrapper both
        // report "Item".
        holder.btnLoadMore.setOnClickListener(v -> mListener.onItemClick(claimHistories.get(position), "LoadMore"));

        holder.llStatus.setOnClickListener(v -> mListener.onItemClick (claimHistories.get(position), "Item"));

        holder.wrapperClaimHistory.setOnClickListener(v -> mListener.onItemClick(claimHistories.get(position), "Item"));
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list update last installed.
        return claimHistories.size();
    }

    /**
     * Receives the tapped row's header and a tag, either "LoadMore" or "Item".
     */
    public interface OnItemClickListener{
        void onItemClick (ClaimHistoriesHeader item, String viewID);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout wrapperClaimHistory;
        TextView tvClaimCategory, tvHistoryDetail, tvHistoryCost, tvStatus;
        LinearLayout llStatus;
        ImageView ivIconHistory;
        Button btnLoadMore;

        /**
         * Looks views up once per inflated row, so onBindViewHolder reuses the cached references
         * instead of searching the layout on each bind.
         */
        public ViewHolder (View itemView) {
            super(itemView);

            tvClaimCategory = (TextView)itemView.findViewById(R.id.tvClaimCategory);
            tvHistoryDetail = (TextView)itemView.findViewById(R.id.tvHistoryDetail);
            tvHistoryCost = (TextView)itemView.findViewById(R.id.tvHistoryCost);

            llStatus = (LinearLayout)itemView.findViewById(R.id.llStatus);
            tvStatus = (TextView)itemView.findViewById(R.id.tvStatus);
            ivIconHistory = (ImageView)itemView.findViewById(R.id.ivIconHistory);

            btnLoadMore = (Button) itemView.findViewById(R.id.btn_load_more);
        }
    }
}
