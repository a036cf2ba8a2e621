/*
 * Spinner adapter in the VAG Rounded light font whose first list entry acts as a prompt: it is
 * shown as a hint rather than as text, both in the closed spinner and in the drop-down.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import java.util.List;

public class SpinnerAdapterWithHint extends ArrayAdapter<String> {
    private Context mContext;
    private List<String> mDataList;
    private int mResourceId;
    private Typeface tfVAGLight;

    public SpinnerAdapterWithHint(Context context, int resourceId, List<String> dataList) {
        super(context, resourceId, dataList);

        mContext = context;
        mResourceId = resourceId;
        mDataList = dataList;
        tfVAGLight = Typeface.createFromAsset(mContext.getAssets(), "fonts/VAGRoundedStd-Light.otf");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView txtView;

        if(view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(mResourceId, parent, false);

            // The layout root must be a TextView; font and 14 sp size are set only on fresh
            // inflation.
            txtView = (TextView) view;
            txtView.setTypeface(tfVAGLight);
            txtView.setTextSize(14);
        } else {
            txtView = (TextView) view;
        }

        // Position 0 goes into the hint, wrapped in <i> so Html.fromHtml renders it italic, and a
        // hint shows only while the view's text is empty.
        if (position == 0) {
            txtView.setHint(Html.fromHtml("<i>" + mDataList.get(position) + "</i>"));
        } else {
            txtView.setText(mDataList.get(position));
        }

        return view;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        AppCompatCheckedTextView ctvItem = (AppCompatCheckedTextView) super.getDropDownView(position, convertView, parent);

        if (ctvItem != null) {
            // Moving row 0's text into the hint and blanking the text gives the prompt row hint
            // styling in the drop-down too.
            if (position == 0) {
                ctvItem.setHint(ctvItem.getText());
                ctvItem.setText("");
            }

            ctvItem.setTypeface(tfVAGLight);
        }

        return ctvItem;
    }
}
