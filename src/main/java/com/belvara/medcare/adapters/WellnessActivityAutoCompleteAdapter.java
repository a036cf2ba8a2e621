/*
 * Offers auto-complete suggestions for wellness activities by searching a local database table as
 * the user types. The filter's background pass calls getAutocomplete, which runs a LIKE query on
 * the configured column of active rows and returns plain strings. publishResults then swaps these
 * into mResultList. getCount, getItem and getView read that list in place of ArrayAdapter's own
 * storage. doNotPerformFiltering lets a caller suppress exactly one search.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belvara.medcare.models.internal.db.WellnessActivitySearchResult;
import com.belvara.xoom.core.DBInterface;
import com.google.android.gms.location.places.AutocompletePrediction;

import java.util.ArrayList;
import java.util.List;

public class WellnessActivityAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private static final String TAG = "WellnessActivityAutoComplete";

    /**
     * Holds the current suggestions. publishResults replaces it as a whole, and it is never
     * modified in place.
     */
    private ArrayList<String> mResultList = new ArrayList<>();
    /**
     * One-shot switch: false makes the next filter pass skip the query, and that pass sets it back
     * to true.
     */
    private boolean mPerformFiltering = true;

    private final Context mContext;
    private final int mTextViewResourceId;

    private DBInterface.UserInterface db;
    private String activityFieldName;

    public WellnessActivityAutoCompleteAdapter(Context context, int resource, int textViewResourceId,
                                               DBInterface.UserInterface db, String fieldName) {
        super(context, resource, textViewResourceId);

        mContext = context;
        mTextViewResourceId = textViewResourceId;
        this.db = db;
        this.activityFieldName = fieldName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        SuggestionListViewHolder suggestionListViewHolder;

        // A new row has no tag yet, so its TextView is looked up and the font applied once.
        // Recycled rows reuse the holder stored in the tag.
        if (row.getTag() == null) {
            suggestionListViewHolder = new SuggestionListViewHolder();
            // An id of 0 means the inflated row is itself the TextView, following ArrayAdapter's
            // own convention.
            if (mTextViewResourceId == 0)
                suggestionListViewHolder.tvWellnessActivity = (TextView) row;
            else
                suggestionListViewHolder.tvWellnessActivity = row.findViewById(mTextViewResourceId);

            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/VAGRoundedStd-Light.otf");
            suggestionListViewHolder.tvWellnessActivity.setTypeface(typeface);
            row.setTag(suggestionListViewHolder);
        } else {
            suggestionListViewHolder = (SuggestionListViewHolder) row.getTag();
        }

        String activity = getItem(position);
        suggestionListViewHolder.tvWellnessActivity.setText(activity);

        return row;
    }

    @Override
    public int getCount() {
        // Count and items come from mResultList, so items added through ArrayAdapter's add methods
        // are never shown.
        return mResultList.size();
    }

    @Override
    public String getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<String> filtersWellnessActivity = new ArrayList<>();

                // Skip the query if no constraint is given or filtering is paused once.
                if (constraint != null && mPerformFiltering) {
                    // Query the local database for the (constraint) search string.
                    filtersWellnessActivity = getAutocomplete(constraint);
                } else {
                    // When the query is skipped, the result stays an empty list and the flag is
                    // reset, so the next keystroke searches again.
                    mPerformFiltering = true;
                }

                results.values = filtersWellnessActivity;
                // getAutocomplete returns null when the query throws, which is reported here as
                // zero results.
                if (filtersWellnessActivity != null) {
                    results.count = filtersWellnessActivity.size();
                } else {
                    results.count = 0;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // On zero results mResultList keeps its previous contents, but the list is marked
                // invalid.
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Only AutocompletePrediction values take the first branch. The String results
                // produced here use the default conversion.
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };
    }

    private List<String> getAutocomplete(CharSequence constraint) {
        try {
            List<String> results = new ArrayList<>();
            // The constraint is wrapped in % wildcards and quoted by sqlEscapeString, so typing
            // run matches any value containing run. The chosen column is aliased to activity so it
            // fills WellnessActivitySearchResult.activity.
            List<WellnessActivitySearchResult> suggestionWellnessActivities = db.getDataList(WellnessActivitySearchResult.class,
                    "SELECT " + activityFieldName + " as activity FROM WellnessActivity WHERE IsActive = 1 and " + activityFieldName + " " +
                            "like " + DatabaseUtils.sqlEscapeString("%" + constraint.toString() + "%"));

            for (int i = 0; i < suggestionWellnessActivities.size(); i++) {
                results.add(suggestionWellnessActivities.get(i).activity);
            }

            return results;
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the stack trace is printed and null is returned, which the filter
            // treats as zero results.
            return null;
        }
    }

    /**
     * Makes the next filter pass return an empty result without querying. Later passes query
     * again.
     */
    public void doNotPerformFiltering() {
        mPerformFiltering = false;
    }

    private class SuggestionListViewHolder {
        public TextView tvWellnessActivity;
    }


}
