/*
 * Shows the plan details of one benefit type for one membership in a ViewPager. The on-plan page
 * is always present; a high-plan page is added when the member has high-plan rows for that type.
 * MAIN reads the type, title and membership number from the intent into static fields, and
 * onCreate loads the Membership rows, builds the pages and enables the options menu of the first
 * page only. Picking another family member from the toolbar popup saves the number to shared
 * preferences. The screen then either reopens, when the page count must change, or refreshes the
 * visible fragment in place. A page change hands the current number to the newly selected
 * fragment.
 */
package com.belvara.medcare.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.ViewPagerAdapter;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.fragments.BenefitHighPlanFragment;
import com.belvara.medcare.fragments.BenefitOnPlanFragment;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class BenefitDetailActivity extends YActivity {

    //<editor-fold desc="Variable Declaration">

    public static String benefitName,productType;
    /**
     * Last result of isShowHighPlan; setupTab reads it again after the call, and a failed count
     * leaves the previous value.
     */
    private boolean showHighPlan;
    /**
     * Static number used by every query and fragment here; it is replaced when a member is picked.
     */
    private static String currentMembershipNumber;

    @UI
    private Toolbar toolbar;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;

    @UI
    TabLayout tabLayout;

    @UI
    ViewPager viewPager;

    private ImageButton btnMenuMode;

    private Membership currentMember,activeMember;
    private ViewPagerAdapter adapter;
    /**
     * The page refreshed on a member switch; onPageSelected keeps it in step with the visible
     * page.
     */
    private Fragment currentFragment;
    private List<Membership> otherMembers;


    //</editor-fold>

    @Override
    protected void MAIN(boolean savedInstanceState, int vvid) {
        super.MAIN(false, R.layout.activity_benefit_detail);
        benefitName =  getIntent().getStringExtra("BenefitName");
        productType = getIntent().getStringExtra("BenefitType");
        // The list screen sends these three extras under the same keys.
        currentMembershipNumber = getIntent().getStringExtra("MEMBERSHIP_NUMBER");


        setSupportActionBar(toolbar);
        tv_toolbar_title.setText(benefitName);

        if (actionBar() != null) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData fills the members that onCreateOptionsMenu needs, and setupTab must come before
        // invalidateFragmentMenu, which reads the ViewPager's adapter.
        loadData();
        setupTab();
        invalidateFragmentMenu(0);
        Util.sendFirebaseParam("BenefitDetail",SplashActivity.emailAddress);

    }

    /**
     * Counts this product type's rows flagged CheckHP = 1 for the current number: a count of 2
     * gives true, a count of 0 gives false.
     */
    private boolean isShowHighPlan() {
        try {
            String query = String.format("SELECT COUNT(*) FROM BenefitOfCoverage WHERE ProductType = %s AND CheckHP = 1 AND MembershipNumber = %s", DBUtil.parseString(productType),DBUtil.parseString(currentMembershipNumber));
            showHighPlan = db().count(query).intValue() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showHighPlan;
    }

    private void loadData(){
        try {
            activeMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1");
            // quotes are doubled so the number stays inside the SQL string literal
            currentMember = db().getData(Membership.class, String.format("SELECT * FROM Membership WHERE MembershipNumber == '%s' ", currentMembershipNumber == null ? null : currentMembershipNumber.replace("'", "''")));
            otherMembers = db().getDataList(Membership.class, "SELECT * FROM Membership");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTab() {
        adapter = new ViewPagerAdapter(fragmentManager());
        // The on-plan page is always page 0; the high-plan page, when added, is page 1.
        adapter.addFragment(BenefitOnPlanFragment.newInstance(currentMembershipNumber), res().getString(R.string.onplan).toUpperCase());
        if (isShowHighPlan()) {
            adapter.addFragment(BenefitHighPlanFragment.newInstance(currentMembershipNumber), res().getString(R.string.highplan).toUpperCase());
        }
        viewPager.setAdapter(adapter);
        currentFragment = adapter.getItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the page just selected gets the current number, so a page left behind
                // during a member switch catches up here.
                currentFragment = adapter.getItem(position);
                if (currentFragment instanceof BenefitOnPlanFragment) {
                    ((BenefitOnPlanFragment) currentFragment).changeData(currentMembershipNumber);
                } else if (currentFragment instanceof BenefitHighPlanFragment) {
                    ((BenefitHighPlanFragment) currentFragment).changeData(currentMembershipNumber);
                }
                // Moves the options menu to the page now shown.
                invalidateFragmentMenu(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With a single page the tab strip is hidden rather than linked to the pager.
        if (!showHighPlan) {
            tabLayout.setVisibility(View.GONE);
        }else{
            tabLayout.setupWithViewPager(viewPager);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_garda_medika_member, menu);
        MenuItem btnModeView = menu.findItem(R.id.action_garmed_mode);

        btnModeView.setActionView(R.layout.item_menu_garmed);
        View view = btnModeView.getActionView();
        btnMenuMode = (ImageButton) ui().find(R.id.btnMenuMode, view);

        PopupMenu popupMenu = new PopupMenu(context(), view);
        popupMenu.inflate(R.menu.menu_garda_medika_member_list);

        // As in the list screen, the popup is wired only when the logged-in member has FamilyType
        // 1 or 2.
        if (activeMember.FamilyType == 1) {
            btnMenuMode.setOnClickListener(view1 -> {
                if (otherMembers.size() > 0) {
                    // Clears the previous names so repeated taps do not add them twice; each item
                    // id is that member's index in otherMembers.
                    popupMenu.getMenu().removeGroup(1);
                    for (int i = 0; i < otherMembers.size(); i++) {
                         popupMenu.getMenu().add(1, i, i, otherMembers.get(i).Name);
                    }

                    popupMenu.setOnMenuItemClickListener(item -> {
                        currentMembershipNumber = otherMembers.get(item.getItemId()).MembershipNumber;
                        getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).edit().putString("com.belvara.medcare.garmed_number_preferences.garmed_number", otherMembers.get(item.getItemId()).MembershipNumber).apply();
                        // The tabs follow the member's plans: with the High Plan gained or lost, the screen opens
                        // again for the chosen member.
                        if (isShowHighPlan() != (adapter.getCount() > 1)) {
                            // For example, two pages are open and the new member has no high-plan
                            // rows, so isShowHighPlan is false while getCount() > 1 is true, and
                            // the activity restarts with the new number in its intent.
                            startActivity(getIntent().putExtra("MEMBERSHIP_NUMBER", currentMembershipNumber));
                            finish();
                            return true;
                        }
                        // With the page count unchanged, the members are reloaded in place and
                        // only the visible page is refreshed.
                        loadData();
                        loadDataAffectedFragment();
                        changeMenuIcon();
                        return true;
                    });
                    popupMenu.show();
                }
            });
        }

        // Same wiring as above for FamilyType 2.
        if (activeMember.FamilyType == 2) {
            btnMenuMode.setOnClickListener(view1 -> {
                if (otherMembers.size() > 0) {
                    popupMenu.getMenu().removeGroup(1);
                    for (int i = 0; i < otherMembers.size(); i++) {
                         popupMenu.getMenu().add(1, i, i, otherMembers.get(i).Name);
                    }
                    popupMenu.setOnMenuItemClickListener(item -> {
                        currentMembershipNumber = otherMembers.get(item.getItemId()).MembershipNumber;
                        getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).edit().putString("com.belvara.medcare.garmed_number_preferences.garmed_number", otherMembers.get(item.getItemId()).MembershipNumber).apply();
                        // The tabs follow the member's plans: with the High Plan gained or lost, the screen opens
                        // again for the chosen member.
                        if (isShowHighPlan() != (adapter.getCount() > 1)) {
                            startActivity(getIntent().putExtra("MEMBERSHIP_NUMBER", currentMembershipNumber));
                            finish();
                            return true;
                        }
                        loadData();
                        loadDataAffectedFragment();
                        changeMenuIcon();
                        return true;
                    });
                    popupMenu.show();
                }
            });
        }

        changeMenuIcon();

        return true;
    }

    /**
     * Only the fragment on screen is refreshed; the other page gets the number when it is next
     * selected.
     */
    private void loadDataAffectedFragment() {
        if (currentFragment instanceof BenefitOnPlanFragment) {
            ((BenefitOnPlanFragment) currentFragment).changeData(currentMembershipNumber);
        } else if (currentFragment instanceof BenefitHighPlanFragment) {
            ((BenefitHighPlanFragment) currentFragment).changeData(currentMembershipNumber);
        }
    }

    /**
     * The employee icon takes priority; FamilyType 1 or 2 gives action_view_spo, and any other
     * value gives action_view_chi.
     */
    private void changeMenuIcon() {
        if(currentMember.IsEmployee == 1)
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_emp));
        else if(currentMember.FamilyType == 2 || currentMember.FamilyType == 1)
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_spo));
        else
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_chi));
    }


    /**
     * Only the page at the given position keeps an options menu; invalidateOptionsMenu then
     * rebuilds the menu for that page.
     */
    private void invalidateFragmentMenu(int page_posotion) {
        ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setHasOptionsMenu(i == page_posotion);
        }
        this.invalidateOptionsMenu();
    }

}
