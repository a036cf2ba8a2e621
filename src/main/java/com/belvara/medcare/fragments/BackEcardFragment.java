/*
 * Shows the back of a membership card. MAIN sets the layout, reads the saved membership number
 * from shared preferences, then calls loadData. loadData fetches membership rows from the local
 * database. It shows the second card point only when the matching member's product type is "OP".
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvara.medcare.R;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iTextView;

import java.util.List;

public class BackEcardFragment extends YFragment
{
    public boolean isVIP = true;
    public boolean isOP = true;

    @UI(font = "VAGRoundedStd-Bold.ttf") private iTextView tv_back_card_point_1;
    @UI(font = "VAGRoundedStd-Bold.ttf") private iTextView tv_back_card_point_2;
    @UI(font = "VAGRoundedStd-Light.otf") private iTextView tv_back_card_point_3;
    @UI(font = "VAGRoundedStd-Light.otf") private iTextView tv_back_card_point_4;
    @UI(font = "VAGRoundedStd-Light.otf") private iTextView tv_back_card_point_5;
    @UI private LinearLayout wrapper_tv_back_card_point_2;
    private String currentMembershipNumber;
    private Membership mainMembership;
    private Membership thisMember;
    private List<Membership> otherMembers;
    private Membership activeMember;
    private Membership currentMember;

    @Override protected void MAIN(boolean hasLayout, int layoutOrMenu)
    {
        super.MAIN(false, R.layout.fragment_back_ecard);
        currentMembershipNumber = context().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).getString("com.belvara.medcare.garmed_number_preferences.garmed_number", "");
        // Runs last because it needs currentMembershipNumber from the line above and updates a
        // view from this layout.
        loadData();
    }

    public static BackEcardFragment newInstance()
    {
        BackEcardFragment fragment = new BackEcardFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void loadData()
    {
        try {
            // activeMember is the row flagged IsLogin = 1. currentMember, which drives the
            // visibility below, is the row matching the stored number and may be a different
            // member.
            activeMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1");
            // Single quotes are doubled so the number stays one SQL string literal; for example
            // A'1 becomes 'A''1'.
            currentMember = db().getData(Membership.class, String.format("SELECT * FROM Membership WHERE MembershipNumber == '%s' ", currentMembershipNumber.replace("'", "''")));
            otherMembers = db().getDataList(Membership.class, "SELECT * FROM Membership");
        } catch (Exception e) {
            LOG(e);
        }
        // A null ProductType counts as not OP. Otherwise only an exact, case-sensitive "OP"
        // qualifies.
        if (currentMember.ProductType == null)
            isOP = false;
        else
            isOP = currentMember.ProductType.equals("OP");
        // GONE rather than INVISIBLE, so non-OP members get no empty gap where the row was.
        if(isOP){
            wrapper_tv_back_card_point_2.setVisibility(View.VISIBLE);
        }else if(!isOP){
            wrapper_tv_back_card_point_2.setVisibility(View.GONE);
        }
    }
}
