/*
 * Fills the front of a membership e-card. The membership number saved in shared preferences
 * selects a Membership row, whose fields set the logo visibility, the VIP badge, the name, the
 * member and card numbers, the birth date with gender, and the company with NPK. Any exception
 * during loading is logged, and views not yet filled keep their layout defaults.
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iTextView;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FrontECardFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FrontECardFragment extends YFragment {
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvLabelVIP;

    @UI private iImageView ivAdmedikaLogo;
    @UI private iLinearLayout wrapper_VIP;
    @UI private iTextView tvMemberName, tvDobAndGender, tvFirmAndEmpNo, tvCardNumber, tvMemberNumber;

    private String currentMembershipNumber;
    private List<Membership> otherMembers;
    private Membership currentMember,activeMember,mainMembership,thisMember;
    public boolean isOP = false;
    public int isVIP;

    public static FrontECardFragment newInstance() {
        FrontECardFragment fragment = new FrontECardFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void MAIN(boolean bnd, int fragment_layout) {
        super.MAIN(false, R.layout.fragment_front_ecard);

        // The saved number is read again in onActivityCreated just before loadData uses it; an
        // unset preference gives an empty string.
        currentMembershipNumber = context().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).getString("com.belvara.medcare.garmed_number_preferences.garmed_number", "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        currentMembershipNumber = context().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).getString("com.belvara.medcare.garmed_number_preferences.garmed_number", "");

        loadData();
    }

    /**
     * Returns the first CustomerProfile row, or null if the query throws.
     */
    private CustomerProfile getCustomerProfile() {
        CustomerProfile data = null;
        try {
            String sql = "SELECT * FROM CustomerProfile";
            data = db().getData(CustomerProfile.class, sql, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    private void loadData(){
        try {
            activeMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1");
            // The number is quoted by DatabaseUtils.sqlEscapeString before it is placed into the
            // SQL.
            currentMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE MembershipNumber == " + DatabaseUtils.sqlEscapeString(currentMembershipNumber) + " ");
            otherMembers = db().getDataList(Membership.class, "SELECT * FROM Membership");

            // Only the value 1 shows the VIP wrapper; any other value hides it.
            isVIP = currentMember.isVIP;

            // A null ProductType counts as not "OP". The logo is made INVISIBLE rather than GONE,
            // so it keeps its space in the layout.
            if (currentMember.ProductType == null)
                isOP = false;
            else
                isOP = currentMember.ProductType.equals("OP");

            if (isOP) {
                ivAdmedikaLogo.setVisibility(View.VISIBLE);
            } else if (!isOP) {
                ivAdmedikaLogo.setVisibility(View.INVISIBLE);
            }

            if (isVIP == 1) {
                wrapper_VIP.setVisibility(View.VISIBLE);
            }

            if (isVIP != 1) {
                wrapper_VIP.setVisibility(View.INVISIBLE);
            }

            tvMemberNumber.setText(currentMember.MembershipNumber);
            tvCardNumber.setText(currentMember.CardNumber);
            tvMemberName.setText(currentMember.Name);

            String Male = getString(R.string.gender_male);
            String Female = getString(R.string.gender_female);
            String gender;

            // Only an exact "F" selects the female label; every other value is shown as male.
            if (currentMember.Sex.equals("F"))
                gender = Female;
            else
                gender = Male;

            // Shows, for example, "05/03/1990 | " followed by the gender label.
            tvDobAndGender.setText(to()._string(currentMember.DateOfBirth, "dd/MM/yyyy") + " | " + gender);
            tvFirmAndEmpNo.setText(currentMember.Company + " | " + currentMember.NPK);
        }catch(Exception ex){
            LOG(ex);
        }
    }
}
