/*
 * Backs an expandable list of challenge days. Each group is a ChallengeDetail from the header
 * list, and its children are the ChallengeWorkout entries stored under that group's position.
 * Group rows show the day number and challenge name, and child rows show the workout's Info text.
 * A view is inflated only when none is offered for reuse, and its text views are looked up again
 * on every bind.
 */
package com.belvara.medcare.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.models.db.ChallengeDetail;
import com.belvara.medcare.models.db.ChallengeWorkout;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<ChallengeDetail> _listDataHeader;
    /**
     * Keyed by group position, not by header object: the list for group n sits under key n, and
     * each position in the header list needs an entry.
     */
    private HashMap<Integer, List<ChallengeWorkout>> _listDataChild;


    public ExpandableListAdapter(Context context, List<ChallengeDetail> listChallengeDetail,
                                 HashMap<Integer, List<ChallengeWorkout>> listChallegeWorkout) {
        this._context = context;
        this._listDataHeader = listChallengeDetail;
        this._listDataChild = listChallegeWorkout;
    }

    @Override
    public ChallengeWorkout getChild(int groupPosition, int childPosititon) {
        // Finds the group's list by its position key, then the child within that list.
        return this._listDataChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChallengeWorkout childText = getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_child_detail, null);
        }

        // Views are found by id on every call because no holder is kept in the tag.
        TextView tvWorkout = (TextView) convertView
                .findViewById(R.id.tvWorkout);
        ImageView ivWorkout = (ImageView) convertView.findViewById(R.id.ivWorkout);

        tvWorkout.setText(childText.Info);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the list stored under this group's position key.
        return this._listDataChild.get(groupPosition).size();
    }

    @Override
    public ChallengeDetail getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChallengeDetail headerTitle = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_header_detail, null);
        }

        TextView tvDay = (TextView) convertView
                .findViewById(R.id.tvDay);
        TextView nameChallenge = convertView.findViewById(R.id.tvNameChallenge);

        // Day is converted with toString, so it must not be null.
        tvDay.setText(headerTitle.Day.toString());
        nameChallenge.setText(headerTitle.Name);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
