/*
 * Shows one member's claim history headers from the local ClaimHistoriesHeader table, newest
 * first, and lets a tap open the claim's details screen when the device is online. loadData reads
 * the rows for the static membershipNo, sorts them and binds them to the list through setupView.
 * When exactly seven rows are shown, a load-more button appears. loadMoreData and refreshData
 * fetch headers from the server, replace the table contents through processClaimDataHeader, then
 * rebuild the fragment with refreshFragment, each behind a loading dialog. membershipNo is set
 * from the arguments in MAIN or by changeData and is read by the queries and the full-history
 * request.
 */
package com.belvara.medcare.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.ClaimDetailsActivity;
import com.belvara.medcare.adapters.ClaimHistoryByDateAdapter;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.insurance.ClaimDetail;
import com.belvara.medcare.models.api.insurance.ClaimHistoriesHeaderResponse;
import com.belvara.medcare.models.api.insurance.ClaimHistoriesWithHeader;
import com.belvara.medcare.models.api.insurance.ClaimStatus;
import com.belvara.medcare.models.db.ClaimHistoriesHeader;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for claim history by date; it binds rows itself through iListView, with a RecyclerView
 * path kept in setupRecyclerView.
 */
public class ClaimHistoryByDateFragment extends YFragment {
    /**
     * RecyclerView target of setupRecyclerView; the iListView below is the one setupView fills.
     */
    @UI
    RecyclerView rvAllClaimHistory;

    /**
     * Filled by setupView: the first call installs the adapter, and later calls only swap the data
     * through update.
     */
    @UI private iListView lvAllClaimHistory;
    private ClaimHistoryByDateAdapter mAdapter;
    /**
     * Shown by loadData when exactly seven rows load and by refreshData after a sync; it hides
     * itself when tapped.
     */
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iButton btn_load_more;
    /**
     * Static, so every instance of this fragment shares one value; the last MAIN or changeData
     * call decides which member the queries use.
     */
    public static String membershipNo;

    public ClaimHistoryByDateFragment() {

    }

    /**
     * Stores the number under "MembershipNo", the key that MAIN reads back and changeData
     * rewrites.
     */
    public static ClaimHistoryByDateFragment newInstance(String MembershipNo) {
        ClaimHistoryByDateFragment f = new ClaimHistoryByDateFragment();
        Bundle args = new Bundle();
        args.putString("MembershipNo", MembershipNo);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void MAIN(boolean isConfigurationChange, int containerViewId) {
        super.MAIN(false, R.layout.fragment_claim_history_date);

        membershipNo = getArguments().getString("MembershipNo");

        loadData();

        // The button hides itself before fetching, so it cannot start a second fetch while the
        // first one is loading.
        btn_load_more.setOnClickListener(() -> {
            btn_load_more.setVisibility(View.GONE);
            loadMoreData();
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    /**
     * Rows last read by loadData, sorted newest ClaimDate first.
     */
    private List<ClaimHistoriesHeader> claimHistories;

    /**
     * Reads the member's rows from the local table without any network call. An exception is
     * printed and the list keeps whatever was bound before.
     */
    private void loadData(){
        try {
            claimHistories = new ArrayList<>();
            claimHistories = db().getDataList(ClaimHistoriesHeader.class, "SELECT * FROM ClaimHistoriesHeader WHERE MembershipNumber = " + DBUtil.parseString(membershipNo));

            // ClaimDate is parsed as ddMMyyyy, and p2 is compared to p1, so the order is
            // descending: "05032021" sorts before "17012021", because March comes after January.
            if (claimHistories.size() > 0)
                Collections.sort(claimHistories, (p1, p2) -> to()._date(p2.ClaimDate, "ddMMyyyy").compareTo(to()._date(p1.ClaimDate, "ddMMyyyy")));

            setupView(claimHistories);

            // A count of exactly seven shows the button; 6 or 8 rows leave its visibility as it
            // was.
            if (claimHistories.size() == 7) {btn_load_more.setVisibility(View.VISIBLE);}
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Holds the freshly synced rows, sorted newest first; the screen itself is redrawn through
     * refreshFragment.
     */
    private List<ClaimHistoriesHeader> claimHistoriesFull;
    /**
     * Once the loading dialog is shown, its listener starts the full-history request. Success
     * re-reads and sorts the table, then rebuilds the fragment; failure shows the error_api
     * message. Each path dismisses the dialog on the UI thread.
     */
    private void loadMoreData(){
        msg().ringParams(res().getString(R.string.loading_message)).setListener(dlg ->
                getAllClaimHistoryWithHeader(processed -> {
                    // processed is true only when the response was non-empty and had no "902|"
                    // marker (see getAllClaimHistoryWithHeader).
                    if(processed) {
                        try {
                            claimHistoriesFull = new ArrayList<>();
                            claimHistoriesFull = db().getDataList(ClaimHistoriesHeader.class, "SELECT * FROM ClaimHistoriesHeader WHERE MembershipNumber = " + DBUtil.parseString(membershipNo));

                            if (claimHistoriesFull.size() > 0)
                                Collections.sort(claimHistoriesFull, (p1, p2) -> to()._date(p2.ClaimDate, "ddMMyyyy").compareTo(to()._date(p1.ClaimDate, "ddMMyyyy")));

                            refreshFragment();
                            OnUI(dlg::dismiss);
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                        OnUI(dlg::dismiss);
                    }
                    else{
                        msg().msgParams(res().getString(R.string.error_api))
                                .setGravity(Gravity.CENTER)
                                .runOnUI().show();
                        OnUI(dlg::dismiss);
                    }
                })
        ).runOnUI().show();
    }

    /**
     * Binds the rows to lvAllClaimHistory. Only the first call creates the adapter with its row
     * binder and click handler; later calls reuse them with new data.
     */
    private void setupView(List<ClaimHistoriesHeader> dataList) {

        // Read once per setupView call; "en" picks StatusEN for every row, and any other value
        // picks StatusIDN.
        final String locale = getString(R.string.locale);

        if (lvAllClaimHistory.isAdapterExist) {
            lvAllClaimHistory.update(dataList);
        } else {


            lvAllClaimHistory.setAdapter(dataList, R.layout.list_item_claim_history, ((view, obj, index) -> {
                // A new row gets its child views looked up and fonts set once, cached in the tag;
                // a recycled row reuses the cached holder.
                if (view.getTag() == null) {
                    // The holder is a field, not a local, so each bind overwrites it; it is only
                    // valid during the current row's bind.
                    claimHistoryListHolder = new ViewHolder.ClaimHistoryList();

                    claimHistoryListHolder.ivIconHistory = ui().find(R.id.ivIconHistory, view, iImageView.class);
                    claimHistoryListHolder.tvHistoryDetail = ui().find(R.id.tvHistoryDetail, view, iTextView.class);
                    claimHistoryListHolder.tvHistoryCost = ui().find(R.id.tvHistoryCost, view, iTextView.class);
                    claimHistoryListHolder.tvStatus = ui().find(R.id.tvStatus, view, iTextView.class);
                    claimHistoryListHolder.llStatus = ui().find(R.id.llStatus, view, LinearLayout.class);

                    claimHistoryListHolder.tvHistoryDetail.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    claimHistoryListHolder.tvHistoryCost.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                    claimHistoryListHolder.tvStatus.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

                    view.setTag(claimHistoryListHolder);
                } else {
                    claimHistoryListHolder = (ViewHolder.ClaimHistoryList) view.getTag();
                }

                ClaimHistoriesHeader item = (ClaimHistoriesHeader) obj;

                // "Settled" or "Claim Paid", in any case, gets the blue badge with the raw status
                // uppercased in the activated color. Any other status goes through
                // Util.MappingClaimStatus and is shown in light gray on the white badge.
                if (locale.equals("en")) {
                    if (item.StatusEN.equalsIgnoreCase("Settled") || item.StatusEN.equalsIgnoreCase("Claim Paid")) {
                        claimHistoryListHolder.llStatus.setBackgroundResource(R.drawable.rounded_corner_blue);
                        claimHistoryListHolder.tvStatus.setTextHtml(Util.getTextWithFontColor(item.StatusEN.toUpperCase(), res().getColor(R.color.state_activated_color)));
                    } else {
                        claimHistoryListHolder.llStatus.setBackgroundResource(R.drawable.rounded_corner_white);
                        claimHistoryListHolder.tvStatus.setTextHtml(Util.getTextWithFontColor(Util.MappingClaimStatus(item.StatusEN, context()).toUpperCase(), res().getColor(R.color.gray_light)));
                    }

                } else {
                    // Same rule as the English branch, but applied to StatusIDN.
                    if (item.StatusIDN.equalsIgnoreCase("Settled") || item.StatusIDN.equalsIgnoreCase("Claim Paid")) {
                        claimHistoryListHolder.llStatus.setBackgroundResource(R.drawable.rounded_corner_blue);
                        claimHistoryListHolder.tvStatus.setTextHtml(Util.getTextWithFontColor(item.StatusIDN.toUpperCase(), res().getColor(R.color.state_activated_color)));
                    } else {
                        claimHistoryListHolder.llStatus.setBackgroundResource(R.drawable.rounded_corner_white);
                        claimHistoryListHolder.tvStatus.setTextHtml(Util.getTextWithFontColor(Util.MappingClaimStatus(item.StatusIDN, context()).toUpperCase(), res().getColor(R.color.gray_light)));
                    }

                }

                // For example, "05032021" is parsed as ddMMyyyy and shown as "5 Mar 2021" in an
                // English locale.
                String formattedDate = to()._string(to()._date(item.ClaimDate, "ddMMyyyy"), "d MMM yyyy");
                claimHistoryListHolder.tvHistoryDetail.setText(formattedDate);
                // Shown with zero decimal places; when Billed is null the cost text is cleared.
                if (item.Billed != null)
                    claimHistoryListHolder.tvHistoryCost.setText(to()._money(item.Billed.doubleValue(), 0));
                else
                    claimHistoryListHolder.tvHistoryCost.setText("");

                // Maps the product code to a benefit icon; ODS and MCU share the medcheck icon,
                // and unlisted codes get benefit_other. A null ProductType throws
                // NullPointerException from the string switch.
                switch (item.ProductType) {
                    case "DT":
                    case "DTWT":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_dental);
                        break;
                    case "GL":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_glasses_new);
                        break;
                    case "IM":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_immunisation);
                        break;
                    case "OP":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_outpatient);
                        break;
                    case "MA":
                    case "POSTMA":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_maternity);
                        break;
                    case "IP":
                    case "POSTIP":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_inpatient);
                        break;
                    case "HA":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_hearingaid);
                        break;
                    case "NM":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_rawatmedis);
                        break;
                    case "HCP":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_hcp);
                        break;
                    case "IB":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_baby);
                        break;
                    case "PA":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_personalaccident);
                        break;
                    case "PR":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_prostethic);
                        break;
                    case "GT":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_groupterm);
                        break;
                    case "MED":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_medvac);
                        break;
                    case "DISP":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_dispensasi);
                        break;
                    case "ODS":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_medcheck);
                        break;
                    case "MCU":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_medcheck);
                        break;
                    case "FP":
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_kb);
                        break;

                    default:
                        claimHistoryListHolder.ivIconHistory.getObject().setImageResource(R.drawable.benefit_other);
                }

            })).setOnItemClickListener((view, obj, index) -> {
                // Row taps go through OnClick, which checks connectivity first.
                ClaimHistoriesHeader item = (ClaimHistoriesHeader) obj;
                OnClick(item);
            });


        }
    }

    /**
     * RecyclerView variant of setupView. The first call builds ClaimHistoryByDateAdapter with a
     * vertical LinearLayoutManager and the default animator, and later calls only update the data.
     */
    private void setupRecyclerView(List<ClaimHistoriesHeader> dataList){
        if (mAdapter!= null)
            mAdapter.update(dataList);
        else {
            mAdapter = new ClaimHistoryByDateAdapter(
                    context(),
                    dataList, new ClaimHistoryByDateAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ClaimHistoriesHeader item, String command) {
                    // The adapter reports actions as strings: "LoadMore" starts the full-history
                    // fetch and "Item" opens the details. Any other command is ignored.
                    if(command.equals("LoadMore"))
                        loadMoreData();
                    else if(command.equals("Item"))
                        OnClick(item);
                }
            }
            );

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvAllClaimHistory.setLayoutManager(mLayoutManager);
            rvAllClaimHistory.setItemAnimator(new DefaultItemAnimator());

            rvAllClaimHistory.setAdapter(mAdapter);
        }
    }

    public int isRated;
    public ViewHolder.ClaimHistoryList claimHistoryListHolder;
    public ClaimDetail claimHistoryDetail;
    public List<ClaimStatus> claimDetailStatus;
    /**
     * Opens ClaimDetailsActivity with the claim number as the "ClaimNo" extra, or shows the
     * offline dialog. The host activity must be a BaseYActivity for that cast.
     */
    private void OnClick(ClaimHistoriesHeader chh){
        if(Util.checkInternetConnection(util())) {
            Intent in = new Intent(getActivity(), ClaimDetailsActivity.class);
            in.putExtra("ClaimNo", chh.ClaimNo);
            startActivity(in);
        }
        else{
            Util.showOfflineDialog((BaseYActivity) getActivity());
        }
    }

    /**
     * Updates the shared number and the arguments bundle so a later MAIN reads the new member. It
     * then redraws only from local rows, with no network call.
     */
    public void changeData(String membershipNumber){
        membershipNo = membershipNumber;
        if (getArguments() != null)
            getArguments().putString("MembershipNo", membershipNumber);
        loadData();
    }

    /**
     * Asynchronous GET for the full history of membershipNo, with the authentication header. An
     * empty result or one containing "902|" reports false. Otherwise the parsed headers replace
     * the table and true is reported, even when deserialization returned null.
     */
    private void getAllClaimHistoryWithHeader(OnTaskCompleted onTaskCompleted){
        final HashMap<String, String> httpHeader = Util.getAuthenticationHeader(service(), json());
        final String[][] parameters = {
                {"memberNo", membershipNo}
        };

        service().setURL(Constants.API_GET_CLAIM_WITH_HEADER)
                .setType(XTypes.Service.Asynchronous)
                .setHttp(XTypes.HTTP.GET)
                .setHeader(httpHeader)
                .setParameter(parameters)
                .setListener((result, statusCode) -> {
                    boolean processed = false;

                    if (!util().isNullOrEmpty(result) && !result.contains("902|")) {
                        final ClaimHistoriesWithHeader claimHistory = json().deserialize(result, ClaimHistoriesWithHeader.class);

                        if (claimHistory != null)
                            processClaimDataHeader(claimHistory);

                        processed = true;
                    }

                    if (onTaskCompleted != null)
                        onTaskCompleted.run(processed);
                })
                .execute();
    }

    /**
     * Returns the first CustomerProfile row (index 0), or null if the query throws.
     */
    private CustomerProfile getCustomerProfile(){
        CustomerProfile customerProfiles = null;

        try {
            customerProfiles = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile", 0);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return customerProfiles;
    }

    /**
     * Converts each response entry into a ClaimHistoriesHeader. Only a non-empty list touches the
     * table, so an empty or null response keeps the stored rows.
     */
    private void processClaimDataHeader(ClaimHistoriesWithHeader item){
        final ArrayList<ClaimHistoriesHeader> claimHistoriesHeaderArrayList = new ArrayList<>();

        if(item.response != null){
            for (ClaimHistoriesHeaderResponse cust : item.response) {
                claimHistoriesHeaderArrayList.add(new ClaimHistoriesHeader(cust));
            }

            if(claimHistoriesHeaderArrayList.size() > 0){

                try {
                    // Clears the whole table, including rows of other membership numbers, before
                    // inserting; 1000 headers go in as slices of 400, 400 and 200.
                    db().execute("DELETE FROM ClaimHistoriesHeader");

                    // insert in batches of 400 rows
                    Util.sliceArrayListAndDoTheJob(claimHistoriesHeaderArrayList, 400, claim -> {
                        // A failed insert is printed and skipped, so the remaining rows still go
                        // in.
                        try {
                            db().execute(Util.generateInsertOrReplaceQuery(claim));
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    });
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no FragmentManager, for example when it is not attached.
     */
    public void refreshFragment(){
        // detach and re-attach to rebuild the view (two transactions: the fragment library drops a detach and
        // attach of one fragment made in the same transaction)
        if(getFragmentManager() != null){
            getFragmentManager().beginTransaction().detach(this).commit();
            getFragmentManager().beginTransaction().attach(this).commit();
        }
    }

    /**
     * Takes the member number from the stored CustomerProfile rather than membershipNo. With no
     * profile or an empty number, it reports false without making a request. The response is
     * handled the same way as in getAllClaimHistoryWithHeader.
     */
    private void getClaimHistoryHeader(OnTaskCompleted onTaskCompleted){
        final HashMap<String, String> httpHeader = Util.getAuthenticationHeader(service(), json());

        CustomerProfile customerProfile = getCustomerProfile();

        if(customerProfile == null || util().isNullOrEmpty(customerProfile.MembershipNumber)){
            if(onTaskCompleted != null)
                onTaskCompleted.run(false);
            return;
        }

        final String[][] parameters = {
                {"memberNo", customerProfile.MembershipNumber}
        };

        service().setURL(Constants.API_GET_CLAIM_WITH_HEADER_TOP_7)
                .setType(XTypes.Service.Asynchronous)
                .setHttp(XTypes.HTTP.GET)
                .setHeader(httpHeader)
                .setParameter(parameters)
                .setListener((result, statusCode) -> {
                    boolean processed = false;

                    if (!util().isNullOrEmpty(result) && !result.contains("902|")) {
                        final ClaimHistoriesWithHeader claimHistory = json().deserialize(result, ClaimHistoriesWithHeader.class);

                        if (claimHistory != null)
                            processClaimDataHeader(claimHistory);

                        processed = true;
                    }

                    if (onTaskCompleted != null)
                        onTaskCompleted.run(processed);
                })
                .execute();
    }

    /**
     * Same flow as loadMoreData, but it fetches through getClaimHistoryHeader and, on success,
     * also shows the load-more button.
     */
    public void refreshData(){
        msg().ringParams(res().getString(R.string.loading_message)).setListener(dlg ->
                getClaimHistoryHeader(processed -> {
                    if(processed) {
                        try {
                            claimHistoriesFull = new ArrayList<>();
                            claimHistoriesFull = db().getDataList(ClaimHistoriesHeader.class, "SELECT * FROM ClaimHistoriesHeader WHERE MembershipNumber = " + DBUtil.parseString(membershipNo));

                            if (claimHistoriesFull.size() > 0)
                                Collections.sort(claimHistoriesFull, (p1, p2) -> to()._date(p2.ClaimDate, "ddMMyyyy").compareTo(to()._date(p1.ClaimDate, "ddMMyyyy")));

                            // Rebuilds the fragment, shows the button and closes the dialog
                            // together in one UI-thread step, in that order.
                            OnUI(() -> {
                                refreshFragment();
                                btn_load_more.setVisibility(View.VISIBLE);
                                dlg.dismiss();
                            });
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                        }
                        OnUI(dlg::dismiss);
                    }else{
                        // Failure means no usable response or no stored profile number; the error
                        // message is shown and the table is left unchanged.
                        msg().msgParams(res().getString(R.string.error_api))
                                .setGravity(Gravity.CENTER)
                                .runOnUI().show();
                        OnUI(dlg::dismiss);
                    }
                })
        ).runOnUI().show();
    }
}
