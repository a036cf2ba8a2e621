/*
 * Shows knowledge articles cached in a local Knowledge table and keeps that table in step with a
 * server list. MAIN either shows a loading dialog when no active rows exist, or renders the cache
 * at once and syncs in the background. Both pull-to-refresh frames run the same sync.
 * getKnowledgeData sends the start period of the newest visible article and merges the reply into
 * the table with insert-or-replace statements. It then rebuilds the list on the UI thread through
 * loadDataView. Taps open the detail screen and mark the row read, long presses deactivate it, and
 * both re-render the list.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.KnowledgeDetailActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.KnowledgeDataResponse;
import com.belvara.medcare.models.db.Knowledge;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iRefreshFrame;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeFragment extends YFragment {

    //VIEW
    @UI
    private iListView listViewKnowledge;
    @UI
    private iRefreshFrame refreshFrame;
    @UI
    private iLinearLayout llData;
    @UI
    private iLinearLayout llNoData;
    @UI
    private iRefreshFrame refreshFrameNoData;
    @UI(font ="VAGRoundedStd-Bold.ttf")
    private iTextView tvNoKnowledgeData;

    //VARIABLE
    private ViewHolder.Knowledge viewHolder;
    private String result;

    @Override
    public void MAIN(boolean AsLazyInit, int viewResource) {
        // Both incoming arguments are ignored: this fragment always passes false and its own
        // layout, and every view field is used only after this call.
        super.MAIN(false, R.layout.fragment_knowledge);

        // The sync runs off the UI thread and the spinner is stopped on the UI thread.
        // getKnowledgeData reports true once a reply has been handled, even when parsing fails, so
        // the spinner is not left running after a reply.
        refreshFrame.setOnRefresh(()-> OnBackground(()->{getKnowledgeData((b)->OnUI(()->{
            if(b) refreshFrame.complete();
        }));}));
        // The empty-state layout has its own refresh frame, so the same sync is wired to it;
        // without this a user looking at the empty state could not pull to reload.
        refreshFrameNoData.setOnRefresh(()-> OnBackground(()->{getKnowledgeData((b)->OnUI(()->{
            if(b) refreshFrameNoData.complete();
        }));}));



        // With no active rows the user waits behind a loading dialog. Otherwise the cached rows
        // appear at once and the sync runs with a callback that does nothing, since no spinner
        // needs stopping.
        if (isKnowledgeEmpty()) loadKnowledge();
        else{
            loadDataView();
            OnBackground(()->{getKnowledgeData((b)->{});});
        }

        Util.sendFirebaseParam("Knowledge",SplashActivity.emailAddress);
    }


    //PRIVATE METHOD
    private boolean isKnowledgeEmpty() {
        // Starts as empty, so any exception from the count query is treated as no data.
        boolean tmpIsEmpty = true;
        try {
            Integer countData = db()
                    .count("SELECT COUNT(*) " +
                            "FROM Knowledge " +
                            "WHERE IsActive = 1");
            if (countData != 0) {
                tmpIsEmpty = false;
            }
        } catch (Exception ex) {
            LOG(ex);
        }
        return tmpIsEmpty;
    }
    /**
     * Rebuilds the list from the table. The empty or data layout is chosen by the active-row
     * count, then active rows whose period covers the current local time are loaded, newest start
     * first.
     */
    private void loadDataView(){
        try{
            if(isKnowledgeEmpty()){
                llNoData.setVisibility(View.VISIBLE);
                llData.setVisibility(View.GONE);
            }else{
                llNoData.setVisibility(View.GONE);
                llData.setVisibility(View.VISIBLE);
            }
            // Both sides are formatted to the same fixed-width text, so BETWEEN compares them as
            // strings in date order. BETWEEN is inclusive, so a row starting or ending exactly now
            // is shown.
            String sql_knowledge = "SELECT * FROM Knowledge WHERE " +
                    "(strftime('%Y-%m-%d %H:%M:%f','now','localtime')) " +
                    "BETWEEN STRFTIME('%Y-%m-%d %H:%M:%f', StartPeriodInt) AND STRFTIME('%Y-%m-%d %H:%M:%f', EndPeriodInt) AND IsActive= 1"  +
                    " ORDER BY StartPeriodInt DESC";

            List<Knowledge> data = db().getDataList(Knowledge.class,sql_knowledge);
            // The adapter and its click handlers are attached only on the first call. Later calls
            // hand the new rows to update, so the existing listeners stay in place.
            if(!listViewKnowledge.isAdapterExist){
                listViewKnowledge
                .setAdapter(data,R.layout.list_item_knowledge,(view,model,idx) -> {
                    buildVew(view, (Knowledge) model);
                }).setOnItemClickListener((view, model, idx) -> {
                    onClick((Knowledge)model);}).setOnItemLongClickListener((view, model, idx) -> {
                    onLongClick((Knowledge)model);});
            }else{
                listViewKnowledge.update(data);
            }
        }catch (Exception ex){
            LOG(ex);
        }
    }
    /**
     * Passes the article to the detail screen through a static field before starting it. It then
     * marks an unread row as read, where IsRead null or any value other than 1 counts as unread,
     * and re-renders so the title switches to the read colour.
     */
    private void onClick(Knowledge model){
        KnowledgeDetailActivity.knowledge = model;
        util().startActivity(KnowledgeDetailActivity.class);
        if(model.IsRead == null || (int) model.IsRead != 1){
            try{
                db().execute("UPDATE Knowledge SET IsRead = 1 WHERE ID = " + model.ID);
                loadDataView();
            }catch (Exception ex){
                LOG(ex);
            }
        }
    }
    /**
     * Offers Delete and Cancel, and position 0 is Delete. Delete clears IsActive rather than
     * removing the row, so the row drops out of every query here that filters on IsActive = 1. A
     * later sync can bring it back, since the sync copies the server's IsActive over the local
     * row.
     */
    private void onLongClick(Knowledge model){
        popup().listString()
                .setFont("VAGRoundedStd-Light.otf")
                .setItems(new String[]{
                        res().getString(R.string.delete), res().getString(R.string.cancel)
                }).setCancelable(true).onClicked(selected -> {
                    if(selected == 0) {
                        try {
                            db().execute("UPDATE Knowledge SET IsActive = 0  WHERE ID = " + model.ID);
                            loadDataView();
                        }catch (Exception ex){
                            LOG(ex);
                        }
                    }}).show();
    }
    /**
     * Creates the row's holder on first use and keeps it in the view's tag, so recycled row views
     * skip the view lookups. In both branches the holder is also written to the viewHolder field,
     * which buildVew relies on.
     */
    ViewHolder.Knowledge bindViewHolder(View view){
        Object viewTag = view.getTag();
        if(viewTag == null){
            viewHolder = new ViewHolder.Knowledge();
            viewHolder.ivKnowledge = ui().find(R.id.ivKnowledge, view, iImageView.class);
            viewHolder.tvKnowledgeTitle= ui().find(R.id.textViewTitle, view, iTextView.class);
            viewHolder.tvKnowlegeDate = ui().find(R.id.textViewDate, view, iTextView.class);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder.Knowledge) viewTag;
        }
        return viewHolder;
    }
    /**
     * Fills one row. The title is set twice; the second, HTML call wins and colours it with the
     * normal colour when IsRead is 1 and the unread colour otherwise.
     */
    private void buildVew(View view, Knowledge model) {
        bindViewHolder(view);
        Picasso.with(context()).load(model.Image).fit().centerInside().into(viewHolder.ivKnowledge.getObject());
        viewHolder.tvKnowlegeDate.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        viewHolder.tvKnowledgeTitle.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        viewHolder.tvKnowledgeTitle.setText(Util.getLocalLanguange().equalsIgnoreCase("eng")?model.TitleEn:model.Title);
        // Tapping the image does the same as tapping the row.
        viewHolder.ivKnowledge.setOnClickListener(()->onClick(model));
        if (model.IsRead != null && ((int) model.IsRead) == 1) viewHolder.tvKnowledgeTitle.setTextHtml(Util.getTextWithFontColor((Util.getLocalLanguange().equals("eng")?model.TitleEn:model.Title), res().getColor(R.color.normal_text_color)));
        else viewHolder.tvKnowledgeTitle.setTextHtml(Util.getTextWithFontColor((Util.getLocalLanguange().equals("eng")?model.TitleEn:model.Title), res().getColor(R.color.title_unread)));

        // The date shown is the start of the article's period, not its end.
        viewHolder.tvKnowlegeDate.setText(to()._string( model.StartPeriodInt , "MMM dd, yyyy"));
    }

    //PUBLIC METHOD
    public static KnowledgeFragment newInstance() {
        // Attaches an empty argument bundle; this fragment reads no arguments.
        KnowledgeFragment fragment = new KnowledgeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    private void loadKnowledge(){
        // The dialog's listener starts the sync in the background and dismisses the dialog on the
        // UI thread once the callback runs, whether or not any data arrived.
        msg().ringParams(res().getString(R.string.loading_message)).setListener((d)->{OnBackground(()->{getKnowledgeData((hasData)->OnUI(()->{d.dismiss();}));});}).show();
    }
    private void getKnowledgeData(OnTaskCompleted callback) {
        // The cast requires the host activity to be a BaseYActivity; any other host throws
        // ClassCastException here.
        HashMap<String, String> headerMap = Util.getAuthenticationHeader((BaseYActivity) getActivity());
        // The newest visible article's start period is sent as yyyyMMddHHmmss followed by 000,
        // giving 14 digits plus three zero digits. When no such article exists the parameters are
        // null and the request carries no Date.
        Knowledge latestKnowledge = getLatestKnowledge();
        // send the start period of the latest local article, if there is one
        String[][] parameters = latestKnowledge != null
                ? new String[][]{{"Date", to()._string(latestKnowledge.StartPeriodInt, "yyyyMMddHHmmss") + "000"}}
                : null;
        service()
        .setHttp(XTypes.HTTP.GET)
        .setType(XTypes.Service.Asynchronous)
        .setURL(Constants.API_KNOWLEDGE_URL)
        .setHeader(headerMap)
        .setParameter(parameters)
        .setListener((output, e)->{OnBackground(()->{
           // A null or empty body skips the merge but still re-renders. A literal [] body skips
           // both, so the list stays as it was.
           if(!util().isNullOrEmpty(output)){
               if(!output.equalsIgnoreCase("[]")){
                   try {
                       List<KnowledgeDataResponse> dataRespons  = (ArrayList<KnowledgeDataResponse>) json().deserialize(output,new  JsonModel<List<KnowledgeDataResponse>>(){},"yyyy-MM-dd HH:mm:ss.SSS");
                       // mapOnline holds the server rows keyed by header ID, and a repeated ID
                       // keeps its last entry. strinID joins the IDs with commas for the IN clause
                       // below; for example IDs 4, 9 and 12 give 4,9,12.
                       Map<Integer, Knowledge> mapOnline = new HashMap<>();
                       String strinID = "";
                       for (KnowledgeDataResponse item : dataRespons){
                           strinID = strinID + (strinID.equals("")?"":",") + item.getKnowledgeHeaderID();
                           Knowledge tmpDataLokal = new Knowledge();
                           tmpDataLokal.ID = item.getKnowledgeHeaderID();
                           tmpDataLokal.Title = item.getTitle();
                           tmpDataLokal.Detail = item.getArticle();
                           tmpDataLokal.Image = item.getImage();
                           tmpDataLokal.TitleEn = item.getTitle_en();
                           tmpDataLokal.DetailEn = item.getArticle_en();
                           tmpDataLokal.StartPeriodInt = item.getStartPeriod();
                           tmpDataLokal.EndPeriodInt = item.getEndPeriod();
                           tmpDataLokal.IsActive = item.getIsActive();
                           tmpDataLokal.ShareLink = item.getShareLink();
                           mapOnline.put(tmpDataLokal.ID,tmpDataLokal);
                       }
                       if(!strinID.equals("")){
                           // Rows that already exist locally are overwritten field by field from
                           // the server copy and written back one at a time. Each is then removed
                           // from the map, so whatever remains afterwards has no local copy.
                           List<Knowledge> dataLokalKnowledge = db().getDataList(Knowledge.class,"SELECT * FROM Knowledge WHERE ID IN (" + strinID + ")" );
                           for (Knowledge item : dataLokalKnowledge) {

                               Integer tmpID = item.ID;

                               item.ID = mapOnline.get(tmpID).ID;
                               item.Title = mapOnline.get(tmpID).Title;
                               item.Detail = mapOnline.get(tmpID).Detail;
                               item.Image = mapOnline.get(tmpID).Image;
                               item.TitleEn = mapOnline.get(tmpID).TitleEn;
                               item.DetailEn = mapOnline.get(tmpID).DetailEn;
                               item.StartPeriodInt = mapOnline.get(tmpID).StartPeriodInt;
                               item.EndPeriodInt = mapOnline.get(tmpID).EndPeriodInt;
                               item.IsActive = mapOnline.get(tmpID).IsActive;
                               item.ShareLink = mapOnline.get(tmpID).ShareLink;
                               db().execute(Util.generateInsertOrReplaceQuery(item));
                               mapOnline.remove(item.ID);
                           }
                           // The remaining server rows are new and are written together in a
                           // single execute call.
                           if(mapOnline.size() > 0){
                               List<Knowledge> dataLokalKnowledgeList = new ArrayList<>();
                               for (Map.Entry<Integer, Knowledge> entry : mapOnline.entrySet())
                               {
                                   dataLokalKnowledgeList.add(entry.getValue());
                               }
                               db().execute(Util.generateInsertOrReplaceQuery(dataLokalKnowledgeList));
                           }

                       }
                       // loadDataView touches views, so it must run on the UI thread. It is
                       // reached only after a parse and merge that did not throw.
                       OnUI(()->{
                           loadDataView();
                       });
                   }catch (Exception ex){
                       // A parse or database failure is only printed; the callback below still
                       // runs, so callers can still stop spinners and dismiss dialogs.
                       ex.printStackTrace();
                   }
               }
           }else {
               OnUI(()->{
                   loadDataView();
               });
           }
            // Runs for every reply the listener receives and always passes true; nothing in this
            // class passes false.
            callback.run(true);
        });}).execute();
    }
    private Knowledge getLatestKnowledge() {
        // Uses the same period and IsActive filter and order as loadDataView, limited to one row,
        // so it is the article shown at the top of the list. Stays null if the query throws.
        Knowledge knowledge = null;
        try {
            knowledge = db()
                    .getData(Knowledge.class,
                            "SELECT * FROM Knowledge " +
                                    "WHERE (strftime('%Y-%m-%d %H:%M:%f','now','localtime')) " +
                                    "BETWEEN STRFTIME('%Y-%m-%d %H:%M:%f', StartPeriodInt) AND STRFTIME('%Y-%m-%d %H:%M:%f', EndPeriodInt) " +
                                    "AND IsActive= 1 " +
                                    "ORDER BY StartPeriodInt DESC LIMIT 1"
                            , 0);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return knowledge;
    }
}
