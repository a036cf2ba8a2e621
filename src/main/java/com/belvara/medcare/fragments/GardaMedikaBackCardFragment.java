/*
 * Shows the back side of a membership card. MAIN reads the selected membership number from private
 * shared preferences and loads that member from the local database. The second information row is
 * shown only when the member's product type is "OP". The card button opens the e-card activity at
 * page 1 with the loaded member.
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.GardaMedikaECardActivity;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iTextView;

import java.util.List;

public class GardaMedikaBackCardFragment extends YFragment
{
    @UI(font="VAGRoundedStd-Bold.ttf")
    private iTextView tv_back_card_point_1, tv_back_card_point_2;
    @UI
    private LinearLayout wrapper_tv_back_card_point_2;
    @UI(font="VAGRoundedStd-Light.otf")
    private iTextView tv_back_card_point_3, tv_back_card_point_4, tv_back_card_point_5;
    private Membership thisMember, currentMember, mainMembership, activeMember;
    private List<Membership> otherMembers;
    private String currentMembershipNumber;
    public boolean isVIP = true;
    public boolean isOP = true;

    @Override
    protected void MAIN(boolean restoreState, int resourceID)
    {
        super.MAIN(false, R.layout.fragment_garda_medika_back_card);
        // If no number is stored the default is an empty string, the lookup finds no member, and
        // the card falls back to non-OP.
        currentMembershipNumber = context().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE)
                .getString("com.belvara.medcare.garmed_number_preferences.garmed_number", "");

        loadData();
    }

    public static GardaMedikaBackCardFragment newInstance()
    {
        GardaMedikaBackCardFragment fragment = new GardaMedikaBackCardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadData()
    {
        try
        {
            activeMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1");
            // Doubling single quotes keeps a number that contains an apostrophe inside the SQL
            // literal.
            currentMember = db().getData(Membership.class, String.format("SELECT * FROM Membership WHERE MembershipNumber == '%s' ", currentMembershipNumber.replace("'", "''")));
            otherMembers = db().getDataList(Membership.class, "SELECT * FROM Membership");
        }
        catch (Exception objException)
        {
            // After a failed query the member fields stay null, and the check below then treats
            // the card as non-OP.
            LOG(objException);
        }

        // Only an exact, case-sensitive "OP" counts; null members and null or other product types
        // hide the row.
        if(currentMember == null || currentMember.ProductType == null)
            isOP = false;
        else if(currentMember.ProductType.equals("OP"))
            isOP = true;
        else
            isOP = false;

        if(isOP)
            wrapper_tv_back_card_point_2.setVisibility(View.VISIBLE);
        else if(!isOP)
            wrapper_tv_back_card_point_2.setVisibility(View.GONE);
    }

    @Click(viewID = R.id.btnGardaMedikaECardIndonesia)
    private void onClickedECard()
    {
        Intent menuList = new Intent(getContext(), GardaMedikaECardActivity.class);
        // Page 1 selects the back side; the front-card fragment passes 0.
        menuList.putExtra("viewpager_position", 1);
        menuList.putExtra("MEMBERSHIP", currentMember);
        startActivity(menuList);
    }
}
