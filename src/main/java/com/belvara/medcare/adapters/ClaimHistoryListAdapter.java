/*
 * Feeds an expandable list of claim history. Each group is a header record from the groups list,
 * and its children are the records the map holds under that same header object. Group rows show a
 * localized label for the header's product type code, or the hospital name when the code is null.
 * Child rows show a status badge, the claim date reformatted, the billed amount and an icon chosen
 * by product type. Both row kinds keep their inner views in a holder stored in the view tag, so a
 * recycled view skips inflation and font loading and only has its contents rebound.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.belvara.xoom.core.ConverterInterface;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;

public class ClaimHistoryListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group order for the list: position n in this list is group n in every method of the adapter.
     */
    private List<ClaimHistoriesHeader> groups;
    /**
     * Children per group, looked up with the group object itself as key. Every entry of groups
     * must be present here, or the child count and child lookups fail on a null list.
     */
    private LinkedHashMap<ClaimHistoriesHeader, List<ClaimHistoriesHeader>> claimHistories;
    private ConverterInterface.UserInterface converter;

    /**
     * Keeps the given list, map and converter references as they are, without copying, so changes
     * made to them later are seen by later calls.
     */
    public ClaimHistoryListAdapter(Context context, List<ClaimHistoriesHeader> groups,
                                   LinkedHashMap<ClaimHistoriesHeader, List<ClaimHistoriesHeader>> claimHistories, ConverterInterface.UserInterface converter) {
        this.context = context;
        this.groups = groups;
        this.claimHistories = claimHistories;
        this.converter = converter;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Number of children for a group, read from the map entry stored under that group's
        // header.
        return claimHistories.get(groups.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int okePosition) {
        return claimHistories.get(groups.get(groupPosition)).get(okePosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: the same id may name
        // another row after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int okePosition) {
        return okePosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Holder shared by both row kinds. A group row fills only tvClaimCategory and a child row
     * fills the other fields, so which fields are set depends on which layout created the holder.
     */
    static class ViewHolder {
        TextView tvClaimCategory;
        TextView tvHistoryDetail;
        TextView tvHistoryCost;
        TextView tvStatus;
        LinearLayout llStatus;
        ImageView ivIconHistory;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder item = null;
        if (convertView == null) {
            // Only a fresh view is inflated and given the light font; a recycled one already
            // carries both, with its holder in the tag.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_claim_history_dropdown, null);
            item = new ViewHolder();
            Typeface font3 = Typeface.createFromAsset(context.getAssets(), "fonts/VAGRoundedStd-Light.otf");
            item.tvClaimCategory = (TextView) convertView.findViewById(R.id.tvClaimCategory);
            item.tvClaimCategory.setTypeface(font3);
            convertView.setTag(item);
        }
        else {
            item = (ViewHolder) convertView.getTag();
        }
        // A non-null code is matched case-insensitively against the known codes to pick a string
        // resource, and several codes share one resource. An unlisted code such as "XY" is shown
        // as its raw text.
        if(groups.get(groupPosition).ProductType!=null){
            if (groups.get(groupPosition).ProductType.equalsIgnoreCase("IP")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_IP));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("OP")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_OP));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("GL")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_GL));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("DT")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_DT));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("GT")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_FP));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("FP")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_FP));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("HA")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_HA));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("IB")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_IB));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("MA")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_MA));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("MCU")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_MCU));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("MED")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_MED));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("NM")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_NM));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("PA")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_PA));
            } else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("IM")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_IM));
            }else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("PR")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_PR));
            }else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("DISP")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_DISP));
            }else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("DTWT")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_DTWT));
            }else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("HCP")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_HCP));
            }else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("POSTIP")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_HCP));
            }else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("ODS")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_HCP));
            }else if (groups.get(groupPosition).ProductType.equalsIgnoreCase("POSTMA")) {
                item.tvClaimCategory.setText(context.getResources().getString(R.string.product_type_POSTMA));
            } else{
                item.tvClaimCategory.setText(groups.get(groupPosition).ProductType);
            }
        }
        else{
            // Without a product type, the group is labelled by its hospital instead.
            item.tvClaimCategory.setText(groups.get(groupPosition).Hospital);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int okePosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The locale resource string decides which status field is used: exactly "en" selects
        // StatusEN, and anything else selects StatusIDN.
        String locale = context.getString(R.string.locale);
        ViewHolder item = null;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_claim_history, null);
            item = new ViewHolder();
            item.tvHistoryDetail = (TextView) convertView.findViewById(R.id.tvHistoryDetail);
            item.tvHistoryCost = (TextView) convertView.findViewById(R.id.tvHistoryCost);
            item.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            item.llStatus = (LinearLayout) convertView.findViewById(R.id.llStatus);
            item.ivIconHistory = (ImageView) convertView.findViewById(R.id.ivIconHistory);
            Typeface font1 = Typeface.createFromAsset(context.getAssets(), "fonts/VAGRoundedStd-Light.otf");
            Typeface font2 = Typeface.createFromAsset(context.getAssets(), "fonts/VAGRoundedStd-Bold.ttf");
            item.tvHistoryDetail.setTypeface(font2);
            item.tvHistoryCost.setTypeface(font1);
            item.tvStatus.setTypeface(font2);

            convertView.setTag(item);
        }
        else {
            item = (ViewHolder) convertView.getTag();
        }

        // Same lookup as getChild: the group's header keys the map, and the child position indexes
        // the list stored there.
        final ClaimHistoriesHeader history = claimHistories.get(groups.get(groupPosition)).get(okePosition);
        // The chosen status is uppercased, mapped through Util.MappingClaimStatus and uppercased
        // again for display, so that status field must not be null.
        item.tvStatus.setText(Util.MappingClaimStatus((locale.equals("en") ? history.StatusEN : history.StatusIDN).toUpperCase(), context).toUpperCase());
        // Settled or Claim Paid, in any letter case, gets the blue badge with primary-coloured
        // text; any other status gets the white badge with light gray text. Both branches set both
        // properties, so a recycled row never keeps the previous row's colours.
        if (locale.equals("en")) {
            if (history.StatusEN.equalsIgnoreCase("Settled") || history.StatusEN.equalsIgnoreCase("Claim Paid")) {
                item.llStatus.setBackgroundResource(R.drawable.rounded_corner_blue);
                item.tvStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            else {
                item.llStatus.setBackgroundResource(R.drawable.rounded_corner_white);
                item.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_light));
            }
        }
        else {
            // Outside "en", the same two English phrases are compared against StatusIDN.
            if (history.StatusIDN.equalsIgnoreCase("Settled") || history.StatusIDN.equalsIgnoreCase("Claim Paid")) {
                item.llStatus.setBackgroundResource(R.drawable.rounded_corner_blue);
                item.tvStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            else {
                item.llStatus.setBackgroundResource(R.drawable.rounded_corner_white);
                item.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_light));
            }
        }
        // Stays empty when ClaimDate cannot be parsed or is null, because the exception is caught,
        // so the row shows a blank detail instead of failing.
        String detail = "";
        try{
            // Converts the stored eight-digit day, month, year form to a day without leading zero,
            // a short month name in the default locale and a four-digit year.
            SimpleDateFormat  ImportedformatDate = new SimpleDateFormat("ddMMyyyy");
            SimpleDateFormat exportedformateDate = new SimpleDateFormat("d MMM yyyy");
            detail = exportedformateDate.format(ImportedformatDate.parse(history.ClaimDate));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        item.tvHistoryDetail.setText(detail);
        // Clearing the text when Billed is null keeps a recycled row from showing an earlier
        // amount. A present value is formatted by the converter with 0 as its second argument.
        if(history.Billed!=null){
            item.tvHistoryCost.setText(converter._money(history.Billed, 0));
        }
        else {
            item.tvHistoryCost.setText("");
        }
        // A switch on a String throws when ProductType is null, so child records need a code even
        // though group rows allow none. Matching here is case-sensitive, unlike the group label,
        // so a lower-case code falls to benefit_other. POSTIP and POSTMA share the icons of IP and
        // MA.
        switch (history.ProductType){
            case "POSTIP":
            case "IP":
                item.ivIconHistory.setImageResource(R.drawable.benefit_inpatient);
                break;
            case "POSTMA":
            case "MA":
                item.ivIconHistory.setImageResource(R.drawable.benefit_maternity);
                break;
            case "DT":
                item.ivIconHistory.setImageResource(R.drawable.benefit_dental);
                break;
            case "FP":
                item.ivIconHistory.setImageResource(R.drawable.benefit_kb);
                break;
            case "GL":
                item.ivIconHistory.setImageResource(R.drawable.benefit_glasses_new);
                break;
            case "GT":
                item.ivIconHistory.setImageResource(R.drawable.benefit_groupterm);
                break;
            case "HA":
                item.ivIconHistory.setImageResource(R.drawable.benefit_hearingaid);
                break;
            case "IB":
                item.ivIconHistory.setImageResource(R.drawable.benefit_baby);
                break;
            case "IM":
                item.ivIconHistory.setImageResource(R.drawable.benefit_immunisation);
                break;

            case "OP":
                item.ivIconHistory.setImageResource(R.drawable.benefit_outpatient);
                break;
            case "NM":
                item.ivIconHistory.setImageResource(R.drawable.benefit_rawatmedis);
                break;

            case "PA":
                item.ivIconHistory.setImageResource(R.drawable.benefit_personalaccident);
                break;
            case "PR":
                item.ivIconHistory.setImageResource(R.drawable.benefit_prostethic);
                break;

            case "HCP":
                item.ivIconHistory.setImageResource(R.drawable.benefit_hcp);
                break;
            case "MCU":
                item.ivIconHistory.setImageResource(R.drawable.benefit_medcheck);
                break;
            case "MED":
                item.ivIconHistory.setImageResource(R.drawable.benefit_medvac);
                break;
            case "ODS":
                item.ivIconHistory.setImageResource(R.drawable.benefit_medcheck);
                break;
            case "DISP":
                item.ivIconHistory.setImageResource(R.drawable.benefit_dispensasi);
                break;
            case "DTWT":
                item.ivIconHistory.setImageResource(R.drawable.benefit_dental);
                break;
            default:
                item.ivIconHistory.setImageResource(R.drawable.benefit_other);
                break;
        }

        return convertView;
    }

    /**
     * Every child row can be selected, so child clicks reach the list's listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int okePosition) {
        return true;
    }
}
