/*
 * Shows the front side of a membership card. The selected membership number is read from private
 * shared preferences in MAIN and read again in onActivityCreated just before loadData fills the
 * views. loadData looks up the member by number and fills in the number, card number, name, date
 * of birth with gender, and company with NPK. It shows the logo only for product type "OP" and the
 * VIP banner only when isVIP is 1. The card button opens the e-card activity at page 0.
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.GardaMedikaECardActivity;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iTextView;

import java.util.List;

public class GardaMedikaFrontCardFragment extends YFragment
{
    @UI
    private iTextView tvMemberNumber, tvCardNumber, tvMemberName, tvDobAndGender, tvFirmAndEmpNo;
    @UI
    private iImageView ivAdmedikaLogo;
    @UI(font="VAGRoundedStd-Bold.ttf")
    private iTextView tvLabelVIP;
    @UI
    private iLinearLayout wrapper_VIP;
    private Membership thisMember, currentMember, mainMembership, activeMember;
    private List<Membership> otherMembers;
    private String currentMembershipNumber;
    /**
     * isVIP is copied from the member record; only the value 1 shows the VIP banner.
     */
    public int isVIP = 0;
    public boolean isOP = false;

    public static GardaMedikaFrontCardFragment newInstance()
    {
        GardaMedikaFrontCardFragment fragment = new GardaMedikaFrontCardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void MAIN(boolean restoreState, int resourceID)
    {
        super.MAIN(false, R.layout.fragment_garda_medika_front_card);

        currentMembershipNumber = context().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE)
                .getString("com.belvara.medcare.garmed_number_preferences.garmed_number", "");
        Log.e("currentMembershipNumber", currentMembershipNumber);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        currentMembershipNumber = context().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE)
                .getString("com.belvara.medcare.garmed_number_preferences.garmed_number", "");
        loadData();
    }

    /**
     * Returns the first CustomerProfile row, or null if the query throws.
     */
    private CustomerProfile getCustomerProfile()
    {
        CustomerProfile profile = null;

        try
        {
            profile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile", 0);
        }
        catch (Exception objException)
        {
            objException.printStackTrace();
        }

        return profile;
    }

    private void loadData()
    {
        try
        {
            PreferenceManager.getDefaultSharedPreferences(getContext());
            activeMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1");
            // Single quotes are doubled so the stored number cannot end the SQL literal early.
            currentMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE MembershipNumber ='" + currentMembershipNumber.replace("'", "''") + "'");
            // If no member matches, currentMember is null and this line throws. The catch logs it,
            // and none of the text views are filled.
            Log.e("currentMember", currentMember.CardNumber);
            isVIP = currentMember.isVIP;
            // A null product type counts as non-OP instead of throwing on equals.
            if(currentMember.ProductType == null)
                isOP = false;
            else
                isOP = currentMember.ProductType.equals("OP");

            otherMembers = db().getDataList(Membership.class, "SELECT * FROM Membership");

            // INVISIBLE rather than GONE keeps the logo's space, so the card layout does not shift
            // between product types.
            if(isOP)
                ivAdmedikaLogo.setVisibility(View.VISIBLE);
            else if(!isOP)
                ivAdmedikaLogo.setVisibility(View.INVISIBLE);

            if(isVIP == 1)
                wrapper_VIP.setVisibility(View.VISIBLE);
            else if(isVIP != 1)
                wrapper_VIP.setVisibility(View.INVISIBLE);

            tvMemberNumber.setText(currentMember.MembershipNumber);
            tvCardNumber.setText(currentMember.CardNumber);
            tvMemberName.setText(currentMember.Name);
            
            // Gender defaults to male; only an exact "F" selects the female string. A null Sex
            // throws into the catch and leaves the remaining fields empty.
            String gender = getString(R.string.gender_male);
            if(currentMember.Sex.equals("F"))
                gender = getString(R.string.gender_female);

            // The date is formatted as dd/MM/yyyy and joined to the gender with " | ".
            tvDobAndGender.setText(to()._string(currentMember.DateOfBirth, "dd/MM/yyyy") + " | " + gender);
            tvFirmAndEmpNo.setText(currentMember.Company + " | " + currentMember.NPK);
        }
        catch (Exception objException)
        {
            LOG(objException);
        }
    }

    @Click(viewID = R.id.btnGardaMedikaECardIndonesia)
    private void onClickedECard()
    {
        Intent menuList = new Intent(getContext(), GardaMedikaECardActivity.class);
        // Page 0 opens the e-card activity on the front side.
        menuList.putExtra("viewpager_position", 0);
        menuList.putExtra("MEMBERSHIP", currentMember);
        startActivity(menuList);
    }
}
