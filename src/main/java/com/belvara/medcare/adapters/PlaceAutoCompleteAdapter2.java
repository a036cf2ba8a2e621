/*
 * Feeds an AutoCompleteTextView with Google Places autocomplete predictions. The Filter's
 * performFiltering runs on a worker thread and calls getAutocomplete, which blocks on the Places
 * GeoDataApi within fixed bounds and a type filter. publishResults then swaps mResultList on the
 * UI thread and notifies the list. getView and the filter's result conversion both show a
 * prediction's primary text. Calling doNotPerformFiltering makes the next filtering pass return
 * nothing.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlaceAutoCompleteAdapter2 extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    private static final String TAG = "PlaceAutocomplete";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set only by publishResults; getCount and getItem read it directly. It keeps the previous
     * list whenever a pass returns no results.
     */
    private ArrayList<AutocompletePrediction> mResultList;
    private AutocompleteFilter mPlaceFilter;

    private LatLngBounds mBounds;

    /**
     * One-shot skip flag: a filtering pass that finds it false returns no results and sets it
     * true. It starts false, so the first pass behaves the same way.
     */
    private boolean mPerformFiltering;

    private final Context mContext;
    private final int mTextViewResourceId;

    /**
     * Constructor
     *
     * @param context       Context
     * @param resourceId    Resource ID for the Layout file containing an AutoCompleteTextView
     * @param textViewResId resource ID for views for displaying the name of the place
     */
    public PlaceAutoCompleteAdapter2(Context context, int resourceId,
                                     int textViewResId, GoogleApiClient googleApiClient) {

        super(context, resourceId, textViewResId);

        mContext = context;
        mTextViewResourceId = textViewResId;
        mGoogleApiClient = googleApiClient;

        //indonesia
        mBounds = new LatLngBounds(new LatLng(-8.962424, 95.623831), new LatLng(4.263905, 140.318548));

        mPlaceFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(0)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2 = super.getView(position, convertView, parent);
        SuggestionListViewHolder viewHolder;
        // super.getView inflates or reuses the row and sets the item's toString text. The holder
        // cached in the tag spares recycled rows the findViewById and the font load, and the text
        // is then overwritten with the primary text.
        if (convertView2.getTag() == null) {
            viewHolder = new SuggestionListViewHolder();
            // A zero id follows ArrayAdapter's convention that the whole row is the TextView.
            if (mTextViewResourceId == 0) {
                viewHolder.tvPlaceName = (TextView) convertView2;
            } else {
                viewHolder.tvPlaceName = (TextView) convertView2.findViewById(mTextViewResourceId);
            }
            Typeface tfVAGLight = Typeface.createFromAsset(mContext.getAssets(), "fonts/VAGRoundedStd-Light.otf");
            viewHolder.tvPlaceName.setTypeface(tfVAGLight);
            convertView2.setTag(viewHolder);
        } else {
            viewHolder = (SuggestionListViewHolder) convertView2.getTag();
        }

        AutocompletePrediction item = getItem(position);
        // Passing null as the match style returns the primary text without highlighting the typed
        // characters.
        viewHolder.tvPlaceName.setText(item.getPrimaryText(null));

        return (convertView2);
    }

    private class SuggestionListViewHolder {
        public TextView tvPlaceName;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<AutocompletePrediction> filterData = new ArrayList<>();

                // A null constraint or a cleared flag yields an empty list, and in either case the
                // flag is re-armed.
                if (constraint != null && mPerformFiltering) {
                    // Query the autocomplete API for the entered constraint
                    filterData = getAutocomplete(constraint);

                } else
                    mPerformFiltering = true;

                filterResults.values = filterData;

                // getAutocomplete returns null on failure, which becomes a count of 0 here.
                if (filterData != null) {
                    filterResults.count = filterData.size();
                } else {
                    filterResults.count = 0;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    mResultList = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Decides the text written into the input when a suggestion is picked.
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getPrimaryText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }
        };

        return filter;
    }

    public void doNotPerformFiltering() {
        mPerformFiltering = false;
    }

    /**
     * Submits an autocomplete API request.
     * Returns the list of predictions that were retrieved from the API call.
     */
    private ArrayList<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        // Only a connected client is queried; otherwise null is returned without waiting.
        if (mGoogleApiClient.isConnected()) {
            PendingResult<AutocompletePredictionBuffer> results =
                    Places.GeoDataApi
                            .getAutocompletePredictions(mGoogleApiClient, constraint.toString(),
                                    mBounds, mPlaceFilter);

            // Blocks this worker thread for up to 60 seconds; the prediction buffer is released or
            // closed on every path that follows.
            AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
            final Status status = autocompletePredictions.getStatus();
            if (!status.isSuccess()) {
                Log.e(TAG, "Error getting autocomplete prediction API call: " + status.toString());
                autocompletePredictions.release();
                return null;
            }

            // freezeAndClose copies each prediction into a standalone list and closes the buffer,
            // so the returned items stay valid afterwards.
            return DataBufferUtils.freezeAndClose(autocompletePredictions);
        }
        Log.e(TAG, "Google API client is not connected for autocomplete query.");
        return null;
    }
}
