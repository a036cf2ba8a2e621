/*
 * Shows a member's claim history in three swipeable tabs (one by date, two drop-down views created
 * with modes 1 and 2) and lets the user switch which membership is shown or start a reimbursement.
 * MAIN reads the membership number from the launching intent and builds the tabs. It then loads
 * the logged-in member, the selected member, all members and the customer profile from the local
 * database, and enables options-menu items only for the first tab. The toolbar menu holds a member
 * picker and a claim action. The picker saves its choice in shared preferences and pushes it to
 * the visible fragment. The claim action fetches a reimbursement URL and a policy-validity flag
 * before opening ReimburseActivity.
 */
package com.belvara.medcare.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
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
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.fragments.ClaimHistoryByDateFragment;
import com.belvara.medcare.fragments.ClaimHistoryWithDropDownFragment;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.Reimbursement.ReimbursementURLRequest;
import com.belvara.medcare.models.api.Reimbursement.ReimbursementURLResponse;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Membership;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.google.android.material.tabs.TabLayout;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ClaimHistoryActivity extends YActivity
{
    @UI        private Toolbar toolbar;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;
    @UI TabLayout tabLayout;

    @UI ViewPager viewPager;

    private ViewPagerAdapter adapter;
    private Fragment currentFragment;
    /**
     * Static, so the value is shared by every instance of this activity. It is set from the
     * intent, replaced by the member picker, and handed to fragments on page changes and picker
     * choices.
     */
    private static String currentMembershipNumber;
    private Membership currentMember,activeMember;
    private List<Membership> otherMembers;
    private ImageButton btnMenuMode;
    private CustomerProfile customerProfile;
    /**
     * Set only by a successful reimbursement response, together with isPolicyValid, and passed to
     * ReimburseActivity as an extra.
     */
    private String ReimbursementUrl;
    private String cookies;
    /**
     * Only the value 1 opens ReimburseActivity; any other value after a successful response shows
     * the policy-not-valid dialog.
     */
    private int isPolicyValid;

    @Override
    protected void MAIN(boolean savedInstanceStageRestored, int layoutIdd) {
        super.MAIN(false, R.layout.activity_claim_history);

        isPolicyValid = 0;

        setSupportActionBar(toolbar);

        tv_toolbar_title.setText(res().getString(R.string.label_claim));

        if(actionBar() != null) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }

        // May be null when the extra is absent; setupTab and loadData both read this value, so it
        // must be set before they run.
        currentMembershipNumber = getIntent().getStringExtra("MEMBERSHIP_NUMBER");

        Util.sendFirebaseParam("Claim", SplashActivity.emailAddress);

        setupTab();

        // onCreateOptionsMenu and changeMenuIcon read activeMember, currentMember and
        // otherMembers, which are filled here.
        loadData();

        // Runs after setupTab because it reads the adapter back from viewPager.
        invalidateFragmentMenu(0);

        currentFragment = adapter.getItem(0);
    }

    private void loadData() {
        try{
            // IsLogin = 1 marks the logged-in member, whose FamilyType decides whether the member
            // picker responds to taps.
            activeMember = db().getData(Membership.class,"SELECT * FROM Membership WHERE IsLogin = 1");
            // Escape quotes so the membership number cannot break out of the SQL literal
            String escapedMembershipNumber = currentMembershipNumber == null ? null : currentMembershipNumber.replace("'", "''");
            // Doubling quotes turns A'1 into A''1. A null number is formatted by String.format as
            // the text null, so the query then looks for that literal.
            currentMember = db().getData(Membership.class,String.format("SELECT * FROM Membership WHERE MembershipNumber = '%s' ", escapedMembershipNumber));
            // Every stored member, unfiltered; the picker uses positions in this list as menu item
            // ids.
            otherMembers =db().getDataList(Membership.class, "SELECT * FROM Membership");
            customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupTab() {
        adapter = new ViewPagerAdapter(fragmentManager());

        // Tab order matters: index 0 is the date fragment, which MAIN makes currentFragment and
        // which onActivityResult refreshes.
        adapter.addFragment(ClaimHistoryByDateFragment.newInstance(currentMembershipNumber), res().getString(R.string.ty_date).toUpperCase());
        adapter.addFragment(ClaimHistoryWithDropDownFragment.newInstance(1, currentMembershipNumber), res().getString(R.string.ty_type).toUpperCase());
        adapter.addFragment(ClaimHistoryWithDropDownFragment.newInstance(2, currentMembershipNumber), res().getString(R.string.ty_provider).toUpperCase());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                // A newly shown tab gets the current number here because a picker choice only
                // updates the fragment that was visible at the time.
                currentFragment = adapter.getItem(position);

                if (currentFragment instanceof ClaimHistoryByDateFragment) {
                    ((ClaimHistoryByDateFragment) currentFragment).changeData(currentMembershipNumber);
                } else if (currentFragment instanceof ClaimHistoryWithDropDownFragment) {
                    ((ClaimHistoryWithDropDownFragment) currentFragment).changeData(currentMembershipNumber);
                }

                invalidateFragmentMenu(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_garda_medika_claim, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_garmed_mode);
        // The custom action view replaces the plain icon; btnMenuMode is looked up inside it and
        // anchors the popup.
        menuItem.setActionView(R.layout.item_menu_garmed);

        View actionView = menuItem.getActionView();
        btnMenuMode = (ImageButton) ui().find(R.id.btnMenuMode, actionView);

        PopupMenu popupMenu = new PopupMenu(context(), actionView);

        popupMenu.inflate(R.menu.menu_garda_medika_member_list);

        // A click listener is attached only when the logged-in member's FamilyType is 1 or 2; both
        // branches install the same behaviour.
        if (activeMember.FamilyType == 1) {
            btnMenuMode.setOnClickListener((value) -> {
                if (otherMembers.size() > 0) {
                    // Clearing group 1 before re-adding keeps repeated taps from duplicating
                    // entries. Each item id is its list index, so the third member gets id 2.
                    popupMenu.getMenu().removeGroup(1);
                    for (int i = 0; i < otherMembers.size(); i++) {
                        popupMenu.getMenu().add(1, i, i, otherMembers.get(i).Name);
                    }
                    popupMenu.setOnMenuItemClickListener(menuItem1 -> {

                        // The item id maps straight back to the otherMembers index set above.
                        currentMembershipNumber = otherMembers.get(menuItem1.getItemId()).MembershipNumber;

                        // The chosen number is also written to private shared preferences, apart
                        // from the static field.
                        SharedPreferences prefs = getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE);
                        prefs.edit().putString("com.belvara.medcare.garmed_number_preferences.garmed_number", otherMembers.get(menuItem1.getItemId()).MembershipNumber).apply();

                        loadData();
                        loadDataAffectedFragment();
                        // invalidateOptionsMenu inside this call makes the activity rebuild the
                        // menu, which reruns changeMenuIcon for the newly loaded currentMember.
                        invalidateFragmentMenu(0);

                        return true;
                    });
                    popupMenu.show();
                }
            });
        } else if (activeMember.FamilyType == 2) {
            btnMenuMode.setOnClickListener((value) -> {
                if (otherMembers.size() > 0) {
                    popupMenu.getMenu().removeGroup(1);
                    for (int i = 0; i < otherMembers.size(); i++) {
                        popupMenu.getMenu().add(1, i, i, otherMembers.get(i).Name);
                    }
                    popupMenu.setOnMenuItemClickListener(menuItem1 -> {

                        currentMembershipNumber = otherMembers.get(menuItem1.getItemId()).MembershipNumber;

                        SharedPreferences prefs = getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE);
                        prefs.edit().putString("com.belvara.medcare.garmed_number_preferences.garmed_number", otherMembers.get(menuItem1.getItemId()).MembershipNumber).apply();

                        loadData();
                        loadDataAffectedFragment();
                        invalidateFragmentMenu(0);

                        return true;
                    });
                    popupMenu.show();
                }
            });
        }

        changeMenuIcon();

        final MenuItem claimItem = menu.findItem(R.id.action_garmed_claim);
        claimItem.setOnMenuItemClickListener(menuItem12 -> {
            // The loading dialog is shown first; its listener receives that dialog so it can be
            // dismissed once the background work finishes.
            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((dialog) ->{

                OnBackground(() ->{
                    // Without a connection no request is made: the dialog is dismissed and a
                    // centred connection-error message is shown.
                    if (Util.checkInternetConnection(util())) {
                        // Sends the profile's MembershipID as the customer ID, an empty claim ID
                        // and the module name REIMBURSEMENT.
                        getReimbursementURL(customerProfile.MembershipID, "", "REIMBURSEMENT", (result)->
                        {
                            // Dismissal is posted to the UI thread whatever the result, with any
                            // exception ignored.
                            OnUI(()->{ try{dialog.dismiss();}catch (Exception ex){ } });
                            // A false result, from an empty or unsuccessful response, only closes
                            // the loading dialog.
                            if (result)
                            {

                                if (isPolicyValid == 1){
                                    // Request code 201 is the one onActivityResult checks. The
                                    // cookies extra carries the same anonymous ID that was sent in
                                    // the request.
                                    Intent intent = new Intent(this, ReimburseActivity.class);
                                    intent.putExtra("reimbursementURL", ReimbursementUrl);
                                    intent.putExtra("cookies", cookies);
                                    intent.putExtra("Title", "Reimbursement");
                                    startActivityForResult(intent, 201);
                                } else {
                                    showDialog();
                                }
                            }
                        });
                    } else {
                        OnUI(()->{ try{dialog.dismiss();}catch (Exception ex){ } });
                        try{msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();}catch (Exception ex){ }
                    }
                });

            }).show();

            return true;
        });

        return true;
    }

    private void changeMenuIcon() {
        // Employee status takes precedence over family type. For example, IsEmployee 0 with
        // FamilyType 3 falls through to the child icon.
        if (currentMember.IsEmployee == 1) {
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_emp));
        } else if (currentMember.FamilyType == 2 || currentMember.FamilyType == 1) {
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_spo));
        } else {
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_chi));
        }
    }

    private void loadDataAffectedFragment()
    {
        // Only the visible fragment is updated here; other tabs receive the number when they are
        // selected.
        if (currentFragment instanceof ClaimHistoryByDateFragment)
        {
            ((ClaimHistoryByDateFragment) currentFragment).changeData(currentMembershipNumber);
        }
        else if (currentFragment instanceof ClaimHistoryWithDropDownFragment)
        {
            ((ClaimHistoryWithDropDownFragment) currentFragment).changeData(currentMembershipNumber);
        }
    }


    public void getReimbursementURL(String customerID, String ClaimID, String module, OnTaskCompleted result)
    {
        // Authentication headers are built from the service and JSON helpers before the request is
        // configured.
        HashMap activeHeaders = Util.getAuthenticationHeader(service(), json());

        String url = Constants.API_GET_REIMBURSEMENT_URL;

        // Random 64-character anonymous identifier, also passed on as the cookie value
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder(64);
        for (int i = 0; i < 64; i++) {
            builder.append("0123456789abcdefghijklmnopqrstuvwqyz".charAt(random.nextInt(36)));
        }
        cookies = builder.toString();

        ReimbursementURLRequest paramJSON = new ReimbursementURLRequest();
        paramJSON.CustomerID = customerID;
        paramJSON.ClaimID = ClaimID;
        paramJSON.DeviceID = Util.getClientDeviceID(this);
        // The member number comes from the stored customer profile, not from the member chosen in
        // the picker.
        paramJSON.MemberNo = customerProfile.MembershipNumber;
        paramJSON.Module = module;
        paramJSON.Lang = res().getString(R.string.locale);
        // The anonymous ID and the cookies field hold the same string, so the request and the
        // later ReimburseActivity launch share one identifier.
        paramJSON.AnonymousID = cookies;

        service().setURL(url)
                .setHttp(XTypes.HTTP.POST)
                .setHeader(activeHeaders)
                .setComplexParameter(paramJSON)
                .setType(XTypes.Service.Asynchronous)
                .setListener((responseString, dialog) -> {
                    // Parsing runs in the background, and result.run is called on that background
                    // thread, so callers post UI work through OnUI.
                    OnBackground(() -> {
                        boolean status = false;
                        // A null or empty response skips parsing and reports false.
                        if (!util().isNullOrEmpty(responseString)) {
                            ReimbursementURLResponse reimbursementURLResponse = json().deserialize(responseString, ReimbursementURLResponse.class);

                            // On failure, ReimbursementUrl and isPolicyValid keep their earlier
                            // values.
                            if (reimbursementURLResponse.response.isSuccess) {
                                ReimbursementUrl = reimbursementURLResponse.response.result.ReimbursementUrl;
                                isPolicyValid = reimbursementURLResponse.response.result.IsPolicyValid;
                                status = true;
                            }
                        }

                        // The callback is optional; a null listener still lets the fields update
                        // on success.
                        if(result != null) {
                            result.run(status);
                        }
                    });

                }).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the selected tab's fragment may add menu items. For index 1, fragments 0 and 2 are
     * turned off and fragment 1 is turned on.
     */
    private void invalidateFragmentMenu(int currentTabIndex) {
        ViewPagerAdapter tabAdapter = (ViewPagerAdapter) viewPager.getAdapter();

        for (int i = 0; i < tabAdapter.getCount(); i++) {
            tabAdapter.getItem(i).setHasOptionsMenu(
                    (i == currentTabIndex) ? true : false
            );
        }
        invalidateOptionsMenu();
    }

    public void showDialog() {
        String content = res().getString(R.string.msg_policy_not_valid);
        // Shows the policy-not-valid message as the single item of a list popup that uses the PIN
        // dialog layout.
        popup()
        .listView(R.layout.custom_dialog_pin)
        .runOnUI()
        .setItem(content,(view, item, position, dialog)->{

            buildView(view, (String)item, dialog);
        }).show();
    }

    private void buildView(View view, String message, Dialog dialog){
        ViewHolder.PinDialog viewHolder = getPinDialogHolder(view);
        viewHolder.tvVerify.setText(message);
        viewHolder.tvVerify.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        // The OK button only closes the popup; nothing else happens.
        viewHolder.buttonOk.setOnClickListener(() -> {
            dialog.dismiss();
        });
    }

    /**
     * The holder is cached in the view's tag, so the two view lookups happen once per view and
     * later calls reuse them.
     */
    ViewHolder.PinDialog getPinDialogHolder(View view)
    {
        Object tag = view.getTag();
        ViewHolder.PinDialog vh = null;
        if (tag == null)
        {
            vh = new ViewHolder.PinDialog();
            vh.tvVerify = ui().find(R.id.tvVerify, view, iTextView.class);
            vh.buttonOk = ui().find(R.id.buttonOk, view, iButton.class);
            view.setTag(vh);
        }
        else
        {
            vh = (ViewHolder.PinDialog)tag;
        }
        return vh;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful return from the reimbursement screen (request 201), and only
        // the date fragment is refreshed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 201)
            {
                if (currentFragment instanceof ClaimHistoryByDateFragment)
                {
                    ((ClaimHistoryByDateFragment) currentFragment).refreshData();
                }
            }
        }
    }
}
