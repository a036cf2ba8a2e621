/*
 * Hosts the app's main screen: a side drawer, a five-tab bottom bar and one content area whose
 * fragment is swapped as the user navigates or as intents, notifications and activity results
 * arrive. MAIN runs a fixed chain of init steps, each reading fields set by the step before it.
 * Navigation code assigns the shared `fragment` field, then calls commitChangeFragment, which
 * shows that fragment and titles the bar. selectedBottomMenu and selectedSideMenu record the
 * highlighted tab and drawer item, with -1 meaning none. Logout, the privacy-policy agreement and
 * feature checks run through dialogs and asynchronous callbacks that post their results back to
 * the UI.
 */
package com.belvara.medcare.activities

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.appsflyer.AppsFlyerLib
import com.belvara.medcare.R
import com.belvara.medcare.adapters.MainNavigationMenuAdapter
import com.belvara.medcare.codes.Constants
import com.belvara.medcare.codes.Enums
import com.belvara.medcare.codes.TypefaceSpan
import com.belvara.medcare.codes.Util
import com.belvara.medcare.components.ActivityTracker
import com.belvara.medcare.components.PrivacyPolicyManager
import com.belvara.medcare.components.StepCounterManager
import com.belvara.medcare.custom.GeneralConfirmDialog
import com.belvara.medcare.custom.NewPrivacyPolicyDialog
import com.belvara.medcare.databinding.ActivityMainWithoutXoomBinding
import com.belvara.medcare.fragments.ChallengeHomeFragment
import com.belvara.medcare.fragments.FriendsFragment
import com.belvara.medcare.fragments.GardaHealthtechFragment
import com.belvara.medcare.fragments.GardaMedikaMemberFragment
import com.belvara.medcare.fragments.GardaMedikaWebFragment
import com.belvara.medcare.fragments.InboxFragment
import com.belvara.medcare.fragments.KnowledgeFragment
import com.belvara.medcare.fragments.ListReminderFragment
import com.belvara.medcare.fragments.ManageProfileFragment
import com.belvara.medcare.fragments.MeetUpListFragment
import com.belvara.medcare.fragments.NearMeFragment
import com.belvara.medcare.fragments.Timeline2Fragment
import com.belvara.medcare.fragments.TimelineFragment
import com.belvara.medcare.fragments.WaterTabBarFragment
import com.belvara.medcare.fragments.WeightTabBarFragment
import com.belvara.medcare.interfaces.OnDialogButtonClick
import com.belvara.medcare.interfaces.OnPrivacyPolicyDialogAction
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.interfaces.OnTaskCompleted
import com.belvara.medcare.models.api.featureverification.ValidateFeatureModel
import com.belvara.medcare.models.api.featureverification.ValidateFeatureResponse
import com.belvara.medcare.models.api.friend.FriendListResponse
import com.belvara.medcare.models.api.healthtech.HealthTechPartnerRequest
import com.belvara.medcare.models.api.healthtech.HealthTechPartnerResponse
import com.belvara.medcare.models.api.healthtech.HealthtechRequest
import com.belvara.medcare.models.api.healthtech.HealthtechResponse
import com.belvara.medcare.models.api.insurance.ClaimHistoriesWithHeader
import com.belvara.medcare.models.api.logout.LogoutResponse
import com.belvara.medcare.models.api.privacypolicy.GetPrivacyPolicyResponse
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel
import com.belvara.medcare.models.db.Account
import com.belvara.medcare.models.db.Bio
import com.belvara.medcare.models.db.ClaimHistoriesHeader
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.medcare.models.db.Friend
import com.belvara.medcare.models.db.Membership
import com.belvara.medcare.models.db.Setting
import com.belvara.medcare.models.internal.ExpandableNavigationMenu
import com.belvara.medcare.models.internal.MainNavigationMenu
import com.belvara.medcare.models.internal.NotificationData
import com.belvara.medcare.models.internal.SubNavigationMenu
import com.belvara.medcare.models.internal.ViewHolder
import com.belvara.medcare.repository.AccountRepository
import com.belvara.medcare.repository.BookingDataRepository
import com.belvara.medcare.repository.SettingRepository
import com.belvara.medcare.repository.UserDataRepository
import com.belvara.medcare.services.SyncService
import com.belvara.xdesign.XFABMenu
import com.belvara.xdesign.iDynamicTab
import com.belvara.xoom.XConfig
import com.belvara.xoom.XTypes
import com.belvara.xoom.annotations.UI
import com.belvara.xoom.api.YFragment
import com.belvara.xoom.controls.iButton
import com.belvara.xoom.controls.iTextView
import com.belvara.xoom.crosscontrol.XCCFont
import com.belvara.xoom.models.JsonModel
import com.belvara.xoom.support.YFragmentSupport
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.google.gson.Gson

import java.io.Serializable
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Helpers called unqualified here (msg(), res(), util(), service(), json(), OnUI, OnBackground and
 * the rest) come from outside this class. MAIN, not onCreate, is the entry point that builds the
 * screen.
 */
class MainActivityWithoutXoom : BaseYActivity() {
    @UI var wrapper_dynamicTab: FrameLayout? = null
    @UI var xfab: XFABMenu? = null
    /**
     * Bottom tab bar. initBottomMenu adds five tabs, indexed 0 to 4 in this order: timeline,
     * wellness, garmed, near me, inbox. Many screen changes call setSelectedIndex(-1) so that no
     * tab stays highlighted while a drawer screen is shown. Every use goes through !!, so it must
     * be bound before MAIN's init steps run.
     */
    @UI(font = "VAGRoundedStd-Bold.ttf") var dynamicTab: iDynamicTab? = null

    private lateinit var bookingDataRepository: BookingDataRepository
    private lateinit var userDataRepository: UserDataRepository
    private lateinit var settingRepository:SettingRepository

    /**
     * Starts as true and changes only when initData reaches checkIsGuest. If an earlier read in
     * that try block throws, the user is treated as a guest, so tabs 1, 2 and 4 and the social
     * menu items redirect to login.
     */
    private var isGuest: Boolean = true
    private var activeCustomerProfile: CustomerProfile? = null
    private var activeBioCustomer: Bio? = null
    private var account: Account? = null
    /**
     * Screen to show next, or the one now shown. Callers assign it and then call
     * commitChangeFragment, which reads it. Tab 2 reuses it unchanged when it is already a
     * GardaMedikaWebFragment.
     */
    private var fragment: YFragment? = null

    private lateinit var cvShare: CardView
    private lateinit var cvLogout: CardView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var tvProfileName: TextView
    private lateinit var tvProfileEmail: TextView
    private lateinit var rcNavigationMenu: RecyclerView
    private lateinit var toggle: ActionBarDrawerToggle
    private lateinit var ivIcon: ImageView
    /**
     * Same list instance handed to MainNavigationMenuAdapter. setNavigationMenu only appends to
     * it, so each call adds three more groups.
     */
    private var lsMainMenu: MutableList<ExpandableNavigationMenu> = mutableListOf()
    private lateinit var ivSetting: ImageView

    private lateinit var menuNavigationAdapter: MainNavigationMenuAdapter
    /**
     * Rows whose Key is IsShowPrivacyPolicy, filled in initLegacyCode for signed-in users. Only
     * element 0 is checked.
     */
    var privacyPolicy: List<Setting>? = null

    private var allMember: Membership? = null
    private var activeMember: Membership? = null

    /**
     * Highlight state for the drawer (selectedSideMenu) and the tabs (selectedBottomMenu). -1
     * means nothing is selected. Guest redirects pass selectedBottomMenu back to dynamicTab to
     * restore the previous highlight.
     */
    private var selectedSideMenu: Int = -1
    private var selectedBottomMenu: Int = -1
    private var activityMainToolbar: Toolbar? = null
    /**
     * Set only by the open and closed listeners that initLegacyCode attaches to ui().drawer().
     * onBackPressedHandle shows the exit dialog only while this is false.
     */
    var isDrawerOpen: Boolean = false
    /**
     * Instance field. setIsShowPP writes the companion's separate _isShowPP, not this one.
     */
    var _isShowPP: Boolean = false
    var openDrawer: Boolean = false
    var hideDrawer: Boolean = false
    var showDrawer: Boolean = false
    private lateinit var binding: ActivityMainWithoutXoomBinding
    private var menuAddFriend: MenuItem? = null
    /**
     * Built lazily by getMainActivityBroadcastReceiver, so onResume's register call and the
     * unregister calls in onPause and logout all act on the same instance.
     */
    private var mainActivityBroadcastReceiver: BroadcastReceiver? = null
    companion object {
        var selectedClaimNo = ""
        var claimFromTimeline = false
        var _isShowPP = false
        var RESULT_PRIVACY_POLICY = 100
        var REQUEST_NEW_WELLNESS = 200

        @JvmStatic
        fun setClaimFromTimeLine(claimFromTimeline: Boolean) {
            MainActivityWithoutXoom.claimFromTimeline = claimFromTimeline
        }

        @JvmStatic
        fun setIsShowPP(isShowPP: Boolean) {
            MainActivityWithoutXoom._isShowPP = isShowPP
        }

        /**
         * Writes MainActivity.FRAGMENT_CODE. ProcessCheckByPassWaterAndWeight reads it on resume:
         * 1 opens water, 2 opens weight, 3 opens timeline.
         */
        @JvmStatic
        fun initParam(fragment_code: Int) {
            MainActivity.FRAGMENT_CODE = fragment_code
        }
    }

    /**
     * The arguments are ignored. The base is always given false and this screen's own layout. The
     * init order matters: the repositories must exist before initData reads from them; views must
     * be found before initToolbar and the click listeners use them; initLegacyCode must add the
     * tabs before later code selects tab indices; and initPrivacyPolicy runs last because it reads
     * the profile and model loaded in initData.
     */
    override fun MAIN(IsDynamicLayout: Boolean, ViewID: Int) {
        super.MAIN(false, R.layout.activity_main_without_xoom)
        // The dispatcher callback is used only on Android Q and later. Older versions reach
        // onBackPressedHandle through the onBackPressed override further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onBackPressedDispatcher.addCallback(this) {
                onBackPressedHandle()
            }
        }

        initRepository()
        initData()
        initView()
        initToolbar()
        initOnClickListener()
        initNotificationManager()
        initLegacyCode()
        initPrivacyPolicy()
    }

    /**
     * task.result throws if the task failed or has not finished, and the cast throws if the result
     * is not a String.
     */
    private fun logFcmToken(task: Task<*>) {
        val token = task.result as String
        Log.e("fcm token", token)
    }

    /**
     * All three repositories share the db(), service() and json() instances. The user repository
     * also needs SharedPreferences, and the settings repository needs util() and to() set before
     * setAppSettings calls it.
     */
    private fun initRepository() {
        userDataRepository = UserDataRepository(this.db(), this.service(), this.json())
        userDataRepository.setSharedPreferences(this@MainActivityWithoutXoom)
        bookingDataRepository = BookingDataRepository(this.db(), this.service(), this.json())
        settingRepository = SettingRepository(db(), service(), json())
        settingRepository.setUtil(util())
        settingRepository.setConverterInterface(to())
    }

    /**
     * Every read sits in one try block. A failure part-way leaves the later fields at their
     * defaults: isGuest true and account null. The screen still opens.
     */
    private fun initData() {
        try {
            // Android 13 (Tiramisu) and later use the typed getSerializableExtra overload. Older
            // versions use as?, which gives null for a missing extra or one of another type. A
            // null model makes initPrivacyPolicy fetch it.
            privacyPolicyModel = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("privacyPolicy",PrivacyPolicyModel::class.java)
            } else {
                intent.getSerializableExtra("privacyPolicy") as? PrivacyPolicyModel
            }

            activeCustomerProfile = userDataRepository.getCustomerProfile()
            activeBioCustomer = userDataRepository.getActiveBioCustomer()
            isGuest = userDataRepository.checkIsGuest()
            account = userDataRepository.getAccount()

            // Runs after the profile and account reads, so a settings failure cannot stop them
            // from loading. The banner load that follows, however, is skipped if this throws.
            setAppSettings()

            setBannerTimelineNew()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must run before initToolbar and initOnClickListener, which use these lateinit views.
     * Touching one before this point throws UninitializedPropertyAccessException.
     */
    private fun initView() {
        activityMainToolbar = findViewById(R.id.activity_main_toolbar)
        drawerLayout = findViewById(R.id.drawer_layout)
        tvProfileEmail = findViewById(R.id.tv_profile_email)
        tvProfileName = findViewById(R.id.tv_profile_name)
        rcNavigationMenu = findViewById(R.id.rc_nav_menu)
        cvLogout = findViewById(R.id.cv_logout)
        cvShare = findViewById(R.id.cv_share)
        ivIcon = findViewById(R.id.iv_icon)
        ivSetting = findViewById(R.id.iv_setting)
    }

    private fun initToolbar() {
        setSupportActionBar(activityMainToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activityMainToolbar?.title = getString(R.string.title_timeline)

        // Name and email are stored encrypted. If decryptAES gives null, as for a guest with no
        // profile, the labels show GUEST.
        tvProfileName.text = encryptionHelper.decryptAES(activeCustomerProfile?.Name) ?: "GUEST"
        tvProfileEmail.text = encryptionHelper.decryptAES(activeCustomerProfile?.Email) ?: "GUEST"
        if(activeCustomerProfile != null) {
            // The photo file is looked up under Constants.XOOM_IMG_FOLDER. For example, a
            // PhotoPath of a.jpg becomes XOOM_IMG_FOLDER + "/a.jpg".
            if(!util().isNullOrEmpty(activeCustomerProfile!!.PhotoPath)) {
                val path:String = Constants.XOOM_IMG_FOLDER + "/" + activeCustomerProfile!!.PhotoPath
                try {
                    // decodeFile returns null for a missing or undecodable file. Assigning that to
                    // the non-null Bitmap type throws, the catch below handles it, and the icon
                    // keeps its layout image.
                    val bitmap: Bitmap = BitmapFactory.decodeFile(path)
                    ivIcon.setImageBitmap(bitmap)
                } catch (error:java.lang.Exception) {
                    Log.d("Toolbar Profile", "Bitmap not found")
                }
            }
        }
        // A plain subclass with nothing overridden. It links the drawer to the toolbar's
        // navigation button.
        toggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            activityMainToolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {}
        drawerLayout.addDrawerListener(toggle)
        //NavigationView Menu setting
        toggle.setDrawerIndicatorEnabled(true)
        // Taps on sub-items go to handleNavigationClick, which routes on the sub-item's numeric
        // id.
        menuNavigationAdapter = MainNavigationMenuAdapter(lsMainMenu) {
            handleNavigationClick(it)
        }
        rcNavigationMenu.layoutManager = LinearLayoutManager(this)
        rcNavigationMenu.adapter = menuNavigationAdapter
        // Change animations are turned off so that an item updated in place (for example, a group
        // expanding) redraws without a cross-fade. The cast needs the RecyclerView's default
        // animator, a SimpleItemAnimator subclass.
        val animator:SimpleItemAnimator = rcNavigationMenu.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        // syncState is called after the listener is attached, so the toolbar icon matches the
        // drawer's current state.
        toggle.syncState()

        // Called last because it notifies menuNavigationAdapter, which is created above.
        setNavigationMenu()

    }

    private fun initNotificationManager() {
        //NOTIFICATION MANAGER
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Clears every notification this app has posted once the main screen is built.
        notificationManager.cancelAll()
    }

    private fun initOnClickListener() {
        // Logout shows a loading dialog first. Inside its listener the background sync flag is set
        // to 0, and the connection is checked before the confirmation is offered. When offline,
        // the loading dialog is dismissed and the offline dialog is shown instead.
        cvLogout.setOnClickListener {
            msg().ringParams(res().getString(R.string.loading_message))
                .setListener { progressDialog ->
                    Util.saveParameter(db(), "BackgroundSyncStatus", to()._string(0))
                    if (Util.checkInternetConnection(util())) {
                        progressDialog.dismiss()
                        msg().msgParams(getString(R.string.logout_confirmation))
                            .setTheme(XTypes.Theme.HOLO_LIGHT)
                            .setButton(getString(R.string.cancel), getString(R.string.ok))
                            .onClicked { which ->
                                if (which == 1) {
                                    // Local state is cleared in this order: two preference files
                                    // are wiped, CheckTermsAskDoctors is reset to 0, the Google
                                    // and Facebook sessions are signed out, and the user id is
                                    // cleared in the background. Then the screen waits for the
                                    // sync broadcast, all workers are cancelled, and SyncService
                                    // is started with the logout flag. Any exception is only
                                    // logged, so the steps after it are skipped.
                                    try {
                                        getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).edit().clear().apply()
                                        getSharedPreferences(
                                            "Healthtech",
                                            Context.MODE_PRIVATE
                                        ).edit().clear().apply()
                                        Util.saveParameter(
                                            this@MainActivityWithoutXoom,
                                            "CheckTermsAskDoctors",
                                            "0"
                                        )
                                        doSignOutGoogleAccount()
                                        val accessToken: AccessToken? = AccessToken.getCurrentAccessToken()
                                        // The Facebook logout is called only when there is a
                                        // current, unexpired access token.
                                        if (accessToken != null && !accessToken.isExpired) {
                                            LoginManager.getInstance().logOut()
                                        }
                                        OnBackground<Unit> { XConfig.setUserUniqueID("") }
                                        // Called before SyncService starts, so the wait for the
                                        // SYNC_ON_LOGOUT broadcast is set up before the service
                                        // that logs out is launched.
                                        waitLogoutSyncCompleted()
                                        Util.cancelAllWorker()
                                        val myService =
                                            Intent(this@MainActivityWithoutXoom, SyncService::class.java)
                                        myService.putExtra(
                                            "sync_logout_status_extra",
                                            true
                                        )
                                        startService(myService)
                                    } catch (error: java.lang.Exception) {
                                        error.printStackTrace()
                                        Log.e("logout", error.toString())
                                    }
                                }
                            }.runOnUI().show()
                    } else {
                        // This branch dismisses the loading dialog inside OnUI, while the online
                        // branch above dismisses it directly.
                        OnUI<Unit> { progressDialog.dismiss() }
                        Util.showOfflineDialog(this@MainActivityWithoutXoom)
                    }
                }.show()
            // Runs right after the loading dialog is asked to show. It does not wait for the user
            // to answer the confirmation.
            closeDrawer()
        }
        cvShare.setOnClickListener {
            // Share reads the TellFriendsMicrosite setting and sends it as plain text through a
            // chooser. If there is no row, or the lookup throws, the link is an empty string and
            // the chooser still opens.
            msg().ringParams(res().getString(R.string.loading_message))
                .setListener { progressDialog ->
                    if (Util.checkInternetConnection(util())) {
                        OnUI<Unit> {
                            var link: String? = ""
                            try {
                                val qs = String.format(
                                    "SELECT * FROM Setting WHERE Key = '%s'",
                                    "TellFriendsMicrosite"
                                )
                                // The Elvis operator turns a missing row or a null Value into "".
                                link = db().getData<Setting>(Setting::class.java, qs, 0)?.Value?:""
                            } catch (error: java.lang.Exception) {
                                LOG(error)
                            }
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.putExtra(Intent.EXTRA_TEXT, link)
                            shareIntent.type = "text/plain"
                            startActivity(
                                Intent.createChooser(
                                    shareIntent,
                                    getString(R.string.title_tell_friend)
                                )
                            )
                            progressDialog.dismiss()
                        }
                    } else {
                        msg().msgParams(res().getString(R.string.error_connection_failed))
                            .runOnUI().show()
                        OnUI<Unit> { progressDialog.dismiss() }
                    }
                }.runOnUI().show()
        }
        // The settings icon clears the bottom highlight and then either sends a guest to login or
        // opens profile management.
        ivSetting.setOnClickListener {
            (dynamicTab!!).also {
                selectedBottomMenu = -1
                it.setSelectedIndex(-1)
            }
            if (isGuest) {
                util().startActivity(LoginActivity::class.java)
            } else {
                fragment = ManageProfileFragment.newInstance()
                commitChangeFragment("Profile")
                // This runs after commitChangeFragment, which sets the bar to colorPrimary.
                // Running it before that call would lose the transparent background.
                actionBar().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            closeDrawer()
        }
    }

    private fun setAppSettings() {
        // Reads the zoom-radius setting and, if it is present and non-empty, multiplies its
        // integer value by 1000 (the inline note says kilometres to metres). A value of 3, for
        // example, sets both XConfig radii to 3000.
        settingRepository.getGoogleZoomRadius()?.let {
            it.Value?.let {
                if (!util().isNullOrEmpty(it)) {
                    XConfig.GoogleMapRadius = to()._int(it)*1000 //Convert to Meter
                    XConfig.GoogleMapCircleRadius = to()._int(it)*1000
                }
            }
        }
        // Passes lifecycleScope, so the repository's work is tied to this activity and is
        // cancelled in onDestroy.
        settingRepository.setAppSettings(lifecycleScope)
    }

    /**
     * Loads the timeline banner on lifecycleScope, which onDestroy cancels.
     */
    private fun setBannerTimelineNew() {
        bookingDataRepository.setBannerTimeline(lifecycleScope)
    }

    /**
     * Each SubNavigationMenu carries its own id, a label, an icon and its parent group id (100,
     * 200, 300 or 400). ls keeps the array order, so ls[0..3] are 101 to 104, ls[9..10] are 301
     * and 302, and ls[11] is 401. The feature group (100) holds all four items only for members:
     * account set and MembershipNumber neither null nor "non-member". Everyone else gets the group
     * without 101. The social (300) and contact (400) groups are always added.
     */
    private fun setNavigationMenu() {
        ////////////////////// SUB MENU
        val lsSubMenu = arrayOf(
            /*Claim*/
            SubNavigationMenu(
                101,
                getString(R.string.nav_submenu_e_claim),
                R.drawable.ic_e_claim,
                100
            ),
            /*EAppointment*/
            SubNavigationMenu(
                102,
                getString(R.string.nav_submenu_e_appointment),
                R.drawable.ic_e_appointment,
                100
            ),
            /*EConsultation*/
            SubNavigationMenu(
                103,
                getString(R.string.nav_submenu_e_consultation),
                R.drawable.ic_e_consultation,
                100
            ),
            /* health technology */
            SubNavigationMenu(
                104,
                getString(R.string.nav_submenu_health_tech),
                R.drawable.ic_health_tech,
                100
            ),
            SubNavigationMenu(
                201,
                getString(R.string.nav_submenu_challenge),
                R.drawable.ic_nav_menu_challenge,
                200
            ),
            SubNavigationMenu(
                202,
                getString(R.string.nav_submenu_reminder),
                R.drawable.ic_nav_menu_reminder,
                200
            ),
            SubNavigationMenu(
                203,
                getString(R.string.nav_submenu_water),
                R.drawable.ic_nav_menu_water,
                200
            ),
            SubNavigationMenu(
                204,
                getString(R.string.nav_submenu_weight),
                R.drawable.ic_nav_menu_weight,
                200
            ),
            SubNavigationMenu(
                205,
                getString(R.string.nav_submenu_knowledge),
                R.drawable.ic_nav_menu_knowledge,
                200
            ),
            SubNavigationMenu(
                301,
                getString(R.string.nav_submenu_friends),
                R.drawable.ic_nav_menu_friends,
                300
            ),
            SubNavigationMenu(
                302,
                getString(R.string.nav_submenu_meet_up),
                R.drawable.ic_nav_menu_meetup,
                300
            ),
            SubNavigationMenu(
                401,
                getString(R.string.nav_submenu_call),
                R.drawable.ic_nav_menu_call,
                400
            )
        )
        //////////////////// SUB MENU

        val ls = lsSubMenu.toMutableList()

        //////////////////// MAIN MENU
        //menu features
        if (account != null && activeCustomerProfile?.MembershipNumber != null && activeCustomerProfile?.MembershipNumber != "non-member")
        {
            //add all menu item
            ArrayList(
                listOf(
                    ls[0],
                    ls[1],
                    ls[2],
                    ls[3]
                )
            ).also {
                // Both branches create group 100 with false as the third argument. They differ
                // only in whether the claim item is included.
                val parentMenu = MainNavigationMenu(
                    100,
                    getString(R.string.nav_menu_feature),
                    false,
                    it
                )
                lsMainMenu.add(ExpandableNavigationMenu.Parent(parentMenu))
            }
        }
        else {
            //remove claim menu item
            ArrayList(
                listOf(
                    ls[1],
                    ls[2],
                    ls[3]
                )
            ).also {
                val parentMenu = MainNavigationMenu(
                    100,
                    getString(R.string.nav_menu_feature),
                    false,
                    it
                )
                lsMainMenu.add(ExpandableNavigationMenu.Parent(parentMenu))
            }
        }

            //menu social
            ArrayList(
                listOf(
                    ls[9],
                    ls[10]
                )
            ).also {

                val socialMenu = MainNavigationMenu(
                    300,
                    getString(R.string.nav_menu_social),
                    false,
                    it
                )
                lsMainMenu.add(ExpandableNavigationMenu.Parent(socialMenu))
            }

            //menu contact
            ArrayList(
                listOf(
                ls[11]
                )
            ).also {
                val contactMenu = MainNavigationMenu(
                    400,
                    getString(R.string.nav_menu_contact),
                    false,
                    it
                )
                lsMainMenu.add(ExpandableNavigationMenu.Parent(contactMenu))
            }

            // A single notify after all three groups are appended, so the adapter rebinds the
            // whole list once.
            menuNavigationAdapter.notifyDataSetChanged()
    }

    /**
     * Routes a tapped sub-item by id: 1xx feature items, 2xx tracker screens, 3xx social screens
     * and 401 the call-centre prompt. The feature items 101, 102 and 103 need an account. Without
     * one they show a toast, open login and finish this activity.
     */
    private fun handleNavigationClick(navigationMenu: SubNavigationMenu) {
        when(navigationMenu.id) {
            104 ->{
                MainActivity.claimFromTimeline = false
                // A missing profile, or an exact, case-sensitive match on "Guest", reports GUEST.
                // Any other name reports the profile email as the analytics user id.
                if (activeCustomerProfile == null || activeCustomerProfile?.Name.equals("Guest", ignoreCase = false)) {
                    // Guest event. It runs only when there is no profile or the existing comment's
                    // case-sensitive Guest match holds.
                    val eventValues: MutableMap<String, Any> = HashMap()
                    eventValues["af_customer_user_id"] = "GUEST"
                    AppsFlyerLib.getInstance()
                        .trackEvent(
                            applicationContext,
                            "Visit_Menu Healthtech",
                            eventValues
                        )
                } else {
                    val eventValues: MutableMap<String, Any> = HashMap()
                    eventValues["af_customer_user_id"] = activeCustomerProfile!!.Email
                    AppsFlyerLib.getInstance()
                        .trackEvent(
                            applicationContext,
                            "Visit_Menu Healthtech",
                            eventValues
                        )
                }

                // The tab highlight is cleared and an external ACTION_VIEW link is opened. This
                // branch does not close the drawer.
                selectedBottomMenu = -1
                dynamicTab!!.setSelectedIndex(-1)
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://portal.example/healthtech/product-info?utm_source=app&utm_medium=referral&utm_campaign=healthtech")
                )
                startActivity(intent)
            }
            201 -> {
                selectedBottomMenu = -1
                dynamicTab!!.setSelectedIndex(-1)
                fragment = ChallengeHomeFragment.newInstance()
                commitChangeFragment(res().getString(R.string.title_challenge))
                closeDrawer()
            }
            202 -> {
                selectedBottomMenu = -1
                dynamicTab!!.setSelectedIndex(-1)
                fragment =
                    ListReminderFragment.newInstance(res().getString(R.string.title_reminder))
                commitChangeFragment(res().getString(R.string.title_reminder))
                closeDrawer()
            }
            203 -> {
                selectedBottomMenu = -1
                dynamicTab!!.setSelectedIndex(-1)
                fragment = WaterTabBarFragment.newInstance()
                commitChangeFragment(res().getString(R.string.title_water))
                closeDrawer()
            }
            // Without a bio record, weight tracking first sends the user to BioActivity with
            // parameter 2. With a bio, it opens the weight tabs and records bottom index 1 while
            // no tab is highlighted.
            204 -> {
                if (activeBioCustomer == null) {
                    BioActivity.initParam(2)
                    util().startActivity(BioActivity::class.java)
                } else {
                    selectedBottomMenu = 1
                    dynamicTab!!.setSelectedIndex(-1)
                    fragment = WeightTabBarFragment.newInstance()
                    commitChangeFragment(res().getString(R.string.title_weight))
                    closeDrawer()
                }
            }
            205 -> {
                selectedBottomMenu = -1
                dynamicTab!!.setSelectedIndex(-1)
                fragment = KnowledgeFragment.newInstance()
                commitChangeFragment(getString(R.string.title_knowledge))
                closeDrawer()
            }
            // Guests are sent to login with isFromMain set to true. Signed-in users get the
            // friends screen. The drawer closes in both cases.
            301 -> {
                if (!isGuest) {
                    fragment = FriendsFragment.newInstance("", "")
                    commitChangeFragment(res().getString(R.string.title_friends))
                    dynamicTab!!.setSelectedIndex(-1)
                    selectedBottomMenu = -1
                } else {
                    val i = Intent(this, LoginActivity::class.java)
                    i.putExtra("isFromMain", true)
                    startActivity(i)
                }
                closeDrawer()
            }
            // Meet-up needs at least one accepted friend (Status 1, FriendStatusID 4) stored
            // locally. If the count is above zero, the list opens at once. Otherwise the friend
            // list is refreshed from the server first, and the local rows are checked again.
            302 -> {
                if (!isGuest) {
                    var countFriend = 0
                    try {
                        val qs = "SELECT COUNT(*) FROM Friend WHERE Status = 1 AND FriendStatusID = 4"
                        // If the count query throws, countFriend stays 0, so this takes the
                        // refresh path rather than opening meet-up.
                        countFriend = db().count(qs).toInt()
                    } catch (error:Exception) {
                        LOG(error)
                    }
                    if(countFriend > 0) {
                        fragment = MeetUpListFragment.newInstance("", "")
                        commitChangeFragment(res().getString(R.string.title_meetup))
                        selectedBottomMenu = 1
                        dynamicTab!!.setSelectedIndex(-1)
                        selectedSideMenu = 6
                    } else {
                        // no accepted friend stored locally: refresh the friend list first
                        msg().ringParams(res().getString(R.string.loading_message))
                            .runOnUI().setListener { progressDialog ->
                                OnBackground<Unit> {
                                    // This callback runs whether the fetch returned data or not.
                                    // The recheck below always reads local rows, so rows stored
                                    // earlier still count.
                                    getFriendList { _ ->
                                        try {
                                            val friend = db().getData<Friend>(
                                                Friend::class.java,
                                                "SELECT * FROM Friend WHERE Status=1 AND FriendStatusID=4 LIMIT 1"
                                            )
                                            OnUI<Unit> {
                                                if (friend != null) {
                                                    fragment = MeetUpListFragment.newInstance("", "")
                                                    commitChangeFragment(res().getString(R.string.title_meetup))
                                                    dynamicTab!!.setSelectedIndex(-1)
                                                    selectedBottomMenu = -1
                                                    closeDrawer()
                                                } else {
                                                    // No accepted friend even after the refresh. The
                                                    // only button (index 0) leads to the friends screen,
                                                    // where friends can be added.
                                                    msg().msgParams(res().getString(R.string.must_add_friend))
                                                        .runOnUI().setGravity(Gravity.CENTER)
                                                        .setButton(res().getString(R.string.ok))
                                                        .onClicked { which ->
                                                            if (which == 0) {
                                                                fragment =
                                                                    FriendsFragment.newInstance("", "")
                                                                commitChangeFragment(res().getString(R.string.title_friends))
                                                                dynamicTab!!.setSelectedIndex(-1)
                                                                selectedBottomMenu = -1
                                                                closeDrawer()
                                                            }
                                                        }.show()
                                                }
                                                openDrawer()
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // Dismissed whether or not the lookup above threw.
                                        progressDialog.dismiss()
                                    }
                                }
                            }.show()
                    }
                } else {
                    val i = Intent(this, LoginActivity::class.java)
                    i.putExtra("isFromMain", true)
                    startActivity(i)
                }
                closeDrawer()
            }
            // After the user confirms with OK (index 1), the CallCenterNumber setting is read, the
            // call permission is requested, and the number is dialled only if permission is
            // granted. Otherwise a permission error is shown. Any exception is only printed.
            401 -> msg().msgParams(getString(R.string.call_garda_akses_msg))
                .setTheme(XTypes.Theme.HOLO_LIGHT)
                .setButton(getString(R.string.cancel), getString(R.string.ok))
                .onClicked { which ->
                    if (which == 1) {
                        try {
                            val qs = String.format(
                                "SELECT * FROM Setting WHERE Key = '%s'",
                                "CallCenterNumber"
                            )
                            val phone = db().getData<Setting>(Setting::class.java, qs).Value
                            util().call_checkPermission { granted ->
                                if (granted) {
                                    util().call(phone)
                                } else {
                                    msg().msgParams(res().getString(R.string.error_permission))
                                        .runOnUI().show()
                                }
                            }
                            ui().drawer().close()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }.show()
            101 -> if (account != null) {
                // setFeatureValidation saves the server flags before reporting true, so the
                // getObject read below sees this check's result. A false result means a non-member
                // or an API error, and both show the API error dialog.
                setFeatureValidation {
                    if(it) {
                        val vf = userDataRepository.getObject("feature_validation", ValidateFeatureModel::class.java)
                        // A true IsMedcareEClaimNotActive blocks the screen and shows the server's
                        // wording instead. A missing cached object counts as active.
                        if (vf?.IsMedcareEClaimNotActive == true) {
                            showFeatureValidationPopup(vf.WordingPopUpID.toString(), vf.WordingPopUpEN.toString())
                        } else {
                            // The claim page is loaded with PageCode 13 into the in-app web
                            // fragment, and the garmed tab (index 2) is highlighted.
                            val url =
                                "https://webapp.example?customerid=" + (activeCustomerProfile?.MembershipID
                                    ?: null) + "&PageCode=13"
                            selectedBottomMenu = 2
                            dynamicTab!!.setSelectedIndex(2)
                            fragment = GardaMedikaWebFragment.newInstance(url)
                            this.commitChangeFragment(res().getString(R.string.title_garmed))
                            closeDrawer()
                        }
                    } else {
                        Util.showErrorAPIDialog(this)
                    }
                }
            } else {
                msg().toast(res().getString(R.string.please_login_first))
                util().startActivity(LoginActivity::class.java)
                finish()
            }
            102 -> if (account != null) {
                setFeatureValidation {
                    if(it) {
                        val vf = userDataRepository.getObject("feature_validation", ValidateFeatureModel::class.java)
                        if (vf?.IsMedcareEAppointmentNotActive == true) {
                            showFeatureValidationPopup(vf.WordingPopUpID.toString(), vf.WordingPopUpEN.toString())
                        } else {
                            // Non-members get PageCode 12 and members get PageCode 11. The member
                            // test is the same one setNavigationMenu uses. The URL goes to
                            // EappointmentActivity as the url extra.
                            val url =
                                if (activeCustomerProfile?.MembershipNumber == null || activeCustomerProfile?.MembershipNumber == "non-member")
                                    "https://webapp.example?customerid=" + (activeCustomerProfile?.MembershipID
                                        ?: null) +
                                            "&PageCode=12" else
                                    "https://webapp.example?customerid=" + (activeCustomerProfile?.MembershipID
                                        ?: null) +
                                            "&PageCode=11"
                            val i = Intent(this, EappointmentActivity::class.java)
                            i.putExtra("url", url)
                            startActivity(i)
                            closeDrawer()
                        }
                    } else {
                        Util.showErrorAPIDialog(this)
                    }
                }
            } else {
                msg().toast(res().getString(R.string.please_login_first))
                util().startActivity(LoginActivity::class.java)
                finish()
            }
            103 ->
                if (account != null) {
                    // E-consultation needs the feature check to pass and a live connection. It
                    // then resets CheckOnBoardingAskDoctors to 0 before opening AskDoctorActivity.
                    setFeatureValidation {
                        if(it) {
                            val vf = userDataRepository.getObject("feature_validation", ValidateFeatureModel::class.java)
                            if (vf?.IsMedcareEConsultationNotActive == true) {
                                showFeatureValidationPopup(vf.WordingPopUpID.toString(), vf.WordingPopUpEN.toString())
                            } else {
                                //check connection
                                if (util().isConnecToInternet()) {
                                    Util.saveParameter(this, "CheckOnBoardingAskDoctors", "0")
                                    startActivity(Intent(this, AskDoctorActivity::class.java))
                                    closeDrawer()
                                } else {
                                    msg().msgParams(res().getString(R.string.no_internet_access))
                                        .runOnUI().setGravity(Gravity.CENTER).show()
                                }
                            }
                        } else {
                            Util.showErrorAPIDialog(this)
                        }
                    }
                } else {
                    msg().toast(res().getString(R.string.please_login_first))
                    util().startActivity(LoginActivity::class.java)
                    finish()
                }
        }
    }

    /**
     * Acts on drawerLayout at the start edge, not on ui().drawer(), so isDrawerOpen changes only
     * if ui().drawer()'s listeners fire.
     */
    private fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    private fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Cancels coroutines started on lifecycleScope, such as the settings and banner loads, before
     * the base class tears down.
     */
    override fun onDestroy() {
        lifecycleScope.cancel()
        super.onDestroy()
    }

    /**
     * Undoes onResume: the tracker no longer points here, and the profile-update receiver is
     * removed. LocalBroadcastManager does nothing when asked to unregister a receiver that is not
     * registered, as happens after an openMenuFragment resume.
     */
    override fun onPause() {
        super.onPause()
        ActivityTracker.setCurrentActivity(null)
        LocalBroadcastManager.getInstance(
            this@MainActivityWithoutXoom.context()
        ).unregisterReceiver(this.getMainActivityBroadcastReceiver())
    }

    /**
     * Assigned only when the agreement dialog is built. resultLauncher dismisses it, but that
     * launcher is started only from this dialog's text link, so the field is set by then.
     */
    private lateinit var privacyDialogBuilder: NewPrivacyPolicyDialog
    /**
     * Both launchers in this class use this one contract.
     */
    private val contract = ActivityResultContracts.StartActivityForResult()
    /**
     * Filled from the launching intent in initData or fetched by initPrivacyPolicy. It is also
     * passed to TermsOfServiceActivity.
     */
    private var privacyPolicyModel:PrivacyPolicyModel? = null
    // A RESULT_OK from the terms screen also closes the policy dialog, the same way as
    // accepting it here. Registered when the screen is made, as a launcher must be.
    private val resultLauncher = registerForActivityResult(contract) { result ->
        if (result.resultCode == Activity.RESULT_OK)
            privacyDialogBuilder.dismiss()
    }
    /**
     * Runs in two passes. If no model is loaded, it fetches the policy by MembershipID and
     * returns. A successful parse stores the model and calls this method again, and that second
     * pass shows the agreement dialog when IsAgreeLatesPrivacyPolicy is not 1. With no profile or
     * no MembershipID, nothing happens.
     */
    private fun initPrivacyPolicy() {
        val repository = AccountRepository(db(), service(), json())
        if(privacyPolicyModel == null) {
            activeCustomerProfile?.let {
                it.MembershipID?.let { membershipId ->
                    repository.getPrivacyPolicy(membershipId) { stringData, throwable ->
                            try {
                                // Parse errors and throwables from the fetch are swallowed by the
                                // empty catch, so no dialog appears.
                                val data = Gson().fromJson(stringData, GetPrivacyPolicyResponse::class.java)
                                // Only an explicit false Status stops here. A null Status falls
                                // through, and data.Data is stored as it is.
                                if (data.Status == false)
                                    return@getPrivacyPolicy

                                privacyPolicyModel = data.Data
                                initPrivacyPolicy()
                            } catch (ex: Exception) {
                            }
                        }
                    }
                }
            // Always returns after starting the fetch or finding no MembershipID. The dialog is
            // shown only by the nested call.
            return
            }

        privacyPolicyModel?.let {
            if (it.IsAgreeLatesPrivacyPolicy != 1) {
                val mContext:Context = this
                val activity = this

                val intent = Intent(mContext, TermsOfServiceActivity::class.java)
                val privacyPolicyManager = PrivacyPolicyManager(repository)

                // OK saves the agreement through PrivacyPolicyManager while a loading dialog is
                // shown. Tapping the text opens the full terms screen through resultLauncher.
                privacyDialogBuilder = NewPrivacyPolicyDialog(mContext, object : OnPrivacyPolicyDialogAction {
                    override fun OnOkClick(dialog: AlertDialog) {
                        // Hidden while saving. If the save fails, the dialog is shown again, so
                        // the user cannot leave it without a successful save or a RESULT_OK from
                        // the terms screen.
                        dialog.dismiss()
                        activity.msg().ringParams(
                            activity.res().getString(R.string.loading_message)
                        ).runOnUI().setListener { progressDialog ->
                            activity.OnBackground<Unit> {
                                activity.activeCustomerProfile?.let{
                                    it.MembershipID?.let { membershipId ->
                                        privacyPolicyManager.savePolicy(membershipId) { result ->
                                            OnUI<Unit> {
                                                // Handled on the UI thread. Success closes both
                                                // dialogs, and failure closes the loader and brings
                                                // the policy dialog back.
                                                if (result) {
                                                    dialog.dismiss()
                                                    progressDialog.dismiss()
                                                } else {
                                                    progressDialog.dismiss()
                                                    dialog.show()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }.show()
                    }

                    override fun OnTextClick(dialog: AlertDialog) {
                        // Passes the current model so the terms screen shows the same policy
                        // version.
                        intent.putExtra("privacyPolicy", activity.privacyPolicyModel as Serializable?)
                        resultLauncher.launch(intent)
                    }
                })
                privacyDialogBuilder.show()
            }
        }

    }

    /**
     * Sets up the bar and the bottom tabs, tracks the drawer state, and then opens whichever
     * screen the launching intent or pending notification data asks for. Later steps override
     * earlier ones, so the FRAGMENT_ID screen, handled last, wins over a notification screen.
     */
    private fun initLegacyCode() {
        actionBar().setBackgroundDrawable(ColorDrawable(res().getColor(R.color.colorPrimary)))
        actionBar().setDisplayHomeAsUpEnabled(true)
        actionBar().setHomeButtonEnabled(true)
        ui().drawer()

        initBottomMenu()

        // These two listeners are the only writers of isDrawerOpen.
        ui().drawer().setOnDrawerClosedListener {
            isDrawerOpen = false
        }
        ui().drawer().setOnDrawerOpenedListener {
            isDrawerOpen = true
        }

        // Applies only to signed-in users with a profile. A stored value of 0 calls showDialogPP.
        // An empty result makes [0] throw, the exception is printed, and no dialog is shown.
        if (!isGuest) {
            if(activeCustomerProfile != null) {
                try {
                    privacyPolicy = db().getDataList( Setting::class.java, "SELECT * FROM Setting WHERE Key = 'IsShowPrivacyPolicy'" )
                    if (privacyPolicy!![0].Value.equals("0")) {
                        showDialogPP()
                    }

                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }

        }

        // Acts on XNotificationData as it stands when the screen is built. onNewIntent calls this
        // again after replacing it.
        ProcessNotifAction()

        // isFromProviderRating opens the member screen for the profile's MembershipNumber. It
        // requires activeCustomerProfile to be non-null, because the !! is outside any try.
        intent.getBooleanExtra("isFromProviderRating", false).also {
            if (it) {
                fragment = GardaMedikaMemberFragment.newInstance(activeCustomerProfile!!.MembershipNumber)
                commitChangeFragment(getString(R.string.title_garmed))
                selectedSideMenu = -1
                selectedBottomMenu = 4
                ui().drawer().setSelected(selectedSideMenu)
                actionBar().setBackgroundDrawable(ColorDrawable(res().getColor(R.color.colorPrimary)))
            }
        }

        // Fetches the claim header list off the UI thread and stores it through
        // processClaimDataHeader.
        OnBackground<Any> { getClaimHistoryHeader() }

        // FRAGMENT_ID 0, or a missing extra, keeps the default screen. 3 opens the health-tech
        // screen and starts the partner request. 4 opens the garmed web view with an empty URL.
        when (val frag = intent.getIntExtra("FRAGMENT_ID",0)) {
            0 -> {}
            3 -> {
                val utmMedium = intent.getStringExtra("medium")
                val utmSource = intent.getStringExtra("source")
                val utmCampaign = intent.getStringExtra("campaign")
                val utmContent = intent.getStringExtra("content")
                fragment = GardaHealthtechFragment.newInstance("", "", "", "")
                commitChangeFragment(res().getString(R.string.toolbar_title_health_tech))
                selectedSideMenu = -1
                ui().drawer().setSelected(selectedSideMenu)
                selectedBottomMenu = -1
                dynamicTab!!.setSelectedIndex(-1)
                actionBar().show()
                // Requires all four UTM extras (medium, source, campaign and content). A missing
                // one makes !! throw, and no catch is in place here.
                generateHealthTechPartner(HealthTechPartnerRequest(
                    utmMedium!!,
                    utmSource!!,
                    utmCampaign!!,
                    utmContent!!
                ))
            }
            4 -> {
                fragment = GardaMedikaWebFragment.newInstance("")
                commitChangeFragment(getString(R.string.title_garmed))
                selectedSideMenu = -1
                selectedBottomMenu = 4
                ui().drawer().setSelected(selectedSideMenu)
                actionBar().setBackgroundDrawable(ColorDrawable(res().getColor(R.color.colorPrimary)))
            }
        }
    }

    /**
     * Adds the five tabs and routes their selection. Tabs 1, 2 and 4 send guests to login and
     * restore the previous highlight. Tabs 1 and 2 also require both email and SMS to be verified,
     * sending the user to ProfileInfoActivity otherwise. Tab 1 opens an activity rather than a
     * fragment and does not record itself in selectedBottomMenu.
     */
    private fun initBottomMenu()
    {
        dynamicTab!!.addTab(res().getString(R.string.footer_title_timeline), R.drawable.ic_menu_timeline)
        dynamicTab!!.addTab(res().getString(R.string.footer_title_wellness), R.drawable.ic_menu_wellness)
        dynamicTab!!.addTab(res().getString(R.string.footer_title_garmed), R.drawable.ic_menu_garda_oto)
        dynamicTab!!.addTab(res().getString(R.string.footer_title_nearme), R.drawable.ic_menu_nearme)
        dynamicTab!!.addTab(res().getString(R.string.footer_title_inbox), R.drawable.ic_menu_inbox)

        dynamicTab!!.setTabListener { iTabLayout ->
            when (iTabLayout) {
                0 -> {
                    MainActivity.claimFromTimeline = false
                    selectedSideMenu = -1
                    selectedBottomMenu = iTabLayout
                    ui().drawer().setSelected(selectedSideMenu)
                    fragment = Timeline2Fragment.newInstance()
                    commitChangeFragment(res().getString(R.string.title_timeline))
                    actionBar().show()
                }
                1 -> {
                    if (isGuest) {
                        msg().toast(res().getString(R.string.please_login_first))
                        util().startActivity(LoginActivity::class.java)
                        // Moves the highlight back to the last tab that really opened, because the
                        // tapped tab did not.
                        dynamicTab!!.setSelectedIndex(selectedBottomMenu)
                    } else {
                        // Either flag at 0 blocks access. For example, a verified email with an
                        // unverified SMS (IsVerifiedSMS 0) still redirects.
                        if (activeCustomerProfile!!.IsVerifiedEmail == 0 || activeCustomerProfile!!.IsVerifiedSMS == 0) {
                            msg().toast(res().getString(R.string.verify_data))
                            val i = Intent(this, ProfileInfoActivity::class.java)
                            i.putExtra("Source", "GardaMedika")
                            startActivity(i)
                        } else {
                            MainActivity.claimFromTimeline = false
                            val intent = Intent(
                                this,
                                NewWellnessActivity::class.java
                            )
                            // Launched for a result. newWellnessLauncher opens the garmed web view
                            // with the returned url when the activity ends with RESULT_OK.
                            newWellnessLauncher.launch(intent)
                        }
                    }
                }
                2 -> {
                    if (isGuest) {
                        msg().toast(res().getString(R.string.please_login_first))
                        util().startActivity(LoginActivity::class.java)
                        dynamicTab!!.setSelectedIndex(selectedBottomMenu)
                    }
                    else {
                        if (activeCustomerProfile!!.IsVerifiedEmail == 0 || activeCustomerProfile!!.IsVerifiedSMS == 0) {
                            msg().toast(res().getString(R.string.verify_data))
                            val i = Intent(this, ProfileInfoActivity::class.java)
                            i.putExtra("Source", "GardaMedika")
                            startActivity(i)
                        }
                        else {
                            selectedSideMenu = -1
                            selectedBottomMenu = iTabLayout
                            ui().drawer().setSelected(selectedSideMenu)
                            // Keeps the existing web fragment, and the page it loaded, when garmed
                            // is already shown.
                            if(fragment !is GardaMedikaWebFragment) {
                                fragment = GardaMedikaWebFragment.newInstance("")
                            }
                            // Passes an empty title, so the bar title is cleared for the web view.
                            commitChangeFragment("")
                        }
                    }
                }
                3 -> {
                    MainActivity.claimFromTimeline = false
                    selectedSideMenu = -1
                    selectedBottomMenu = iTabLayout
                    ui().drawer().setSelected(selectedSideMenu)
                    fragment = NearMeFragment.newInstance("")
                    commitChangeFragment(res().getString(R.string.title_nearme))
                    actionBar().show()
                }
                4 -> {
                    MainActivity.claimFromTimeline = false
                    if (isGuest) {
                        msg().toast(res().getString(R.string.please_login_first))
                        util().startActivity(LoginActivity::class.java)
                        dynamicTab!!.setSelectedIndex(selectedBottomMenu)
                    } else {
                        fragment = InboxFragment.newInstance("", "")
                        commitChangeFragment(res().getString(R.string.title_inbox))
                        selectedSideMenu = -1
                        selectedBottomMenu = iTabLayout
                        ui().drawer().setSelected(selectedSideMenu)

                        actionBar().show()
                    }
                }
            }
        }
        // Records and highlights the timeline tab as the starting state.
        selectedBottomMenu = 0
        dynamicTab!!.setSelectedIndex(0)
    }

    /**
     * Clears the back stack, stores the title in the fragment's arguments under fragment_title
     * (onResume reads it back from there), then shows the fragment and the styled title. With a
     * null fragment only the back stack is cleared.
     */
    private fun commitChangeFragment(title:String) {
        var fm = fragmentManager()
        var v = fm.getBackStackEntryCount()
        var i = v
        // Pops once per entry. For example, two entries on the stack mean two popBackStack calls,
        // each queued to the fragment manager.
        while (i > 0) {
            fm.popBackStack()
            i--
        }
        if (fragment != null) {
            // Adds an empty Bundle when the fragment has none, so the putString below has
            // somewhere to write.
            if(fragment?.getArguments() == null) {
                fragment?.setArguments(Bundle())
            }
            fragment?.arguments?.putString("fragment_title", title)
            (fragment as YFragmentSupport?)?.let{ yfrg ->
                ui().changeFragment(yfrg)
            }
            // The primary colour is reset on every change. Callers that want another background
            // set it after this call.
            actionBar().setBackgroundDrawable(ColorDrawable(res().getColor(R.color.colorPrimary)))
            val s = SpannableString(title)
            s.setSpan(TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            actionBar().setTitle(s)
            // The floating menu is shown only when the fragment is a TimelineFragment, as
            // changeFragmentToTimeline creates. Every other fragment hides it.
            if(fragment is TimelineFragment) {
                xfab?.let {
                    it.visibility = View.VISIBLE
                }
            }else {
                xfab?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Counts unread, active messages and puts the count on the inbox tab (index 4). A count of 3
     * shows "3", and 0 removes the badge. If the query throws, the badge stays as it was.
     */
    fun initBadge() {
        try {
            val count = db().count("SELECT COUNT(MessageID) FROM Message WHERE IsRead=0 AND IsActive=1")
            if (count > 0) {
                setBadgeBottomMenu("" + count, 4)
            } else {
                removeBadgeBottomMenu(4)
            }
        } catch (error:Exception) {
            error.printStackTrace()
        }
    }

    private fun setBadgeBottomMenu(count:String, index:Int) {
        dynamicTab!!.setBadgeText(count, index)
    }

    private fun removeBadgeBottomMenu(index:Int) {
        dynamicTab!!.removeBadge(index)
    }

    /**
     * The name is compared to the enum names, ignoring case. Water, weight, meet-up and the three
     * reminder kinds open their screens. The reminder kinds wellness, medication and medical
     * control open the list at positions 0, 1 and 2. Claim and e-consultation only highlight tab
     * 2, and event only highlights tab 1, without changing the fragment. Any other string,
     * including an empty one, opens the friends screen.
     */
    fun changeFragment(targetFragment:String) {
        if (targetFragment.equals(Enums.TimelineActivityType.WATER.toString(), ignoreCase = true)) { //WATER_TRACKER
            selectedBottomMenu = -1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 1
            fragment = WaterTabBarFragment.newInstance()
            commitChangeFragment(res().getString(R.string.title_water))
            Enums()
        } else if (targetFragment.equals(Enums.TimelineActivityType.WEIGHT.toString(), ignoreCase = true)) { //WEIGHT_TRACKER
            selectedBottomMenu = -1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 2
            fragment = WeightTabBarFragment.newInstance()
            commitChangeFragment(res().getString(R.string.title_weight))
            Enums()
        } else if (targetFragment.equals(Enums.TimelineActivityType.MEETUP.toString(), ignoreCase = true)) { //MEETUP
            selectedBottomMenu = -1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 6
            fragment = MeetUpListFragment.newInstance("", "")
            ui().drawer().setSelected(selectedSideMenu)
            commitChangeFragment(res().getString(R.string.title_meetup))
            Enums()
        } else if (targetFragment.equals(Enums.TimelineActivityType.CLAIM.toString(), ignoreCase = true)) { //CLAIM
            // Only the highlight moves here. Whether the tab listener then opens the screen
            // depends on iDynamicTab.
            selectedBottomMenu = 2
            dynamicTab!!.setSelectedIndex(2)
        } else if (targetFragment.equals(Enums.TimelineActivityType.ECONSUL.toString(), ignoreCase = true)) {
            selectedBottomMenu = 2
            dynamicTab!!.setSelectedIndex(2)
        } else if (targetFragment.equals(Enums.TimelineActivityType.EVENT.toString(), ignoreCase = true)) {
            selectedBottomMenu = 1
            dynamicTab!!.setSelectedIndex(1)
        } else if (targetFragment.equals(Enums.TimelineType.REMINDER.toString(), ignoreCase = true)) {
            selectedBottomMenu = -1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 4
            fragment = ListReminderFragment.newInstance(res().getString(R.string.title_reminder))
            commitChangeFragment(res().getString(R.string.title_reminder))
            ui().drawer().setSelected(selectedSideMenu)
            Enums()
        } else if (targetFragment.equals(Enums.ReminderType.WELLNESS.toString(), ignoreCase = true)) {
            //REMINDER AND SCROLL TO FIRST LIST
            selectedBottomMenu = -1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 4
            fragment = ListReminderFragment.newInstance(
                res().getString(R.string.title_reminder),
                0
            )
            commitChangeFragment(res().getString(R.string.title_reminder))
            Enums()
        } else if (targetFragment.equals(Enums.ReminderType.MEDICATION.toString(), ignoreCase = true)) {
            selectedBottomMenu = -1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 4
            fragment = ListReminderFragment.newInstance(
                res().getString(R.string.title_reminder),
                1
            )
            commitChangeFragment(res().getString(R.string.title_reminder))
            Enums()
        } else if (targetFragment.equals(Enums.ReminderType.MEDICAL_CONTROL.toString(), ignoreCase = true)) {
            selectedBottomMenu = -1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 4
            fragment = ListReminderFragment.newInstance(
                res().getString(R.string.title_reminder),
                2
            )
            commitChangeFragment(res().getString(R.string.title_reminder))
            ui().drawer().close()
        } else {
            // This branch handles any name not matched above.
            selectedBottomMenu = -1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 5
            fragment = FriendsFragment.newInstance("", "")
            ui().drawer().setSelected(selectedSideMenu)
            commitChangeFragment(res().getString(R.string.title_friends))
            ui().drawer().close()
        }
    }

    /**
     * Reads the static code set through initParam. Codes 1 and 2 are reset to 0 after use, so each
     * opens its screen once. Code 3 is left as it is.
     */
    private fun ProcessCheckByPassWaterAndWeight() {
        if (MainActivity.FRAGMENT_CODE == 1) { //FRAGMENT Water
            // Reset before navigating, so a later resume does not reopen water.
            MainActivity.FRAGMENT_CODE = 0 //RESET_FRAGMENT_CODE
            selectedBottomMenu = 1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 1
            fragment = WaterTabBarFragment.newInstance()
            commitChangeFragment(res().getString(R.string.title_water))
            ui().drawer().close()
        } else if (MainActivity.FRAGMENT_CODE == 2) { //FRAGMENT WEIGHT
            MainActivity.FRAGMENT_CODE = 0 //RESET_FRAGMENT_CODE
            selectedBottomMenu = 1
            dynamicTab!!.setSelectedIndex(-1)
            selectedSideMenu = 2
            fragment = WeightTabBarFragment.newInstance()
            commitChangeFragment(res().getString(R.string.title_weight))
            ui().drawer().close()
        } else if (MainActivity.FRAGMENT_CODE == 3) { //FRAGMENT TIMELINE
            selectedSideMenu = -1
            selectedBottomMenu = 0
            ui().drawer().setSelected(selectedSideMenu)
            fragment = Timeline2Fragment.newInstance()
            commitChangeFragment(res().getString(R.string.title_timeline))
            actionBar().show()
            dynamicTab!!.setSelectedIndex(selectedBottomMenu)
        }
    }

    /**
     * A notification can pass its payload as JSON together with a class name. Both must be
     * non-empty. The class is loaded by name and the result replaces XNotificationData. An unknown
     * class or bad JSON is printed, and the old data is kept. Since setIntent is not called,
     * getIntent() still returns the launching intent, so onResume does not see this one's extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val jsonParam = intent.getStringExtra("XOOMDataJson")
        val clsParam = intent.getStringExtra("XOOMDataClassName")
        if (jsonParam != null &&
            clsParam != null &&
            jsonParam != "" &&
            clsParam != ""
        )
        {
            try {
                val frgType = Class.forName(clsParam)
                json().deserialize(jsonParam, frgType)
                XNotificationData = json().deserialize(jsonParam, frgType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs even when no new payload arrived, so it acts on whatever XNotificationData already
        // holds.
        ProcessNotifAction()

        // A type extra equal to MEDICATION opens the reminder list at the medication position (1).
        if(intent.getStringExtra("type")!=null && intent.getStringExtra("type")==Enums.ReminderType.MEDICATION.toString()){
            changeFragment(Enums.ReminderType.MEDICATION.toString())
        }
    }

    /**
     * Chooses a screen from the notification data's Fragment class: knowledge, meet-up, water or
     * weight. Any other class, or a null Fragment, changes nothing. The cast needs
     * XNotificationData to be a NotificationData and is not guarded by a catch.
     */
    private fun ProcessNotifAction() {
        val notifData = XNotificationData
        if(notifData != null) {
            val data = notifData as NotificationData
            val frgType = data.Fragment
            frgType?.let { frg ->
                if (frg == KnowledgeFragment::class.java) {
                    selectedBottomMenu = 1
                    dynamicTab!!.setSelectedIndex(-1)
                    selectedSideMenu = 7
                    fragment = KnowledgeFragment.newInstance()
                    commitChangeFragment(getString(R.string.title_knowledge))
                    ui().drawer().setSelected(selectedSideMenu)
                    ui().drawer().close()
                } else if (frg == MeetUpListFragment::class.java) {
                    // Meet-up opens only for Category "2". Guests are sent to SplashActivity, and
                    // this activity finishes.
                    if (data.Category == "2") {
                        if (isGuest) {
                            msg().toast(res().getString(R.string.please_login_first))
                            util().startActivity(SplashActivity::class.java)
                            finish()
                        } else {
                            fragment = MeetUpListFragment.newInstance("", "")
                            commitChangeFragment(res().getString(R.string.title_meetup))
                            selectedBottomMenu = 1
                            dynamicTab!!.setSelectedIndex(-1)
                            selectedSideMenu = 3
                            ui().drawer().setSelected(selectedSideMenu)
                            ui().drawer().close()
                        }
                        ui().drawer().close()
                    }
                } else if (frg == WaterTabBarFragment::class.java) {
                    fragment = WaterTabBarFragment.newInstance()
                    commitChangeFragment(res().getString(R.string.title_water))
                    closeDrawer()
                } else if (frg == WeightTabBarFragment::class.java) {
                    fragment = WeightTabBarFragment.newInstance()
                    commitChangeFragment(res().getString(R.string.title_weight))
                    closeDrawer()
                }
            }
        }
    }

    /**
     * allMember gets the first Membership row. activeMember gets the row marked IsLogin = 1, which
     * the request-code 1004 result needs. A thrown query leaves both as they were.
     */
    private fun loadMembership() {
        try {
            allMember = db().getData<Membership>(Membership::class.java, "SELECT * FROM Membership")
            activeMember = db().getData<Membership>(Membership::class.java, "SELECT * FROM Membership WHERE IsLogin = 1")
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * Requires a loaded profile, since the !! throws otherwise. The empty callback means the
     * result is not used here.
     */
    fun syncronizeCustomerProfile() {
        Util.getSynchronizeProfile(this, activeCustomerProfile!!.MembershipID) { }
    }

    /**
     * Both calls are asynchronous, and their listeners are empty. Logout continues without waiting
     * for the sign-out or revoke to finish.
     */
    private fun doSignOutGoogleAccount() {
        val status = GoogleSignIn.getClient(
            applicationContext,
            GoogleSignInOptions.DEFAULT_SIGN_IN
        ).signOut();
        status.addOnCompleteListener(this) {
        }
        GoogleSignIn.getClient(
            applicationContext,
            GoogleSignInOptions.DEFAULT_SIGN_IN
        ).revokeAccess().addOnCompleteListener(this) {
        }
    }

    /**
     * The main receiver is detached first so a profile update broadcast cannot run during logout.
     * Nothing navigates to login until a SYNC_ON_LOGOUT broadcast arrives; LogoutSyncReceiver then
     * logs out and wipes the user's data, or shows the API error.
     */
    private fun waitLogoutSyncCompleted() {
        LocalBroadcastManager.getInstance(this@MainActivityWithoutXoom.context())
            .unregisterReceiver(getMainActivityBroadcastReceiver())
        // The logout receiver is registered inside the dialog's listener and is given the progress
        // dialog, so it can close that dialog when the broadcast arrives.
        msg().ringParams(res().getString(R.string.pleasewait))
            .setListener { progressDialog ->
                val logoutSyncReceiver: BroadcastReceiver = LogoutSyncReceiver(this@MainActivityWithoutXoom, progressDialog)
                LocalBroadcastManager.getInstance(this@MainActivityWithoutXoom.context()).registerReceiver(logoutSyncReceiver,
                        IntentFilter(
                            "com.belvara.medcare.SYNC_ON_LOGOUT"
                        )
                    )
            }.show()
    }

    /**
     * Creates the receiver once and then returns the same object. Only the PROFILE_UPDATE action
     * is acted on. Other actions and null intents are ignored.
     */
    private fun getMainActivityBroadcastReceiver():BroadcastReceiver {
        if(this.mainActivityBroadcastReceiver == null) {
            this.mainActivityBroadcastReceiver = object:BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent?.let{ Intent ->
                        Intent.action?.let{ action ->
                            if(action == "com.belvara.medcare.PROFILE_UPDATE") {
                                run(true)
                            }
                        }
                    }
                }
            }
        }
        return this.mainActivityBroadcastReceiver as BroadcastReceiver
    }

    fun run(update:Boolean) {
    }

    /**
     * With a stored account, it calls the logout API using the account's mobile device id. A
     * Status of "true" (any case) deletes screenshots, unsubscribes the step counter, resets
     * SkipThisStatus, and restarts at login on a cleared task. An empty reply or any other Status
     * shows the API error dialog. With no account, it goes straight to login and finishes.
     */
    internal fun doLogout() {
        try {
            val account = db().getData<Account>(Account::class.java, "select * from account")
            if(account != null) {
                val _params = arrayOf(
                    arrayOf(
                        "accountMobileDeviceID",
                        "" + account.AccountMobileDeviceID
                    )
                )
                service().setURL(Constants.API_LOGOUT_URL)
                    .setHttp(XTypes.HTTP.GET)
                    .setType(XTypes.Service.Asynchronous)
                    .setParameter(_params)
                    .setHeader(Util.getAuthenticationHeader(this))
                    .setListener { data, Error ->
                        OnBackground<Any> {
                            if (!util().isNullOrEmpty(data)) {
                                val logoutDatResp = json().deserialize(
                                    data,
                                    LogoutResponse::class.java
                                )
                                if (logoutDatResp != null && logoutDatResp.Status.equals("true", ignoreCase = true)) {
                                    util().deleteAllScreenShot()
                                    OnUI<Unit> {
                                        val stepCounterManager =
                                            StepCounterManager(this@MainActivityWithoutXoom)
                                        // This scope is not tied to the activity, so the
                                        // unsubscribe keeps running after finish() below.
                                        CoroutineScope(Dispatchers.IO).launch {
                                            stepCounterManager.unsubscribeStepCounter()
                                        }

                                        Util.saveParameter(
                                            this@MainActivityWithoutXoom,
                                            "SkipThisStatus",
                                            "0"
                                        )
                                        val intent =
                                            Intent(this@MainActivityWithoutXoom, LoginActivity::class.java)
                                        // NEW_TASK with CLEAR_TASK removes every activity in the
                                        // task, so back from login cannot return to signed-in
                                        // screens.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        startActivity(intent)
                                        finish()
                                    }
                                } else {
                                    Util.showErrorAPIDialog(this@MainActivityWithoutXoom)
                                }
                            } else {
                                Util.showErrorAPIDialog(this@MainActivityWithoutXoom)
                            }
                        }
                    }
                    .execute()
            } else {
                util().startActivity(LoginActivity::class.java)
                finish()
            }
        } catch (error:Exception) {
            error.printStackTrace()
        }
    }

    /**
     * Works only while the profile screen is shown. Any other fragment fails the cast, and the
     * exception is only logged.
     */
    fun updateUserInfoHeader() {
        try {
            val frg = ui().findFragmentById(XConfig.DefaultFragmentContainer) as ManageProfileFragment
            frg.updateProfileInfo(activeCustomerProfile)
        } catch (error:java.lang.Exception) {
            LOG(error)
        }
    }


    /**
     * Restores the bar title from the shown fragment's fragment_title argument, with an empty
     * title when there is none. An openMenuFragment extra other than -1 selects that tab and skips
     * everything else. Otherwise it runs the static-code check, refreshes the inbox badge, and
     * registers the profile receiver, which onPause removes.
     */
    override fun onResume() {
        super.onResume()
        ActivityTracker.setCurrentActivity(this)

        var fragmentTitle = ""
        // The container must hold a YFragment or nothing. Any other fragment type makes this cast
        // throw.
        val fragment = ui().findFragmentById(XConfig.DefaultFragmentContainer) as YFragment?
        fragment?.let{
            if(fragment.arguments != null) {
                fragmentTitle = fragment.requireArguments().getString("fragment_title", "")
                // The timeline screen highlights tab 0 again, because screens opened on top of it
                // may have cleared the highlight.
                if(fragment is Timeline2Fragment) {
                    dynamicTab!!.setSelectedIndex(0)
                }
            }
        }
        val s = SpannableString(fragmentTitle)
        s.setSpan(TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        actionBar().setTitle(s)

        val intExtra = intent.getIntExtra("openMenuFragment", -1)
        if(intExtra != -1) {
            dynamicTab!!.setSelectedIndex(intExtra)
        } else {
            ProcessCheckByPassWaterAndWeight()
            run(true)
            initBadge()

            // Registered on each resume that takes this branch and removed in onPause, so the two
            // stay paired.
            LocalBroadcastManager.getInstance(this@MainActivityWithoutXoom.context())
                .registerReceiver(
                    this.getMainActivityBroadcastReceiver(), IntentFilter(
                        "com.belvara.medcare.PROFILE_UPDATE"
                    )
                )
        }
    }

    /**
     * Works only when menuAddFriend is set. It counts incoming pending requests (not requester,
     * FriendStatusID 1, Status 1) and puts the count on that item, or -1 when there are none.
     */
    fun refreshBadgeAddFriend() {
        if(menuAddFriend != null) {
            OnBackground<Unit> {
                try {
                    val friends = db().getDataList<Friend>(Friend::class.java, "SELECT * FROM Friend WHERE IsRequester=0 AND FriendStatusID = 1 AND Status=1")
                    if (friends != null) {
                        if (friends.size > 0) {
                            OnUI<Unit> {
                                ui().setMenuItemBadge(menuAddFriend, friends.size)
                            }
                        }
                        else {
                            OnUI<Unit> {
                                ui().setMenuItemBadge(menuAddFriend,-1)
                            }
                        }
                    }
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }
        }

    }

    /**
     * Replaces the profile with the parcel's copy and refreshes the header labels. A missing
     * intent or missing extra changes nothing.
     */
    fun onProfileUpdate(data:Intent?) {
        data?.let{
            val parcelData = data.getParcelableExtra<CustomerProfile>("active_customer_profile")
            parcelData?.let {
                activeCustomerProfile = parcelData
                tvProfileName.text = activeCustomerProfile?.Name ?: "GUEST"
                tvProfileEmail.text = activeCustomerProfile?.Email ?: "GUEST"
            }
        }

    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are acted on, each for specific request codes. Everything
     * else goes back to the base class. Request 8 is a profile result, 232 brings a membership
     * number, and 1004 is a membership login.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                8 -> data?.let{ intent ->
                        val parcelData =
                            intent.getParcelableExtra<CustomerProfile>("active_customer_profile")
                            parcelData?.let {
                                // The labels end up decrypted. updateUserInfoHeader is given the
                                // new profile before that.
                                activeCustomerProfile = parcelData;
                                tvProfileName.text = activeCustomerProfile?.Name ?: "GUEST"
                                tvProfileEmail.text = activeCustomerProfile?.Email ?: "GUEST"
                                updateUserInfoHeader()
                                tvProfileName.text = encryptionHelper.decryptAES(activeCustomerProfile?.Name) ?: "GUEST"
                                tvProfileEmail.text = encryptionHelper.decryptAES(activeCustomerProfile?.Email) ?: "GUEST"
                            }
                    }

                // Builds the member screen for the returned MEMBERSHIP_NUMBER. When data is null,
                // whatever fragment is current gets the garmed title and is committed again.
                232 -> {
                        data?.let { intent ->
                        fragment = GardaMedikaMemberFragment.newInstance(
                            intent.getStringExtra("MEMBERSHIP_NUMBER")
                        )
                    }

                    if(fragment?.arguments == null) {
                        fragment?.setArguments(Bundle())
                    }
                    fragment?.arguments!!.putString("fragment_title", getString(R.string.title_garmed))
                    // Replaces the container directly, without popping the back stack as
                    // commitChangeFragment does. commitAllowingStateLoss avoids the exception a
                    // normal commit throws if the state has already been saved.
                    fragment?.let { frg ->
                        fragmentTransaction().replace(XConfig.DefaultFragmentContainer, frg).commitAllowingStateLoss()
                    }
                    xfab!!.visibility = View.GONE
                    actionBar().setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)))
                    actionBar().setTitle(getString(R.string.title_garmed), "VAGRoundedStd-Bold.ttf")
                    selectedSideMenu = -1
                    selectedBottomMenu = 1
                    ui().drawer().setSelected(selectedSideMenu)
                    actionBar().setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)))
                }

                // Needs a Membership row with IsLogin = 1. If there is none, nothing changes. If
                // there is one, the member screen opens and the PIN flag in
                // pin_setting_preferences is set to true.
                1004 -> {
                    loadMembership()
                    if (activeMember != null) {
                        fragment = GardaMedikaMemberFragment.newInstance(activeMember!!.MembershipNumber)
                        if(fragment?.arguments == null) {
                            fragment?.setArguments(Bundle())
                        }
                        (fragment as GardaMedikaMemberFragment).arguments!!
                            .putString("fragment_title", getString(R.string.title_garmed))
                        fragmentTransaction().replace(XConfig.DefaultFragmentContainer, fragment as GardaMedikaMemberFragment)
                            .commitAllowingStateLoss()
                        actionBar().setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)))
                        val s = SpannableString(getString(R.string.title_garmed))
                        s.setSpan(TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        actionBar().setTitle(s)
                        selectedSideMenu = -1
                        selectedBottomMenu = 1
                        ui().drawer().setSelected(selectedSideMenu)
                        actionBar().setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)))
                        getSharedPreferences("com.belvara.medcare.pin_setting_preferences", Context.MODE_PRIVATE).edit()
                            .putBoolean("com.belvara.medcare.pin_setting_preferences.pin_is_set", true)
                            .apply()
                        xfab!!.visibility = View.GONE
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
            RESULT_CANCELED -> when (requestCode) {
                232 -> OnUI<Unit> {
                    dynamicTab!!.setSelectedIndex(selectedBottomMenu - 3)
                }
                // A cancelled membership login deletes all Membership rows, which loadMembership
                // reads.
                1004 -> {
                    try {
                        db().execute("DELETE FROM Membership")
                    } catch (error: java.lang.Exception) {
                        error.printStackTrace()
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Hides or shows the whole bottom bar through its wrapper. Nothing happens while the wrapper
     * is not bound.
     */
    fun hideBottomMenu() {
        wrapper_dynamicTab?.let{
            it.visibility = View.GONE
        }
    }

    fun showBottomMenu() {
        wrapper_dynamicTab?.let{
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the action bar. Several tab handlers call actionBar().show() again.
     */
    fun hideActionBar() {
        actionBar().hide()
    }

    /**
     * Opens TimelineFragment, the one fragment type for which commitChangeFragment shows the
     * floating menu, and re-highlights tab 0.
     */
    fun changeFragmentToTimeline() {
        fragment = TimelineFragment.newInstance()
        commitChangeFragment(getString(R.string.title_timeline))
        selectedSideMenu = -1
        ui().drawer().setSelected(selectedSideMenu)
        selectedBottomMenu = 0
        dynamicTab!!.setSelectedIndex(0)
        actionBar().show()
    }

    /**
     * A call with no arguments resolves to this public overload, because Kotlin prefers the
     * function that needs no default value.
     */
    fun changeFragmentToGarmed() {
        fragment = GardaMedikaWebFragment.newInstance("")
        commitChangeFragment(getString(R.string.title_garmed))
        selectedSideMenu = -1
        ui().drawer().setSelected(selectedSideMenu)
        selectedBottomMenu = 2
        dynamicTab!!.setSelectedIndex(2)
        actionBar().hide()
    }

    /**
     * Reached with a url only from newWellnessLauncher. A missing url extra arrives as null and is
     * passed on to newInstance unchanged.
     */
    private fun changeFragmentToGarmed(url:String? = "") {
        fragment = GardaMedikaWebFragment.newInstance(url)
        commitChangeFragment(getString(R.string.title_garmed))
        selectedSideMenu = -1
        ui().drawer().setSelected(selectedSideMenu)
        selectedBottomMenu = 2
        dynamicTab!!.setSelectedIndex(2)
        actionBar().hide()
    }

    /**
     * Registered when the activity is constructed, as a launcher must be. It returns from the
     * wellness screen to the garmed web view at the url it returns.
     */
    private val newWellnessLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(contract) { result ->
        if (result.resultCode == Activity.RESULT_OK)
            changeFragmentToGarmed(result.data?.getStringExtra("url"))
    }

    /**
     * The path for versions before Android Q. From Q on, the dispatcher callback in MAIN calls the
     * same handler.
     */
    override fun onBackPressed() {
        onBackPressedHandle()
    }

    /**
     * While isDrawerOpen is true, back does nothing here. Otherwise it asks whether to exit.
     */
    fun onBackPressedHandle() {
        if (!isDrawerOpen) {
            showDialog()
        }
    }

    //validation exit
    fun showDialog() {
        val title = res().getString(R.string.exit_title)
        // Shows a list popup with one item, the exit title. buildView binds its row and buttons.
        popup().listView(R.layout.custom_dialog_exit)
            .runOnUI()
            .setItem(title)
            { v, o, _, d ->
                run {
                    buildView(v, o as String, d)
                }
            }.show()
    }

    /**
     * Binds the exit dialog: fonts, the title text, OK to leave and Cancel to stay.
     */
    private fun buildView(v: View, o:String?, d: Dialog?) {
        val hlr = vhcr(v)
        hlr.tvComplete.setFont(XCCFont("VAGRoundedStd-Bold.ttf"))
        hlr.tvVerify.setFont(XCCFont("VAGRoundedStd-Light.otf"))

        hlr.tvComplete.text = o
        hlr.buttonOk.setFont(XCCFont("VAGRoundedStd-Bold.ttf"))
        hlr.buttonCancel.setFont(XCCFont("VAGRoundedStd-Bold.ttf"))

        hlr.buttonOk.setOnClickListener {
            d?.cancel()
            finish()
            // super here calls the base class's onBackPressed, skipping this class's override, so
            // it does not loop back into onBackPressedHandle.
            super.onBackPressed()
        }
        hlr.buttonCancel.setOnClickListener { d?.cancel() }
    }

    /**
     * The holder is cached in the view's tag, so the find calls run only the first time a view is
     * bound.
     */
    fun vhcr(v: View): ViewHolder.ExitDialog {
        var hlr: ViewHolder.ExitDialog? = v.tag as ViewHolder.ExitDialog?
        if (hlr == null) {
            hlr = ViewHolder.ExitDialog()
            hlr.tvVerify = ui().find(R.id.tvVerify, v, iTextView::class.java)
            hlr.tvComplete = ui().find(R.id.tvComplete, v, iTextView::class.java)
            hlr.buttonOk = ui().find(R.id.buttonOk, v, iButton::class.java)
            hlr.buttonCancel = ui().find(R.id.buttonCancel, v, iButton::class.java)
            v.tag = hlr
        }
        return hlr
    }

    /**
     * Loads a local HTML asset chosen by the R.string.locale value. For example, locale en loads
     * new_privacy_policy_en.html. Agree writes IsShowPrivacyPolicy = 1, the value initLegacyCode
     * checks against 0.
     */
    private fun buildViewPrivacyPolicy(v: View, d: Dialog) {
        val hlr = vhpp(v)
        val locale = getString(R.string.locale)
        val url = "file:///android_asset/new_privacy_policy_$locale.html"

        hlr.webViewPrivacyPolicy.loadUrl(url)
        hlr.buttonAgree.setOnClickListener {
            d.dismiss()
            val status = Setting()
            status.Key = "IsShowPrivacyPolicy"
            status.Value = "1"
            val os = arrayOf<Any>(status)
            try {
                // Insert-or-replace, so the flag row is written whether or not it already exists.
                // A failure is only printed, after the dialog has already closed.
                db().execute(Util.generateInsertOrReplaceQuery(os)); //UPDATE STATUS
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }

    /**
     * The same tag-caching pattern as vhcr, for the privacy dialog's web view and button.
     */
    fun vhpp(v: View): ViewHolder.PrivacyPolicyDialog {
        var hlr: ViewHolder.PrivacyPolicyDialog? = v.tag as ViewHolder.PrivacyPolicyDialog?
        if (hlr == null) {
            hlr = ViewHolder.PrivacyPolicyDialog()
            hlr.webViewPrivacyPolicy = ui().find(R.id.webViewPrivacyPolicy, v, WebView::class.java)
            hlr.buttonAgree = ui().find(R.id.buttonAgree, v, iButton::class.java)
            v.tag = hlr
        }
        return hlr
    }

    /**
     * Acts only when the container holds a FriendsFragment. A null result skips the call, but
     * another fragment type makes the cast throw.
     */
    fun moveToTabAllFriend() {
        val frg = ui().findFragmentById(XConfig.DefaultFragmentContainer) as FriendsFragment?
        frg?.moveTabPosition(0)
    }

    /**
     * Requires a stored Account, because acc!! throws when the lookup fails or returns nothing. It
     * posts the CustomerID with this device's id. On Status true it caches the returned page in
     * Healthtech/HealthtechURL, where openPolis looks, and opens HealthTech with it. An empty
     * reply or a false Status only logs.
     */
    private fun generateHealthtechURL(){
        val acc = try {
            db().getData<Account>(Account::class.java, "SELECT * FROM [Account]", 0)
        } catch (error: Exception) {
            error.printStackTrace()
            null
        }

        val request = HealthtechRequest(
            acc!!.CustomerID,
            Util.getClientDeviceID(this)
        )

        service()
            .setURL(Constants.API_GENERATE_HEALTHTECH)
            .setHttp(XTypes.HTTP.POST)
            .setHeader(Util.getAuthenticationHeader(this))
            .setComplexParameter(request)
            .setType(XTypes.Service.Asynchronous)
            .setListener{ data,Error ->
                OnBackground<Any> {
                    if (!util().isNullOrEmpty(data)) {
                        val resp = json().deserialize(data, HealthtechResponse::class.java)!!
                            if(resp.Status){
                                this.getSharedPreferences("Healthtech", Context.MODE_PRIVATE).edit()
                                    .putString("HealthtechURL",resp.Data.Page).apply()

                                val intent = Intent(this, HealthTech::class.java)
                                intent.putExtra("url",resp.Data.Page)
                                startActivity(intent)
                            }else{
                                Log.e("UHT","errorApi")
                            }
                    }
                }
            }
            .execute()

    }
    /**
     * Posts the UTM partner request. Success records an analytics event, with the profile email or
     * GUEST, and opens HealthTechPackageActivity at the returned URL. Failure shows the server's
     * error description as a toast.
     */
    fun generateHealthTechPartner(request: HealthTechPartnerRequest){
        Log.d("UHT",request.Campaign)
        service()
            .setURL(Constants.API_GENERATE_HEALTHTECH_PARTNER)
            .setHttp(XTypes.HTTP.POST)
            .setComplexParameter(request)
            .setHeader(Util.getAuthenticationHeader(this))
            .setType(XTypes.Service.Asynchronous)
            .setListener{ data,Error ->
                OnBackground<Any> {
                    if (!util().isNullOrEmpty(data)) {
                            val resp = json().deserialize(data, HealthTechPartnerResponse::class.java)!!
                            if(resp.Status){
                                activeCustomerProfile?.let {
                                    val eventValues: MutableMap<String, Any> = HashMap()
                                    eventValues["af_customer_user_id"] = it.Email
                                    AppsFlyerLib.getInstance().trackEvent(applicationContext,
                                        "Visit_Dapatkan Sekarang", eventValues)
                                } ?: run{
                                    val eventValues: MutableMap<String, Any> = HashMap()
                                    eventValues["af_customer_user_id"] = "GUEST"
                                    AppsFlyerLib.getInstance().trackEvent(applicationContext,
                                        "Visit_Dapatkan Sekarang", eventValues)
                                }
                                val intent = Intent(this, HealthTechPackageActivity::class.java)
                                intent.putExtra("url",resp.Data.URL)
                                startActivity(intent)
                            }else{
                                OnUI<Unit> {
                                    Toast.makeText(this,resp.Error.ErrorDescription,Toast.LENGTH_LONG).show()
                                }
                            }
                    }
                }
            }
            .execute()
    }
    /**
     * Guests get the login redirect with the previous tab highlight restored. Otherwise the cached
     * health-tech URL is reused while it is unexpired, and a new one is requested when it is empty
     * or expired.
     */
    fun openPolis(){
        if (isGuest) {
            msg().toast(res().getString(R.string.please_login_first))
            util().startActivity(LoginActivity::class.java)
            dynamicTab!!.setSelectedIndex(selectedBottomMenu)
        }
        else{
            val url = this.getSharedPreferences("Healthtech",Context.MODE_PRIVATE)
                .getString("HealthtechURL","")

            if(!util().isNullOrEmpty(url)){
                // The cached URL must carry an expires query parameter. Without one, !! throws.
                val idx = Uri.parse(url).getQueryParameter("expires")!!
                val current = ((idx.toLong()*1000)
                        - Calendar.getInstance().timeInMillis)

                // expires is read as seconds. For example, expires 1000 becomes 1,000,000 ms. If
                // that is less than the current time in milliseconds, the difference is negative
                // and a new URL is requested.
                if(current<0)
                    generateHealthtechURL()
                else {
                    val eventValues: MutableMap<String, Any> = HashMap()
                    eventValues["af_customer_user_id"] = activeCustomerProfile!!.Email
                    AppsFlyerLib.getInstance().trackEvent(
                        applicationContext, "Visit_Lihat Polis",
                        eventValues
                    )
                    val intent = Intent(this, HealthTech::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                }

            }
            else
                generateHealthtechURL()
        }
    }
    fun openHalodoc(url:String){
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A fixed browser package is tried first. Without it, the package is cleared and any
        // handler may open the link. If no handler exists, the second startActivity still throws.
        intent.setPackage("com.android.chrome")
        try {
            startActivity(intent)
        }
        catch (e:ActivityNotFoundException)
        {
            intent.setPackage(null)
            startActivity(intent)
        }
    }

    // get newest friend list
    private fun getFriendList(listener:OnTaskCompleted) {
        // Asks the server only for friends changed after the newest LastModified stored locally.
        // With no local friend, a fixed early timestamp is sent, so the full list is returned. The
        // listener gets true whenever a reply arrives, even "[]" or one that fails to parse, and
        // false only for an empty reply.
        val url = Constants.API_FRIEND_LIST_URL
        var newestFriend:Friend? = try {
            db().getData<Friend>(
                Friend::class.java,
                "SELECT * FROM Friend ORDER BY DATETIME([LastModified]) DESC LIMIT 1",
                0
            )
        } catch (error:Exception) {
            error.printStackTrace()
            null
        }

        val account = try {
            db().getData<Account>(Account::class.java, "SELECT * FROM [Account]", 0)
        } catch (error: java.lang.Exception) {
            error.printStackTrace()
            null
        }

        // applicationID is always 1. With no stored account, accountMobileID is sent as an empty
        // string.
        val params:Array<Array<String?>> = arrayOf(
            arrayOf("applicationID", "1"),
            arrayOf("accountMobileID", if(account == null) "" else "" + account.AccountMobileID),
            arrayOf("lastModified", if(newestFriend == null) "1990-01-01 00:00:00.000" else newestFriend.LastModified)
        )

        service()
            .setURL(url)
            .setHeader(Util.getAuthenticationHeader(service(), json()))
            .setHttp(XTypes.HTTP.GET)
            .setType(XTypes.Service.Asynchronous)
            .setParameter(params)
            .setListener { data, Error ->
                OnBackground<Unit>
                {
                    if(!util().isNullOrEmpty(data)) {
                        if (!data.equals("[]", ignoreCase = true)) {
                            try {
                                // Parse errors and insert errors are only printed. The listener
                                // below is still called with true.
                                val lsFriendList = json().deserialize(data, object : JsonModel<ArrayList<FriendListResponse>>() {}) as ArrayList<FriendListResponse>?

                                lsFriendList?.let { jArr -> if(jArr.size > 0) {
                                    val lsFriend:ArrayList<Friend> = arrayListOf()
                                    for (jo in jArr) {
                                        val friend = Friend()
                                        friend.AccountMobileFriendID = "" + jo.getAccountMobileFriendID()
                                        friend.AccountMobileID = "" + jo.getAccountMobileID()
                                        friend.FriendAccountMobileID = "" + jo.getFriendAccountMobileID()
                                        friend.IsRequester = jo.getIsRequester()
                                        friend.FriendStatusID = jo.getFriendStatusID()
                                        friend.ImageOfAccountMobileID = "" + jo.getImageOfAccountMobileID()
                                        friend.ImageURL = if (jo.getImageURL() == null) "" else jo.getImageURL()
                                        friend.Name = if (jo.getName() == null) "" else jo.getName()
                                        friend.PhoneNumber = if (jo.getPhoneNumber() == null) "" else jo.getPhoneNumber()
                                        friend.Lat = if (jo.getLat() == null) "" else jo.getLat()
                                        friend.Long = if (jo.getLong() == null) "" else jo.getLong()
                                        friend.Location = if (jo.getLocation() == null) "" else jo.getLocation()
                                        // Server booleans are stored as 1 or 0, and null strings
                                        // as "", so the local queries on Status and FriendStatusID
                                        // can match.
                                        friend.Status = if (jo.isStatus()) 1 else 0
                                        friend.IsLogin = if (jo.isLogin()) 1 else 0
                                        friend.IsShowLocation = if (jo.isShowLocation()) 1 else 0
                                        friend.LastModified = if(jo.getLastModified() == null) "" else jo.getLastModified()
                                        lsFriend.add(friend)
                                    }



                                    // Rows are written in groups of at most 400, each as one
                                    // insert-or-replace statement. A failed group is printed, and
                                    // the remaining groups are still written.
                                    Util.sliceArrayListAndDoTheJob(lsFriend, 400) { values ->
                                        try {
                                            val qs: String =
                                                Util.generateInsertOrReplaceQuery(values)
                                            db().execute(qs)
                                        } catch (error: java.lang.Exception) {
                                            error.printStackTrace()
                                        }
                                    }
                                }}
                            } catch (error:java.lang.Exception) {
                                error.printStackTrace()
                            }
                        }
                        listener.run(true)
                    } else {
                        listener.run(false)
                    }
                }
            }
            .execute()
    }



    // get claim histories header
    private fun getClaimHistoryHeader() {
        // Runs only when the profile has a non-empty MembershipNumber. The reply is parsed only if
        // it is non-empty and lacks the marker string checked below.
        val header = Util.getAuthenticationHeader(this.service(), json())
        if(activeCustomerProfile != null) {
            if(!util().isNullOrEmpty(activeCustomerProfile!!.MembershipNumber)) {
                val prm = arrayOf<Array<String?>>(
                    arrayOf("memberNo", activeCustomerProfile!!.MembershipNumber)
                )

                this.service()
                    .setURL(Constants.API_GET_CLAIM_WITH_HEADER_TOP_7)
                    .setType(XTypes.Service.Asynchronous)
                    .setHttp(XTypes.HTTP.GET)
                    .setHeader(header)
                    .setParameter(prm)
                    .setListener {data, isError ->
                        if(!util().isNullOrEmpty(data) && !data.contains("902|",false)) {
                            // A reply that does not parse to a ClaimHistoriesWithHeader is dropped
                            // without an error.
                            val claimHeaderResponse = json().deserialize(data, ClaimHistoriesWithHeader::class.java)
                            claimHeaderResponse?.let { res -> processClaimDataHeader(res) }
                        }
                    }.execute()
            }
        }
    }

    /**
     * Wraps each returned item in a ClaimHistoriesHeader and stores them with insert-or-replace in
     * groups of 400. A null or empty response writes nothing.
     */
    private fun processClaimDataHeader(response:ClaimHistoriesWithHeader) {
        val lst:ArrayList<ClaimHistoriesHeader> = arrayListOf()
        response.response?.let {res ->
            for(l in res) {
                lst.add(ClaimHistoriesHeader(l))
            }

            if(lst.size > 0) {
                try {
                    Util.sliceArrayListAndDoTheJob(lst, 400) { values ->
                        try {
                            val qs: String =
                                Util.generateInsertOrReplaceQuery(values);
                            db().execute(qs)
                        } catch (error: java.lang.Exception) {
                            error.printStackTrace()
                        }
                    }
                }catch (error:java.lang.Exception) {
                    error.printStackTrace()
                }
            }
        }
    }

    /**
     * Public entry point for opening the drawer from outside this class. It acts on drawerLayout,
     * as openDrawer does.
     */
    fun openNavigationDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    private fun setFeatureValidation(onTaskCompleted: OnTaskCompleted) {
        // The same member test setNavigationMenu uses for the claim item. Non-members get false at
        // once, without a call.
        val isMember = (account != null
                && activeCustomerProfile?.MembershipNumber != null
                && activeCustomerProfile?.MembershipNumber != "non-member"
                )

        if(isMember) {
            activeCustomerProfile?.let {
                userDataRepository.validateFeature(it, object :
                    OnRetrofitAPICallCompleted {
                    override fun OnResponse(body: String) {
                        try {
                            Log.d("XFN", "setFeatureValidation OnResponse: ${body}")
                            // A null body ends the handler here, before onTaskCompleted is called.
                            val bodyObject = Gson().fromJson<ValidateFeatureResponse>(body, ValidateFeatureResponse::class.java) ?: return
                            // Saved before run(true), so callers that read feature_validation in
                            // their callback see this response.
                            userDataRepository.saveObject("feature_validation", bodyObject.Data ?: return)
                            onTaskCompleted.run(true)
                            bodyObject.Data?.let { data ->
                                userDataRepository.saveObject("feature_validation", data)
                            }
                        } catch (ex: java.lang.Exception) {
                            OnUI<Unit> {
                                msg().msgParams(res().getString(R.string.error_connection_failed))
                                    .runOnUI().show()
                            }
                        }
                    }

                    // Reports false first. The caller then shows the API error dialog, and this
                    // shows a connection error message as well.
                    override fun OnError(error: String) {
                        onTaskCompleted.run(false)
                        Log.d("XFN", "setFeatureValidation Error: ${error}")
                        OnUI<Unit> {
                            msg().msgParams(res().getString(R.string.error_connection_failed))
                                .runOnUI().show()
                        }
                    }
                })
            }
        }else {
            onTaskCompleted.run(false)
        }
    }

    private fun showFeatureValidationPopup(popupWordingID: String, popupWordingEN: String) {
        // English wording is chosen when the local language code is eng. Every other language gets
        // the other wording passed in.
        val displayedText = if (Util.getLocalLanguange() == "eng") popupWordingEN else popupWordingID

        // Only the right (OK) button acts, and it closes the dialog. The dialog can also be
        // cancelled by the user.
        val dialog = GeneralConfirmDialog(context())
        dialog.apply {
            setTitle(getString(R.string.garda_medika_feature_validation_popup_title))
            setSubtitle(displayedText)
            setRightButtonText(getString(R.string.ok))
            setDialogCancelable(true)
            setButtonVisibility(false, true)
            setOnDialogClick(object : OnDialogButtonClick {
                override fun OnLeftButtonClick(dialog: AlertDialog) {
                }

                override fun OnRightButtonClick(dialog: AlertDialog) {
                    dialog.dismiss()
                }
            })
        }
        dialog.show()
    }

    fun showDialogPP() {}
}
