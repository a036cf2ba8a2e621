/*
 * Hosts the app's main screen: a side drawer, a five-tab bottom bar and a floating button menu,
 * all of which swap one content fragment at a time through commitChangeFragment. Shared state is
 * the pending fragment field plus selectedSideMenu and selectedBottomMenu, which the navigation
 * paths update around each commit so the drawer highlight and tab selection follow the shown
 * screen. On creation it loads the stored profile, builds the drawer and tabs, then lets
 * notification data, intent extras or static codes pick the first screen; onResume restores the
 * title, badges and profile data. It also syncs banners, friends and claim headers into the local
 * database in the background, opens the health-tech web pages, and runs logout through a sync
 * broadcast before calling the logout API.
 */
package com.belvara.medcare.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.appsflyer.AppsFlyerLib;
import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.SyncUtil;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.fragments.ChallengeHomeFragment;
import com.belvara.medcare.fragments.FriendsFragment;
import com.belvara.medcare.fragments.GardaHealthtechFragment;
import com.belvara.medcare.fragments.GardaMedikaMemberFragment;
import com.belvara.medcare.fragments.GardaMedikaWebFragment;
import com.belvara.medcare.fragments.InboxFragment;
import com.belvara.medcare.fragments.KnowledgeFragment;
import com.belvara.medcare.fragments.ListReminderFragment;
import com.belvara.medcare.fragments.ManageProfileFragment;
import com.belvara.medcare.fragments.MeetUpListFragment;
import com.belvara.medcare.fragments.NearMeFragment;
import com.belvara.medcare.fragments.Timeline2Fragment;
import com.belvara.medcare.fragments.TimelineFragment;
import com.belvara.medcare.fragments.WaterTabBarFragment;
import com.belvara.medcare.fragments.WeightTabBarFragment;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.interfaces.TimelineChangeFragmentInterface;
import com.belvara.medcare.models.api.BannerResponse;
import com.belvara.medcare.models.api.friend.FriendListResponse;
import com.belvara.medcare.models.api.healthtech.HealthTechPartnerRequest;
import com.belvara.medcare.models.api.healthtech.HealthTechPartnerResponse;
import com.belvara.medcare.models.api.healthtech.HealthtechRequest;
import com.belvara.medcare.models.api.healthtech.HealthtechResponse;
import com.belvara.medcare.models.api.insurance.ClaimHistoriesHeaderResponse;
import com.belvara.medcare.models.api.insurance.ClaimHistoriesWithHeader;
import com.belvara.medcare.models.api.logout.LogoutResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Banner;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Friend;
import com.belvara.medcare.models.db.Membership;
import com.belvara.medcare.models.db.Setting;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xdesign.Interfaces;
import com.belvara.xdesign.XFABMenu;
import com.belvara.xdesign.iDynamicTab;
import com.belvara.xdesign.models.XNDG1Menu;
import com.belvara.xdesign.models.XNDG2Menu;
import com.belvara.xdesign.models.XNDHeaderB;
import com.belvara.xdesign.models.XNDItem;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.amodels.XANDItem;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.crosscontrol.XCCURL;
import com.belvara.xoom.models.JsonModel;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseYActivity implements OnTaskCompleted,
        TimelineChangeFragmentInterface {

    public static String selectedClaimNo = "";
    public static boolean showDrawer = false;
    /**
     * Screen code set through initParam and consumed in onResume by
     * ProcessCheckByPassWaterAndWeight: 1 opens water, 2 opens weight, 3 opens the timeline, and 0
     * means nothing is pending.
     */
    public static int FRAGMENT_CODE = 0;
    /**
     * These static flags outlive any one instance; MAIN resets hideDrawer, openDrawer and
     * claimFromTimeline to false on every run, and most bottom-tab selections clear
     * claimFromTimeline again.
     */
    public static boolean hideDrawer = false;
    public static boolean openDrawer = false;
    public static boolean claimFromTimeline = false;

    public static boolean _isShowPP = false;
    /**
     * Argument key under which commitChangeFragment and onActivityResult store the toolbar title
     * in a fragment's arguments, so onResume can restore the title from whatever fragment is
     * shown.
     */
    public static final String FRAGMENT_TITLE = "fragment_title";

    /**
     * Intent extra keys read in MAIN when FRAGMENT_ID is 3; their values become the four fields of
     * the HealthTechPartnerRequest sent to the partner endpoint.
     */
    public static final String FRAGMENT_SOURCE = "source";
    public static final String FRAGMENT_MEDIUM = "medium";
    public static final String FRAGMENT_CAMPAIGN = "campaign";
    public static final String FRAGMENT_CONTENT = "content";

    /**
     * Drawer header built by setupNavHeader; it always sits at index 0 of mainItems.
     */
    private XNDHeaderB navHeader;
    /**
     * Drawer entries in display order: the header, then the menu items added by setupMainItems. In
     * the drawer's own listeners, the number stored in selectedSideMenu equals the item's position
     * in this list, e.g. water is 1 and knowledge is 8.
     */
    private List<XANDItem> mainItems;
    /**
     * Add-friend toolbar item captured in onOptionsMenuCreated; it stays null until the options
     * menu is built, and refreshBadgeAddFriend does nothing while it is null.
     */
    private MenuItem menuAddFriend;
    /**
     * Currently highlighted drawer item and bottom tab; -1 is stored when the shown screen belongs
     * to neither.
     */
    private int selectedSideMenu = -1;
    private int selectedBottomMenu = -1;
    /**
     * True when no Account row exists; decided once in MAIN and used to gate screens and to leave
     * the logout entry out of the drawer.
     */
    private boolean isGuest = false;
    /**
     * Fragment about to be shown; callers assign it first and then call commitChangeFragment,
     * which reads this field rather than taking the fragment as a parameter.
     */
    private YFragment fragment = null;

    /**
     * Receiver for PROFILE_UPDATE, created lazily by getMainActivityBroadcastReceiver so the same
     * instance is registered in onResume and unregistered in onPause or by the logout flow.
     */
    private BroadcastReceiver mainActivityBroadcastReceiver;

    /**
     * Filled only by loadMembership: allMember from any Membership row, activeMember from the row
     * marked IsLogin = 1.
     */
    private Membership allMember, activeMember;
    private CustomerProfile activeCustomerProfile;
    private Bio activeBioCustomer;

    /**
     * Tracked by the drawer opened and closed listeners set in MAIN; onBackPressed uses it to
     * choose between closing the drawer and asking to exit.
     */
    public boolean isDrawerOpen = false;

    /**
     * Rows for the IsShowPrivacyPolicy setting, loaded in MAIN for logged-in users with a profile.
     */
    List<Setting> privacyPolicy;

    /**
     * Copies the ZoomRadius setting into both map radius globals, multiplied by 1000, so a stored
     * value of 5 gives 5000 for each. When the row is missing or empty, or any step throws, the
     * globals keep their current values.
     */
    private void setZoomRadius(){
        try {

            final Setting zoomRadiusSetting = db().getData(Setting.class, "SELECT * FROM Setting WHERE Key="+Util.sqlEscapeString("ZoomRadius"), 0);

            if(zoomRadiusSetting!=null && !util().isNullOrEmpty(zoomRadiusSetting.Value)){
                XConfig.GoogleMapRadius = to()._int(zoomRadiusSetting.Value)*1000;
                XConfig.GoogleMapCircleRadius = to()._int(zoomRadiusSetting.Value)*1000;
            }

        } catch (Exception ex) { ex.printStackTrace(); }

    }

    /**
     * Called by the base activity to build the screen; the base is always given false and the main
     * layout, whatever arguments arrive. Order matters: loadData must precede setupNavHeader
     * because the header reads activeCustomerProfile, and mainItems must exist before
     * setupNavHeader, which only swaps index 0 when the list is non-empty, while setupMainItems
     * then adds the header first.
     */
    @Override
    protected void MAIN(boolean isFirstCreate, int instance) {
        super.MAIN(false, R.layout.activity_main);

        // Removes every notification this app has shown before the screen is built.
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        // Starts the asynchronous banner download; it only rewrites the Banner table and setup
        // continues without waiting for it.
        getBannerTimelineNew();

        setZoomRadius();

        openDrawer = false;
        hideDrawer = false;
        claimFromTimeline = false;

        // The user counts as a guest when no Account row exists; a database error leaves isGuest
        // at false.
        try {
            isGuest = db().getData(Account.class, "select * from account")==null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listener on the app-wide broadcaster key refresh: when the option flag is set and the
        // stored value is "1", the add-friend badge is recounted; any other value is ignored.
        util().broadcaster().addListener("refresh", (key, isOption) -> {
            final String value = (String)util().broadcaster().getData(key);

            if(isOption && value.equalsIgnoreCase("1")){
                refreshBadgeAddFriend();
            }

        });

        actionBar().setBackgroundDrawable(new ColorDrawable(res().getColor(R.color.colorPrimary)));
        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);

        loadData();

        ui().drawer();
        mainItems = new ArrayList<>();
        setupNavHeader();
        setupMainItems();
        showMainSideMenu();
        initBottomMenu();

        // Each close redraws the drawer from mainItems and reapplies the highlight, so item
        // changes made while it was open appear on the next opening.
        ui().drawer().setOnDrawerClosedListener(() -> {
            isDrawerOpen = false;
            showMainSideMenu();
        });

        ui().drawer().setOnDrawerOpenedListener(() -> {
            isDrawerOpen = true;
        });

        initFloatingActionButton();

        // The privacy-policy dialog is offered only to logged-in users with a stored profile. A
        // setting value of "0" shows it; a missing row throws inside the try and leaves isShowPP
        // false, so no dialog appears.
        if (!isGuest && activeCustomerProfile != null) {
            boolean isShowPP;
            try {
                privacyPolicy = db().getDataList(Setting.class, "SELECT * FROM Setting WHERE Key = 'IsShowPrivacyPolicy'");
                isShowPP = privacyPolicy.get(0).Value.equals("0");
            } catch (Exception e) {
                isShowPP = false;
                e.printStackTrace();
            }

            if (isShowPP) {
                showDialogPP();
            }
        }

        // Notification data held by the base activity may replace the start screen chosen by
        // initBottomMenu.
        ProcessNotifAction();

        // Opening from a provider rating shows the member screen for the stored membership number,
        // records tab 4 as selected and clears the drawer highlight.
        boolean isFromProviderRating = getIntent().getBooleanExtra("isFromProviderRating", false);
        if (isFromProviderRating) {
            fragment = GardaMedikaMemberFragment.newInstance(activeCustomerProfile.MembershipNumber);
            commitChangeFragment(getString(R.string.title_garmed));
            selectedSideMenu = -1;
            selectedBottomMenu = 4;
            ui().drawer().setSelected(selectedSideMenu);
            actionBar().setBackgroundDrawable(new ColorDrawable(res().getColor(R.color.colorPrimary)));
        }

        // The claim header download runs off the UI thread and sends nothing when the profile has
        // no membership number.
        OnBackground(this::getClaimHistoryHeader);

        int fragment_Id = getIntent().getIntExtra("FRAGMENT_ID", 0);

        // FRAGMENT_ID picks a start screen: 4 opens GardaMedikaWebFragment, 3 opens the
        // health-tech tab and at once requests a partner URL built from the four campaign extras;
        // 0 or any other value keeps the screen already chosen.
        if (fragment_Id != 0) {
            if (fragment_Id == 4) {
                fragment = GardaMedikaWebFragment.newInstance("");
                commitChangeFragment(getString(R.string.title_garmed));
                selectedSideMenu = -1;
                selectedBottomMenu = 4;
                ui().drawer().setSelected(selectedSideMenu);
                actionBar().setBackgroundDrawable(new ColorDrawable(res().getColor(R.color.colorPrimary)));
            }else if (fragment_Id == 3) {

                String medium = getIntent().getStringExtra(FRAGMENT_MEDIUM);
                String source = getIntent().getStringExtra(FRAGMENT_SOURCE);
                String campaign = getIntent().getStringExtra(FRAGMENT_CAMPAIGN);
                String content = getIntent().getStringExtra(FRAGMENT_CONTENT);

                fragment = GardaHealthtechFragment.newInstance("", "", "", "");
                commitChangeFragment(res().getString(R.string.toolbar_title_health_tech));
                selectedSideMenu = -1;
                ui().drawer().setSelected(selectedSideMenu);
                // The assignment inside the call stores 3 in selectedBottomMenu before that tab is
                // selected.
                dynamicTab.setSelectedIndex(selectedBottomMenu = 3);
                actionBar().show();

                generateHealthTechPartner(new HealthTechPartnerRequest(medium, source, campaign, content));
            }
        }
    }

    /**
     * Stores a screen code for the next onResume; because FRAGMENT_CODE is static, the code waits
     * there until the activity resumes.
     */
    public static void initParam(int fragmentCode) {
        FRAGMENT_CODE = fragmentCode;
    }

    /**
     * Acts on FRAGMENT_CODE during onResume. Codes 1 and 2 are reset to 0 before navigating, so
     * each opens the water or weight screen once; code 3 leaves the field at 3, so the timeline is
     * committed again on every later resume while it stays 3. Any other value does nothing.
     */
    private void ProcessCheckByPassWaterAndWeight() {
        if (FRAGMENT_CODE == 1) {
            FRAGMENT_CODE = 0;
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 1;
            fragment = WaterTabBarFragment.newInstance();
            commitChangeFragment(res().getString(R.string.title_water));
            ui().drawer().close();
        } else if (FRAGMENT_CODE == 2) {
            FRAGMENT_CODE = 0;
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 2;
            fragment = WeightTabBarFragment.newInstance();
            commitChangeFragment(res().getString(R.string.title_weight));
            ui().drawer().close();
        } else if (FRAGMENT_CODE == 3) {
            selectedSideMenu = -1;
            selectedBottomMenu = 0;
            ui().drawer().setSelected(selectedSideMenu);
            fragment = Timeline2Fragment.newInstance();
            commitChangeFragment(res().getString(R.string.title_timeline));
            actionBar().show();

            dynamicTab.setSelectedIndex(selectedBottomMenu);
        }
    }

    /**
     * Handles an intent delivered to the running activity: extras carrying JSON and a class name
     * are deserialized into XNotificationData and acted on, and a medication reminder type then
     * opens the medication reminder list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final String extendsData = intent.getStringExtra("XOOMDataJson"),
                extendsClass = intent.getStringExtra("XOOMDataClassName");

        // Both extras must be present and non-empty; a class that cannot be loaded or JSON that
        // fails to parse is only logged, and the previous XNotificationData stays in place.
        if (extendsData != null && extendsClass != null && !extendsData.equals("") && !extendsClass.equals("")) {
            try {
                Class<?> cls = Class.forName(extendsClass);
                XNotificationData = json().deserialize(extendsData, cls);
            } catch (Exception ex) { ex.printStackTrace(); }
        }

        ProcessNotifAction();

        if (intent.getStringExtra("type")!=null && intent.getStringExtra("type").equals(Enums.ReminderType.MEDICATION.toString())){
            changeFragment(Enums.ReminderType.MEDICATION.toString());
        }
    }

    /**
     * Routes to the screen named by the notification's Fragment class. Knowledge, water and weight
     * open directly; meetup opens only for Category "2", and a guest is instead sent to
     * SplashActivity and this activity finished. A null XNotificationData, a null Fragment or an
     * unlisted class does nothing.
     */
    private void ProcessNotifAction() {
        if (XNotificationData != null) {
            NotificationData nd = (NotificationData) XNotificationData;
            if (nd.Fragment != null) {
                if (nd.Fragment == KnowledgeFragment.class) {
                    dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                    selectedSideMenu = 7;
                    fragment = KnowledgeFragment.newInstance();
                    commitChangeFragment(getString(R.string.title_knowledge));
                    ui().drawer().setSelected(selectedSideMenu);
                    ui().drawer().close();
                } else if (nd.Fragment == MeetUpListFragment.class) {
                    if (nd.Category.equals("2")) {
                        if (isGuest) {
                            msg().toast(res().getString(R.string.please_login_first));
                            util().startActivity(SplashActivity.class);
                            finish();
                        } else {
                            fragment = MeetUpListFragment.newInstance("", "");
                            commitChangeFragment(res().getString(R.string.title_meetup));
                            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                            selectedSideMenu = 3;
                            ui().drawer().setSelected(selectedSideMenu);
                            ui().drawer().close();
                        }
                        ui().drawer().close();
                    }
                } else if (nd.Fragment == WaterTabBarFragment.class) {
                    fragment = WaterTabBarFragment.newInstance();
                    commitChangeFragment(res().getString(R.string.title_water));
                    ui().drawer().close();
                } else if (nd.Fragment == WeightTabBarFragment.class) {
                    fragment = WeightTabBarFragment.newInstance();
                    commitChangeFragment(res().getString(R.string.title_weight));
                    ui().drawer().close();
                }
            }
        }
    }

    /**
     * Builds the three floating menu buttons; each one toggles the menu closed before it
     * navigates.
     */
    private void initFloatingActionButton() {
        xfab.setViewToggle(xfabViewToggle);
        xfab.addButton(res().getString(R.string.title_weight), R.drawable.timeline_weight, () -> {
            xfab.toggle();

            // Bio is re-read on every tap instead of using the cached field; with no row the user
            // is sent to BioActivity first, passing 2 for weight here and 1 for water below.
            try {
                this.activeBioCustomer = db().getData(Bio.class, "SELECT * FROM Bio LIMIT 1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.activeBioCustomer == null) {
                BioActivity.initParam(2);
                util().startActivity(BioActivity.class);
            } else {
                dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                selectedSideMenu = 2;
                fragment = WeightTabBarFragment.newInstance();
                commitChangeFragment(res().getString(R.string.title_weight));
                ui().drawer().close();
            }
        });

        xfab.addButton(res().getString(R.string.title_reminder), R.drawable.ic_timeline_reminder_insurance, () -> {
            xfab.toggle();

            fragment = ListReminderFragment.newInstance(res().getString(R.string.title_reminder));
            commitChangeFragment(res().getString(R.string.title_reminder));
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 3;
            ui().drawer().setSelected(selectedSideMenu);
        });

        xfab.addButton(res().getString(R.string.title_water), R.drawable.timeline_water, () -> {

            xfab.toggle();

            try {
                this.activeBioCustomer = db().getData(Bio.class, "SELECT * FROM Bio LIMIT 1");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.activeBioCustomer == null) {
                BioActivity.initParam(1);
                util().startActivity(BioActivity.class);
            } else {
                dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                selectedSideMenu = 1;
                fragment = WaterTabBarFragment.newInstance();
                commitChangeFragment(res().getString(R.string.title_water));
                ui().drawer().close();
            }
        });

        // Tapping the toggle view flips the menu and then collapses it at once.
        xfabViewToggle.setOnClickListener(v -> {
            xfab.toggle();
            xfab.collapseImmediately();
        });
    }

    /**
     * Loads the first CustomerProfile and Bio rows; on an exception the fields keep whatever they
     * held before. run calls this again so the header and menus reflect the database.
     */
    private void loadData() {

        try {
            this.activeCustomerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");
            this.activeBioCustomer = db().getData(Bio.class, "SELECT * FROM Bio LIMIT 1");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used only when request 1004 returns RESULT_OK.
     */
    private void loadMembership() {

        try {
            allMember = db().getData(Membership.class, "SELECT * FROM Membership");
            activeMember = db().getData(Membership.class, "SELECT * FROM Membership WHERE IsLogin = 1");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tab order fixes the indices used across this class: 0 timeline, 1 inbox, 2 garmed, 3 health
     * tech, 4 near me.
     */
    private void initBottomMenu() {

        dynamicTab.addTab(res().getString(R.string.footer_title_timeline), R.drawable.ic_menu_timeline);
        dynamicTab.addTab(res().getString(R.string.footer_title_inbox), R.drawable.ic_menu_inbox);
        dynamicTab.addTab(res().getString(R.string.footer_title_garmed), R.drawable.ic_menu_garda_oto);
        dynamicTab.addTab(res().getString(R.string.footer_title_health_tech), R.drawable.ic_health_tech);
        dynamicTab.addTab(res().getString(R.string.footer_title_nearme), R.drawable.ic_menu_nearme);

        // The listener receives the tapped index; the default branch ignores anything outside 0 to
        // 4.
        dynamicTab.setTabListener(selectedDynamicTab -> {
            switch (selectedDynamicTab) {
                default:
                    break;
                case 0:
                    claimFromTimeline = false;
                    selectedSideMenu = -1;
                    selectedBottomMenu = selectedDynamicTab;

                    ui().drawer().setSelected(selectedSideMenu);
                    fragment = Timeline2Fragment.newInstance();
                    commitChangeFragment(res().getString(R.string.title_timeline));
                    actionBar().show();
                    break;
                case 1:
                    claimFromTimeline = false;
                    // Guests are sent to login, and setSelectedIndex with the unchanged
                    // selectedBottomMenu puts the highlight back on the previous tab, since the
                    // tapped index was never stored.
                    if (isGuest) {
                        msg().toast(res().getString(R.string.please_login_first));
                        util().startActivity(LoginActivity.class);
                        dynamicTab.setSelectedIndex(selectedBottomMenu);
                    } else {
                        fragment = InboxFragment.newInstance("", "");
                        commitChangeFragment(res().getString(R.string.title_inbox));
                        selectedSideMenu = -1;
                        selectedBottomMenu = selectedDynamicTab;
                        ui().drawer().setSelected(selectedSideMenu);
                        actionBar().show();
                    }
                    break;
                case 2:
                    if (isGuest) {
                        msg().toast(res().getString(R.string.please_login_first));
                        util().startActivity(LoginActivity.class);
                        dynamicTab.setSelectedIndex(selectedBottomMenu);
                    } else {
                        // Both verification flags must be non-zero; otherwise the user goes to
                        // ProfileInfoActivity with Source set to GardaMedika and
                        // selectedBottomMenu is left unchanged.
                        if (activeCustomerProfile.IsVerifiedEmail != 0 && activeCustomerProfile.IsVerifiedSMS != 0) {
                            selectedSideMenu = -1;
                            selectedBottomMenu = selectedDynamicTab;
                            ui().drawer().setSelected(selectedSideMenu);
                            fragment = GardaMedikaWebFragment.newInstance("");
                            // This screen is committed with an empty title.
                            commitChangeFragment("");
                        } else {
                            msg().toast(res().getString(R.string.verify_data));
                            Intent intent = new Intent(this, ProfileInfoActivity.class);
                            intent.putExtra("Source", "GardaMedika");
                            startActivity(intent);
                        }
                    }

                    break;
                case 3:
                    claimFromTimeline = false;
                    selectedSideMenu = -1;
                    selectedBottomMenu = selectedDynamicTab;
                    ui().drawer().setSelected(selectedSideMenu);

                        // The analytics event carries the profile's stored Email field as user id,
                        // not the decrypted value shown in the header, or GUEST when there is no
                        // profile.
                        if(activeCustomerProfile==null){
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put("af_customer_user_id", "GUEST");
                            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Visit_Menu Healthtech", eventValue);
                        }
                        else {
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put("af_customer_user_id", activeCustomerProfile.Email);
                            AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Visit_Menu Healthtech", eventValue);
                        }

                        fragment = GardaHealthtechFragment.newInstance("","","","");
                        commitChangeFragment(res().getString(R.string.toolbar_title_health_tech));
                        actionBar().show();

                    break;
                case 4:
                    claimFromTimeline = false;
                    selectedSideMenu = -1;
                    selectedBottomMenu = selectedDynamicTab;
                    ui().drawer().setSelected(selectedSideMenu);
                    fragment = NearMeFragment.newInstance("");
                    commitChangeFragment(res().getString(R.string.title_nearme));
                    actionBar().show();
                    break;
            }
        });

        // Selects the timeline tab as the starting state, storing 0 in selectedBottomMenu first.
        dynamicTab.setSelectedIndex(selectedBottomMenu = 0);
    }

    /**
     * Asks Util to synchronize the profile for the current MembershipID; the completion result is
     * ignored.
     */
    public void syncronizeCustomerProfile() {
        Util.getSynchronizeProfile(this, activeCustomerProfile.MembershipID, isSuccess -> { });
    }

    /**
     * Builds the drawer header from the decrypted profile name, upper-cased, and email, using
     * empty strings without a profile. A stored PhotoPath is loaded as a local file under the
     * image folder; otherwise the placeholder image is used.
     */
    private void setupNavHeader() {
        final String plainName = activeCustomerProfile == null ? null : encryptionHelper.decryptAES(activeCustomerProfile.Name),
                plainEmail = activeCustomerProfile == null ? null : encryptionHelper.decryptAES(activeCustomerProfile.Email);
        final String name = util().isNullOrEmpty(plainName) ? "" : plainName.toUpperCase(),
                email = util().isNullOrEmpty(plainEmail) ? "" : plainEmail;

        navHeader = new XNDHeaderB(XNDItem.XNDType.XND1, name, email);

        if (activeCustomerProfile != null && !util().isNullOrEmpty(activeCustomerProfile.PhotoPath)) {
            navHeader.setProfileImage(new XCCURL("file://" + Constants.XOOM_IMG_FOLDER + "/" + activeCustomerProfile.PhotoPath))
                    .setBackgroundImage(R.drawable.sidemenu_bg)
                    .setSettingIcon(R.drawable.ic_setting_light);
        } else {
            navHeader.setProfileImage(R.drawable.pp_placeholder)
                    .setBackgroundImage(R.drawable.sidemenu_bg)
                    .setSettingIcon(R.drawable.ic_setting_light);
        }

        // Shared by both header listeners: clears the drawer and tab selection, then guests go to
        // login while users open the profile screen with a transparent action bar. The drawer
        // closes either way.
        final Interfaces.iRun0 manageProfile = () -> {
            selectedSideMenu = -1;
            ui().drawer().setSelected(selectedSideMenu);
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);

            if (isGuest) {
                util().startActivity(LoginActivity.class);
            } else {
                fragment = ManageProfileFragment.newInstance();
                commitChangeFragment("");
                actionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            ui().drawer().close();
        };

        navHeader.setListener(manageProfile, manageProfile);

        // On the first call mainItems is still empty and setupMainItems adds the header itself;
        // later calls from run or updateUserInfoHeader swap the new header in at index 0.
        if (mainItems.size() > 0) {
            mainItems.set(0, navHeader);
        }
    }

    /**
     * Rebuilds the drawer list from scratch with the header first. The logout entry is added only
     * for non-guests, so the list length depends on isGuest at the time this runs.
     */
    private void setupMainItems() {
        mainItems.clear();
        mainItems.add(navHeader);

        // Water entry: re-reads Bio and sends users without a row to BioActivity with code 1; the
        // weight entry below does the same with code 2.
        mainItems.add(new XNDG1Menu(XNDItem.XNDType.XND1, getString(R.string.title_water))
                .setMenuIcon(R.drawable.ic_nav_menu_water)
                .setListener(() -> {

                    try {
                        this.activeBioCustomer = db().getData(Bio.class, "SELECT * FROM Bio LIMIT 1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (this.activeBioCustomer == null) {
                        BioActivity.initParam(1);
                        util().startActivity(BioActivity.class);
                    } else {
                        dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                        selectedSideMenu = 1;
                        fragment = WaterTabBarFragment.newInstance();
                        commitChangeFragment(res().getString(R.string.title_water));
                        ui().drawer().close();
                    }
                }));

        mainItems.add(new XNDG1Menu(XNDItem.XNDType.XND1, getString(R.string.title_weight))
                .setMenuIcon(R.drawable.ic_nav_menu_weight)
                .setListener(() -> {

                    try {
                        this.activeBioCustomer = db().getData(Bio.class, "SELECT * FROM Bio LIMIT 1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (this.activeBioCustomer == null) {
                        BioActivity.initParam(2);
                        util().startActivity(BioActivity.class);
                    } else {
                        dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                        selectedSideMenu = 2;
                        fragment = WeightTabBarFragment.newInstance();
                        commitChangeFragment(res().getString(R.string.title_weight));
                        ui().drawer().close();
                    }
                }));
        // The challenge and reminder entries open their screens with no login check.
        mainItems.add(new XNDG1Menu(XNDItem.XNDType.XND1, getString(R.string.title_challenge))
                .setMenuIcon(R.drawable.ic_nav_menu_challenge)
                .setListener(() -> {

                    dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                    selectedSideMenu = 3;
                    fragment = ChallengeHomeFragment.newInstance();
                    commitChangeFragment(res().getString(R.string.title_challenge));
                    ui().drawer().close();
                }));

        mainItems.add(new XNDG1Menu(XNDItem.XNDType.XND1, getString(R.string.title_reminder))
                .setMenuIcon(R.drawable.ic_nav_menu_reminder)
                .setListener(() -> {

                    dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                    selectedSideMenu = 4;
                    fragment = ListReminderFragment.newInstance(res().getString(R.string.title_reminder));
                    commitChangeFragment(res().getString(R.string.title_reminder));
                    ui().drawer().close();
                }));

        // Guests go to LoginActivity with isFromMain set; the drawer is closed on both paths.
        mainItems.add(new XNDG1Menu(XNDItem.XNDType.XND1, getString(R.string.title_friends))
                .setMenuIcon(R.drawable.ic_nav_menu_friends)
                .setListener(() -> {

                    if (isGuest) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("isFromMain", true);
                        startActivity(intent);
                    } else {
                        selectedSideMenu = 5;
                        fragment = FriendsFragment.newInstance("", "");
                        commitChangeFragment(res().getString(R.string.title_friends));
                        dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                        ui().drawer().close();
                    }
                    ui().drawer().close();
                }));

        // Meetup needs at least one friend row with Status 1 and FriendStatusID 4. When the local
        // count is zero, a loading dialog runs a friend-list download in the background and then
        // checks the table again.
        mainItems.add(new XNDG1Menu(XNDItem.XNDType.XND1, getString(R.string.title_meetup))
                .setMenuIcon(R.drawable.ic_nav_menu_meetup)
                .setListener(() -> {
                    if (isGuest) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("isFromMain", true);
                        startActivity(intent);
                    } else {

                        boolean isHasFriends = false;
                        try {
                            int count = db().count("SELECT COUNT(*) FROM Friend WHERE Status = 1 AND FriendStatusID = 4");
                            isHasFriends = count > 0;
                        } catch (Exception e) {
                            LOG(e);
                        }
                        if (isHasFriends) {
                            fragment = MeetUpListFragment.newInstance("", "");
                            commitChangeFragment(res().getString(R.string.title_meetup));
                            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                            selectedSideMenu = 6;
                            ui().drawer().close();
                        } else {
                            msg().ringParams(res().getString(R.string.loading_message)).runOnUI()
                                    .setListener(ringDialog -> OnBackground(() -> getFriendList(isSuccess -> {
                                        boolean hasFriend = false;
                                        try {
                                            Friend selectedFriend = db()
                                                    .getData(Friend.class, "SELECT * FROM Friend WHERE Status=1 AND FriendStatusID=4 LIMIT 1");
                                            hasFriend = selectedFriend != null;

                                            final boolean hasFriend2 = hasFriend;
                                            // Navigation and dialogs are posted to the UI thread;
                                            // hasFriend2 gives the lambda the effectively final
                                            // copy that Java requires.
                                            OnUI(() -> {
                                                if (hasFriend2) {
                                                    selectedSideMenu = 6;
                                                    fragment = MeetUpListFragment.newInstance("", "");
                                                    commitChangeFragment(res().getString(R.string.title_meetup));
                                                    dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                                                    ui().drawer().close();
                                                } else {
                                                    // Without friends, a message with a single OK button
                                                    // appears; button 0 opens the friends screen so the
                                                    // user can add one, and the drawer is redrawn either
                                                    // way.
                                                    msg().msgParams(res().getString(R.string.must_add_friend)).runOnUI()
                                                            .setGravity(Gravity.CENTER)
                                                            .setButton(res().getString(R.string.ok))
                                                            .onClicked((which) -> {
                                                                if (which == 0) {
                                                                    selectedSideMenu = 5;
                                                                    fragment = FriendsFragment.newInstance("", "");
                                                                    commitChangeFragment(res().getString(R.string.title_friends));
                                                                    dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                                                                    ui().drawer().close();
                                                                }
                                                            })
                                                            .show();
                                                }

                                                showMainSideMenu();
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ringDialog.dismiss();
                                    }))).show();
                        }
                    }
                    ui().drawer().close();
                }));

        // The call entry asks for confirmation, where button index 1 is the second label, OK. The
        // number comes from the CallCenterNumber setting; a missing row throws into the catch, so
        // no call is placed.
        mainItems.add(new XNDG1Menu(XNDItem.XNDType.XND1, getString(R.string.title_call_garda_akses))
                .setMenuIcon(R.drawable.ic_nav_menu_call)
                .setListener(() -> msg().msgParams(getString(R.string.call_garda_akses_msg))
                        .setTheme(XTypes.Theme.HOLO_LIGHT)
                        .setButton(getString(R.string.cancel), getString(R.string.ok))
                        .onClicked(i -> {
                            if (i == 1) {
                                try {
                                    final String sql = String.format("SELECT * FROM Setting WHERE Key = '%s'", "CallCenterNumber");
                                    final String callNumber = db().getData(Setting.class, sql).Value;

                                    // The call is placed only after the permission check reports
                                    // success; otherwise an error message is shown.
                                    util().call_checkPermission(isSuccess -> {
                                        if (isSuccess) {
                                            util().call(callNumber);
                                        } else {
                                            msg().msgParams(res().getString(R.string.error_permission))
                                                    .runOnUI().show();
                                        }
                                    });

                                    ui().drawer().close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).show()));

        mainItems.add(new XNDG1Menu(XNDItem.XNDType.XND1, getString(R.string.title_knowledge))
                .setMenuIcon(R.drawable.ic_nav_menu_knowledge).setListener(() -> {
                    dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
                    selectedSideMenu = 8;
                    fragment = KnowledgeFragment.newInstance();
                    commitChangeFragment(getString(R.string.title_knowledge));

                    ui().drawer().close();
                }));

        // Share entry: needs a connection, then sends the TellFriendsMicrosite setting text
        // through the system share chooser; the message is empty when that row is missing.
        mainItems.add(new XNDG2Menu(XNDItem.XNDType.XND1, getString(R.string.title_tell_friend))
                .setListener(() -> {

                    msg().ringParams(res().getString(R.string.loading_message)).setListener(ringDialog -> {

                        if (Util.checkInternetConnection(util())) {
                            OnUI(() -> {
                                String message = "";

                                try {
                                    final String sql = String.format("SELECT * FROM Setting WHERE Key = '%s'", "TellFriendsMicrosite");
                                    final Setting setting = db().getData(Setting.class, sql, 0);

                                    if (setting != null)
                                        message = setting.Value;
                                } catch (Exception ex) {
                                    LOG(ex);
                                }

                                final Intent intent = new Intent(Intent.ACTION_SEND);

                                intent.putExtra(Intent.EXTRA_TEXT, message);
                                intent.setType("text/plain");

                                final Intent chooser = Intent.createChooser(intent, getString(R.string.title_tell_friend));
                                startActivity(chooser);
                                ringDialog.dismiss();
                            });

                        } else {

                            // Offline: show the connection error and close the loading dialog on
                            // the UI thread.
                            msg().msgParams(res().getString(R.string.error_connection_failed))
                                    .runOnUI().show();

                            OnUI(ringDialog::dismiss);
                        }
                    })
                            .runOnUI()
                            .show();
                }));

        mainItems.add(new XNDG2Menu(XNDItem.XNDType.XND1, getString(R.string.title_privacy_policy))
                .setListener(() ->
                        startActivity(new Intent(this, TermsOfServiceActivity.class))));

        // Logout first checks the connection, then asks for confirmation. Confirming clears local
        // preferences, signs out of Google and access().fb(), clears the stored user id, shows the
        // wait dialog and starts the pre-logout sync; the server logout runs only when the sync
        // broadcast reports success.
        if (!isGuest) {
            mainItems.add(new XNDG2Menu(XNDItem.XNDType.XND1, getString(R.string.title_logout))
                    .setListener(() ->
                    {
                        msg().ringParams(res().getString(R.string.loading_message)).setListener(ringDialog -> {
                            if (Util.checkInternetConnection(util())) {
                                ringDialog.dismiss();
                                msg().msgParams(getString(R.string.logout_confirmation)).setTheme(XTypes.Theme.HOLO_LIGHT)
                                        .setButton(getString(R.string.cancel), getString(R.string.ok))
                                        .onClicked(i -> {
                                            if (i == 1) {
                                                try {
                                                    // Clearing the Healthtech file also removes the
                                                    // cached HealthtechURL that openPolis reads.
                                                    getSharedPreferences("com.belvara.medcare.garmed_number_preferences", MODE_PRIVATE).edit().clear().apply();
                                                    getSharedPreferences("Healthtech", MODE_PRIVATE).edit().clear().apply();
                                                    Util.saveParameter(this, "CheckTermsAskDoctors", "0");
                                                    doSignOutGoogleAccount();

                                                    if (access().fb().isConnected()) access().fb().logout();

                                                    OnBackground(()->{
                                                        XConfig.setUserUniqueID("");
                                                    });

                                                    // Called before the sync is started, so the wait
                                                    // dialog is up and the profile receiver already
                                                    // unregistered when startSyncBeforeLogout runs.
                                                    waitLogoutSyncCompleted();

                                                    Util.cancelAllWorker();
                                                    SyncUtil.startSyncBeforeLogout(db(), util(), context());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Log.e("logout", e.toString());
                                                }
                                            }
                                        }).runOnUI().show();
                            } else {
                                OnUI(ringDialog::dismiss);
                                Util.showOfflineDialog(this);
                            }
                        }).show();

                        ui().drawer().close();
                    }));
        }
    }

    /**
     * Signs out and revokes access with the default sign-in options; both completion listeners are
     * empty, so their results are not checked and the logout carries on.
     */
    private void doSignOutGoogleAccount() {
        GoogleSignInClient mGoogleSignInClient;
        mGoogleSignInClient = GoogleSignIn.getClient(getApplicationContext(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task){
                    }
                });

        mGoogleSignInClient = GoogleSignIn.getClient(getApplicationContext(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Unregisters the profile receiver, then shows a wait dialog that listens for SYNC_ON_LOGOUT.
     * A true result_code runs the server logout and user-data cleanup, false shows an API error;
     * the receiver then unregisters itself and dismisses the dialog after the first matching
     * broadcast.
     */
    private void waitLogoutSyncCompleted(){

        unregisterReceiver(mainActivityBroadcastReceiver);

        msg().ringParams(res().getString(R.string.pleasewait))
                .setListener(ringDialog->{

                    BroadcastReceiver mReceiver = new BroadcastReceiver(){
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            String action = intent.getAction();

                            if (action != null) {
                                if(action.equals("com.belvara.medcare.SYNC_ON_LOGOUT")) {
                                    boolean resultCode = intent.getBooleanExtra("result_code",false);

                                    if (resultCode) {
                                        doLogout();
                                        Util.cleanUpUserData(context(), db());
                                    } else {
                                        msg().msgParams(res().getString(R.string.error_api))
                                                .runOnUI().show();
                                    }

                                    unregisterReceiver(this);
                                    ringDialog.dismiss();
                                }
                            }
                        }
                    };

                    // Registered as not exported, so broadcasts from other apps do not reach this
                    // receiver.
                    ContextCompat.registerReceiver(
                            context(), mReceiver,
                            new IntentFilter("com.belvara.medcare.SYNC_ON_LOGOUT"), ContextCompat.RECEIVER_NOT_EXPORTED);

                })
                .show();

    }

    /**
     * Logs the stored account out on the server. With an Account row it sends a GET carrying the
     * account's mobile device id; a Status of "true" in any case deletes screenshots, resets
     * SkipThisStatus and restarts at login, and any other or empty reply shows the API error
     * dialog.
     */
    private void doLogout(){
        try {

            final Account activeAccount = db().getData(Account.class, "select * from account");
            if(activeAccount!=null) {
                final String[][] parameter = new String[][]{
                        {"accountMobileDeviceID", "" + activeAccount.AccountMobileDeviceID}
                };

                final String url = Constants.API_LOGOUT_URL;
                service()
                        .setURL(url)
                        .setHttp(XTypes.HTTP.GET)
                        .setType(XTypes.Service.Asynchronous)
                        .setParameter(parameter)
                        .setHeader(Util.getAuthenticationHeader(this))
                        .setListener((result, ringDialog) -> {

                            OnBackground(()->{

                                if (!util().isNullOrEmpty(result)) {
                                    final LogoutResponse lr = json().deserialize(result, LogoutResponse.class);

                                    if(lr!=null && lr.Status.equalsIgnoreCase("true")){

                                        util().deleteAllScreenShot();

                                        // Back on the UI thread, login starts with NEW_TASK and
                                        // CLEAR_TASK, which clears this task so back cannot return
                                        // to the main screen.
                                        OnUI(()->{
                                            Util.saveParameter(this, "SkipThisStatus", "0");

                                            final Intent intent = new Intent(this, LoginActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        });
                                    }
                                    else {
                                        Util.showErrorAPIDialog(this);
                                    }
                                }
                                else {
                                    Util.showErrorAPIDialog(this);
                                }

                            });


                        })
                        .execute();

            }else{
                // Without an Account row there is nothing to log out on the server, so the user
                // goes straight to login.
                util().startActivity(LoginActivity.class);
                finish();
            }



        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Shows the fragment field with the given title, the shared end point of most navigation in
     * this class.
     */
    private void commitChangeFragment(String fragment_title) {
        // Pops once per back-stack entry so the new screen replaces the whole stack instead of
        // stacking on top of it.
        for (int i = fragmentManager().getBackStackEntryCount(); i > 0; i--) {
            fragmentManager().popBackStack();
        }

        // With a null fragment only the back stack is cleared.
        if (fragment != null) {
            if (fragment.getArguments() == null) {
                fragment.setArguments(new Bundle());
            }

            // The title is saved in the arguments so onResume can put it back in the action bar
            // later.
            fragment.getArguments().putString(FRAGMENT_TITLE, fragment_title);

            ui().changeFragment(fragment);

            actionBar().setBackgroundDrawable(new ColorDrawable(res().getColor(R.color.colorPrimary)));

            final SpannableString actionbarTitle = new SpannableString(fragment_title);
            // The bold rounded font spans the whole title; an empty title gives a zero-length
            // span.
            actionbarTitle.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, actionbarTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar().setTitle(actionbarTitle);

            // The floating menu is shown only for TimelineFragment instances and hidden for every
            // other screen.
            if (fragment instanceof TimelineFragment) {
                xfab.setVisibility(View.VISIBLE);
            } else {
                xfab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pushes mainItems to the drawer and reapplies the highlight; with no selection, -1, nothing
     * is highlighted and no analytics parameter is sent.
     */
    private void showMainSideMenu() {
        ui().drawer().setItems(mainItems);

        if (selectedSideMenu != -1) {
            ui().drawer().setSelected(selectedSideMenu);

            Util.sendFirebaseParam("SlideMenu", SplashActivity.emailAddress);
        }

    }

    /**
     * ix is a bottom-tab index; initBadge uses 1, the inbox tab.
     */
    public void setBadgeBottomMenu(String value, int ix) {
        dynamicTab.setBadgeText(value, ix);
    }

    public void removeBadgeBottomMenu(int ix) {
        dynamicTab.removeBadge(ix);
    }

    /**
     * Rebuilds the header and, when the profile screen is shown, passes it the current profile;
     * with any other screen the cast or call fails and the exception is only logged before the
     * drawer is redrawn.
     */
    public void updateUserInfoHeader() {
        setupNavHeader();

        try {
            ((ManageProfileFragment) ui().findFragmentById(XConfig.DefaultFragmentContainer))
                    .updateProfileInfo(this.activeCustomerProfile);
        } catch (Exception ex) {
            LOG(ex);
        }

        showMainSideMenu();
    }

    /**
     * Counts unread active messages into the inbox tab badge, e.g. 3 unread shows "3"; a count of
     * zero removes the badge.
     */
    public void initBadge() {

        try {
            int countUnread = db().count("SELECT COUNT(MessageID) FROM Message WHERE IsRead=0 AND IsActive=1");

            if (countUnread > 0) {
                setBadgeBottomMenu("" + countUnread, 1);
            } else {
                removeBadgeBottomMenu(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops PROFILE_UPDATE refreshes while paused. onResume registers the same instance again.
        // The logout flow may already have unregistered it.
        try {
            context().unregisterReceiver(getMainActivityBroadcastReceiver());
        } catch (IllegalArgumentException ex) {
            LOG(ex);
        }
    }

    /**
     * Restores the title saved by commitChangeFragment from the visible fragment, or empty when it
     * has none. It then applies any pending FRAGMENT_CODE, reloads profile data, recounts the
     * inbox badge and registers the profile receiver that onPause removes again.
     */
    @Override
    protected void onResume() {
        super.onResume();


        YFragment fragment = (YFragment) ui().findFragmentById(XConfig.DefaultFragmentContainer);
        String fragment_title = "";

        if (fragment != null && fragment.getArguments() != null) {
            fragment_title = fragment.getArguments().getString(FRAGMENT_TITLE, "");

            // Returning to Timeline2Fragment highlights tab 0 again.
            if (fragment instanceof Timeline2Fragment) {
                dynamicTab.setSelectedIndex(0);
            }
        }

        final SpannableString actionbarTitle = new SpannableString(fragment_title);
        actionbarTitle.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, actionbarTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        actionBar().setTitle(actionbarTitle);

        ProcessCheckByPassWaterAndWeight();

        run(true);
        initBadge();

        ContextCompat.registerReceiver(context(), getMainActivityBroadcastReceiver(), new IntentFilter("com.belvara.medcare.PROFILE_UPDATE"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Recounts incoming friend requests (not requester, FriendStatusID 1, Status 1) in the
     * background and updates the add-friend badge on the UI thread, passing -1 when there are
     * none.
     */
    public void refreshBadgeAddFriend() {
        if (menuAddFriend != null) {
            OnBackground(() -> {
                try {
                    final List<Friend> requestFriends = db()
                            .getDataList(Friend.class, "SELECT * FROM Friend WHERE IsRequester=0 AND FriendStatusID = 1 AND Status=1"); // Inbox Item
                    if (requestFriends != null) {
                        if (requestFriends.size() > 0) {
                            OnUI(() -> ui().setMenuItemBadge(menuAddFriend, requestFriends.size()));
                        } else {
                            OnUI(() -> ui().setMenuItemBadge(menuAddFriend, -1));
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    }

    /**
     * Handles results by request code. With RESULT_OK, 8 replaces the profile from the returned
     * parcel, 1004 reloads data and opens the member screen for the logged-in membership, and 232
     * opens it for the returned number. With RESULT_CANCELED, 1004 deletes all Membership rows and
     * 232 moves the tab selection; other codes and results go to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                case 8:
                    CustomerProfile selectedCustomerProfile = data.getParcelableExtra("active_customer_profile");

                    if (selectedCustomerProfile != null) {
                        activeCustomerProfile = selectedCustomerProfile;
                        updateUserInfoHeader();
                    }

                    break;
                case 1004:
                    loadData();
                    loadMembership();

                    if (activeMember != null) {
                        final String title = getString(R.string.title_garmed);

                        fragment = GardaMedikaMemberFragment.newInstance(activeMember.MembershipNumber);

                        if (fragment.getArguments() == null) fragment.setArguments(new Bundle());
                        fragment.getArguments().putString(FRAGMENT_TITLE, getString(R.string.title_garmed));

                        // Replaced directly instead of through commitChangeFragment, so the back
                        // stack is not popped; commitAllowingStateLoss avoids the exception a
                        // plain commit throws once the activity state has been saved.
                        fragmentTransaction().replace(XConfig.DefaultFragmentContainer, fragment).commitAllowingStateLoss();
                        actionBar().setBackgroundDrawable(new ColorDrawable(res().getColor(R.color.colorPrimary)));

                        final SpannableString actionbarTitle = new SpannableString(title);
                        actionbarTitle.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, actionbarTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        actionBar().setTitle(actionbarTitle);

                        selectedSideMenu = -1;
                        selectedBottomMenu = 1;

                        ui().drawer().setSelected(selectedSideMenu);
                        actionBar().setBackgroundDrawable(new ColorDrawable(res().getColor(R.color.colorPrimary)));

                        // Sets the pin_is_set flag in the pin preferences once the member screen
                        // is shown.
                        getSharedPreferences("com.belvara.medcare.pin_setting_preferences", MODE_PRIVATE)
                                .edit()
                                .putBoolean("com.belvara.medcare.pin_setting_preferences.pin_is_set",true)
                                .apply();

                        xfab.setVisibility(View.GONE);
                    }

                    break;
                case 232:
                    final String membershipNumber = data.getStringExtra("MEMBERSHIP_NUMBER");

                    fragment = GardaMedikaMemberFragment.newInstance(membershipNumber);

                    if (fragment.getArguments() == null) fragment.setArguments(new Bundle());
                    fragment.getArguments().putString(FRAGMENT_TITLE, getString(R.string.title_garmed));

                    fragmentTransaction().replace(XConfig.DefaultFragmentContainer, fragment).commitAllowingStateLoss();

                    xfab.setVisibility(View.GONE);

                    actionBar().setBackgroundDrawable(new ColorDrawable(res().getColor(R.color.colorPrimary)));
                    actionBar().setTitle(getString(R.string.title_garmed), "VAGRoundedStd-Bold.ttf");

                    selectedSideMenu = -1;
                    selectedBottomMenu = 1;

                    ui().drawer().setSelected(selectedSideMenu);
                    actionBar().setBackgroundDrawable(new ColorDrawable(res().getColor(R.color.colorPrimary)));
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                case 1004:
                    try {
                        db().execute("DELETE FROM Membership");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 232:
                    // Moves the selection three places left of the stored tab, e.g. a stored 4
                    // selects tab 1.
                    OnUI(() -> dynamicTab.setSelectedIndex(selectedBottomMenu - 3));
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * OnTaskCompleted callback, also called from onResume and by the PROFILE_UPDATE receiver: on
     * success it reloads profile data, rebuilds the header and redraws the drawer, while false
     * does nothing.
     */
    @Override
    public void run(boolean isSuccessed) {
        if (isSuccessed) {
            try {
                
                loadData();
                setupNavHeader();
                showMainSideMenu();
            } catch (Exception ex) {
                LOG(ex);
            }
        }
    }

    /**
     * Opens the drawer from the start edge, the left side in left-to-right layouts.
     */
    public void openNavigationDrawer() {
        xndDL.openDrawer(GravityCompat.START);
    }

    public void hideBottomMenu() {
        wrapper_dynamicTab.setVisibility(View.GONE);
    }

    public void showBottomMenu() {
        wrapper_dynamicTab.setVisibility(View.VISIBLE);
    }

    public void hideActionBar() {
        actionBar().hide();
    }

    /**
     * Uses TimelineFragment, whereas the timeline tab uses Timeline2Fragment, so this route shows
     * the floating menu; tab 0 is highlighted.
     */
    public void changeFragmentToTimeline() {
        fragment = TimelineFragment.newInstance();
        this.commitChangeFragment(getString(R.string.title_timeline));

        selectedSideMenu = -1;
        ui().drawer().setSelected(selectedSideMenu);

        dynamicTab.setSelectedIndex(selectedBottomMenu = 0);

        actionBar().show();
    }

    /**
     * Selects tab 2 and hides the action bar after the commit, which has already set the bar's
     * colour and title.
     */
    public void changeFragmentToGarmed() {
        fragment = GardaMedikaWebFragment.newInstance("");
        this.commitChangeFragment(getString(R.string.title_garmed));

        selectedSideMenu = -1;
        ui().drawer().setSelected(selectedSideMenu);

        dynamicTab.setSelectedIndex(selectedBottomMenu = 2);

        actionBar().hide();
    }

    /**
     * Back closes an open drawer; otherwise it shows the exit confirmation, and only that dialog's
     * OK button runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerOpen) {
            ui().drawer().close();
        } else {
            showDialog();
        }
    }

    /**
     * Maps a timeline or reminder type name, compared ignoring case, to a screen. CLAIM and
     * ECONSUL only select tab 2 and EVENT tab 1, building no fragment here. The reminder types
     * pass 0, 1 or 2 to ListReminderFragment for wellness, medication and medical control, and any
     * unmatched text opens the friends screen.
     */
    @Override
    public void changeFragment(String fragmentCode) {
        if (fragmentCode.equalsIgnoreCase(Enums.TimelineActivityType.WATER.toString())) {

            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 1;
            fragment = WaterTabBarFragment.newInstance();

            commitChangeFragment(res().getString(R.string.title_water));
            ui().drawer().close();

        } else if (fragmentCode.equalsIgnoreCase(Enums.TimelineActivityType.WEIGHT.toString())) {
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 2;
            fragment = WeightTabBarFragment.newInstance();

            commitChangeFragment(res().getString(R.string.title_weight));
            ui().drawer().close();

        } else if (fragmentCode.equalsIgnoreCase(Enums.TimelineActivityType.MEETUP.toString())) {
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 6;
            fragment = MeetUpListFragment.newInstance("", "");
            ui().drawer().setSelected(selectedSideMenu);
            commitChangeFragment(res().getString(R.string.title_meetup));
            ui().drawer().close();
        } else if (fragmentCode.equalsIgnoreCase(Enums.TimelineActivityType.CLAIM.toString())) {
            dynamicTab.setSelectedIndex(selectedBottomMenu = 2);
        }else if (fragmentCode.equalsIgnoreCase(Enums.TimelineActivityType.ECONSUL.toString())) {
            dynamicTab.setSelectedIndex(selectedBottomMenu = 2);
        }else if (fragmentCode.equalsIgnoreCase(Enums.TimelineActivityType.EVENT.toString())) {
            dynamicTab.setSelectedIndex(selectedBottomMenu = 1);
        }else if (fragmentCode.equalsIgnoreCase(Enums.TimelineType.REMINDER.toString())) {
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 4;
            fragment = ListReminderFragment.newInstance(res().getString(R.string.title_reminder));
            commitChangeFragment(res().getString(R.string.title_reminder));
            ui().drawer().setSelected(selectedSideMenu);
            ui().drawer().close();
        }else if (fragmentCode.equalsIgnoreCase(Enums.ReminderType.WELLNESS.toString())) {
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 4;
            fragment = ListReminderFragment.newInstance(res().getString(R.string.title_reminder), 0);
            commitChangeFragment(res().getString(R.string.title_reminder));
            ui().drawer().close();
        }else if (fragmentCode.equalsIgnoreCase(Enums.ReminderType.MEDICATION.toString())) {
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 4;
            fragment = ListReminderFragment.newInstance(res().getString(R.string.title_reminder), 1);
            commitChangeFragment(res().getString(R.string.title_reminder));
            ui().drawer().close();
        }else if (fragmentCode.equalsIgnoreCase(Enums.ReminderType.MEDICAL_CONTROL.toString())) {
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 4;
            fragment = ListReminderFragment.newInstance(res().getString(R.string.title_reminder), 2);
            commitChangeFragment(res().getString(R.string.title_reminder));
            ui().drawer().close();
        } else {
            dynamicTab.setSelectedIndex(selectedBottomMenu = -1);
            selectedSideMenu = 5;
            fragment = FriendsFragment.newInstance("", "");
            ui().drawer().setSelected(selectedSideMenu);
            commitChangeFragment(res().getString(R.string.title_friends));
            ui().drawer().close();
        }
    }

    /**
     * On the friends screen, selectedSideMenu 5, every toolbar item is shown and the add-friend
     * item is badged with the count of pending incoming requests, or -1 when none. On any other
     * screen all items are hidden, but the add-friend item is still captured so
     * refreshBadgeAddFriend has a target.
     */
    @Override
    protected void onOptionsMenuCreated(List<MenuItem> menuItems) {
        if (selectedSideMenu == 5) {//flag screen friends
            for (MenuItem item : menuItems) {
                item.setVisible(true);

                if (item.getItemId() != R.id.actionAddFriend) continue;
                menuAddFriend = item;

                try {
                    final List<Friend> requestFriends = db().getDataList(Friend.class,
                            "SELECT * FROM Friend WHERE IsRequester=0 AND FriendStatusID = 1 AND Status=1"); // Inbox Item
                    if (requestFriends != null) {
                        if (requestFriends.size() > 0) {
                            OnUI(() -> ui().setMenuItemBadge(menuAddFriend, requestFriends.size()));
                        } else {
                            OnUI(() -> ui().setMenuItemBadge(menuAddFriend, -1));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            for (MenuItem item : menuItems) {
                item.setVisible(false);
                if (item.getItemId() == R.id.actionAddFriend) menuAddFriend = item;
            }
        }

        super.onOptionsMenuCreated(menuItems);
    }

    /**
     * Returns the one lazily created receiver; reusing the instance lets onPause unregister
     * exactly what onResume registered. A PROFILE_UPDATE broadcast calls run(true) to reload
     * profile data and the drawer.
     */
    private BroadcastReceiver getMainActivityBroadcastReceiver() {

        if (mainActivityBroadcastReceiver == null) {
            mainActivityBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();

                    if (action != null) {
                        if (action.equals("com.belvara.medcare.PROFILE_UPDATE")) {
                            MainActivity.this.run(true);
                        }
                    }
                }
            };
        }

        return mainActivityBroadcastReceiver;
    }

    /**
     * Switches the friends screen to its first tab when it is the fragment shown.
     */
    public void moveToTabAllFriend() {
        FriendsFragment friendsFragment = (FriendsFragment) ui().findFragmentById(XConfig.DefaultFragmentContainer);

        if (friendsFragment != null) {
            friendsFragment.moveTabPosition(0);
        }
    }

    /**
     * Requests a fresh health-tech page for the stored account's CustomerID and this device's id;
     * openPolis calls it when no cached URL exists or the cached one has expired.
     */
    private void generateHealthtechURL() {
        Account acct = null;

        try {
            acct = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception ex) { ex.printStackTrace(); }

        final HealthtechRequest param = new HealthtechRequest(acct.CustomerID, Util.getClientDeviceID(this));

        service()
                .setURL(Constants.API_GENERATE_HEALTHTECH)
                .setHttp(XTypes.HTTP.POST)
                .setHeader(Util.getAuthenticationHeader(this))
                .setComplexParameter(param)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, ringDialog) -> {

                    OnBackground(() -> {
                        if (!util().isNullOrEmpty(result)) {
                            final HealthtechResponse hr = json().deserialize(result, HealthtechResponse.class);
                            // On success the page URL is cached under HealthtechURL for openPolis
                            // and the HealthTech screen is opened with it; a failed status is only
                            // logged.
                            if (hr.Status) {
                                getSharedPreferences("Healthtech", MODE_PRIVATE).edit().putString("HealthtechURL", hr.Data.Page).apply();

                                Intent i = new Intent(this, HealthTech.class);
                                i.putExtra("url", hr.Data.Page);
                                startActivity(i);
                            } else {
                                Log.e("UHT", "errorApi");
                            }
                        }
                    });

                })
                .execute();
    }

    /**
     * Posts the campaign fields to the partner endpoint. A true Status sends an analytics event
     * keyed by the stored Email or GUEST and opens HealthTechPackageActivity at the returned URL;
     * otherwise the returned error description is toasted on the UI thread. An empty response does
     * nothing.
     */
    public void generateHealthTechPartner(HealthTechPartnerRequest request) {

        Log.d("UHT", request.getCampaign());

        service()
                .setURL(Constants.API_GENERATE_HEALTHTECH_PARTNER)
                .setHttp(XTypes.HTTP.POST)
                .setComplexParameter(request)
                .setHeader(Util.getAuthenticationHeader(this))
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, ringDialog) -> {

                    OnBackground(() -> {
                        if (!util().isNullOrEmpty(result)) {
                            final HealthTechPartnerResponse hr = json().deserialize(result, HealthTechPartnerResponse.class);
                            if (hr.Status) {


                                if(activeCustomerProfile==null){
                                    Map<String, Object> eventValue = new HashMap<String, Object>();
                                    eventValue.put("af_customer_user_id", "GUEST");
                                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Visit_Dapatkan Sekarang", eventValue);
                                }
                                else {
                                    Map<String, Object> eventValue = new HashMap<String, Object>();
                                    eventValue.put("af_customer_user_id", activeCustomerProfile.Email);
                                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Visit_Dapatkan Sekarang", eventValue);
                                }

                                Intent i = new Intent(this, HealthTechPackageActivity.class);
                                i.putExtra("url", hr.Data.URL);
                                startActivity(i);
                            } else {
                                OnUI(() -> Toast.makeText(this, hr.Error.ErrorDescription, Toast.LENGTH_LONG).show());
                            }
                        }
                    });

                })
                .execute();
    }

    /**
     * Guests are sent to login. For users the cached HealthtechURL is opened while its expires
     * query parameter lies in the future; an empty cache or a past expiry requests a new URL
     * instead.
     */
    public void openPolis() {
        if (isGuest) {
            msg().toast(res().getString(R.string.please_login_first));
            util().startActivity(LoginActivity.class);
            dynamicTab.setSelectedIndex(selectedBottomMenu);
        } else {
            final String url = getSharedPreferences("Healthtech", MODE_PRIVATE).getString("HealthtechURL", "");

            if (!util().isNullOrEmpty(url)) {
                final Uri uri = Uri.parse(url);
                final String sExpired = uri.getQueryParameter("expires");
                // expires is multiplied by 1000 to compare with the millisecond clock: expires=5
                // becomes 5000, which is earlier than now, so diff is negative and a new URL is
                // generated.
                final long expired = Long.parseLong(sExpired) * 1000;
                final long now = Calendar.getInstance().getTimeInMillis();
                final long diff = expired - now;

                if (diff < 0) {
                    generateHealthtechURL();
                } else {

                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("af_customer_user_id", activeCustomerProfile.Email);
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), "Visit_Lihat Polis", eventValue);

                    Intent i = new Intent(this, HealthTech.class);
                    i.putExtra("url", url);
                    startActivity(i);
                }
            } else {
                generateHealthtechURL();
            }
        }
    }

    /**
     * Opens the package screen at the given URL directly, with no API call.
     */
    public void openPackage(String url) {
        Intent i = new Intent(this, HealthTechPackageActivity.class);
        i.putExtra("url", url);
        startActivity(i);
    }

    /**
     * Opens the URL with ACTION_VIEW in a new task, trying the browser package set on the intent
     * first.
     */
    public void openHalodoc(String url) {

        final Intent launchInHalodoc = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        launchInHalodoc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchInHalodoc.setPackage("com.android.chrome");

        try {
            startActivity(launchInHalodoc);
        } catch (ActivityNotFoundException e) {
            // Chrome is probably not installed
            // Try with the default browser
            launchInHalodoc.setPackage(null);
            startActivity(launchInHalodoc);
        }
    }

    /**
     * Downloads friend changes newer than the most recently modified local Friend row and stores
     * them, then reports to listener: true for any non-empty response, false for an empty one. The
     * listener is called on the background thread.
     */
    private void getFriendList(OnTaskCompleted listener) {
        final String url = Constants.API_FRIEND_LIST_URL;
        Friend latestFriend = null;

        try {
            latestFriend = db().getData(Friend.class, "SELECT * FROM Friend ORDER BY DATETIME([LastModified]) DESC LIMIT 1", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Account account = null;

        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // applicationID is fixed at 1; accountMobileID is empty without an Account row, and
        // lastModified falls back to a fixed early timestamp when the table has no rows.
        final String[][] param = new String[][]{
                {"applicationID", "1"},
                {"accountMobileID", account != null ? "" + account.AccountMobileID : ""},
                {"lastModified", (latestFriend == null ? "1990-01-01 00:00:00.000" : latestFriend.LastModified)}
        };

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(param)
                .setListener((result, ringDialog) -> {

                    OnBackground(() -> {

                        if (!util().isNullOrEmpty(result)) {
                            // A literal "[]" means no changes since lastModified; nothing is
                            // written but the listener still receives true.
                            if (!result.equalsIgnoreCase("[]")) {
                                try {
                                    final ArrayList<FriendListResponse> friendListResponses = json().deserialize(result, new JsonModel<ArrayList<FriendListResponse>>() {});

                                    if (friendListResponses != null && friendListResponses.size() > 0) {
                                        final ArrayList<Friend> friends = new ArrayList<>();

                                        for (FriendListResponse friend : friendListResponses) {
                                            final Friend f = new Friend();

                                            f.AccountMobileFriendID = "" + friend.getAccountMobileFriendID();
                                            f.AccountMobileID = "" + friend.getAccountMobileID();
                                            f.FriendAccountMobileID = "" + friend.getFriendAccountMobileID();
                                            f.IsRequester = friend.getIsRequester();
                                            f.FriendStatusID = friend.getFriendStatusID();
                                            f.ImageOfAccountMobileID = "" + friend.getImageOfAccountMobileID();
                                            f.ImageURL = (friend.getImageURL() == null) ? "" : friend.getImageURL();
                                            f.Name = (friend.getName() == null) ? "" : friend.getName();
                                            f.PhoneNumber = (friend.getPhoneNumber() == null) ? "" : friend.getPhoneNumber();
                                            f.Lat = (friend.getLat() == null) ? "" : friend.getLat();
                                            f.Long = (friend.getLong() == null) ? "" : friend.getLong();
                                            f.Location = (friend.getLocation() == null) ? "" : friend.getLocation();
                                            // Boolean flags are stored as 1 or 0 and null strings
                                            // as empty strings, so every column of the row gets a
                                            // value.
                                            f.Status = friend.isStatus() ? 1 : 0;
                                            f.IsLogin = friend.isLogin() ? 1 : 0;
                                            f.IsShowLocation = friend.isShowLocation() ? 1 : 0;
                                            f.LastModified = (friend.getLastModified() == null) ? "" : friend.getLastModified();

                                            friends.add(f);
                                        }

                                        // Each batch handed back by
                                        // Util.sliceArrayListAndDoTheJob, with 400 as its size
                                        // argument, is written in one generated query; a failing
                                        // batch is logged without stopping the others.
                                        Util.sliceArrayListAndDoTheJob(friends, 400, friendsParam -> {
                                            try { db().execute(Util.generateInsertOrReplaceQuery(friendsParam)); }
                                            catch(Exception ex) { ex.printStackTrace(); }
                                        });
                                    }
                                } catch (Exception ex) { ex.printStackTrace(); }
                            }

                            listener.run(true);
                        } else {
                            listener.run(false);
                        }

                    });

                })
                .execute();
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss.SSS in the default locale; a new
     * SimpleDateFormat per call means no formatter instance is shared across threads, which that
     * class does not support.
     */
    public static String getCurrentDate() {
        final SimpleDateFormat timeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

        return timeFormater.format(new Date());
    }

    /**
     * Fetches the banners valid at the device's current time and rewrites the Banner table in the
     * background.
     */
    private void getBannerTimelineNew() {
        final String currentDate = getCurrentDate();
        final String url = Constants.API_GET_BANNER_URL;
        final String[][] parameter = new String[][]{
                {"applicationID", "1"},
                {"currentDate", currentDate}
        };

        service()
                .setURL(url)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(parameter)
                .setListener((result, ringDialog) -> {

                    OnBackground(() -> {

                        if (!util().isNullOrEmpty(result)) {
                            if (!result.equalsIgnoreCase("[]")) {

                                try {
                                    // Dates in the reply are parsed with a pattern that has a
                                    // literal T and Z.
                                    final ArrayList<BannerResponse> banners = json().deserialize(result, new JsonModel<ArrayList<BannerResponse>>() {}, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

                                    if (banners != null) {
                                        // A parsed list replaces the whole Banner table; a literal
                                        // "[]" or an empty response leaves the stored banners
                                        // untouched.
                                        try { db().execute("DELETE FROM Banner "); } catch(Exception ex) { ex.printStackTrace(); }

                                        if (banners.size() > 0) {
                                            final ArrayList<Banner> newBanners = new ArrayList<>();

                                            for (BannerResponse banner : banners) {
                                                final Banner b = new Banner();

                                                b.BannerID = banner.getBannerID();
                                                b.ApplicationID = banner.getApplicationID();
                                                b.BannerType = banner.getBannerType();
                                                b.ImageURL = banner.getImageURL();
                                                b.TargetURL = banner.getTargetURL();
                                                b.StartPeriod = banner.getStartPeriod();
                                                b.EndPeriod = banner.getEndPeriod();
                                                b.IsActive = banner.isActive();
                                                b.OrderID = banner.getOrderID();
                                                newBanners.add(b);
                                            }

                                            Util.sliceArrayListAndDoTheJob(newBanners, 400, bannersParam -> {
                                                try { db().execute(Util.generateInsertOrReplaceQuery(bannersParam)); }
                                                catch(Exception ex) { ex.printStackTrace(); }
                                            });
                                        }
                                    }
                                } catch(Exception ex) { ex.printStackTrace(); }

                            }
                        }

                    });

                })
                .execute();
    }

    /**
     * Reads the latest claim headers for the profile's membership number and stores them; MAIN
     * calls it on a background thread. The auth header is built before the membership check, even
     * when no request follows.
     */
    private void getClaimHistoryHeader(){

        final HashMap<String, String> authHeader = Util.getAuthenticationHeader(service(), json());

        if(this.activeCustomerProfile!=null && !util().isNullOrEmpty(this.activeCustomerProfile.MembershipNumber)){
            final String param[][] = new String[][]{
                    {"memberNo", this.activeCustomerProfile.MembershipNumber}
            };

            service()
                    .setURL(Constants.API_GET_CLAIM_WITH_HEADER_TOP_7)
                    .setType(XTypes.Service.Asynchronous)
                    .setHttp(XTypes.HTTP.GET)
                    .setHeader(authHeader)
                    .setParameter(param)
                    .setListener((result, ringDialog) -> {

                        // Empty results and results containing "902|" are skipped; this listener
                        // runs without OnBackground, unlike the other service listeners in this
                        // class.
                        if(!util().isNullOrEmpty(result) && !result.contains("902|")){
                            ClaimHistoriesWithHeader claims = json().deserialize(result, ClaimHistoriesWithHeader.class);
                            if(claims!=null){
                                processClaimDataHeader(claims);
                            }
                        }

                    })
                    .execute();
        }

    }

    /**
     * Converts each header response into a ClaimHistoriesHeader row and writes them in batches of
     * 400 through generated queries; a null or empty response list writes nothing.
     */
    private void processClaimDataHeader(ClaimHistoriesWithHeader claims){
        final ArrayList<ClaimHistoriesHeader> newDatas = new ArrayList<>();

        if(claims.response!=null){

            for(ClaimHistoriesHeaderResponse claimDataHeader : claims.response){
                newDatas.add(new ClaimHistoriesHeader(claimDataHeader));
            }

            if(newDatas.size()>0){
                try {
                    Util.sliceArrayListAndDoTheJob(newDatas, 400, insertDatas -> {
                        try { db().execute(Util.generateInsertOrReplaceQuery(insertDatas)); }
                        catch(Exception ex) { ex.printStackTrace(); }
                    });
                } catch (Exception ex) { ex.printStackTrace();
                }

            }
        }

    }

    /**
     * Shows the exit confirmation with the exit title as its item; the layout's views are bound in
     * buildView.
     */
    public void showDialog(){
        final String completionText = res().getString(R.string.exit_title);

        popup()
                .listView(R.layout.custom_dialog_exit)
                .runOnUI()
                .setItem(completionText, (toolbarView, callbackData, sentRequestCode, dialog) -> buildView(toolbarView, (String)callbackData, dialog))
                .show();

    }

    /**
     * Sets fonts and the title text, then wires OK to cancel the dialog and leave through the
     * inherited back handling, while Cancel only closes the dialog.
     */
    private void buildView(View toolbarView, String callbackData, Dialog dialog) {
        final ViewHolder.ExitDialog holder = getExitDialogHolder(toolbarView);
        final XCCFont boldFont = new XCCFont("VAGRoundedStd-Bold.ttf"),
                lightFont = new XCCFont("VAGRoundedStd-Light.otf");

        holder.tvComplete.setFont(boldFont);
        holder.tvVerify.setFont(lightFont);

        holder.tvComplete.setText(callbackData);

        holder.buttonOk.setFont(boldFont);
        holder.buttonCancel.setFont(boldFont);

        // super.onBackPressed runs the inherited back handling directly, bypassing this class's
        // override so the exit dialog is not shown again.
        holder.buttonOk.setOnClickListener(() -> {
            dialog.cancel();
            super.onBackPressed();
        });

        holder.buttonCancel.setOnClickListener(dialog::cancel);
    }

    /**
     * Looks the dialog's views up once and caches the holder in the view tag; later calls reuse
     * the tag instead of searching again.
     */
    ViewHolder.ExitDialog getExitDialogHolder(View tooBarView) {
        final Object tag = tooBarView.getTag();
        final ViewHolder.ExitDialog holder;

        if(tag==null) {
            final ViewHolder.ExitDialog holder2 = new ViewHolder.ExitDialog();

            holder2.tvVerify = ui().find(R.id.tvVerify, tooBarView, iTextView.class);
            holder2.tvComplete = ui().find(R.id.tvComplete, tooBarView, iTextView.class);
            holder2.buttonOk = ui().find(R.id.buttonOk, tooBarView, iButton.class);
            holder2.buttonCancel = ui().find(R.id.buttonCancel, tooBarView, iButton.class);

            tooBarView.setTag(holder2);

            holder = holder2;
        } else {
            holder = (ViewHolder.ExitDialog)tag;
        }

        return holder;
    }

    /**
     * Shows the privacy-policy dialog with an empty item; its content is filled by
     * buildViewPrivacyPolicy.
     */
    public void showDialogPP(){

        popup()
                .listView(R.layout.custome_dialog_privacy_policy)
                .runOnUI()
                .setItem("", (toolbarView, callbackData, sentRequestCode, dialog) -> buildViewPrivacyPolicy(toolbarView,dialog))
                .show();

    }

    private void buildViewPrivacyPolicy(View toolbarView,Dialog dialog){

        final ViewHolder.PrivacyPolicyDialog holder = getPrivacyPolicyHolder(toolbarView);

        // The locale string resource picks the asset file, e.g. a value of en loads
        // new_privacy_policy_en.html.
        String lang = getString(R.string.locale);

        holder.webViewPrivacyPolicy.loadUrl("file:///android_asset/new_privacy_policy_"+lang+".html");

        // Agree dismisses the dialog and writes IsShowPrivacyPolicy = 1, so the check in MAIN,
        // which looks for "0", no longer shows it.
        holder.buttonAgree.setOnClickListener(()->{
            dialog.dismiss();
            Setting privacyPolicyAndTermOfServis = new Setting();
            privacyPolicyAndTermOfServis.Key = "IsShowPrivacyPolicy";
            privacyPolicyAndTermOfServis.Value = "1";

            try {

                db().execute(
                        Util.generateInsertOrReplaceQuery(
                                new Object[]{privacyPolicyAndTermOfServis}
                        )
                );

            } catch(Exception ex) { ex.printStackTrace(); }
        });

    }

    /**
     * Same tag caching as getExitDialogHolder, for the web view and the agree button.
     */
    ViewHolder.PrivacyPolicyDialog getPrivacyPolicyHolder(View toolbarView) {
        final Object tag = toolbarView.getTag();
        final ViewHolder.PrivacyPolicyDialog holder;

        if(tag==null) {
            final ViewHolder.PrivacyPolicyDialog holder2 = new ViewHolder.PrivacyPolicyDialog();

            holder2.webViewPrivacyPolicy = ui().find(R.id.webViewPrivacyPolicy, toolbarView, WebView.class);
            holder2.buttonAgree = ui().find(R.id.buttonAgree, toolbarView, iButton.class);

            toolbarView.setTag(holder2);

            holder = holder2;
        } else {
            holder = (ViewHolder.PrivacyPolicyDialog)tag;
        }

        return holder;
    }

    @UI(font = "VAGRoundedStd-Bold.ttf")
    iDynamicTab dynamicTab;

    /**
     * Drawer layout used by openNavigationDrawer; wrapper_dynamicTab is the container hidden and
     * shown by hideBottomMenu and showBottomMenu.
     */
    @UI DrawerLayout xndDL;
    @UI
    FrameLayout wrapper_dynamicTab;

    /**
     * xfabViewToggle is the view the floating menu toggles with, as set in
     * initFloatingActionButton; xfab itself is made visible only for TimelineFragment screens by
     * commitChangeFragment.
     */
    @UI
    private View xfabViewToggle;
    @UI
    XFABMenu xfab;

}
