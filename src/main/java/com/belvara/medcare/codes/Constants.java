/*
 * Holds only string constants. Each endpoint is built once, when the class is first loaded, by
 * joining a host base read from BuildConfig with a fixed path, and callers read these fields
 * whenever they build a request. The fields are grouped by the backend that serves each call, so
 * moving a call to another host means changing only its prefix here. Nothing is checked at run
 * time: a wrong base or path only shows up when the request fails.
 */
package com.belvara.medcare.codes;

import com.belvara.medcare.BuildConfig;
import com.belvara.xoom.CameraConfig;

/**
 * The backend endpoints that the app calls through the xoom WebService (service().setURL) and
 * the repositories' execGet/execPost, as absolute URLs on the hosts of BuildConfig: account,
 * verification, password, privacy-policy, setting and device calls on the mobile CMS API, the
 * health-tech calls on the health-tech API, the Garda Medika token on the HealthReactAPI
 * gateway, and every other data call on the Medcare API. Also the local image folder and the
 * framework's file-transfer base.
 */
public class Constants {

    /**
     * Must stay above every field that uses it, because Java rejects a simple-name reference to a
     * static field declared later in an initializer. Every path joined to it starts with a slash,
     * so the base must not end with one.
     */
    private static final String CMS = BuildConfig.CMS_BASE_URL;
    /**
     * The same ordering and slash rule as CMS applies to every data call below.
     */
    private static final String MEDCARE = BuildConfig.MEDCARE_BASE_URL;

    // Local folder of the app's images (profile, medication, meet-up, weight photos): the folder
    // the xoom camera saves to.
    public static final String XOOM_IMG_FOLDER = CameraConfig.PathImageFolder;
    // Base of the framework's silent image upload and download (XConfig.URLXOOMFileTransferAPI).
    public static final String API_XOOM_FILE_TRANSFER_API = BuildConfig.XOOMURL + "/api/xoom/filetransfer";
    // Health-tech web page opened in GardaHealthtechFragment.
    public static final String HEALTHTECH_BASE_URL = BuildConfig.GARDA_HEALTHTECH_BASE_URL;

    // Account, verification and password (mobile CMS API)
    public static final String API_SETTING_URL = CMS + "/data/Setting/GetSetting";
    /**
     * Every CMS constant shares one host. Sending a single call elsewhere means giving it its own
     * prefix; changing CMS moves every account call at once.
     */
    public static final String API_REGISTER_DEVICE_URL = CMS + "/data/account/RegisterDevice";
    public static final String API_FORGOT_PASSWORD_URL = CMS + "/data/account/ForgotPassword";
    public static final String API_LOGOUT_URL = CMS + "/data/account/LogoutAccount";
    public static final String API_POST_PRIVACY_SETTING = CMS + "/data/account/UpdatePrivacySetting";
    public static final String API_GET_PRIVACY_SETTING = CMS + "/data/account/GetPrivacySetting";
    /**
     * The phone verification screen calls this as a GET with CustomerID, PhoneNo, the
     * AES-encrypted email, ApplicationID 1, SendBy 2 and the RSA-wrapped AES key. It answers with
     * a Code, and only 200 counts as sent.
     */
    public static final String API_SEND_VERIFY_TOKEN_2 = CMS + "/data/account3/SendVerificationToken";
    /**
     * Called as a GET with CustomerID, applicationID, TokenType 2 and the four typed digits. The
     * caller reads Code 200 as valid, 901 as expired, 902 as wrong, and anything else as a generic
     * failure.
     */
    public static final String API_GET_VALIDATION_TOKEN_2 = CMS + "/data/account3/ValidateToken";
    public static final String API_DELETE_ACCOUNT_TOKEN_2 = CMS + "/data/account3/SendDeleteAccountToken";
    public static final String API_CEK_UPDATE_EMAIL_2 = CMS + "/data/account3/CheckUpdateEmail";
    public static final String API_VALIDATE_EMAIL_2 = CMS + "/data/account3/UpdateEmail";
    public static final String API_SET_PASSWORD_URL_2 = CMS + "/data/account3/SetPassword";
    public static final String API_CHANGE_PASSWORD_URL_2 = CMS + "/data/account3/ChangePassword";
    public static final String CHECK_MEMBER_NO_EXIST = CMS + "/data/account3/CheckMemberNoExist";
    public static final String UNLINK_MEMBER_NO_2 = CMS + "/data/account3/UnlinkMemberNo";
    public static final String GET_PRIVACY_POLICY = CMS + "/data/account3/GetPrivacyPolicy";
    public static final String SAVE_PRIVACY_POLICY_AGREEMENT = CMS + "/data/account3/SavePrivacyPolicyAgreement";

    // Sync (Medcare API, the path of MedcareAPIInterface's sync call)
    public static final String API_SYNC_DATA_URL_2 = MEDCARE + "/data/v11/sync/data";
    /**
     * Shares the versioned sync path with the line above, so changing the version means changing
     * both lines.
     */
    public static final String API_COPY_DATA_BACKUP_URL = MEDCARE + "/data/v11/sync/CopyDataBackup";

    // Content: banners, inbox, knowledge, events, challenges, wellness activities
    public static final String API_GET_BANNER_URL = MEDCARE + "/data/banner/GetBanner";
    public static final String API_PULL_MESSAGE_URL = MEDCARE + "/data/inbox/PullMessage";
    /**
     * Inbox calls share the inbox path. Each name differs only in its last segment, so a typo
     * there only shows when the call fails.
     */
    public static final String API_INVALIDATE_MESSAGE_URL = MEDCARE + "/data/inbox/InvalidateMessage";
    public static final String API_CEK_INVALIDATE_MESSAGE_URL = MEDCARE + "/data/inbox/CheckInvalidateMessage";
    public static final String API_KNOWLEDGE_URL = MEDCARE + "/data/knowledge/GetKnowledge";
    public static final String API_EVENT_GET_URL = MEDCARE + "/data/event/GetEvent";
    public static final String API_GET_CHALLENGE_URL = MEDCARE + "/data/challenge/GetChallenge";
    public static final String API_GET_CHALLENGE_DETAIL_URL = MEDCARE + "/data/challenge/GetChallengeDetail";
    public static final String API_GET_CHALLENGE_WORKOUT_URL = MEDCARE + "/data/challenge/GetChallengeWorkout";
    public static final String API_GET_WELLNESS_ACTIVITIES_URL = MEDCARE + "/data/wellness/GetWellnessActivity";
    public static final String IN_APP_REVIEW_CHECK_URL = MEDCARE + "/data/review/CheckInAppReview";

    // Friends
    public static final String API_FRIEND_LIST_URL = MEDCARE + "/data/friend/GetFriendList";
    public static final String API_ADD_FRIEND_URL = MEDCARE + "/data/friend/AddFriend";
    public static final String API_REMOVE_FRIEND_URL = MEDCARE + "/data/friend/RemoveFriend";
    public static final String API_RESPOND_REQUEST_URL = MEDCARE + "/data/friend/RespondRequest";
    public static final String API_SEARCH_MEMBER_URL = MEDCARE + "/data/friend/SearchMember";
    public static final String API_GET_MEMBER_URL = MEDCARE + "/data/friend/GetMember";
    public static final String API_GET_FRIEND_ACTIVITY_URL = MEDCARE + "/data/friend/GetFriendActivity";
    public static final String API_FRIEND_LOCATION_URL = MEDCARE + "/data/friend/GetFriendLocation";
    public static final String API_UPDATE_LOCATION_URL = MEDCARE + "/data/friend/UpdateLocation";

    // Meet-ups
    public static final String API_MEET_UP_LIST_URL = MEDCARE + "/data/meetup/GetMeetUpList";
    public static final String API_NEW_MEET_UP_URL = MEDCARE + "/data/meetup/NewMeetUp";
    public static final String API_EDIT_MEET_UP_URL = MEDCARE + "/data/meetup/EditMeetUp";
    public static final String API_EXIT_MEET_UP_URL = MEDCARE + "/data/meetup/ExitMeetUp";
    public static final String API_MEET_UP_MEMBER_URL = MEDCARE + "/data/meetup/GetMeetUpMember";
    public static final String API_ADD_MEET_UP_MEMBER_URL = MEDCARE + "/data/meetup/AddMeetUpMember";
    public static final String API_REMOVE_MEET_UP_MEMBER_URL = MEDCARE + "/data/meetup/RemoveMeetUpMember";
    public static final String API_SET_MEET_UP_ADMIN_URL = MEDCARE + "/data/meetup/SetMeetUpAdmin";
    public static final String API_MEET_UP_MEMBER_LOCATION_URL = MEDCARE + "/data/meetup/GetMeetUpMemberLocation";
    public static final String API_NOTIFY_MEET_UP_MEMBER = MEDCARE + "/data/meetup/NotifyMeetUpMember";
    public static final String API_SET_MEET_UP_NOTIFICATION_URL = MEDCARE + "/data/meetup/SetMeetUpNotification";
    public static final String API_SET_TRIP_MEET_UP_URL = MEDCARE + "/data/meetup/SetTripMeetUp";

    // Near Me and providers
    public static final String API_NEARME_URL = MEDCARE + "/data/nearme/GetNearMe";
    public static final String API_NEARME_CATEGORIES_URL = MEDCARE + "/data/nearme/GetNearMeCategory";
    public static final String API_POST_PROVIDER_RATING_URL = MEDCARE + "/data/provider/PostProviderRating";

    // Doctor services
    public static final String API_GET_ASK_DOCTOR_URL = MEDCARE + "/data/askdoctor/GetAskDoctorURL";
    public static final String API_GET_E_CONSULTATION_STATUS_URL_2 = MEDCARE + "/data/econsultation/GetStatus";

    // Insurance: member, benefits, claims, reference book, PIN, reimbursement
    public static final String API_GET_INSURANCE_MEMBER_URL = MEDCARE + "/data/insurance/GetMember";
    /**
     * Both this path and the plain GetMember path above stay defined, and each caller chooses one
     * by constant name.
     */
    public static final String API_GET_INSURANCE_MEMBER_V5_URL = MEDCARE + "/data/insurance/v5/GetMember";
    public static final String API_GET_INSURANCE_BENEFIT_URL = MEDCARE + "/data/insurance/GetBenefit";
    public static final String API_GET_INSURANCE_CLAIM_TOP7_URL = MEDCARE + "/data/insurance/GetClaimTop7";
    public static final String API_GET_CLAIM_WITH_HEADER = MEDCARE + "/data/claim/GetClaimWithHeader";
    /**
     * Claim lists come in a plain form and a Top7 form with separate paths, and callers choose by
     * constant name.
     */
    public static final String API_GET_CLAIM_WITH_HEADER_TOP_7 = MEDCARE + "/data/claim/GetClaimWithHeaderTop7";
    public static final String API_GET_CLAIM_DETAIL_WITH_HEADER = MEDCARE + "/data/claim/GetClaimDetailWithHeader";
    public static final String API_GET_SETTLED_CLAIM = MEDCARE + "/data/claim/GetSettledClaim";
    public static final String API_CHECK_REFERENCE_BOOK_URL = MEDCARE + "/data/insurance/CheckReferenceBook";
    public static final String API_DOWNLOAD_REFERENCE_BOOK_URL = MEDCARE + "/data/insurance/DownloadReferenceBook";
    /**
     * Setting and reading the PIN use separate paths under the same pin prefix on the MEDCARE
     * host.
     */
    public static final String API_POST_PIN_URL = MEDCARE + "/data/pin/SetPin";
    public static final String API_GET_PIN_URL = MEDCARE + "/data/pin/GetPin";
    public static final String API_FORGOT_PIN_URL = MEDCARE + "/data/pin/ForgotPin";
    public static final String API_GET_REIMBURSEMENT_URL = MEDCARE + "/data/reimbursement/GetReimbursementURL";

    // Health tech (health-tech API) and the Garda Medika token (HealthReactAPI gateway)
    public static final String API_GENERATE_HEALTHTECH = BuildConfig.GARDA_HEALTHTECH_URL + "/data/healthtech/Generate";
    public static final String API_GENERATE_HEALTHTECH_PARTNER = BuildConfig.GARDA_HEALTHTECH_URL + "/data/healthtech/GeneratePartner";
    /**
     * Unlike every other constant, this path has no leading slash, so its base must end with one;
     * without it, the last segment of the base and the path would run together.
     */
    public static final String GARDA_MEDIKA_GENERATE_TOKEN_AUTH_KEY_API = BuildConfig.GARDA_MEDIKA_REACT_API_BASE_URL + "v1/GardaMedika/GenerateTokenAuthKey";
}
