/*
 * Spinner adapter that draws the selected view and the drop-down rows in the VAG Rounded light
 * font from the app's assets.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import java.util.List;

public class SpinnerAdapterNoHint extends ArrayAdapter<String> {
    private Context mContext;
    private List<String> mDataList;
    private int mResourceId;
    private Typeface tfVAGLight;

    public SpinnerAdapterNoHint(Context context, int resourceId, List<String> dataList) {
        super(context, resourceId, dataList);

        mContext = context;
        mResourceId = resourceId;
        mDataList = dataList;
        // The typeface is loaded once here and shared by every row.
        tfVAGLight = Typeface.createFromAsset(mContext.getAssets(), "fonts/VAGRoundedStd-Light.otf");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView txtView;

        if(view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The layout's root must itself be a TextView, since the inflated view is cast
            // directly.
            view = inflater.inflate(mResourceId, parent, false);

            txtView = (TextView) view;
            txtView.setTypeface(tfVAGLight);
            // Font and the 14 sp size are applied only when a row is first inflated; recycled rows
            // keep them.
            txtView.setTextSize(14);
        } else {
            txtView = (TextView) view;
        }

        txtView.setText(mDataList.get(position));

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter builds this row from its drop-down resource, and that row must be an
        // AppCompatCheckedTextView for the cast to succeed.
        AppCompatCheckedTextView ctvItem = (AppCompatCheckedTextView) super.getDropDownView(position, convertView, parent);

        if (ctvItem != null) {
            ctvItem.setTypeface(tfVAGLight);
        }

        return ctvItem;
    }
}
