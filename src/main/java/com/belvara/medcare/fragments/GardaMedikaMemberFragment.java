/*
 * Shows one insurance member's card as a two-page pager, with an optional remaining-limit panel, a
 * toolbar button for switching between family members, and buttons that open benefit, claim
 * history, FAQ and PIN screens or the reference book PDF. The member shown is picked by
 * currentMembershipNumber, which comes from the fragment arguments, a popup choice or a shared
 * preference read on resume, and is written back to that preference so it survives leaving the
 * screen. loadData turns that number into the Membership fields, and isShowRemainingLimit,
 * changeMenuIcon and onCreateOptionsMenu read those fields, so loadData has to run before them.
 * The benefit and claim buttons first download data into local tables through asynchronous service
 * calls and open the next activity only when the callback reports success. The reference book flow
 * asks the server whether a book exists, downloads it to external storage if so, and otherwise
 * opens a copy already on disk.
 */
package com.belvara.medcare.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BenefitActivity;
import com.belvara.medcare.activities.ClaimHistoryActivity;
import com.belvara.medcare.activities.FAQActivity;
import com.belvara.medcare.activities.PinCreate2Activity;
import com.belvara.medcare.activities.PinEnterActivity;
import com.belvara.medcare.activities.PinHomeActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.adapters.ViewPagerAdapter;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.generic.GenericResponse;
import com.belvara.medcare.models.api.insurance.BenefitOfCoverageResponse;
import com.belvara.medcare.models.api.insurance.CheckReferenceBookResponse;
import com.belvara.medcare.models.api.insurance.ClaimHistoriesHeaderResponse;
import com.belvara.medcare.models.api.insurance.ClaimHistoriesWithHeader;
import com.belvara.medcare.models.api.insurance.ClaimHistoryResponse;
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse;
import com.belvara.medcare.models.api.insurance.NextGlassesAvailableResponse;
import com.belvara.medcare.models.db.BenefitOfCoverage;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.belvara.medcare.models.db.ClaimHistory;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Membership;
import com.belvara.medcare.models.db.NextGlassesAvailable;
import com.belvara.medcare.models.db.ProviderRating;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.models.DialogTemplate;
import com.belvara.xoom.models.JsonModel;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lifecycle setup happens in the MAIN hook rather than onCreateView, and the helpers called
 * without a receiver here (db(), service(), msg(), ui(), util(), json(), res()) are reached
 * through the YFragment base class.
 */
public class GardaMedikaMemberFragment extends YFragment
{
    /**
     * Membership number of the member whose card is on screen. It is set from the arguments in
     * MAIN, replaced by a popup choice and by the stored preference in onResume, used in the
     * Membership queries, and passed as MEMBERSHIP_NUMBER to the benefit and claim history
     * activities.
     */
    private String currentMembershipNumber;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvCardNumber;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iButton btn_download_reference_book;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_remaining_limit;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tv_title_remaining_limit;

    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tv_last_transaction;

    @UI
    private RelativeLayout wrapper_remaining_limit;

    /**
     * Unlike the annotated views, this button lives in the toolbar action view, so it is only
     * assigned in onCreateOptionsMenu. changeMenuIcon dereferences it, so that method must not run
     * before the menu has been created.
     */
    ImageButton btnMenuMode;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvMemberNumber;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvMemberName;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvDobAndGender;

    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tvFirmAndEmpNo;

    @UI
    private LinearLayout card_layout;

    @UI
    private ViewPager card_pager;

    @UI
    private TabLayout card_tab_layout;

    @UI
    private RelativeLayout eCard;

    @UI
    private RelativeLayout wrapper_reference_book;

    private ViewPagerAdapter adapter;

    private Membership thisMember;
    private Membership mainMembership;
    /**
     * Membership row whose MembershipNumber equals currentMembershipNumber. It supplies the
     * remaining limit, the last claim date and the fields that pick the toolbar icon.
     */
    private Membership currentMember;
    /**
     * Membership row flagged IsLogin = 1. Its FamilyType decides whether the member switcher gets
     * a click listener, and its CompanyId, MembershipID and CardNumber are the parameters of the
     * reference book download.
     */
    private Membership activeMember;

    /**
     * Every Membership row, with no filter. Popup menu item ids are indices into this list, and
     * the click handler maps the chosen id back to a row through the same index.
     */
    private List<Membership> otherMembers;

    private List<ClaimHistoriesHeaderResponse> listClaimHistoriesHader;

    private boolean isReferenceBookAvailable;

    /**
     * The number goes into the argument bundle under MEMBERSHIP_NUMBER, the key MAIN reads back,
     * so the value survives the framework recreating the fragment from its arguments.
     */
    public static GardaMedikaMemberFragment newInstance(String MembershipNumber)
    {
        GardaMedikaMemberFragment fragment = new GardaMedikaMemberFragment();

        Bundle args = new Bundle();
        args.putString("MEMBERSHIP_NUMBER", MembershipNumber);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Both parameters are ignored: the base setup is always called with false and this fragment's
     * own layout. The bound view fields are only touched after that super call.
     */
    @Override
    protected void MAIN(boolean IsRequiredAccessToken,int LayoutID)
    {
        super.MAIN(false,R.layout.fragment_garda_medika_member);

        // The availability flag is a static field set on PinEnterActivity, and the download
        // button's enabled state mirrors it. The click handlers check the same static field again
        // when tapped.
        isReferenceBookAvailable = PinEnterActivity._isReferenceBookAvailable;
        btn_download_reference_book.setEnable(PinEnterActivity._isReferenceBookAvailable);

        // Without arguments, for example when the fragment is built without newInstance,
        // currentMembershipNumber stays null here until onResume or the popup supplies one.
        if (getArguments() != null)
        {
            currentMembershipNumber = getArguments().getString("MEMBERSHIP_NUMBER");
            Log.e("currentMembershipNumber", currentMembershipNumber);
        }

        // The number is saved to the private preference file that onResume and the popup handlers
        // also use, so the next onResume restores this same member rather than an older choice.
        SharedPreferences garmedNumberPref = activity().getSharedPreferences(
                "com.belvara.medcare.garmed_number_preferences",
                Context.MODE_PRIVATE);

        garmedNumberPref.edit().putString("com.belvara.medcare.garmed_number_preferences.garmed_number", currentMembershipNumber).apply();

        // These label views have no fields of their own, so their fonts are set by resource id.
        // Only the bound fields get fonts through the @UI annotation.
        ui().changeFont("VAGRoundedStd-Light.otf",
                R.id.tvLabelCardNumber, R.id.tvLabelMemberNumber, R.id.tvLabelMemberName,
                R.id.tvLabelDobAndGender, R.id.tvLabelFirmAndEmpNo, R.id.tvLabelPin,
                R.id.tvCreatePinHint, R.id.tvLabelReferenceBook);

        ui().changeFont("VAGRoundedStd-Bold.ttf",
                R.id.btnClaimHistory, R.id.btnBenefit, R.id.btnFaq);

        // Order matters: setHasOptionsMenu lets onCreateOptionsMenu run, loadData fills
        // currentMember before isShowRemainingLimit reads it, and initPager then builds the card
        // pages.
        setHasOptionsMenu(true);
        loadData();
        isShowRemainingLimit();
        initPager();

        // Records a screen-view event, tagged with the e-mail address held in a static field on
        // SplashActivity.
        Util.sendFirebaseParam("GarmedHome", SplashActivity.emailAddress);
    }

    /**
     * Builds a fresh adapter each time it is called (from MAIN, after a popup choice and in
     * onResume). Page 0 is the front card and page 1 the back card, both with empty tab titles and
     * no arguments passed from here. Because it uses the child fragment manager, the card pages
     * belong to this fragment.
     */
    private void initPager()
    {
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(GardaMedikaFrontCardFragment.newInstance(), "");
        adapter.addFragment(GardaMedikaBackCardFragment.newInstance(), "");
        // A rebuilt pager starts on page 0, so the container is reset to the front-card background
        // to match.
        card_layout.setBackgroundResource(R.drawable.card_bg);

        card_pager.setAdapter(adapter);

        card_tab_layout.setupWithViewPager(card_pager, true);

        // On each page change, only the selected card page is allowed to add to the options menu,
        // and the container background follows the page: page 0 uses the card_bg drawable, page 1
        // the back_card_background colour, and any other index falls back to card_bg.
        card_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidateFragmentMenu(position);

                if (position == 0)
                {
                    card_layout.setBackgroundResource(R.drawable.card_bg);
                }
                else if (position == 1)
                {
                    card_layout.setBackgroundResource(R.color.back_card_background);
                }
                else
                {
                    card_layout.setBackgroundResource(R.drawable.card_bg);
                }
                // An analytics event is sent on every page selection, including a swipe back to
                // the front card.
                Util.sendFirebaseParam("GarmedBigCard", SplashActivity.emailAddress);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // After relinking the tab layout to the pager, the tab views are restyled with the bold
        // font. Tab views rebuilt by the link would otherwise show the default font.
        card_tab_layout.setupWithViewPager(card_pager);
        Util.setCustomTabViewPager(getActivity(), card_tab_layout, "VAGRoundedStd-Bold.ttf");


    }

    /**
     * Reloads the member fields once the host activity exists. MAIN has already loaded them once,
     * so this only refreshes the same three fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /**
     * Refreshes activeMember, currentMember and otherMembers from the local Membership table. If
     * any query throws, the exception is logged and the fields not yet assigned keep their earlier
     * values, or stay null on the first run.
     */
    private void loadData()
    {
        try
        {
            activeMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1");
            // The number is pasted into the SQL text with String.format, so the query matches the
            // exact stored string, quotes and all.
            currentMember = db().getData(Membership.class, String.format("SELECT * FROM Membership WHERE MembershipNumber == '%s' ", currentMembershipNumber));
            otherMembers = db().getDataList(Membership.class, "SELECT * FROM Membership");
        }
        catch (Exception ex)
        {
            LOG(ex);
        }
    }

    /**
     * Shows or hides the remaining-limit panel according to the SHOWLIMIT column of the current
     * member. If the query throws or finds nothing, the value falls back to 0, which hides the
     * panel.
     */
    private void isShowRemainingLimit()
    {
        int isShow = 0;

        try
        {
            // The 0 passed last is the fallback value handed to getOneValue. The catch block also
            // forces 0, so any failure hides the panel.
            isShow = db().getOneValue("SELECT SHOWLIMIT FROM MEMBERSHIP WHERE MEMBERSHIPNUMBER = '" + currentMembershipNumber + "'", Integer.class, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isShow = 0;
        }

        // if 0 = hidden
        // if 1 = show

        if (isShow == 1)
        {
            // Values other than 0 and 1 match neither branch, so the panel keeps whatever
            // visibility it had before.
            wrapper_remaining_limit.setVisibility(View.VISIBLE);
            // The limit is grouped with German number formatting, which uses dots as thousands
            // separators, so a RemainingAnnualLimit of 1500000 is shown as 1.500.000. This line
            // needs currentMember to be loaded, and loadData provides it.
            tv_remaining_limit.setText(to()._string(NumberFormat.getNumberInstance(java.util.Locale.GERMAN).format(currentMember.RemainingAnnualLimit)));
            // The last_transaction string resource is a format template whose single placeholder
            // receives the LastClaimDate converted by Util.parseDateFormat.
            tv_last_transaction.setText(String.format(res().getString(R.string.last_transaction), Util.parseDateFormat(currentMember.LastClaimDate)));
        }
        else if (isShow == 0)
        {
            wrapper_remaining_limit.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the toolbar menu, replaces the mode item's view with a custom layout, and wires its
     * button to a popup listing every stored member. Only a logged-in member with FamilyType 1 or
     * 2 gets a click listener, but the icon is set in all cases. onResume calls
     * invalidateOptionsMenu, which rebuilds all of this, including the listener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_garda_medika_member, menu);

        MenuItem modeItem = menu.findItem(R.id.action_garmed_mode);
        modeItem.setActionView(R.layout.item_menu_garmed);
        View view = modeItem.getActionView();

        btnMenuMode = (ImageButton) ui().find(R.id.btnMenuMode, view);
        // The popup is anchored to the action view and created once per menu build. Its items are
        // rebuilt on each tap instead of here, so the list reflects otherMembers at the moment of
        // the tap.
        PopupMenu popupMenu = new PopupMenu(context(), view);
        popupMenu.inflate(R.menu.menu_garda_medika_member_list);

        // This reads activeMember without a null check, so loadData must have found a row with
        // IsLogin = 1 before the menu is created.
        if (activeMember.FamilyType == 1)
        {
            btnMenuMode.setOnClickListener(v -> {
                if (otherMembers.size() > 0)
                {
                    // Group 1 holds the member entries. Clearing it before re-adding stops
                    // repeated taps from piling up duplicate names, and each item's id and order
                    // are the member's index in otherMembers.
                    popupMenu.getMenu().removeGroup(1);

                    for (int i = 0; i < otherMembers.size(); i++)
                    {
                        popupMenu.getMenu().add(1, i, i, otherMembers.get(i).Name);
                    }

                    popupMenu.setOnMenuItemClickListener(item -> {

                        // The chosen item id is used as an index back into otherMembers. The
                        // number is saved to the preference so onResume restores this member, then
                        // loadData refreshes currentMember before changeMenuIcon and
                        // isShowRemainingLimit read it, and the pager is rebuilt for the new card.
                        currentMembershipNumber = otherMembers.get(item.getItemId()).MembershipNumber;

                        activity().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE)
                                .edit()
                                .putString("com.belvara.medcare.garmed_number_preferences.garmed_number", otherMembers.get(item.getItemId()).MembershipNumber)
                                .apply();

                        loadData();
                        changeMenuIcon();
                        initPager();

                        card_layout.setBackgroundResource(R.drawable.card_bg);
                        isShowRemainingLimit();
                        return true;
                    });

                    popupMenu.show();
                }
            });
        }
        else
        {
            // Same switching flow as the FamilyType 1 branch. The only difference is that the
            // limit panel is refreshed before the background is reset, and neither step depends on
            // the other.
            if (activeMember.FamilyType == 2)
            {
                btnMenuMode.setOnClickListener(v -> {
                    if (otherMembers.size() > 0)
                    {
                        popupMenu.getMenu().removeGroup(1);

                        for (int i = 0; i < otherMembers.size(); i++)
                        {
                            popupMenu.getMenu().add(1, i, i, otherMembers.get(i).Name);
                        }

                        popupMenu.setOnMenuItemClickListener(item -> {

                            currentMembershipNumber = otherMembers.get(item.getItemId()).MembershipNumber;

                            activity().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("com.belvara.medcare.garmed_number_preferences.garmed_number", otherMembers.get(item.getItemId()).MembershipNumber)
                                    .apply();

                            loadData();
                            changeMenuIcon();
                            initPager();
                            isShowRemainingLimit();

                            card_layout.setBackgroundResource(R.drawable.card_bg);

                            return true;
                        });

                        popupMenu.show();
                    }
                });
            }
        }

        // Sets the icon for the member loaded now, after the listeners are in place. This is what
        // shows the right icon after a menu rebuild from onResume.
        changeMenuIcon();
    }

    /**
     * Picks the toolbar icon from currentMember. IsEmployee = 1 gives action_view_emp; otherwise
     * FamilyType 1 or 2 gives action_view_spo, and any other FamilyType gives action_view_chi. It
     * needs both btnMenuMode and currentMember to be set.
     */
    private void changeMenuIcon()
    {
        if (currentMember.IsEmployee == 1)
        {
            btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_emp));
        }
        else
        {
            if(currentMember.FamilyType == 2 || currentMember.FamilyType == 1)
            {
                btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_spo));
            }
            else
            {
                btnMenuMode.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.action_view_chi));
            }
        }
    }

    /**
     * The mode item returns true without doing anything because its action is handled by the
     * btnMenuMode click listener. Other items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int menuID = item.getItemId();

        if (menuID == R.id.action_garmed_mode)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * With RESULT_OK, request code 230 opens the benefit screen and 232 opens the claim history
     * screen, both for the member shown now. A result for 230 is not passed on to the base class,
     * while 232 and every other code are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 230)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                util().startActivity(BenefitActivity.class, "MEMBERSHIP_NUMBER", currentMembershipNumber);
            }
        }
        else if (requestCode == 232)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                util().startActivity(ClaimHistoryActivity.class, "MEMBERSHIP_NUMBER", currentMembershipNumber);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads the single stored customer profile, with 0 passed as the last argument to getData. It
     * returns null if the query throws, and the request builders below check for that null before
     * using the profile.
     */
    private CustomerProfile getCustomerProfile()
    {
        CustomerProfile customerProfile = null;

        try
        {
            customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile", 0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return customerProfile;
    }

    /**
     * Shows a loading ring and does the work inside the ring's listener, so the dialog object is
     * available to close. Offline, it shows a connection error and closes the ring; online, it
     * fetches benefit data and opens BenefitActivity only if the fetch succeeded.
     */
    @Click(viewID = R.id.btnBenefit)
    private void onClickedBtnBenefit()
    {
        msg().ringParams(res().getString(R.string.loading_message)).setListener(mDialog ->
        {
            if (util().isConnecToInternet())
            {
                // The callback may arrive off the UI thread, so dismissing the ring is posted
                // through OnUI. Dismiss errors are swallowed so that a ring that is already closed
                // or detached cannot crash the callback.
                getBenefitData(success ->
                {
                    if (success)
                    {
                        util().startActivity(BenefitActivity.class, "MEMBERSHIP_NUMBER", currentMembershipNumber);
                        OnUI(() ->
                        {
                            try
                            {
                                mDialog.dismiss();
                            }
                            catch (Exception err)
                            {
                            }
                        });
                    }

                    // This dismissal runs on both success and failure, so a failed fetch closes
                    // the ring without any message. On success it runs a second time right after
                    // the one above.
                    OnUI(() ->
                    {
                        try
                        {
                            mDialog.dismiss();
                        }
                        catch (Exception err)
                        {
                        }
                    });
                });
            }
            else
            {
                // The error message is posted to the UI thread itself, and the ring is then closed
                // directly from the listener.
                msg()
                        .msgParams(res().getString(R.string.error_connection_menu))
                        .runOnUI()
                        .show();

                try
                {
                    mDialog.dismiss();
                }
                catch (Exception err)
                {
                }
            }
        }).runOnUI().show();
    }

    /**
     * Downloads the benefit data for the membership number stored in CustomerProfile, not
     * currentMembershipNumber, and saves it to the local tables. onTaskCompleted gets true only
     * when the body parses and metadata.Code is 200. Without a profile or number, it reports false
     * at once and sends no request.
     */
    private void getBenefitData(OnTaskCompleted onTaskCompleted)
    {
        // The authentication header is computed before the profile check, so it is built even when
        // no request ends up being sent.
        HashMap<String, String> mAuth = Util.getAuthenticationHeader(service(), json());
        CustomerProfile customerProfile = getCustomerProfile();

        if (customerProfile != null && !util().isNullOrEmpty(customerProfile.MembershipNumber))
        {
            // The single query parameter is memberNo, taken from the profile row.
            String[][] parameters = new String[][]{{"memberNo", customerProfile.MembershipNumber}};

            service()
                .setURL(Constants.API_GET_INSURANCE_BENEFIT_URL)
                .setType(XTypes.Service.Asynchronous)
                .setHttp(XTypes.HTTP.GET)
                .setParameter(parameters)
                .setHeader(mAuth)
                .setListener((s,mDialog) ->
                {
                    boolean success = false;

                    if (!util().isNullOrEmpty(s))
                    {
                        // Timestamps in the body are parsed with the pattern yyyy-MM-dd
                        // HH:mm:ss.SSS, for example 2020-01-31 08:15:00.000.
                        GenericResponse<InsuranceDataResponse> response = json().deserialize(s, new JsonModel<GenericResponse<InsuranceDataResponse>>() {}, "yyyy-MM-dd HH:mm:ss.SSS");

                        // A failed request, an empty body or a non-200 code falls through with
                        // success still false, and the local tables are left untouched.
                        if (response != null && response.response != null && response.metadata != null && response.metadata.Code == 200)
                        {
                            ArrayList<BenefitOfCoverage> mListBOC = new ArrayList<>();

                            for (BenefitOfCoverageResponse mResponse : response.response.BenefitOfCoverages)
                            {
                                mListBOC.add(new BenefitOfCoverage(mResponse));
                            }

                            // The table is replaced only when the response has at least one row.
                            // An empty list keeps the previous contents instead of wiping them.
                            if (mListBOC.size() > 0)
                            {
                                try
                                {
                                    // Clearing first makes the table a full replacement of what
                                    // the server returned. Without it, rows that are no longer in
                                    // the response would stay.
                                    db().execute("DELETE FROM BenefitOfCoverage");

                                    // Rows go to the slicing helper with a chunk size of 400, and
                                    // each chunk becomes one insert-or-replace statement. A chunk
                                    // that throws is logged and skipped, and the rest still run.
                                    Util.sliceArrayListAndDoTheJob(mListBOC,400, chunk ->
                                    {
                                        try
                                        {
                                            db().execute(Util.generateInsertOrReplaceQuery(chunk));
                                        }
                                        catch (Exception err)
                                        {
                                            err.printStackTrace();
                                        }
                                    });
                                }
                                catch (Exception err)
                                {
                                    err.printStackTrace();
                                }
                            }

                            // NextGlassesAvailable follows the same clear-then-insert rule as the
                            // benefit rows, in its own table, and is also kept unchanged when the
                            // response list is empty.
                            ArrayList<NextGlassesAvailable> mListNGA = new ArrayList<>();

                            for (NextGlassesAvailableResponse mResponse : response.response.NextGlassesAvailable)
                            {
                                mListNGA.add(new NextGlassesAvailable(mResponse));
                            }

                            if (mListNGA.size() > 0)
                            {
                                try
                                {
                                    db().execute("DELETE FROM NextGlassesAvailable");

                                    Util.sliceArrayListAndDoTheJob(mListNGA,400, chunk ->
                                    {
                                        try
                                        {
                                            db().execute(Util.generateInsertOrReplaceQuery(chunk));
                                        }
                                        catch (Exception err)
                                        {
                                            err.printStackTrace();
                                        }
                                    });
                                }
                                catch (Exception err)
                                {
                                    err.printStackTrace();
                                }
                            }

                            // Success is set once the response was valid, even if some database
                            // writes above failed, because those failures were only logged.
                            success = true;
                        }
                    }

                    // The callback runs inside the service listener, so callers that touch views
                    // have to move that work to the UI thread, as the click handlers do with OnUI.
                    if (onTaskCompleted != null)
                    {
                        onTaskCompleted.run(success);
                    }
                })
                .execute();
        }
        else if (onTaskCompleted != null)
        {
            onTaskCompleted.run(false);
        }
    }

    /**
     * Gives the options menu to the selected page only. For position 1, page 0 gets
     * setHasOptionsMenu(false) and page 1 gets true, and the host activity then rebuilds its menu
     * so the change shows.
     */
    private void invalidateFragmentMenu(int positionSelected)
    {
        ViewPagerAdapter pagerAdapter = (ViewPagerAdapter) card_pager.getAdapter();

        for (int i = 0; i < pagerAdapter.getCount(); i++)
        {
            boolean hasOptionsMenu = i == positionSelected;
            pagerAdapter.getItem(i).setHasOptionsMenu(hasOptionsMenu);
        }

        activity().invalidateOptionsMenu();
    }

    /**
     * Same ring-and-callback pattern as the benefit button, but it fetches the claim history
     * headers and opens ClaimHistoryActivity. In the offline branch the ring is dismissed through
     * OnUI instead of directly.
     */
    @Click(viewID = R.id.btnClaimHistory)
    private void onClickedBtnClaimHistory()
    {
        msg().ringParams(res().getString(R.string.loading_message)).setListener(mDialog ->
        {
            if (util().isConnecToInternet())
            {
                // Success opens the activity and closes the ring. Failure only closes the ring,
                // with no message shown.
                getClaimHistoryHeader(success ->
                {
                    if (success)
                    {
                        util().startActivity(ClaimHistoryActivity.class, "MEMBERSHIP_NUMBER", currentMembershipNumber);
                        OnUI(() ->
                        {
                            try
                            {
                                mDialog.dismiss();
                            }
                            catch (Exception err)
                            {
                            }
                        });
                    }

                    OnUI(() ->
                    {
                        try
                        {
                            mDialog.dismiss();
                        }
                        catch (Exception err)
                        {
                        }
                    });
                });
            }
            else
            {
                msg()
                        .msgParams(res().getString(R.string.error_connection_menu))
                        .runOnUI()
                        .show();

                OnUI(() ->
                {
                    try
                    {
                        mDialog.dismiss();
                    }
                    catch (Exception err)
                    {
                    }
                });
            }
        }).runOnUI().show();
    }

    /**
     * Requests the claim list for the profile's membership number and, when the body parses with
     * metadata.Code 200, stores it through processClaimData. It reports false without a request
     * when no profile number exists.
     */
    private void getClaimHistory(OnTaskCompleted onTaskCompleted) {
        HashMap<String, String> mAuth = Util.getAuthenticationHeader(service(), json());
        CustomerProfile customerProfile = getCustomerProfile();

        if (customerProfile != null && !util().isNullOrEmpty(customerProfile.MembershipNumber)) {
            String[][] parameters = new String[][]{{"memberNo", customerProfile.MembershipNumber}};

            service()
                    .setURL(Constants.API_GET_INSURANCE_CLAIM_TOP7_URL)
                    .setType(XTypes.Service.Asynchronous)
                    .setHttp(XTypes.HTTP.GET)
                    .setHeader(mAuth)
                    .setParameter(parameters)
                    .setListener((s, mDialog) ->
                    {
                        boolean success = false;

                        if (!util().isNullOrEmpty(s)) {
                            GenericResponse<InsuranceDataResponse> response = json().deserialize(s, new JsonModel<GenericResponse<InsuranceDataResponse>>() {
                            }, "yyyy-MM-dd HH:mm:ss.SSS");

                            if (response != null && response.response != null && response.metadata != null && response.metadata.Code == 200) {
                                processClaimData(response.response);
                                success = true;
                            }
                        }

                        if (onTaskCompleted != null) {
                            onTaskCompleted.run(success);
                        }
                    })
                    .execute();
        } else if (onTaskCompleted != null) {
            onTaskCompleted.run(false);
        }
    }

    /**
     * Saves downloaded claims and seeds provider ratings. The ClaimHistory table is cleared and
     * refilled only when the response has at least one claim. Each rated claim number becomes a
     * ProviderRating row with ServiceRate 3 and FacilityRate 3, so RatedClaims of two numbers
     * gives two rows, each rated 3 and 3.
     */
    private void processClaimData(InsuranceDataResponse mInsuranceDataResponse) {
        // The profile supplies MembershipID for the rating rows, and it is read without a null
        // check in the RatedClaims loop below.
        CustomerProfile customerProfile = getCustomerProfile();
        ArrayList<ClaimHistory> mListCH = new ArrayList<>();

        if (mInsuranceDataResponse.ClaimHistories != null) {
            for (ClaimHistoryResponse mResponse : mInsuranceDataResponse.ClaimHistories) {
                mListCH.add(new ClaimHistory(mResponse));
            }

            if (mListCH.size() > 0) {
                try {
                    db().execute("DELETE FROM ClaimHistory");

                    Util.sliceArrayListAndDoTheJob(mListCH, 400, chunk ->
                    {
                        try {
                            db().execute(Util.generateInsertOrReplaceQuery(chunk));
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    });
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }

        if (mInsuranceDataResponse.RatedClaims != null && mInsuranceDataResponse.RatedClaims.size() > 0) {
            ArrayList<ProviderRating> mListProviderRating = new ArrayList<>();

            for (int i = 0; i < mInsuranceDataResponse.RatedClaims.size(); i++) {
                ProviderRating tmp = new ProviderRating();
                tmp.ClaimNo = mInsuranceDataResponse.RatedClaims.get(i);
                tmp.MembershipId = customerProfile.MembershipID;
                tmp.ServiceRate = 3;
                tmp.FacilityRate = 3;

                mListProviderRating.add(tmp);
            }

            if (mListProviderRating.size() > 0) {
                // The rating rows are inserted or replaced without clearing the table, so ratings
                // stored earlier for other claims stay in place.
                Util.sliceArrayListAndDoTheJob(mListProviderRating, 400, chunk ->
                {
                    try {
                        db().execute(Util.generateInsertOrReplaceQuery(chunk));
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Replaces the ClaimHistoriesHeader table with the headers from the response. A null or empty
     * list leaves the table as it was. Chunk failures are logged and skipped.
     */
    private void processClaimDataHeader(ClaimHistoriesWithHeader mClaimHistories) {
        ArrayList<ClaimHistoriesHeader> mListCHH = new ArrayList<>();

        if (mClaimHistories.response != null) {
            for (ClaimHistoriesHeaderResponse mResponse : mClaimHistories.response) {
                mListCHH.add(new ClaimHistoriesHeader(mResponse));
            }

            if (mListCHH.size() > 0) {
                try {
                    db().execute("DELETE FROM ClaimHistoriesHeader");

                    Util.sliceArrayListAndDoTheJob(mListCHH, 400, chunk ->
                    {
                        try {
                            db().execute(Util.generateInsertOrReplaceQuery(chunk));
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    });
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the claim headers for the profile's membership number and stores them. A body that
     * is empty or contains the text 902| counts as failure. Any other body counts as success, even
     * if it deserializes to null and nothing is stored.
     */
    private void getClaimHistoryHeader(OnTaskCompleted onTaskCompleted) {
        HashMap<String, String> mAuth = Util.getAuthenticationHeader(service(), json());
        CustomerProfile customerProfile = getCustomerProfile();

        if (customerProfile != null && !util().isNullOrEmpty(customerProfile.MembershipNumber)) {
            String[][] parameters = new String[][]{{"memberNo", customerProfile.MembershipNumber}};

            service()
                    .setURL(Constants.API_GET_CLAIM_WITH_HEADER_TOP_7)
                    .setType(XTypes.Service.Asynchronous)
                    .setHttp(XTypes.HTTP.GET)
                    .setHeader(mAuth)
                    .setParameter(parameters)
                    .setListener((s, mDialog) ->
                    {
                        boolean success = false;

                        if (!util().isNullOrEmpty(s) && !s.contains("902|")) {
                            // Unlike the other requests, this body is parsed straight into
                            // ClaimHistoriesWithHeader, with no metadata code check and no date
                            // pattern.
                            ClaimHistoriesWithHeader mClaimHistories = json().deserialize(s, ClaimHistoriesWithHeader.class);
                            if (mClaimHistories != null) {
                                processClaimDataHeader(mClaimHistories);
                            }

                            success = true;
                        }

                        if (onTaskCompleted != null) {
                            onTaskCompleted.run(success);
                        }
                    })
                    .execute();
        } else if (onTaskCompleted != null) {
            onTaskCompleted.run(false);
        }
    }

    /**
     * The FAQ screen opens only when a connection is available; otherwise a connection-failed
     * message is shown.
     */
    @Click(viewID = R.id.btnFaq)
    private void onClickedBtnFaq() {
        if (util().isConnecToInternet()) {
            util().startActivity(FAQActivity.class);
        } else {
            msg()
                    .msgParams(res().getString(R.string.error_connection_failed))
                    .runOnUI()
                    .show();
        }
    }

    /**
     * Bound to two views given by raw resource ids. It opens PinHomeActivity when the pin_is_set
     * preference is true, and PinCreate2Activity when the flag is false or has never been written.
     */
    @Click(viewID = {2131363088, 2131362999})
    private void onClickedPin() {
        SharedPreferences isPinSetPreferences =
                context().getSharedPreferences("com.belvara.medcare.pin_setting_preferences", Context.MODE_PRIVATE);

        if (isPinSetPreferences.getBoolean("com.belvara.medcare.pin_setting_preferences.pin_is_set", false)) {
            util().startActivity(PinHomeActivity.class);
        } else {
            util().startActivity(PinCreate2Activity.class);
        }
    }

    /**
     * Opens the reference book PDF at medcare/book_reference.pdf under external storage. Online,
     * it asks the server whether a book exists: if it does, it downloads the file and opens it; if
     * not, it opens the copy already on disk or shows an error. Offline, it opens the existing
     * copy if there is one. Nothing happens when the static availability flag is false.
     */
    @Click(viewID = R.id.btn_download_reference_book)
    private void onClickedReferenceBook()
    {
        if (PinEnterActivity._isReferenceBookAvailable)
        {
            String folderPath = Environment.getExternalStorageDirectory().getPath() + "/medcare";
            String filePath = folderPath + "/book_reference.pdf";

            Util.sendFirebaseParam("GarmedReferanceBook", SplashActivity.emailAddress);

            if(util().isConnecToInternet()){

                File mFolder = new File(folderPath);
                // mkdir returns false when the folder already exists, and the result is ignored,
                // so repeat taps go ahead normally.
                mFolder.mkdir();

                // The check request runs inside the ring's listener so every outcome can close the
                // ring through mDialog.
                msg().ringParams(getString(R.string.loading_message)).runOnUI().setListener(mDialog ->
                {
                    CustomerProfile customerProfile = getCustomerProfile();
                    HashMap<String, String> mAuth = Util.getAuthenticationHeader(service(), json());

                    // The check sends the profile's CompanyId, MembershipNumber and CardNumber as
                    // companyID, membershipId and cardNumber. The download further down instead
                    // sends activeMember's CompanyId, MembershipID and CardNumber as companyId,
                    // membershipId and cardNumber.
                    service()
                            .setURL(Constants.API_CHECK_REFERENCE_BOOK_URL)
                            .setType(XTypes.Service.Asynchronous)
                            .setHttp(XTypes.HTTP.GET)
                            .setParameter(new String[][]{
                                    {"companyID", customerProfile.CompanyId},
                                    {"membershipId", customerProfile.MembershipNumber},
                                    {"cardNumber", customerProfile.CardNumber}
                            })
                            .setHeader(Util.getAuthenticationHeader(service(), json()))
                            .setListener((r, d) -> {
                                if (!util().isNullOrEmpty(r))
                                {
                                    GenericResponse<CheckReferenceBookResponse> response = json().deserialize(r, new JsonModel<GenericResponse<CheckReferenceBookResponse>>() {});
                                    if (response != null && response.response != null && response.metadata != null && response.metadata.Code == 200)
                                    {
                                        // The ring is closed before the permission prompt, because
                                        // the download then shows its own horizontal progress
                                        // dialog.
                                        if (response.response.Exists)
                                        {
                                            OnUI(() -> {
                                                try { mDialog.dismiss(); } catch (Exception err) { }
                                            });

                                            // The storage permission request is started on the UI
                                            // thread, and the download starts only when the
                                            // callback reports it as granted.
                                            OnUI(() -> util().saveFile_checkPermission(granted ->
                                            {
                                                if(granted){

                                                    String companyId =  activeMember.CompanyId;
                                                    String membershipId =  activeMember.MembershipID;
                                                    String cardNumber = activeMember.CardNumber;

                                                    service()
                                                            .setURL(Constants.API_DOWNLOAD_REFERENCE_BOOK_URL)
                                                            .setParameter(new String[][]{
                                                                    {"companyId", activeMember.CompanyId},
                                                                    {"membershipId", activeMember.MembershipID},
                                                                    {"cardNumber", activeMember.CardNumber}

                                                            })
                                                            .isDownloadFile(filePath)
                                                            .setHttp(XTypes.HTTP.GET)
                                                            .setType(XTypes.Service.Asynchronous)
                                                            .setHeader(mAuth)
                                                            .setDialog(new DialogTemplate().setStyle(XTypes.ProgressStyle.STYLE_HORIZONTAL).setMessage(getString(R.string.loading_message)).isActiveProgressUpdate())
                                                            .setListener((st, dlg) -> {

                                                                if(!util().isNullOrEmpty(st)){

                                                                    File filePDF = new File(filePath);

                                                                    Intent intent = new Intent();

                                                                    // NEW_TASK is needed because a viewer is started for
                                                                    // a content URI from inside a callback, and the read
                                                                    // grant lets the viewer open the file through the
                                                                    // FileProvider URI.
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                    intent.setAction(Intent.ACTION_VIEW);

                                                                    // The authority is the package name plus
                                                                    // .fileprovider, so it has to match a FileProvider
                                                                    // declared with that authority in the manifest, or
                                                                    // getUriForFile throws.
                                                                    Uri apkUri = FileProvider.getUriForFile(context(), context().getApplicationContext().getPackageName() + ".fileprovider", filePDF);
                                                                    intent.setDataAndType(apkUri, "application/pdf");
                                                                    startActivity(intent);

                                                                    // After a successful download, the server's
                                                                    // LastModified value from the earlier check response
                                                                    // is stored under ReferenceBookLastModified.
                                                                    Util.saveParameter(db(), "ReferenceBookLastModified", response.response.LastModified);
                                                                }else{

                                                                    try{
                                                                        msg().msgParams(res().getString(R.string.error_reference_book)).runOnUI().show();
                                                                    }catch (Exception e){
                                                                    }
                                                                }
                                                            }).execute();
                                                }else {
                                                    try
                                                    {
                                                        msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                                                    }
                                                    catch (Exception e) { }
                                                }
                                            }));
                                        }
                                        else
                                        {
                                            // When the server reports no book, an earlier download
                                            // on disk is opened instead, and the user sees an
                                            // error only if there is none.
                                            boolean isFileExists = new File(filePath).exists();

                                            if(isFileExists){

                                                try{
                                                    mDialog.dismiss();
                                                }catch (Exception e){}

                                                File filePDF = new File(filePath);

                                                Intent intent = new Intent();

                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setAction(Intent.ACTION_VIEW);

                                                Uri apkUri = FileProvider.getUriForFile(context(), context().getApplicationContext().getPackageName() + ".fileprovider", filePDF);
                                                intent.setDataAndType(apkUri, "application/pdf");
                                                startActivity(intent);

                                            }else{

                                                OnUI(() -> {
                                                    try {
                                                        mDialog.dismiss();
                                                    } catch (Exception err) {
                                                    }
                                                });

                                                try{
                                                    msg().msgParams(res().getString(R.string.error_reference_book)).runOnUI().show();
                                                }catch (Exception e){
                                                }
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // A response that fails to parse or has a non-200 code
                                        // closes the ring and shows the generic API error.
                                        OnUI(() -> {
                                            try {
                                                mDialog.dismiss();
                                            } catch (Exception err) {
                                            }
                                        });

                                        try{
                                            msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                                        }catch (Exception e){
                                        }
                                    }
                                }
                                else
                                {
                                    OnUI(() -> {
                                        try {
                                            mDialog.dismiss();
                                        } catch (Exception err) {
                                        }
                                    });

                                    try{
                                        msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                                    }catch (Exception e){
                                    }
                                }
                            }).execute();
                   }).show();
            }else{

                // Only reached when offline, so the choice comes down to whether a previous
                // download exists: if it does, the cached PDF is opened; if not, a connection
                // error is shown.
                if(!util().isConnecToInternet() && !new File(filePath).exists()){
                    msg().msgParams(getResources().getString(R.string.error_connection_failed)).show();
                }else{
                    File filePDF = new File(filePath);

                    Intent intent = new Intent();

                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(Intent.ACTION_VIEW);

                    Uri apkUri = FileProvider.getUriForFile(context(), context().getApplicationContext().getPackageName() + ".fileprovider", filePDF);
                    intent.setDataAndType(apkUri, "application/pdf");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Runs the same reference book flow as the download button when the surrounding row is tapped,
     * with the same file path, requests and viewer intent, but sends no analytics event.
     */
    @Click(viewID = R.id.wrapper_reference_book)
    private void onClickedWrapperReferenceBook()
    {
        if (PinEnterActivity._isReferenceBookAvailable)
        {
            String folderPath = Environment.getExternalStorageDirectory().getPath() + "/medcare";
            String filePath = folderPath + "/book_reference.pdf";

            if(util().isConnecToInternet()){

                File mFolder = new File(folderPath);
                mFolder.mkdir();

                msg().ringParams(getString(R.string.loading_message)).runOnUI().setListener(mDialog ->
                {
                    CustomerProfile customerProfile = getCustomerProfile();
                    HashMap<String, String> mAuth = Util.getAuthenticationHeader(service(), json());

                    service()
                            .setURL(Constants.API_CHECK_REFERENCE_BOOK_URL)
                            .setType(XTypes.Service.Asynchronous)
                            .setHttp(XTypes.HTTP.GET)
                            .setParameter(new String[][]{
                                    {"companyID", customerProfile.CompanyId},
                                    {"membershipId", customerProfile.MembershipNumber},
                                    {"cardNumber", customerProfile.CardNumber}
                            })
                            .setHeader(Util.getAuthenticationHeader(service(), json()))
                            .setListener((r, d) -> {
                                if (!util().isNullOrEmpty(r))
                                {
                                    GenericResponse<CheckReferenceBookResponse> response = json().deserialize(r, new JsonModel<GenericResponse<CheckReferenceBookResponse>>() {});
                                    if (response != null && response.response != null && response.metadata != null && response.metadata.Code == 200)
                                    {
                                        if (response.response.Exists)
                                        {
                                            // Here the ring is closed directly from the check
                                            // listener, not posted through OnUI as in the button
                                            // handler.
                                            try {
                                                mDialog.dismiss();
                                            } catch (Exception err) {
                                            }

                                            OnUI(() -> util().saveFile_checkPermission(granted ->
                                            {
                                                if(granted){

                                                    String companyId =  activeMember.CompanyId;
                                                    String membershipId =  activeMember.MembershipID;
                                                    String cardNumber = activeMember.CardNumber;

                                                    service()
                                                            .setURL(Constants.API_DOWNLOAD_REFERENCE_BOOK_URL)
                                                            .setParameter(new String[][]{
                                                                    {"companyId", activeMember.CompanyId},
                                                                    {"membershipId", activeMember.MembershipID},
                                                                    {"cardNumber", activeMember.CardNumber}

                                                            })
                                                            .isDownloadFile(filePath)
                                                            .setHttp(XTypes.HTTP.GET)
                                                            .setType(XTypes.Service.Asynchronous)
                                                            .setHeader(mAuth)
                                                            .setDialog(new DialogTemplate().setStyle(XTypes.ProgressStyle.STYLE_HORIZONTAL).setMessage(getString(R.string.loading_message)).isActiveProgressUpdate())
                                                            .setListener((st, dlg) -> {

                                                                if(!util().isNullOrEmpty(st)){

                                                                    File filePDF = new File(filePath);

                                                                    Intent intent = new Intent();

                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                    intent.setAction(Intent.ACTION_VIEW);

                                                                    Uri apkUri = FileProvider.getUriForFile(context(), context().getApplicationContext().getPackageName() + ".fileprovider", filePDF);
                                                                    intent.setDataAndType(apkUri, "application/pdf");
                                                                    startActivity(intent);

                                                                    Util.saveParameter(db(), "ReferenceBookLastModified", response.response.LastModified);
                                                                }else{

                                                                    try{
                                                                        msg().msgParams(res().getString(R.string.error_reference_book)).runOnUI().show();
                                                                    }catch (Exception e){
                                                                    }
                                                                }
                                                            }).execute();
                                                }else {
                                                    try
                                                    {
                                                        msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                                                    }
                                                    catch (Exception e) { }
                                                }
                                            }));
                                        }
                                        else
                                        {
                                            boolean isFileExists = new File(filePath).exists();

                                            if(isFileExists){
                                                OnUI(() -> {
                                                    try {
                                                        mDialog.dismiss();
                                                    } catch (Exception err) {
                                                    }
                                                });

                                                File filePDF = new File(filePath);

                                                Intent intent = new Intent();

                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent.setAction(Intent.ACTION_VIEW);

                                                Uri apkUri = FileProvider.getUriForFile(context(), context().getApplicationContext().getPackageName() + ".fileprovider", filePDF);
                                                intent.setDataAndType(apkUri, "application/pdf");
                                                startActivity(intent);

                                            }else{

                                                OnUI(() -> {
                                                    try {
                                                        mDialog.dismiss();
                                                    } catch (Exception err) {
                                                    }
                                                });

                                                try{
                                                    msg().msgParams(res().getString(R.string.error_reference_book)).runOnUI().show();
                                                }catch (Exception e){
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // An empty response body closes the ring and shows the generic
                                    // API error.
                                    OnUI(() -> {
                                        try {
                                            mDialog.dismiss();
                                        } catch (Exception err) {
                                        }
                                    });

                                    try{
                                        msg().msgParams(res().getString(R.string.error_api)).runOnUI().show();
                                    }catch (Exception e){
                                    }
                                }
                            }).execute();
                }).show();
            }else{

                // Offline path: the cached PDF is opened if a previous download exists, and a
                // connection error is shown if not.
                if(!util().isConnecToInternet() && !new File(filePath).exists()){
                    msg().msgParams(getResources().getString(R.string.error_connection_failed)).show();
                }else{
                    File filePDF = new File(filePath);

                    Intent intent = new Intent();

                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(Intent.ACTION_VIEW);

                    Uri apkUri = FileProvider.getUriForFile(context(), context().getApplicationContext().getPackageName() + ".fileprovider", filePDF);
                    intent.setDataAndType(apkUri, "application/pdf");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Restores the member last chosen here, or the one saved in MAIN, from the shared preference
     * and rebuilds the member data, toolbar menu and card pager for it. An empty stored value
     * leaves the current state unchanged.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        String preferencesGarmedMembershipNumber = context().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE)
                .getString("com.belvara.medcare.garmed_number_preferences.garmed_number", "");

        if (!util().isNullOrEmpty(preferencesGarmedMembershipNumber))
        {
            currentMembershipNumber = preferencesGarmedMembershipNumber;

            loadData();
            // Invalidating the menu makes onCreateOptionsMenu run again, which rewires the
            // switcher and sets the icon for the reloaded currentMember.
            activity().invalidateOptionsMenu();
            initPager();
        }
    }
}
