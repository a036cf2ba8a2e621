/*
 * Shows the stored inbox messages in a list and refreshes them from a server pull. On setup and on
 * either pull-to-refresh, pullMessageByDate reads the newest ScheduleDate and LastModified from
 * the Message table and the account's mobile ID, and sends them as GET parameters. The reply is
 * saved in batches, and then, on the UI thread, the badge is refreshed, the list or the no-data
 * view is shown, and loadData is called. loadData binds active messages, newest first, to the
 * list; a long press marks one inactive and redraws. The isFirstLoaded flag keeps onResume from
 * loading until the first pull has been handled.
 */
package com.belvara.medcare.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.InboxDetailActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.inbox.PullMessageResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Message;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iRefreshFrame;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InboxFragment extends YFragment {
    private ViewHolder.Inbox vhi;
    /**
     * Raw body of the latest pull reply; the service listener writes it and the background parsing
     * step reads it back.
     */
    private String result;
    /**
     * Replaced in MAIN by the R.string.locale resource; "en" applies only before that.
     */
    private String locale="en";

    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tvNoData;

    @UI
    iLinearLayout wrapperInboxList, wrapperNoData;

    @UI
    private iListView listViewInbox;

    @UI
    private iRefreshFrame refreshFrame;
    @UI
    private iRefreshFrame refreshFrame2;
    public InboxFragment(){}
    /**
     * Only the fragment_title argument is set, always to "Inbox".
     */
    public static InboxFragment newInstance(String s1, String s2){
        InboxFragment frag = new InboxFragment();
        Bundle args = new Bundle();
        args.putString("fragment_title", "Inbox");
        frag.setArguments(args);
        return frag;
    }

    /**
     * Stays true until the first pull's background step has finished; onResume loads from the
     * database only after that.
     */
    private boolean isFirstLoaded =true;
    @Override
    public void MAIN(boolean loadedFromSavedInstance, int layoutId) {
        // The base setup runs with the inbox layout before any @UI field below is used.
        super.MAIN(false, R.layout.fragment_inbox);
        locale = getString(R.string.locale);

        img().setDefaultImageId(R.drawable.loading);
        // Each refresh runs the pull off the UI thread and stops the spinner on the UI thread once
        // the callback reports true. In the shown code that callback always gets true after a
        // reply is handled.
        refreshFrame.setOnRefresh(() -> OnBackground(() -> pullMessageByDate(ok -> OnUI(() -> {
            if(ok)
                refreshFrame.complete();
        }))));

        refreshFrame2.setOnRefresh(() -> OnBackground(() -> pullMessageByDate(ok -> OnUI(() -> {
            if(ok)
                refreshFrame2.complete();
        }))));

        // The loading dialog's listener starts the first pull and dismisses the dialog once that
        // pull reports completion.
        msg().ringParams(res().getString(R.string.loading_message))
            .setListener(m->{
                OnBackground(()->{
                    pullMessageByDate(ok->OnUI(()->{
                        if(ok)
                            m.dismiss();
                    }));
                });
            }).show();

        Util.sendFirebaseParam("Inbox", SplashActivity.emailAddress);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the pull's callback fills the list instead, so this reload waits
        // until isFirstLoaded is cleared.
        if(!isFirstLoaded) {
            loadData();
        }
    }

    /**
     * Each database lookup below that fails is printed and leaves its parameter as an empty
     * string. With an empty Message table, ScheduleDate and LastModified are therefore sent empty.
     */
    private void pullMessageByDate(OnTaskCompleted onTaskCompleted) {
        String[][] params = null;
        HashMap<String, String> header = Util.getAuthenticationHeader(((BaseYActivity)getActivity()));
        Message msg = null;
        try {
            // Newest ScheduleDate among all stored messages, including inactive ones, since the
            // query has no IsActive filter.
            msg = db().getData(Message.class, "SELECT * FROM Message ORDER BY ScheduleDate DESC LIMIT 1", 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        String tmpDate = "";
        if (msg!=null) {
            // Stored dates use yyyy-MM-dd HH:mm:ss.SSS. The request needs the 17-digit
            // yyyyMMddHHmmssSSS form, so the value is parsed and written again without separators.
            Date tmpDateTime = to()._date(msg.ScheduleDate,"yyyy-MM-dd HH:mm:ss.SSS");
            tmpDate = to()._string(tmpDateTime,"yyyyMMddHHmmssSSS");
        }

        String tmpAccountMobileID="";
        try {
            // Reads the first Account row; if none comes back, the field access fails inside the
            // try and the ID stays empty.
            tmpAccountMobileID= db().getData(Account.class, "SELECT * FROM Account", 0).AccountMobileID +"";
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The same variable is reused for a second lookup, this time ordered by LastModified.
        msg = null;
        try {
            msg = db().getData(Message.class, "SELECT * FROM Message ORDER BY LastModified DESC LIMIT 1", 0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String lastDate = "";
        if (msg!=null) {
            Date tmpDateTime = to()._date(msg.LastModified,"yyyy-MM-dd HH:mm:ss.SSS");
            lastDate = to()._string(tmpDateTime,"yyyyMMddHHmmssSSS");
        }

        // ApplicationID is always sent as "1".
        params = new String[][]{{"ApplicationID", "1"}, {"ScheduleDate", tmpDate},
                {"AccountMobileID", tmpAccountMobileID}, {"LastModified", lastDate}};
        String url = Constants.API_PULL_MESSAGE_URL;
        service().setURL(url)
            .setHeader(header)
            .setHttp(XTypes.HTTP.GET)
            .setParameter(params)
            .setType(XTypes.Service.Asynchronous)
            .setListener((result,busy)->{
                this.result = result;
                OnBackground(()->{
                    ArrayList<PullMessageResponse> lstPullMessage;
                    // A null or empty reply is treated as a connection failure and shows an error.
                    // A reply of "[]" means there is nothing new, so parsing is skipped.
                    if (!util().isNullOrEmpty(result)) {
                        if (!this.result.equalsIgnoreCase("[]")) {
                            JsonModel<ArrayList<PullMessageResponse>>
                                pullMessageResp = new JsonModel<ArrayList<PullMessageResponse>>(){};
                            lstPullMessage = json()
                                    .deserialize(this.result, pullMessageResp);

                            if (lstPullMessage != null) {
                                saveAllMessage(lstPullMessage);
                            }
                        }
                    } else {
                        OnUI(()->{
                            msg().msgParams(res().getString(R.string.error_connection_failed))
                                .runOnUI().setGravity(Gravity.CENTER).show();
                        });
                    }
                    // Runs on every path, failure included, so the badge and the views always
                    // reflect what is in the database.
                    OnUI(()->{
                        if (getActivity() != null) {
                            ((MainActivityWithoutXoom) getActivity()).initBadge();
                        }
                        if (isInboxEmpty()) {
                            wrapperInboxList.setVisibility(View.GONE);
                            wrapperNoData.setVisibility(View.VISIBLE);
                        } else {
                            wrapperNoData.setVisibility(View.GONE);
                            wrapperInboxList.setVisibility(View.VISIBLE);
                            loadData();
                        }
                    });
                    // Completion is reported as true on every path, so the refresh spinners and
                    // the loading dialog always close.
                    onTaskCompleted.run(true);
                    isFirstLoaded=false;
                });
            }).execute();
    }

    /**
     * Maps each server record to a Message row. Boolean flags become 1 or 0, and IsSync is set to
     * 1 because the row came from the server. ScheduleDate is parsed and formatted with the same
     * pattern, which brings it to the stored form.
     */
    private void saveAllMessage(ArrayList<PullMessageResponse> lstPull) {
        ArrayList<Message> lstMsg = new ArrayList<>();
        for (PullMessageResponse pmr : lstPull) {
           Message m = new Message();
            m.MessageID = pmr.getMessageID() + "";
            m.MessageHeader = pmr.getMessageHeader();
            m.MessageBody = pmr.getMessageBody();
            Date parsed = to()._date(pmr.getScheduleDate(),"yyyy-MM-dd HH:mm:ss.SSS");
            m.ScheduleDate = to()._string(parsed,"yyyy-MM-dd HH:mm:ss.SSS");
            m.IsActive = pmr.isActive() ? 1 : 0;
            m.MediaURL = pmr.getMediaURL();
            m.ApplicationID = pmr.getApplicationID();
            m.MediaType=pmr.isMediaType() ? 1:0;
            m.ProgramID=pmr.getProgramID();
            m.IsRedeemable=pmr.isRedeemable() ? 1:0;
            m.IsSync = 1;
            m.ProgramTypeID=pmr.getProgramTypeID();
            m.IsSwipe = pmr.getIsSwipe();
            m.StartPeriod=pmr.getStartPeriod();
            m.EndPeriod=pmr.getEndPeriod();
            m.IsRead = pmr.getIsRead();
            m.IsUsed = pmr.getIsUsed();
            m.LastModified = pmr.getLastModified();
            m.ShareLink = pmr.getShareLink();
            lstMsg.add(m);
        }

        // An empty list writes nothing. Each batch catches its own failure inside the callback, so
        // an error is printed rather than thrown out of the job.
        if (lstMsg.size() > 0) {
            // insert in batches of 400 rows
            Util.sliceArrayListAndDoTheJob(lstMsg, 400, (lstSlice) -> {
                try {
                    db().execute(Util.generateInsertOrReplaceQuery(lstSlice));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Counts only active messages. If the query fails, the inbox counts as empty and the no-data
     * view is shown.
     */
    private boolean isInboxEmpty() {
        boolean isEmpty=true;
            try {
                isEmpty = db().count("SELECT COUNT(*) FROM Message WHERE IsActive = 1").intValue() == 0;
            }catch (Exception e){ LOG(e);}

        return isEmpty;
    }

    private void loadData() {
        try {
            // Uses the same IsActive filter as isInboxEmpty, so the list and the empty check
            // agree.
            List<Message> listMsg = db().getDataList(Message.class, "SELECT * FROM Message WHERE IsActive = 1 ORDER BY ScheduleDate DESC");
            // The adapter, with its row, click and long-press handlers, is built only once; later
            // calls just pass the new rows to update.
            if(!listViewInbox.isAdapterExist) {
                listViewInbox.setAdapter(listMsg, R.layout.list_item_inbox, (v, i, o) -> {
                        buildView(v, (Message)i);
                    }).setOnItemClickListener((v, i, o) -> {
                            onClick((Message)i);
                        }).setOnItemLongClickListener((v, i, o) ->
                            popup().listString()
                                .setFont("VAGRoundedStd-Light.otf")
                                .setItems(new String[]{res().getString(R.string.delete),
                                    res().getString(R.string.cancel)}, Gravity.CENTER)
                                .setCancelable(false)
                                .onClicked(index -> {
                                    // Index 0 is Delete; Cancel (index 1) does nothing. Delete is
                                    // a soft delete: IsActive=0 hides the row from every query
                                    // here, IsSync=0 marks it as changed locally, and
                                    // DateTimeUpdated gets the local time with fractional seconds.
                                    // Single quotes in the ID are doubled for the SQL literal, so
                                    // O'x becomes O''x.
                                    if (index == 0) {
                                        try {
                                            db().execute("UPDATE Message SET IsActive=0,IsSync=0,DateTimeUpdated=(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) WHERE MessageID='" + ((Message) i).MessageID.replace("'", "''") + "'");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Applies the same view switch as after a pull. The nested
                                        // loadData takes the update branch, because the adapter
                                        // already exists by then.
                                        if (isInboxEmpty()) {
                                            wrapperInboxList.setVisibility(View.GONE);
                                            wrapperNoData.setVisibility(View.VISIBLE);
                                        } else {
                                            wrapperNoData.setVisibility(View.GONE);
                                            wrapperInboxList.setVisibility(View.VISIBLE);
                                            loadData();
                                        }

                                        if (activity() != null) {
                                            ((MainActivityWithoutXoom) activity()).initBadge();
                                        }
                                    }
                                })
                                .show());
            } else {
                listViewInbox.update(listMsg);
            }

        }
        catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Opens the detail screen, passing the MessageID under the "ID" extra.
     */
    private void onClick(Message m){
        Intent i = new Intent(getActivity(), InboxDetailActivity.class);
        i.putExtra("ID", m.MessageID);
        getActivity().startActivity(i);
    }

    /**
     * Caches the row's views in its tag. The first bind looks them up and sets their fonts; later
     * binds reuse them. The vhi field is overwritten on every call.
     */
    ViewHolder.Inbox vhi(View v){
        Object obj = v.getTag();
        if(obj==null){
            vhi = new ViewHolder.Inbox();
            vhi.ivInbox=(ImageView)ui().find(R.id.ivInbox,v);
            vhi.textViewDate=ui().find(R.id.textViewDate,v,iTextView.class);
            vhi.textViewTitle=(TextView)ui().find(R.id.textViewTitle,v);
            vhi.textViewTitle.setTypeface(util().getFont("VAGRoundedStd-Bold.ttf"));
            vhi.textViewDate.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
            v.setTag(vhi);
        }
        else
            vhi = (ViewHolder.Inbox)obj;

        return vhi;
    }

    private void buildView(View v, Message msg){
        ViewHolder.Inbox vhi=vhi(v);

            // A MessageID of "-1" marks a welcome entry, which gets the placeholder image and a
            // title from resources. MediaType 0 or an empty MediaURL also gets the placeholder,
            // and a failed load falls back to it through Picasso's error image.
            if (msg.MessageID.equalsIgnoreCase("-1") || msg.MediaType == 0) {
                vhi.ivInbox.setImageResource(R.drawable.loading);
            }else{
                if (!util().isNullOrEmpty(msg.MediaURL))
                    Picasso.with(context())
                            .load(msg.MediaURL)
                            .error(R.drawable.loading)
                            .into(vhi.ivInbox);
                else
                    vhi.ivInbox.setImageResource(R.drawable.loading);
            }

            if (msg.MessageID.equalsIgnoreCase("-1")) {
                vhi.textViewTitle.setText(res().getString(R.string.inbox_welcome_title));
            }else{
                vhi.textViewTitle.setText(msg.MessageHeader);
            }

            // Only IsRead equal to 1 uses the normal color; any other value uses the unread color.
            if (msg.IsRead==1)
            {
                vhi.textViewTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.normal_text_color));
            }else{
                vhi.textViewTitle.setTextColor(res().getColor(R.color.title_unread));
            }

            // The date line is built as "day month year" from ScheduleDate using the Util helpers.
            Date parsed =to()._date(msg.ScheduleDate,"yyyy-MM-dd HH:mm:ss.SSS");
            String day = Util.getDayFromDate(parsed);
            String month = Util.formattedMonth(parsed);
            String year = Util.getYearFromDate(parsed);

            vhi.textViewDate.setText(day + " " + month + " " + year);
    }
}
