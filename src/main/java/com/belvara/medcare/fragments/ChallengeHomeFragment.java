/*
 * Shows the active challenges, kept in sync between a remote service and a local Challenge table.
 * MAIN sets the layout and records the container height after the first layout pass. It then shows
 * a loading message whose listener runs setData in the background. setData sends the newest stored
 * ModifiedDate and upserts the returned rows through dataPreparationChallenge. loadListChallenge
 * then reads the rows with Status 1 and binds or refreshes the list on the UI thread, and
 * buildView sizes each image from the recorded height.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.ChallengeDetailActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.challenge.ChallengeListResponse;
import com.belvara.medcare.models.db.Challenge;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.models.JsonModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeHomeFragment extends YFragment {

    @UI
    iListView listChallengeHome;
    @UI
    LinearLayout llParent2;


    /**
     * Last list deserialized in setData; dataPreparationChallenge reads it, so it must be assigned
     * before that call.
     */
    private ArrayList<ChallengeListResponse> response;

    /**
     * Written once by the layout listener in MAIN and read by buildView; it holds 0 until that
     * first layout pass has run.
     */
    int height;

    public ChallengeHomeFragment(){

    }

    @Override
    protected void MAIN(boolean reInit, int layout) {
        // The incoming reInit and layout arguments are not used; this fixed layout is passed
        // instead, and the call comes before llParent2 is touched below.
        super.MAIN(false, R.layout.fragment_challenge_home);

        // Remember the container height once laid out; list items are sized from it
        final ViewTreeObserver observer= llParent2.getViewTreeObserver();
        if(observer.isAlive()){
            observer.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout(){
                    // The listener removes itself, so height is captured on the first layout only
                    // and later resizes do not change it.
                    llParent2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    height =  llParent2.getHeight();
                }
            });
        }


        // The dialog's listener starts setData off the UI thread, and the completion callback
        // dismisses it on the UI thread whether or not the fetch succeeded.
        msg().ringParams(res().getString(R.string.loading_message))
                .runOnUI()
                .setListener(mm -> OnBackground(() -> setData(p -> OnUI(() -> mm.dismiss())))).show();

        // Reports a "Challenge" event together with the email address held by SplashActivity.
        Util.sendFirebaseParam("Challenge",SplashActivity.emailAddress);
    }

    public static ChallengeHomeFragment newInstance() {
        ChallengeHomeFragment fragment = new ChallengeHomeFragment();
        Bundle args = new Bundle();
        // The bundle is empty; nothing in this class reads arguments back.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes row 0 of the table ordered by ModifiedDate descending. It falls back to the default
     * literal when the table is empty, the date is null or empty, or the query throws.
     */
    private String getChallengeLastModified() {
        String strResult = "1990-01-01 01:01:01.000";
        try{
            Challenge result = db().getData(Challenge.class, "SELECT * FROM Challenge ORDER BY ModifiedDate DESC", 0);
            if(result != null) if(!util().isNullOrEmpty(result.ModifiedDate)) strResult = result.ModifiedDate;
        } catch(Exception ex){
            ex.printStackTrace();
        }
        return strResult;
    }

    private void setData(OnTaskCompleted onCompleted) {
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type", "application/json");
        String lastModifiedDate = getChallengeLastModified();
        // Sent as request parameters on the GET; the application id is always "1", and
        // lastmodified is the newest local date.
        String[][] params = {
                {"applicationid", "1"},
                {"lastmodified", lastModifiedDate}
        };

        service()
                .setURL(Constants.API_GET_CHALLENGE_URL)
                .setHttp(XTypes.HTTP.GET)
                .setHeader(headerParams)
                .setParameter(params)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, iController) -> OnBackground(() -> {
                    // wasSuccess becomes true only for a non-empty body other than "[]". For
                    // example, "[]" skips the upsert but still reloads the list from local rows
                    // and reports false to onCompleted.
                    boolean wasSuccess = false;
                    if(!util().isNullOrEmpty(result)){
                        if(!result.equalsIgnoreCase("[]")){
                            response = (ArrayList<ChallengeListResponse>) json().deserialize(result, new JsonModel<List<ChallengeListResponse>>() {});
                            dataPreparationChallenge();
                            loadListChallenge();
                            wasSuccess = true;
                        }else loadListChallenge();
                    }else loadListChallenge();
                    if(onCompleted != null) onCompleted.run(wasSuccess);
                })).execute();
    }


    /**
     * An exception on one row is caught inside the loop, so the remaining rows are still
     * processed; the outer catch covers the profile query.
     */
    private void dataPreparationChallenge(){
        try{

            CustomerProfile member = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");

            for (int a = 0; a < response.size(); a++) {
                try{
                    // Looks up the local row by ChallengeID, which is concatenated into the SQL
                    // text.
                    Challenge result = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE ChallengeID = "+response.get(a).ChallengeID);

                    // For an existing row, only the fields sent by the server are overwritten; its
                    // local IsStart, IsNotification and IsSync values are kept.
                    if(result != null){
                        result.ChallengeID = response.get(a).ChallengeID;
                        result.MembershipID = member.MembershipID;
                        result.SeqNo = response.get(a).SeqNo;
                        result.ApplicationID = response.get(a).ApplicationID;
                        result.Name = response.get(a).Name;
                        result.Info = response.get(a).Info;
                        result.ImageURL = response.get(a).ImageURL;
                        result.HeaderImageURL = response.get(a).HeaderImageURL;
                        result.InfoURL = response.get(a).InfoURL;
                        // The server's booleans are stored as 1 or 0; Status must be 1 for the row
                        // to appear in loadListChallenge.
                        result.IsPermanent = response.get(a).IsPermanent ? 1 : 0;
                        result.Status = response.get(a).Status ? 1 : 0;
                        result.Category = response.get(a).Category;
                        result.CreatedDate = response.get(a).CreatedDate;
                        result.ModifiedDate = response.get(a).ModifiedDate;

                        db().execute(Util.generateInsertOrReplaceQuery(result));
                    }else{
                        // A new row starts with IsStart 0, IsNotification 1 and IsSync 1.
                        result = new Challenge();
                        result.ChallengeID = response.get(a).ChallengeID;
                        result.MembershipID = member.MembershipID;
                        result.SeqNo = response.get(a).SeqNo;
                        result.ApplicationID = response.get(a).ApplicationID;
                        result.Name = response.get(a).Name;
                        result.Info = response.get(a).Info;
                        result.ImageURL = response.get(a).ImageURL;
                        result.HeaderImageURL = response.get(a).HeaderImageURL;
                        result.InfoURL = response.get(a).InfoURL;
                        result.IsPermanent = response.get(a).IsPermanent ? 1 : 0;
                        result.Status = response.get(a).Status ? 1 : 0;
                        result.CreatedDate = response.get(a).CreatedDate;
                        result.ModifiedDate = response.get(a).ModifiedDate;
                        result.Category = response.get(a).Category;
                        result.IsStart = 0;
                        result.IsNotification = 1;
                        result.IsSync = 1;
                        db().execute(Util.generateInsertOrReplaceQuery(new Object[]{result}));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * The query runs on the calling thread, while binding is posted to the UI thread.
     */
    private void loadListChallenge() {
        try{
            List<Challenge> listChallenge = db().getDataList(Challenge.class, "SELECT * FROM Challenge WHERE [Status] = 1");

            OnUI(() -> {
                // The first call creates the adapter with the item layout and the click handler;
                // later calls only swap the data through update.
                if(!listChallengeHome.isAdapterExist){
                    listChallengeHome
                            .setAdapter(listChallenge, R.layout.list_challenge_home_menu_item, (view, modelObject, position) -> buildView(view, (Challenge) modelObject, position))
                            .setOnItemClickListener((view, modelObject, position) -> {
                                Challenge challenge = (Challenge) modelObject;
                                // initParam is called before startActivity so that the detail
                                // screen receives the id and the header image.
                                ChallengeDetailActivity.initParam(challenge.ChallengeID, challenge.HeaderImageURL);
                                util().startActivity(ChallengeDetailActivity.class);
                            });
                }else{
                    listChallengeHome.update(listChallenge);
                }
            });
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void buildView(View view, Challenge challenge, int position) {
        try{
            ViewHolder.ChallengeHome holder;
            // Holder pattern: the ImageView lookup is cached in the view's tag, so recycled views
            // skip ui().find.
            if (view.getTag() == null) {
                holder = new ViewHolder.ChallengeHome();
                holder.bg_challenge_home = (ImageView) ui().find(R.id.bg_challenge_home, view);

                view.setTag(holder);
            } else {
                holder = (ViewHolder.ChallengeHome) view.getTag();
            }

            // Reset on every bind to a third of the container height; for example, a height of
            // 1500 gives 500 per image.
            holder.bg_challenge_home.getLayoutParams().height = height / 3;
            Picasso.with(context())
                    .load(challenge.ImageURL)
                    .error(R.drawable.loading)
                    .into(holder.bg_challenge_home);

            // A tap on the image opens the same detail screen as the list's item click listener.
            holder.bg_challenge_home.setOnClickListener(v -> {
                ChallengeDetailActivity.initParam(challenge.ChallengeID, challenge.HeaderImageURL);
                util().startActivity(ChallengeDetailActivity.class);
            });
        } catch (Exception ex){
            LOG(ex);
        }
    }
}
