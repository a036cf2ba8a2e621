/*
 * Handles incoming push payloads as a foreground Android service. onStartCommand copies one group
 * of intent extras into fields, chosen by whether MSGID, CategoryID or MembershipID is present,
 * and start then routes on those same fields. Claim-status pushes and activity categories 15 to 17
 * become local notifications at once. Inbox, knowledge, friend and meet-up pushes first pull new
 * rows from the server into the local database and post their notification from the sync's
 * completion listener. A synchronized pendingPushes counter, raised before each hand-off to
 * OnBackground and lowered in its listener, keeps the service running until those callbacks end.
 */
package com.belvara.medcare.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.ClaimDetailsActivity;
import com.belvara.medcare.activities.InboxDetailActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.MeetUpDetailActivity;
import com.belvara.medcare.activities.ProviderRatingActivity;
import com.belvara.medcare.activities.PushNotifAcitivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.fragments.KnowledgeFragment;
import com.belvara.medcare.fragments.MeetUpListFragment;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.KnowledgeDataResponse;
import com.belvara.medcare.models.api.device.RegisterDeviceRequest;
import com.belvara.medcare.models.api.device.RequestDeviceResponse;
import com.belvara.medcare.models.api.friend.FriendListResponse;
import com.belvara.medcare.models.api.inbox.PullMessageResponse;
import com.belvara.medcare.models.api.meetup.GetMeetUpMemberResponse;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Friend;
import com.belvara.medcare.models.db.Knowledge;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.MeetUpMember;
import com.belvara.medcare.models.db.Message;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XService;
import com.belvara.xoom.models.JsonModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs in the foreground for its whole life: onCreate promotes it, onDestroy removes that
 * notification, and stopSelf is requested from finishPush once the pending count drops to zero.
 */
public class GCMService extends XService {
    /**
     * Claim-status payload. It is filled only when the intent carries MembershipID but neither
     * MSGID nor CategoryID, and Message is the text that ProcessPushNotificationClaimStatus shows.
     */
    private String MembershipID;
    private String ClaimNo;
    private String Message;
    private String Category;
    /**
     * Inbox or knowledge payload, filled whenever MSGID is present. Category chooses between the
     * two branches of ProcessPushNotificationInbox, and MSG is the fallback text when no localized
     * message is stored.
     */
    private String MSGID;
    private String MSG;
    /**
     * Activity payload, filled when CategoryID is present and MSGID is not. The inbox and
     * knowledge listeners also read MessageIn and MessageEn from these fields when they choose the
     * notification text.
     */
    private String ID;
    private String MessageIn;
    private String MessageEn;
    private String CategoryID;
    // Pushes whose handling has not finished yet. The service stops when this reaches zero.
    private int pendingPushes;

    @Override
    public void onCreate()
    {
        // The base class is created before startForeground is reached, so the service context is
        // ready when the channel and notification are built.
        super.onCreate();
        // Promotes the service from onCreate, so it is already in the foreground before any start
        // command is handled.
        createActiveNotification();
    }

    /**
     * Handles the payload read in onStartCommand, then asks to stop once no push is still being
     * handled. Work handed to OnBackground and to asynchronous service calls completes through
     * their listeners, not inside this call.
     */
    @Override
    protected void start() {
        // The count is raised before routing, so an asynchronous branch that adds its own count
        // can never see zero in between. For example, an inbox push goes 0→1 here, 1→2 in the
        // inbox branch, 2→1 at the finishPush below, and 1→0 in the inbox listener, which then
        // requests the stop.
        beginPush();
        ProcessPushNotification();
        // This releases only the count taken by start itself. When no branch handed work off (no
        // account, an unknown category, a claim push), the count returns to zero here and the
        // service asks to stop at once.
        finishPush();
    }

    /**
     * Synchronized on the service instance, together with finishPush, so increments made in start
     * and decrements made from completion listeners cannot interleave.
     */
    private synchronized void beginPush() {
        pendingPushes++;
    }

    private synchronized void finishPush() {
        // Each finishPush must pair with exactly one earlier beginPush. The branches below call it
        // once on every path of their listener.
        pendingPushes--;
        if (pendingPushes <= 0) {
            // Clamping keeps an extra decrement from leaving the count negative, so the next
            // beginPush starts again from 1. stopSelf is requested every time the count reaches
            // zero.
            pendingPushes = 0;
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Only the foreground notification is taken down here. Listeners still running keep
        // whatever they had already written to the database.
        stopActiveForeground();
    }

    private void stopActiveForeground() {
        // STOP_FOREGROUND_REMOVE drops the notification that startForeground posted in
        // createActiveNotification, rather than leaving it detached in the shade.
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    /**
     * Key precedence is MSGID, then CategoryID, then MembershipID: only the first group present is
     * copied. A matching intent writes just its own group and leaves the other fields as they
     * were.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent!=null){
            // An intent carrying both MSGID and CategoryID is treated as an inbox or knowledge
            // push, and its CategoryID extras are ignored.
            if(intent.getStringExtra("MSGID")!=null){
                MSGID = intent.getStringExtra("MSGID");
                MSG = intent.getStringExtra("MSG");
                Category = intent.getStringExtra("Category");
            }else if(intent.getStringExtra("CategoryID")!=null){
                CategoryID = intent.getStringExtra("CategoryID");
                MessageIn= intent.getStringExtra("MessageIn");
                MessageEn= intent.getStringExtra("MessageEn");
                ID= intent.getStringExtra("ID");
            }else if(intent.getStringExtra("MembershipID")!=null){
                MembershipID= intent.getStringExtra("MembershipID");
                ClaimNo= intent.getStringExtra("ClaimNo");
                Message= intent.getStringExtra("Message");
            }else {
                // An intent with none of the three keys clears every field.
                // ProcessPushNotification then finds all three selectors empty and posts nothing.
                Message= null;
                ClaimNo= null;
                MembershipID= null;
                ID= null;
                MessageEn= null;
                MessageIn= null;
                CategoryID= null;
                Category= null;
                MSG= null;
                MSGID= null;
            }
        }else {
            // A null intent is treated like an empty payload, so every field is cleared and no
            // notification follows.
            Message= null;
            ClaimNo= null;
            MembershipID= null;
            ID= null;
            MessageEn= null;
            MessageIn= null;
            CategoryID= null;
            Category= null;
            MSG= null;
            MSGID= null;
        }
        // The fields are written before the base implementation runs, so start sees this intent's
        // values.
        return super.onStartCommand(intent, flags, startId);
    }

    private void LoadGCMRobot(OnTaskCompleted ListenEvent){
        // The token arrives through the register callback, not as a return value, so registration
        // with the server happens only once that callback fires.
        google().register((token)-> {
            // Logged at error level with the fixed tag "BLO", apparently so it shows even under
            // filtered logcat output.
            Log.e("BLO", "google().register() -> deviceid : " + token);
            // The same listener is passed on, so the caller learns the registration outcome only
            // after the server call completes.
            LoadGCMRegistor(token, ListenEvent);
        });
    }

    /**
     * Builds a RegisterDeviceRequest with fixed AppID 1 and DeviceType 0, the token as DeviceToken
     * and Util.getClientDeviceID as UniqueID, then posts it asynchronously with the authentication
     * header. The listener receives true once the reply has been handled and false only if an
     * exception escapes the handler.
     */
    private void LoadGCMRegistor(String deviceid, OnTaskCompleted listener)  {

        RegisterDeviceRequest rdr = new RegisterDeviceRequest();
        rdr.AppID = 1;
        rdr.AppVersion = "6.8.0";
        rdr.DeviceToken = deviceid;
        rdr.UniqueID = Util.getClientDeviceID(this);
        rdr.DeviceType = 0;

        service().setHttp(XTypes.HTTP.POST).setType(XTypes.Service.Asynchronous)
                .setHeader(Util.getAuthenticationHeader(service(),  json()))
                .setURL(Constants.API_REGISTER_DEVICE_URL)
                .setComplexParameter(rdr)
                .setListener((data,dialog)->{
                    try {

                        // An empty reply is not parsed: the handler sleeps one second and then
                        // still reports true to the listener.
                        if (data.equals("")) {
                            util().sleep(1000);
                        } else {
                            // Errors in parsing are caught inside GCMDeviceRegistorProcessor, so a
                            // malformed reply still leads to listener.run(true).
                            GCMDeviceRegistorProcessor(data);
                        }

                        if (listener != null)
                            listener.run(true);

                    }catch(Exception ex){

                        // Reached only for exceptions outside the processor, such as one thrown by
                        // the sleep.
                        LOG(ex);
                        if (listener != null)
                            listener.run(false);

                    }
                }).execute();
    }

    private void GCMDeviceRegistorProcessor(String data){
        try{
            // Logs the raw reply, then deserializes it into RequestDeviceResponse. Any exception
            // is swallowed, so this method never throws to the registration listener.
            Log.d("BLO", "RegisterDevice response : " + data);
            RequestDeviceResponse registor = json().deserialize(data, RequestDeviceResponse.class);
            if (registor!=null) {
                util().isNullOrEmpty(registor.DeviceID);
            }
        }catch (Exception ex){

        }
    }

    private void ProcessPushNotification(){
        try {
            // Pushes are handled only when at least one Account row exists; with no stored account
            // every payload is ignored. The checks below use the same precedence as
            // onStartCommand.
            if (db().count("SELECT COUNT(*) FROM Account")>0) {
                if (!util().isNullOrEmpty(MSGID)) {
                    ProcessPushNotificationInbox(MSGID, MSG, Category);
                } else if (!util().isNullOrEmpty(CategoryID)) {
                    ProcessPushNotificationActivity(CategoryID, ID, MessageIn, MessageEn);
                } else if (!util().isNullOrEmpty(MembershipID)) {
                    ProcessPushNotificationClaimStatus(MembershipID, ClaimNo);
                }
            }
        }catch (Exception ex){
            // Exceptions are printed and dropped, and start still calls its own finishPush
            // afterwards.
            ex.printStackTrace();
        }
    }

    private void CreateNotification(NotificationData notificationData){
        // Every notification gets the same title string and launcher icon. Only the ID, message,
        // target activity, attached data and execute date vary.
        notif().create((notificationModel) -> {
            // NID becomes the notification model ID, so pushes that reach the same NID share one
            // ID.
            notificationModel.ID = notificationData.NID;
            notificationModel.Title = res().getString(R.string.notification_title);
            notificationModel.Icon = R.drawable.action_launcher;
            notificationModel.Message = notificationData.Message;
            notificationModel.Data = notificationData;
            notificationModel.ActivityAction = notificationData.Target;
            // NotifyDate is passed through as ExecuteDate, and every constructor call in this
            // service sets it to null.
            notificationModel.ExecuteDate = notificationData.NotifyDate;

        });
    }

    private void ProcessPushNotificationClaimStatus(String id, String claim_no){

        // The ID is 810 plus the numeric MembershipID; for example "42" gives 852. The text comes
        // from the Message field stored by onStartCommand, not from a parameter, and the
        // notification opens ProviderRatingActivity.
        NotificationData notificationData = new NotificationData(
                810+to()._int(id),
                id,
                null,
                this.Message,
                null,
                ProviderRatingActivity.class,
                null);

        CreateNotification(notificationData);


    }

    private void ProcessPushNotificationInbox(String id, String msg, String category) {

        // Only "inbox" and "knowledge" are handled. Any other category posts nothing and takes no
        // count, so start's finishPush can stop the service.
        if (category.equals("inbox")) {

                // The count is taken before the hand-off, so start's own finishPush cannot end the
                // service while the inbox pull is still running.
                beginPush();
                // The notification is built inside the LoadInboxByID listener, after new messages
                // are saved. The success flag is not checked, so it is posted whenever the
                // listener runs.
                OnBackground(()->LoadInboxByID(id, (success)->{
                    // For language "ind" the Indonesian text MessageIn is preferred; any other
                    // language prefers MessageEn. Either way, MSG is used when the preferred field
                    // is empty.
                    if (Util.getLocalLanguange().equalsIgnoreCase("ind")) {

                        if(!util().isNullOrEmpty(MessageIn))
                        {
                            NotificationData notificationData = new NotificationData(
                                    801+to()._int(id),
                                    id,
                                    category,
                                    MessageIn,
                                    null,
                                    InboxDetailActivity.class,
                                    null);

                            CreateNotification(notificationData);
                        }
                        else
                        {
                            NotificationData notificationData = new NotificationData(
                                    801+to()._int(id),
                                    id,
                                    category,
                                    msg,
                                    null,
                                    InboxDetailActivity.class,
                                    null);

                            CreateNotification(notificationData);
                        }
                    }
                    else{
                        if(!util().isNullOrEmpty(MessageEn))
                        {
                            NotificationData notificationData = new NotificationData(
                                    801+to()._int(id),
                                    id,
                                    category,
                                    MessageEn,
                                    null,
                                    InboxDetailActivity.class,
                                    null);

                            CreateNotification(notificationData);
                        }
                        else
                        {
                            NotificationData notificationData = new NotificationData(
                                    801+to()._int(id),
                                    id,
                                    category,
                                    msg,
                                    null,
                                    InboxDetailActivity.class,
                                    null);

                            CreateNotification(notificationData);

                        }
                    }
                    // Called once after whichever text branch ran, balancing the beginPush made
                    // before OnBackground.
                    finishPush();
                }));

        }
        else if(category.equals("knowledge"))
        {
            // Same pairing as the inbox branch: the count stays raised until getKnowledgeData's
            // listener runs.
            beginPush();
            // Like the inbox branch, the notification is posted whether the knowledge sync
            // reported true or false.
            OnBackground(()->getKnowledgeData((success)->{
                if (Util.getLocalLanguange().equalsIgnoreCase("ind")) {
                    if(!util().isNullOrEmpty(MessageIn))
                    {
                        NotificationData notificationData = new NotificationData(
                                800+to()._int(id),
                                id,
                                category,
                                MessageIn,
                                null,
                                MainActivityWithoutXoom.class,
                                KnowledgeFragment.class);

                        CreateNotification(notificationData);
                    }else {
                        NotificationData notificationData = new NotificationData(
                                800+to()._int(id),
                                id,
                                category,
                                msg,
                                null,
                                MainActivityWithoutXoom.class,
                                KnowledgeFragment.class);

                        CreateNotification(notificationData);
                    }

                }else{
                    if(!util().isNullOrEmpty(MessageEn))
                    {
                        NotificationData notificationData = new NotificationData(
                                800+to()._int(id),
                                id,
                                category,
                                MessageEn,
                                null,
                                MainActivityWithoutXoom.class,
                                KnowledgeFragment.class);

                        CreateNotification(notificationData);
                    }else
                    {
                        NotificationData notificationData = new NotificationData(
                                800+to()._int(id),
                                id,
                                category,
                                msg,
                                null,
                                MainActivityWithoutXoom.class,
                                KnowledgeFragment.class);

                        CreateNotification(notificationData);
                    }
                }
                // Releases the knowledge branch's count after the notification call, on every
                // language path.
                finishPush();

            }));
        }

    }

    /**
     * Builds an incremental pull request from the Message table and hands the reply to
     * saveAllMessage. The listener receives true after any non-empty reply has been processed.
     */
    private void LoadInboxByID(String id, OnTaskCompleted listener) {
        HashMap<String,String> header = Util.getAuthenticationHeader(service(), json());
        Message message = null;
        try {
            // The newest row by ScheduleDate; its date is sent so only later messages come back.
            message = db().getData(Message.class, "SELECT * FROM Message ORDER BY DATETIME([ScheduleDate]) DESC LIMIT 1",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message_lat = null;
        String messageScheduleDate = "";
        if(message != null){
            // Stored dates use the form "yyyy-MM-dd HH:mm:ss.SSS" and are re-emitted as the
            // compact "yyyyMMddHHmmssSSS" the server parameter takes. With no rows, the parameter
            // stays an empty string.
            Date messageDate = to()._date(message.ScheduleDate, "yyyy-MM-dd HH:mm:ss.SSS");
            messageScheduleDate = to()._string(messageDate,"yyyyMMddHHmmssSSS");
        }
        String AccountMobileID = "";
        try {
            // If no Account row exists, either getData fails or dereferencing its result throws.
            // Both are caught, so AccountMobileID is sent as an empty string.
            Account account = db().getData(Account.class,"SELECT * FROM Account",0);
            AccountMobileID+=account.AccountMobileID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A second query because the newest LastModified row can differ from the newest
            // ScheduleDate row.
            message_lat = db().getData(Message.class,"SELECT * FROM Message ORDER BY DATETIME([LastModified]) DESC LIMIT 1",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String LastModified = "";
        if(message_lat != null){

            Date messageDate = to()._date(message_lat.LastModified, "yyyy-MM-dd HH:mm:ss.SSS");
            LastModified = to()._string(messageDate,"yyyyMMddHHmmssSSS");

        }
        // ApplicationID is fixed at 1. The three other values are sent as strings, empty when the
        // matching row was missing.
        String[][] params={
                {"ApplicationID","1"},
                {"ScheduleDate",""+ messageScheduleDate},
                {"AccountMobileID",""+ AccountMobileID},
                {"LastModified",""+ LastModified}
        };
        String URL = Constants.API_PULL_MESSAGE_URL;

        service()
                .setURL(URL)
                .setHeader(header)
                .setHttp(XTypes.HTTP.GET)
                .setParameter(params)
                .setType(XTypes.Service.Asynchronous)
                .setListener((data, dialog)->{OnBackground(()->{

                    // Empty bodies and the literal "[]" are skipped without parsing. A reply that
                    // parses to null is also skipped, and the listener still receives true in each
                    // of these cases.
                    if(!util().isNullOrEmpty(data)&&!data.equalsIgnoreCase("[]")) {

                        ArrayList<PullMessageResponse> response = json().deserialize(data, new JsonModel<ArrayList<PullMessageResponse>>(){});
                        if(response != null) {
                            saveAllMessage(response);
                        }

                    }
                    listener.run(true);
                });}).execute();
    }

    /**
     * Converts each pulled message into a Message row and writes them with insert-or-replace, so a
     * message already stored is overwritten by its server copy. Also callable directly with an
     * already parsed list.
     */
    public void saveAllMessage(ArrayList<PullMessageResponse> pullMessageResponses){

        ArrayList<Message> messageForSave = new ArrayList<>();
        for(PullMessageResponse pullMessageResponse : pullMessageResponses)
        {
            Message message = new Message();
            // MessageID is stored as a string built from the server value, matching how the other
            // ID columns in this file are stored.
            message.MessageID = ""+pullMessageResponse.getMessageID();
            message.MessageHeader = pullMessageResponse.getMessageHeader();
            message.MessageBody = pullMessageResponse.getMessageBody();
            // Parsing and re-formatting with the same pattern normalizes ScheduleDate to the
            // layout LoadInboxByID later parses back.
            Date date = to()._date(pullMessageResponse.getScheduleDate() , "yyyy-MM-dd HH:mm:ss.SSS");
            String ScheduleDate = to()._string(date,"yyyy-MM-dd HH:mm:ss.SSS");
            message.ScheduleDate = ScheduleDate;
            // Boolean server fields become 0 or 1 integer columns.
            message.IsActive = pullMessageResponse.isActive()?1:0;
            message.MediaURL =pullMessageResponse.getMediaURL();
            message.ApplicationID=pullMessageResponse.getApplicationID();
            message.MediaType = pullMessageResponse.isMediaType()?1:0;
            message.ProgramID = pullMessageResponse.getProgramID();
            message.IsRedeemable = pullMessageResponse.isRedeemable()?1:0;
            // Rows arriving from the server are marked as already synced.
            message.IsSync = 1;
            message.ProgramTypeID = pullMessageResponse.getProgramTypeID();
            message.IsSwipe = pullMessageResponse.getIsSwipe();

            message.StartPeriod = pullMessageResponse.getStartPeriod();
            message.EndPeriod= pullMessageResponse.getEndPeriod();
            message.IsRead =pullMessageResponse.getIsRead();
            message.IsUsed=pullMessageResponse.getIsUsed();
            message.LastModified = pullMessageResponse.getLastModified();

            messageForSave.add(message);

        }
        // An empty response writes nothing.
        if(messageForSave.size()>0)
        {
            // Rows are handed to Util.sliceArrayListAndDoTheJob with a size of 400, and each slice
            // it passes becomes a single insert-or-replace statement.
            Util.sliceArrayListAndDoTheJob(messageForSave, 400, (splitedarray)->{

                try{

                    db().execute(Util.generateInsertOrReplaceQuery(splitedarray));

                }catch (Exception ex){
                    // A failed slice is printed and skipped, and later slices are still attempted.
                    ex.printStackTrace();
                }

            });
        }

    }

    /**
     * Asks the server for knowledge items newer than the latest active local item, stores only the
     * items not already present, and reports through the listener. The listener gets false on an
     * empty body or a processing error and true otherwise.
     */
    private void getKnowledgeData(OnTaskCompleted listener)
    {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDF = new SimpleDateFormat("yyyyMMddHHmmss");
        HashMap<String,String> header = Util.getAuthenticationHeader(service(), json());
        List<Knowledge>knowledges = getLatestKnowledge();

        // Uses StartPeriodInt of the first row, which is the newest start because
        // getLatestKnowledge orders by StartPeriodInt descending, formatted as "yyyyMMddHHmmss".
        // With no current rows, a fixed early timestamp is sent instead.
        String latestKnowledge = knowledges.size() > 0 ? simpleDF.format(knowledges.get(0).StartPeriodInt) : "20000101010101";
        String[][] params = { 	{	"ScheduleDate",		latestKnowledge }};

        String url =  Constants.API_KNOWLEDGE_URL;
        Log.d("tester url",url);
        service().setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setURL(url)
                .setHeader(header)
                .setParameter(params)
                .setListener((data, dialog) -> {
                    OnBackground(()->{
                        // An empty body reports false, while "[]" means nothing is new and reports
                        // true.
                        if(!util().isNullOrEmpty(data)){
                            if(!data.equalsIgnoreCase("[]")){
                                try {
                                    String aoID="";
                                    // Dates in the reply are parsed with the "yyyy-MM-dd
                                    // HH:mm:ss.SSS" pattern.
                                    ArrayList<KnowledgeDataResponse> aos = (ArrayList<KnowledgeDataResponse>)json().deserialize(data, new JsonModel<List<KnowledgeDataResponse>>(){},"yyyy-MM-dd HH:mm:ss.SSS");
                                    Map<Integer, Knowledge> knowledgeDataResponseMap = new HashMap<>();
                                    for(KnowledgeDataResponse kdr:aos){
                                        // The escaped IDs are joined with commas, without a
                                        // leading comma, to form the IN list below.
                                        aoID=aoID+(aoID.equals("")?"":",")+Util.sqlEscapeString(kdr.getKnowledgeHeaderID());
                                        Knowledge knowledge = new Knowledge();
                                        knowledge.ID=kdr.getKnowledgeHeaderID();
                                        knowledge.Title=kdr.getTitle();
                                        knowledge.Detail=kdr.getArticle();
                                        knowledge.Image=kdr.getImage();
                                        knowledge.TitleEn=kdr.getTitle_en();
                                        knowledge.DetailEn=kdr.getArticle_en();
                                        knowledge.StartPeriodInt=kdr.getStartPeriod();
                                        knowledge.EndPeriodInt=kdr.getEndPeriod();
                                        knowledge.IsActive= kdr.getIsActive();
                                        knowledge.ShareLink=kdr.getShareLink();
                                        // New items always start as unread.
                                        knowledge.IsRead = 0;
                                        // Keyed by ID, so when the reply repeats an ID the last
                                        // occurrence is the one kept.
                                        knowledgeDataResponseMap.put(knowledge.ID,knowledge);
                                    }
                                    if(!aoID.equals("")){
                                        // skip items already stored locally
                                        List<Knowledge> nOlaos =  db().getDataList(Knowledge.class,"SELECT ID FROM Knowledge WHERE ID IN ("+aoID+")");
                                        for(Knowledge ao:nOlaos){
                                            // For example, if the reply holds IDs 5, 6 and 7 and 6
                                            // is already stored, only 5 and 7 are inserted.
                                            knowledgeDataResponseMap.remove(ao.ID);
                                        }
                                        if(knowledgeDataResponseMap.size() > 0) {
                                            List<Knowledge> tempAos = new ArrayList<>();
                                            for (Map.Entry<Integer, Knowledge> entry : knowledgeDataResponseMap.entrySet()) {
                                                tempAos.add(entry.getValue());
                                            }
                                            // A plain insert is used because existing IDs were
                                            // already removed above.
                                            db().insert(tempAos);
                                            if(listener != null)
                                                listener.run(true);
                                        }else{
                                            if(listener != null)
                                                listener.run(true);
                                        }
                                    }else {
                                        if(listener != null)
                                            listener.run(true);
                                    }
                                }catch(Exception ex){
                                    // Any failure in parsing, the lookup or the insert reports
                                    // false, and nothing already inserted is rolled back here.
                                    if(listener != null)
                                        listener.run(false);
                                    ex.printStackTrace();
                                }
                            }else
                            {
                                if(listener != null)
                                    listener.run(true);
                            }

                        }else{
                            if(listener != null)
                                listener.run(false);
                        }
                    });
                }).execute();

    }

    private List<Knowledge> getLatestKnowledge(){

        // Starts as an empty list, so any query error returns empty rather than null, and
        // getKnowledgeData then sends its fallback timestamp.
        List<Knowledge> knowledge = new ArrayList<>();
        try{
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Hour, minute, second and millisecond are zeroed, so the comparison uses the start of
            // the current day rather than the current time.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,0);
            calendar.set(Calendar.MILLISECOND,0);
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strSysDate = dateFormat.format(calendar.getTime());

            // Only active rows whose StartPeriodInt to EndPeriodInt range contains that day-start
            // string are returned, newest start first.
            knowledge = db().getDataList(Knowledge.class,"SELECT * FROM Knowledge WHERE IsActive=1 AND '"+strSysDate+"' BETWEEN StartPeriodInt AND EndPeriodInt ORDER BY StartPeriodInt DESC");



        } catch (Exception e) {
            e.printStackTrace();
        }

        return knowledge;

    }
    /**
     * Pulls friend records changed since the newest local LastModified and writes them with
     * insert-or-replace. The listener always receives true, even when the reply was empty or
     * failed to parse.
     */
    private void getFriendList(OnTaskCompleted listener)
    {
        String URL = Constants.API_FRIEND_LIST_URL;
        Friend latestLastModified = null;
        try {
            // The newest row by LastModified sets the lower bound. An empty table falls back to a
            // fixed early timestamp in the parameters below.
            latestLastModified = db().getData(Friend.class,"SELECT * FROM Friend ORDER BY DATETIME([LastModified]) DESC LIMIT 1", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String AccountMobileID = "";
        Account account = null;
        try {
            account = db().getData(Account.class,"SELECT * FROM [Account]",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no Account row the account ID is sent as an empty string.
        if(account!=null)
            AccountMobileID=""+account.AccountMobileID;

        String[][] params = {
                {"applicationID", "1"},
                {"accountMobileID", ""+AccountMobileID},
                {"lastModified", ""+(latestLastModified == null ? "1990-01-01 00:00:00.000" : latestLastModified.LastModified)}
        };

        service().setURL(URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((data,dialog)->{
                    OnBackground(()->{
                        if(!util().isNullOrEmpty(data)&&!data.equalsIgnoreCase("[]"))
                        {
                            try{
                                ArrayList<FriendListResponse> response = json().deserialize(data, new JsonModel<ArrayList<FriendListResponse>>(){});

                                if(response!=null && response.size() > 0) {
                                    ArrayList<Friend> friends = new ArrayList<>();
                                    for(FriendListResponse item : response){
                                        Friend tempFriend = new Friend();
                                        tempFriend.AccountMobileFriendID= ""+item.getAccountMobileFriendID();
                                        tempFriend.AccountMobileID = ""+item.getAccountMobileID();
                                        tempFriend.FriendAccountMobileID = ""+item.getFriendAccountMobileID();
                                        tempFriend.IsRequester = item.getIsRequester();
                                        tempFriend.FriendStatusID = item.getFriendStatusID();
                                        tempFriend.ImageOfAccountMobileID = ""+item.getImageOfAccountMobileID();
                                        // Null strings from the server are stored as empty
                                        // strings, and booleans as 0 or 1.
                                        tempFriend.ImageURL = item.getImageURL()==null?"":item.getImageURL();
                                        tempFriend.Name = item.getName()==null?"":item.getName();
                                        tempFriend.PhoneNumber = item.getPhoneNumber()==null?"":item.getPhoneNumber();
                                        tempFriend.Lat=item.getLat()==null?"":item.getLat();
                                        tempFriend.Long=item.getLong()==null?"":item.getLong();
                                        tempFriend.Location=item.getLocation()==null?"":item.getLocation();
                                        tempFriend.Status = item.isStatus() ? 1:0;
                                        tempFriend.IsLogin = item.isLogin() ? 1:0;
                                        tempFriend.IsShowLocation = item.isShowLocation() ? 1:0;
                                        tempFriend.LastModified=item.getLastModified()==null?"":item.getLastModified();
                                        friends.add(tempFriend);
                                    }
                                    // Written in slices of 400 rows, the same as messages. A
                                    // failing slice is printed and the others continue.
                                    Util.sliceArrayListAndDoTheJob(friends,400,(splitedarray)->{
                                        try{
                                            db().execute(Util.generateInsertOrReplaceQuery(splitedarray));
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }
                                    } );
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                        // Runs after the try, so parse and database errors still report true. Case
                        // "1" of ProcessPushNotificationActivity therefore posts its notification
                        // whenever this listener runs.
                        listener.run(true);
                    });
                }).execute();
    }

    /**
     * Pulls meet-ups changed since the newest local ModifiedDate, clears MemberNotified for
     * meet-ups that are inactive or have TargetTypeID 0, then writes all rows with
     * insert-or-replace. The listener always receives true.
     */
    private void getMeetUpList(OnTaskCompleted listener){
        String URL = Constants.API_MEET_UP_LIST_URL;
        MeetUp lastModifiedMeetUp = null;
        try {
            // An empty MeetUp table falls back to a fixed early timestamp in the parameters below.
            lastModifiedMeetUp = db().getData(MeetUp.class,"SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String AccountMobileID="";
        Account account = null;
        try {
            account = db().getData(Account.class,"SELECT * FROM [Account]",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(account!=null)
            AccountMobileID=""+account.AccountMobileID;
        String[][] params = {
                {"applicationID","1"},
                {"accountMobileID",""+AccountMobileID},
                {"lastModified",""+ (lastModifiedMeetUp == null ? "1990-01-01 00:00:00.000" : lastModifiedMeetUp.ModifiedDate) }
        };

        service().setURL(URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((data,dialog)->{OnBackground(()->{
                    if(!util().isNullOrEmpty(data)&&!data.equalsIgnoreCase("[]")){
                        try{
                            ArrayList<MeetUpListResponse> response = json().deserialize(data, new JsonModel<ArrayList<MeetUpListResponse>>(){});
                            if(response!=null && response.size() > 0) {
                                ArrayList<MeetUp> meetUps = new ArrayList<>();
                                for(MeetUpListResponse item : response){
                                    MeetUp tempItem = new MeetUp();
                                    tempItem.MeetUpID = ""+item.getMeetUpID();
                                    tempItem.Name=item.getName()==null?"":item.getName();
                                    tempItem.MeetUpImageURL = item.getMeetUpImageURL()==null?"":item.getMeetUpImageURL();
                                    tempItem.TotalMember = ""+item.getTotalMember();
                                    tempItem.TargetTypeID = item.getTargetTypeID();
                                    tempItem.RefID = ""+item.getRefID();
                                    tempItem.RefName = item.getRefName()==null?"":item.getRefName();
                                    tempItem.Lat = item.getLat()==null?"":item.getLat();
                                    tempItem.Long = item.getLong()==null?"":item.getLong();
                                    tempItem.Location = item.getLocation()==null?"":item.getLocation();
                                    tempItem.TargetImageURL = item.getTargetImageURL()==null?"":item.getTargetImageURL();
                                    tempItem.IsPushNotification = item.isPushNotification()?1:0;
                                    tempItem.Radius = item.getRadius();
                                    tempItem.NotifyTypeID=item.getNotifyTypeID();
                                    tempItem.Status = item.isStatus()?1:0;
                                    tempItem.CreatedDate = item.getCreatedDate()==null?"":item.getCreatedDate();
                                    tempItem.ModifiedDate = item.getModifiedDate()==null?"":item.getModifiedDate();
                                    meetUps.add(tempItem);
                                    // The delete runs inside the loop, before the batch insert. If
                                    // it throws, the outer catch skips the remaining items and the
                                    // insert, but the listener still receives true.
                                    if(tempItem.TargetTypeID == 0 || tempItem.Status==0){
                                        db().execute("DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(tempItem.MeetUpID));
                                    }
                                }
                                // Written in slices of 400, like the other sync methods.
                                Util.sliceArrayListAndDoTheJob(meetUps,400,(splitedarray)->{
                                    try{
                                        db().execute(Util.generateInsertOrReplaceQuery(splitedarray));
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }

                                });
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                    // Reporting true regardless of outcome means cases "3" and "4" below always go
                    // on to fetch members.
                    listener.run(true);
                });}).execute();
    }

    /**
     * Pulls meet-up members changed since the newest local ModifiedDate and writes them with
     * insert-or-replace, using the same account and fallback-timestamp parameters as
     * getMeetUpList. The listener always receives true.
     */
    private void getMemberList(OnTaskCompleted listener){
        String URL = Constants.API_MEET_UP_MEMBER_URL;
        MeetUpMember latestModifiedMember = null;
        try {
            // An empty MeetUpMember table falls back to a fixed early timestamp.
            latestModifiedMember = db().getData(MeetUpMember.class,"SELECT * FROM MeetUpMember ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String AccountMobileID="";
        Account account = null;
        try {
            account = db().getData(Account.class,"SELECT * FROM [Account]",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(account!=null)
            AccountMobileID=""+account.AccountMobileID;
        String[][] params = {
                {"applicationID","1"},
                {"accountMobileID",""+AccountMobileID},
                {"lastModified",""+ (latestModifiedMember == null ? "1990-01-01 00:00:00.000" : latestModifiedMember.ModifiedDate)}
        };

        service().setURL(URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setParameter(params)
                .setListener((data,dialog)->{OnBackground(()->{
                    if(!util().isNullOrEmpty(data)&&!data.equalsIgnoreCase("[]")){
                        try{
                            ArrayList<GetMeetUpMemberResponse> response = json().deserialize(data, new JsonModel<ArrayList<GetMeetUpMemberResponse>>(){});

                            if(response !=null && response.size() > 0){
                                ArrayList<MeetUpMember> meetUpMembers = new ArrayList<>();
                                for(GetMeetUpMemberResponse item : response){
                                    MeetUpMember tempMeetUpMember = new MeetUpMember();
                                    tempMeetUpMember.MeetUpID = ""+item.getMeetUpID();
                                    tempMeetUpMember.AccountMobileID = ""+item.getAccountMobileID();
                                    tempMeetUpMember.Name = item.getName()==null?"":item.getName();
                                    tempMeetUpMember.PhoneNumber = item.getPhoneNumber()==null?"":item.getPhoneNumber();
                                    tempMeetUpMember.ImageURL = item.getImageURL()==null?"":item.getImageURL();
                                    tempMeetUpMember.FriendStatusID = item.getFriendStatusID();
                                    tempMeetUpMember.IsRequester = item.getIsRequester();
                                    tempMeetUpMember.AccountMobileFriendID = ""+item.getAccountMobileFriendID();
                                    // Flags become 0 or 1, and null strings become empty strings.
                                    tempMeetUpMember.IsAdmin = item.isAdmin()?1:0;
                                    tempMeetUpMember.IsNotify = item.isNotify()?1:0;
                                    tempMeetUpMember.Status = item.isStatus()?1:0;
                                    tempMeetUpMember.CreatedDate = item.getCreatedDate()==null?"":item.getCreatedDate();
                                    tempMeetUpMember.ModifiedDate = item.getModifiedDate()==null?"":item.getModifiedDate();
                                    meetUpMembers.add(tempMeetUpMember);
                                }
                                // Written in slices of 400, with each failing slice printed and
                                // skipped.
                                Util.sliceArrayListAndDoTheJob(meetUpMembers,400,(splitedarray)->{
                                    try{
                                        db().execute(Util.generateInsertOrReplaceQuery(splitedarray));
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }

                                });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Runs after the try, so errors still report true to the caller.
                    listener.run(true);
                });}).execute();
    }

    private void ProcessPushNotificationActivity(String category, String id, String messageIn, String messageEn){

        // Starts with ID 802 and no target. The text is MessageEn only when the local language is
        // "eng", and MessageIn for any other language. Each known category below then sets its own
        // ID and target.
        NotificationData notificationData = new NotificationData(
                802,
                id,
                category,
                Util.getLocalLanguange().equalsIgnoreCase("eng") ? messageEn : messageIn,
                null,
                null,
                null);

        // An unknown category keeps ID 802 but posts nothing and takes no count, so start's
        // finishPush alone ends the service.
        switch(category){
            case "1":
                // Friend activity: the friend table is refreshed first, then the notification
                // opens PushNotifAcitivity.
                notificationData.NID = 803;
                notificationData.Target = PushNotifAcitivity.class;
                beginPush();
                OnBackground(()->getFriendList((success)->{
                    if(success)
                        CreateNotification(notificationData);
                    finishPush();
                }));
                break;
            case "2":
                // Meet-up list activity: the list is refreshed, then MainActivityWithoutXoom opens
                // showing MeetUpListFragment.
                notificationData.NID = 804;
                notificationData.Target = MainActivityWithoutXoom.class;
                notificationData.Fragment = MeetUpListFragment.class;
                beginPush();
                OnBackground(()->getMeetUpList((success)->{
                    if(success)
                        CreateNotification(notificationData);
                    finishPush();
                }));
                break;
            case "3":
                notificationData.NID = 805;
                notificationData.Target = MeetUpDetailActivity.class;
                beginPush();
                // Members are fetched only after the meet-up list listener fires, so both tables
                // are current before MeetUpDetailActivity can open. Each path calls finishPush
                // exactly once.
                OnBackground(()-> getMeetUpList((success)->{
                    if(success){
                        getMemberList((success2 ->{
                            if(success2){
                                CreateNotification(notificationData);
                            }
                            finishPush();
                        }));
                    }else{
                        finishPush();
                    }
                }));
                break;
            case "4":
                // Same chain as case "3", differing only in the notification ID (806 instead of
                // 805).
                notificationData.NID = 806;
                notificationData.Target = MeetUpDetailActivity.class;
                beginPush();
                OnBackground(()-> getMeetUpList((success)->{
                    if(success){
                        getMemberList((success2 ->{
                            if(success2){
                                CreateNotification(notificationData);
                            }
                            finishPush();
                        }));
                    }else{
                        finishPush();
                    }
                }));
                break;
            case "15":
                // Categories 15 to 17 need no sync, so they notify at once, take no count, and
                // open ClaimDetailsActivity with IDs 815 to 817.
                notificationData.NID = 815;
                notificationData.Target = ClaimDetailsActivity.class;
                CreateNotification(notificationData);
                break;
            case "16":
                notificationData.NID = 816;
                notificationData.Target = ClaimDetailsActivity.class;
                CreateNotification(notificationData);
                break;
            case "17":
                notificationData.NID = 817;
                notificationData.Target = ClaimDetailsActivity.class;
                CreateNotification(notificationData);
                break;


        }

    }

    private void createActiveNotification(){
        // The channel is registered first because the builder below names that channel ID, and a
        // foreground notification must use an existing channel.
        createNotificationChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"com.belvara.medcare.foreground");
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(getString(R.string.notification_msg));
        builder.setStyle(style);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.ic_launcher);
        // Minimum priority together with the IMPORTANCE_MIN channel keeps the ongoing notification
        // unobtrusive.
        builder.setPriority(NotificationCompat.PRIORITY_MIN);

        // The PendingIntent wraps an empty Intent, so the full-screen intent names no specific
        // activity.
        Intent intenttemp = new Intent();
        PendingIntent pendingIntent;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // An explicit mutability flag is required from Build.VERSION_CODES.S onward, so
            // FLAG_IMMUTABLE is passed.
            pendingIntent= PendingIntent.getActivity(this, 0, intenttemp,PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent= PendingIntent.getActivity(this, 0, intenttemp,PendingIntent.FLAG_IMMUTABLE);
        }
        builder.setFullScreenIntent(pendingIntent,true);
        // ID 123 identifies the foreground notification that stopForeground removes in onDestroy.
        startForeground(123,builder.build());
    }

    private void createNotificationChannel() {
        CharSequence name = "Medcare Channel";
        String description = "medcare_channel_desc";
        int importance = NotificationManager.IMPORTANCE_MIN;
        // The channel ID must match the one given to the builder in createActiveNotification.
        NotificationChannel channel = new NotificationChannel("com.belvara.medcare.foreground", name,importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // getSystemService can return null, so the channel is registered only when a
        // NotificationManager is available.
        if(notificationManager!=null)
            notificationManager.createNotificationChannel(channel);

    }

}
