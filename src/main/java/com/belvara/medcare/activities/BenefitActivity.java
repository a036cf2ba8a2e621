/*
 * Lists the coverage types of one membership and opens the detail screen for the type the user
 * taps. onCreate takes the membership number from the intent. loadMembershipData, loadData and
 * createView then read the Membership and BenefitOfCoverage tables and bind the list. The same
 * three calls run again when the user picks another family member from the toolbar popup, and in
 * onResume when shared preferences hold a saved number. The chosen number lives in the static
 * membershipNo and is written to the preference key that onResume reads back, so the choice comes
 * back on resume. The toolbar icon follows currentMember, which loadMembershipData sets.
 */
package com.belvara.medcare.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.BenefitOfCoverage;
import com.belvara.medcare.models.db.Membership;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.List;

public class BenefitActivity extends YActivity {

    //<editor-fold desc="Variable Declaration">
    @UI
    private Toolbar toolbar;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;

    @UI
    private iListView lvAllBenefit;

    /**
     * Stays null until onCreateOptionsMenu finds it inside the toolbar action view; changeMenuIcon
     * and the popup listener are only reached after that.
     */
    private ImageButton btnMenuMode;

    /**
     * Static, so every instance of this screen shares it and it keeps its value across them; all
     * queries here and the detail screen intent use this number.
     */
    public static String membershipNo;
    /**
     * Null until loadData succeeds; a blank number or a failed query leaves the previous list in
     * place.
     */
    private List<BenefitOfCoverage> benefits;
    /**
     * activeMember is the row with IsLogin = 1 and decides which popup wiring is set up;
     * currentMember is the row for membershipNo and decides the toolbar icon.
     */
    private Membership currentMembership,activeMember,currentMember;
    /**
     * Every Membership row in query order; popup item ids are indices into this list.
     */
    private List<Membership> otherMembers;

    /**
     * One field reused for every row: each bind call points it at the holder of the view being
     * bound.
     */
    private ViewHolder.BenefitList benefitListHolder;
    //</editor-fold>

    @Override
    protected void MAIN(boolean savedInstanceState, int vvid) {
        // Passes false and this screen's layout to the base, whatever values this method received.
        super.MAIN(false, R.layout.activity_benefit);

        setSupportActionBar(toolbar);
        tv_toolbar_title.setText(res().getString(R.string.label_benefit));

        if (actionBar() != null) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }


        // Sends a "Benefit" event with the address held in SplashActivity.emailAddress.
        Util.sendFirebaseParam("Benefit",SplashActivity.emailAddress);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the loads below, which all depend on it; onResume, which runs after
        // onCreate, may replace it with a number saved in preferences.
        membershipNo = getIntent().getStringExtra("MEMBERSHIP_NUMBER");
        loadMembershipData();
        loadData();
        createView();
    }



    /**
     * A failing query is only printed, so each field keeps its old value (null on first run), and
     * onCreateOptionsMenu and changeMenuIcon read whatever is there.
     */
    private void loadMembershipData() {
        try {
            activeMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1");
            // quotes are doubled so the number stays inside the SQL string literal
            currentMember = db().getData(Membership.class, String.format("SELECT * FROM Membership WHERE MembershipNumber = '%s' ", membershipNo == null ? null : membershipNo.replace("'", "''")));
            otherMembers = db().getDataList(Membership.class, "SELECT * FROM Membership");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadData(){
         // With no number no query runs, and the list from the last successful load stays.
         if (!util().isNullOrEmpty(membershipNo)) {
                 try {
                     // GROUP BY ProductType leaves one row per product type, so two rows with
                     // ProductType IP and different CoverageType produce a single IP entry showing
                     // one of those coverage names.
                     benefits = db().getDataList(BenefitOfCoverage.class, "SELECT DISTINCT CoverageType, ProductType FROM BenefitOfCoverage WHERE MembershipNumber = " + DBUtil.parseString(membershipNo) + " GROUP BY ProductType");
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
    }

    private void createView(){
        // The adapter and its row binder are built only once; later calls after a member switch or
        // onResume just pass the new list to update.
        if (!lvAllBenefit.isAdapterExist) {
            lvAllBenefit.setAdapter(benefits
                    , R.layout.list_item_benefit
                    , (v, data, position) -> {
                        // A recycled row carries its holder in the tag, so the view lookups and
                        // the font setup run only the first time a view is inflated.
                        if (v.getTag() == null) {

                            benefitListHolder = new ViewHolder.BenefitList();
                            benefitListHolder.tvBenefitType = ui().find(R.id.tvBenefitType
                                    , v
                                    , iTextView.class);
                            benefitListHolder.ivBenefitIcon = ui().find(R.id.ivBenefitIcon
                                    , v
                                    , iImageView.class);
                            benefitListHolder.tvBenefitType.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

                            v.setTag(benefitListHolder);
                        } else {
                            //read from cache holder
                            benefitListHolder = (ViewHolder.BenefitList) v.getTag();
                        }

                        BenefitOfCoverage boc = (BenefitOfCoverage) data;
                        // The row title is the coverage name; onTypeClick also sends it on as the
                        // detail screen title.
                        benefitListHolder.tvBenefitType.setText(boc.CoverageType);

                        // Maps the product type code to its icon; the match is case-sensitive, and
                        // any code not listed falls to benefit_other.
                        switch (boc.ProductType) {
                            case "IP":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_inpatient);
                                break;
                            case "OP":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_outpatient);
                                break;
                            case "MA":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_maternity);
                                break;
                            case "IB":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_baby);
                                break;
                            case "GL":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_glasses_new);
                                break;
                            case "PA":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_personalaccident);
                                break;
                            case "PR":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_prostethic);
                                break;
                            case "DT":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_dental);
                                break;
                            case "IM":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_immunisation);
                                break;
                            case "GT":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_groupterm);
                                break;
                            case "HA":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_hearingaid);
                                break;
                            case "FP":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_kb);
                                break;
                            case "NM":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_rawatmedis);
                                break;
                            case "MED":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_medvac);
                                break;
                            case "MCU":
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_medcheck);
                                break;
                            default:
                                benefitListHolder.ivBenefitIcon.getObject().setImageResource(R.drawable.benefit_other);
                                break;
                        }
                    })
                    .setOnItemClickListener((v, data, position) -> {
                        // Tapping a row opens the detail screen for that row's product type.
                        onTypeClick((BenefitOfCoverage) data);
                    });
        } else {
            lvAllBenefit.update(benefits);
        }
    }

    /**
     * The extra keys must match what BenefitDetailActivity.MAIN reads: ProductType goes as
     * BenefitType, CoverageType as BenefitName, and the current number as MEMBERSHIP_NUMBER.
     */
    private void onTypeClick(BenefitOfCoverage data) {
        Intent intent = new Intent(BenefitActivity.this, BenefitDetailActivity.class);
        intent.putExtra("BenefitType", data.ProductType);
        intent.putExtra("MEMBERSHIP_NUMBER", membershipNo);
        intent.putExtra("BenefitName", data.CoverageType);
        startActivity(intent);
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_garda_medika_member, menu);
        MenuItem btnModeView = menu.findItem(R.id.action_garmed_mode);

        // Replaces the member-mode item's action view with a custom layout so its ImageButton can
        // open a popup anchored to that view.
        btnModeView.setActionView(R.layout.item_menu_garmed);
        View view = btnModeView.getActionView();
        btnMenuMode = (ImageButton) ui().find(R.id.btnMenuMode, view);

        PopupMenu popupMenu = new PopupMenu(context(), view);
        popupMenu.inflate(R.menu.menu_garda_medika_member_list);

        // Only a logged-in member with FamilyType 1 or 2 gets a listener; for any other value,
        // tapping the button does nothing.
        if (activeMember.FamilyType == 1) {
            btnMenuMode.setOnClickListener(view1 -> {
                if (otherMembers.size() > 0) {
                    // Group 1 holds the member names; removing it first stops repeated taps from
                    // adding the names twice.
                    popupMenu.getMenu().removeGroup(1);
                    for (int i = 0; i < otherMembers.size(); i++) {
                        // The item id is the list index: with three members the ids are 0, 1 and
                        // 2, so getItemId maps straight back into otherMembers.
                        popupMenu.getMenu().add(1, i, i, otherMembers.get(i).Name);
                    }
                    popupMenu.setOnMenuItemClickListener(item -> {
                        // Switching member repeats the onCreate load sequence and saves the
                        // number, so onResume later restores this member.
                        membershipNo = otherMembers.get(item.getItemId()).MembershipNumber;
                        getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).edit().putString("com.belvara.medcare.garmed_number_preferences.garmed_number", otherMembers.get(item.getItemId()).MembershipNumber).apply();
                        loadMembershipData();
                        loadData();
                        createView();
                        changeMenuIcon();
                        getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).edit().putString("com.belvara.medcare.garmed_number_preferences.garmed_number", membershipNo).apply();
                        return true;
                    });
                    popupMenu.show();
                }
            });
        }

        // Same wiring as above for FamilyType 2, with a single preference write.
        if (activeMember.FamilyType == 2) {
            btnMenuMode.setOnClickListener(view1 -> {
                if (otherMembers.size() > 0) {
                    popupMenu.getMenu().removeGroup(1);
                    for (int i = 0; i < otherMembers.size(); i++) {
                        popupMenu.getMenu().add(1, i, i, otherMembers.get(i).Name);
                    }
                    popupMenu.setOnMenuItemClickListener(item -> {
                        membershipNo = otherMembers.get(item.getItemId()).MembershipNumber;
                        getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).edit().putString("com.belvara.medcare.garmed_number_preferences.garmed_number", otherMembers.get(item.getItemId()).MembershipNumber).apply();
                        loadMembershipData();
                        loadData();
                        createView();
                        changeMenuIcon();
                        return true;
                    });
                    popupMenu.show();
                }
            });
        }

        // Sets the icon for currentMember as loaded when the menu is built.
        changeMenuIcon();

        return true;
    }

    /**
     * The employee icon takes priority; otherwise FamilyType 1 or 2 gives action_view_spo and any
     * other value gives action_view_chi. For example, IsEmployee 0 with FamilyType 2 shows
     * action_view_spo.
     */
    private void changeMenuIcon() {
        if(currentMember.IsEmployee == 1)
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_emp));
        else if(currentMember.FamilyType == 2 || currentMember.FamilyType == 1)
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_spo));
        else
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_chi));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so a saved number overrides the intent extra even when
        // the screen first opens.
        String numberFromPreferences = getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).getString("com.belvara.medcare.garmed_number_preferences.garmed_number", "");
        if (!util().isNullOrEmpty(numberFromPreferences)) {
            membershipNo = numberFromPreferences;
            loadMembershipData();
            loadData();
            createView();
            // Rebuilds the options menu so onCreateOptionsMenu sets the icon and popup for the
            // reloaded member.
            this.invalidateOptionsMenu();
        }
    }
}
