/*
 * Shows the member's cached claim headers in an expandable list, grouped by product type or by
 * hospital according to the "ClaimHistoryBy" argument. loadData reads the distinct group keys from
 * the local ClaimHistoriesHeader table, then queries each group's claims and sorts them newest
 * first into an insertion-ordered map. loadView builds a new adapter from the key list and the
 * map, then expands every group. The list is reloaded when the activity is created, on every
 * resume, and when changeData switches member. When a child activity returns RESULT_OK for request
 * 201, the fragment fetches fresh headers from the API, replaces the table and redraws.
 */
package com.belvara.medcare.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.ClaimDetailsActivity;
import com.belvara.medcare.adapters.ClaimHistoryListAdapter;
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
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ClaimHistoryWithDropDownFragment extends YFragment {

    @UI
    private ExpandableListView lvAllClaimHistory;

    /**
     * Group keys from a DISTINCT query, sorted ascending. Only ProductType or Hospital is filled,
     * depending on the grouping, and this order is the group order the adapter and the child-click
     * lookup rely on.
     */
    private List<ClaimHistoriesHeader> claimHistoryType;
    /**
     * Groups follow the order of claimHistoryType. Keys whose claim query returns no rows are left
     * out, so the map can hold fewer keys than the list.
     */
    private LinkedHashMap<ClaimHistoriesHeader, List<ClaimHistoriesHeader>> claimHistoryList;
    private ClaimHistoryListAdapter adapter;

    /**
     * Static, so every instance of this fragment shares the value. MAIN and changeData both
     * overwrite it.
     */
    public static String membershipNo;
    /**
     * Copied from the "ClaimHistoryBy" argument in loadData: 1 groups by product type and 2 groups
     * by hospital.
     */
    public int type; // 1 = type
    public int isRated;
    public ClaimDetail claimHistoryDetail;
    public List<ClaimStatus> claimDetailStatus;

    public ClaimHistoryWithDropDownFragment() {
        // Required empty public constructor
    }

    /**
     * MAIN reads MembershipNo back from these arguments, and loadData reads ClaimHistoryBy.
     */
    public static ClaimHistoryWithDropDownFragment newInstance(int claimHistoryBy, String memberNo) {
        ClaimHistoryWithDropDownFragment fragment = new ClaimHistoryWithDropDownFragment();
        Bundle args = new Bundle();
        args.putInt("ClaimHistoryBy", claimHistoryBy);
        args.putString("MembershipNo", memberNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void MAIN(boolean showActionBar, int layoutId) {
        // The passed parameters are ignored. The layout is always fragment_claim_history, shown
        // without an action bar.
        super.MAIN(false, R.layout.fragment_claim_history);

        membershipNo = getArguments().getString("MembershipNo");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading must come first, because the adapter is built from claimHistoryType and
        // claimHistoryList.
        loadData();
        loadView();
    }

    private void loadData() {
        // A missing argument defaults to 1 (by type). Any value other than 1 or 2 matches no case,
        // so both list fields keep their previous contents.
        int type = getArguments().getInt("ClaimHistoryBy", 1);
        this.type = type;

        switch (type) {
            case 1: //Type
                try {
                    // Each returned row has only ProductType set. The row is used both as a group
                    // key and as the filter passed to getClaimListByType.
                    claimHistoryType = db().getDataList(ClaimHistoriesHeader.class, "SELECT DISTINCT ProductType FROM ClaimHistoriesHeader WHERE MembershipNumber = " + DBUtil.parseString(membershipNo) + " ORDER BY ProductType ASC");
                    // If either call throws, the catch keeps whatever claimHistoryList held from
                    // the previous load.
                    claimHistoryList = getClaimListByType(claimHistoryType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2: //Provider
                try {
                    claimHistoryType = db().getDataList(ClaimHistoriesHeader.class, "SELECT DISTINCT Hospital FROM ClaimHistoriesHeader WHERE MembershipNumber = " + DBUtil.parseString(membershipNo) + " ORDER BY Hospital ASC");
                    claimHistoryList = getClaimListByProvider(claimHistoryType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void loadView() {
        try {
            // A new adapter is created on every load, so a reload replaces the adapter instead of
            // updating it.
            adapter = new ClaimHistoryListAdapter(activity(), claimHistoryType, claimHistoryList, to());
            lvAllClaimHistory.setAdapter(adapter);
            // Every group is expanded, so claims are visible without tapping the headers.
            for (int i = 0 ; i < adapter.getGroupCount() ; i++) {
                lvAllClaimHistory.expandGroup(i);
            }

            lvAllClaimHistory.setOnChildClickListener((expandableListView, view, i, i1, l) -> {
                if (Util.checkInternetConnection(util())) {
                    Intent it = new Intent(getActivity(), ClaimDetailsActivity.class);
                    // The group position i indexes claimHistoryType to get the map key, and the
                    // child position i1 indexes that group's sorted claim list.
                    it.putExtra("ClaimNo", claimHistoryList.get(claimHistoryType.get(i)).get(i1).ClaimNo);

                    startActivity(it);
                } else {
                    Util.showOfflineDialog((BaseYActivity)this.getActivity());
                }

                // Returning false reports the click as not consumed.
                return false;
            });
        } catch (Exception e) {
            LOG(e);
        }
    }

    /**
     * For each hospital key, runs one query for this member's claims at that hospital, sorts them
     * by ClaimDate newest first, and stores them under the key. Empty results are skipped. An
     * exception ends the loop, but the groups collected so far are still returned.
     */
    private LinkedHashMap<ClaimHistoriesHeader, List<ClaimHistoriesHeader>> getClaimListByProvider(List<ClaimHistoriesHeader> providers) {
        LinkedHashMap<ClaimHistoriesHeader, List<ClaimHistoriesHeader>> returnData = new LinkedHashMap<ClaimHistoriesHeader, List<ClaimHistoriesHeader>>();
        List<ClaimHistoriesHeader> another = new ArrayList<ClaimHistoriesHeader>();
        try {
            for (int i = 0 ; i < providers.size() ; i++) {
                another = db().getDataList(ClaimHistoriesHeader.class, "SELECT * FROM ClaimHistoriesHeader WHERE Hospital = " + DBUtil.parseString(providers.get(i).Hospital) + " AND MembershipNumber = " + DBUtil.parseString(membershipNo));
                if (another.size() > 0) {
                    Collections.sort(another, (item1, item2) -> {
                        // ClaimDate is parsed as ddMMyyyy. A later date returns -1 so it comes
                        // first, and equal dates return 0.
                        return to()._date(item2.ClaimDate, "ddMMyyyy").compareTo(to()._date(item1.ClaimDate, "ddMMyyyy")); //Descending
                    });
                    returnData.put(providers.get(i), another);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnData;
    }

    /**
     * Works like getClaimListByProvider but filters on ProductType. A claim with a later ClaimDate
     * ends up above an earlier one within its group.
     */
    private LinkedHashMap<ClaimHistoriesHeader, List<ClaimHistoriesHeader>> getClaimListByType(List<ClaimHistoriesHeader> types) {
        LinkedHashMap<ClaimHistoriesHeader, List<ClaimHistoriesHeader>> returnData = new LinkedHashMap<ClaimHistoriesHeader, List<ClaimHistoriesHeader>>();
        List<ClaimHistoriesHeader> another = new ArrayList<ClaimHistoriesHeader>();
        try {
            for (int i = 0; i < types.size(); i++) {
                another = db().getDataList(ClaimHistoriesHeader.class, "SELECT * FROM ClaimHistoriesHeader WHERE ProductType = " + DBUtil.parseString(types.get(i).ProductType) + " AND MembershipNumber = " + DBUtil.parseString(membershipNo));
                if (another.size() > 0) {
                    Collections.sort(another, (item1, item2) -> {
                        // Passing item2 before item1 reverses the natural Date order, which gives
                        // the descending sort.
                        return to()._date(item2.ClaimDate, "ddMMyyyy").compareTo(to()._date(item1.ClaimDate, "ddMMyyyy")); //Descending
                    });
                    returnData.put(types.get(i), another);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnData;
    }

   /**
    * Reloads the list for another member. Because the field is static, other instances of this
    * fragment also see the new value.
    */
   public void changeData(String membershipNo) {
        this.membershipNo = membershipNo;
        loadData();
        loadView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up rows written while another screen was open. On first
        // display this runs after onActivityCreated, so the data is loaded twice.
        loadData();
        loadView();
    }

    /**
     * Takes the first CustomerProfile row (index 0). Returns null if the query throws.
     */
    private CustomerProfile getCustomerProfile() {
        CustomerProfile customerProfile = null;
        try {
            customerProfile = db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customerProfile;
    }

    /**
     * Requests the claim-header endpoint asynchronously for the stored profile's membership number
     * and reports the outcome to listener. With no profile or an empty number, it reports false at
     * once and sends no request.
     */
    private void getClaimHistoryHeader(OnTaskCompleted listener) {
        HashMap<String, String> header = Util.getAuthenticationHeader(service(), json());
        CustomerProfile customerProfile = getCustomerProfile();

        if (customerProfile == null || util().isNullOrEmpty(customerProfile.MembershipNumber)) {
            if (listener != null) listener.run(false);
            return;
        }

        String[][] param = new String[][]{{"memberNo", customerProfile.MembershipNumber}};

        service()
                .setURL(Constants.API_GET_CLAIM_WITH_HEADER_TOP_7)
                .setType(XTypes.Service.Asynchronous)
                .setHttp(XTypes.HTTP.GET)
                .setHeader(header)
                .setParameter(param)
                .setListener((result, progress) -> {
                    boolean isSuccess = false;
                    // An empty response, or one containing "902|", counts as failure. A response
                    // that deserializes to null still counts as success but writes nothing.
                    if (!util().isNullOrEmpty(result) && !result.contains("902|")) {
                        ClaimHistoriesWithHeader claimHistoryWithHeader = json().deserialize(result, ClaimHistoriesWithHeader.class);
                        if (claimHistoryWithHeader != null) processClaimDataHeader(claimHistoryWithHeader);
                        isSuccess = true;
                    }
                    if (listener != null) listener.run(isSuccess);
                })
                .execute();
    }

    /**
     * Turns each response entry into a table row, then replaces the whole table with these rows.
     */
    private void processClaimDataHeader(ClaimHistoriesWithHeader claimHistoryWithHeader) {
        ArrayList<ClaimHistoriesHeader> claimHistoryList = new ArrayList<> ();

        if (claimHistoryWithHeader.response != null) {
            for (ClaimHistoriesHeaderResponse dataResponse : claimHistoryWithHeader.response) {
                ClaimHistoriesHeader claimHistoryHeader = new ClaimHistoriesHeader(dataResponse);
                claimHistoryList.add(claimHistoryHeader);
            }

            // The table is cleared only when at least one row arrived, so an empty response keeps
            // the cached claims.
            if (claimHistoryList.size() > 0) {
                try {
                    // Every row is deleted before the inserts, including rows of other members, so
                    // claims missing from the response do not stay in the cache.
                    db().execute("DELETE FROM ClaimHistoriesHeader");
                    // Inserts run in slices of 400 rows per statement. A failing slice is logged
                    // inside its own job.
                    Util.sliceArrayListAndDoTheJob(claimHistoryList, 400, list -> {
                        try {
                            db().execute(Util.generateInsertOrReplaceQuery(list));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                // Request code 201 is the only one handled. The loading dialog's listener performs
                // the refresh.
                case 201:
                    msg()
                            .ringParams(res().getString(R.string.loading_message))
                            .setListener(progressDialog -> {
                                // When offline, an error message is shown and the loading dialog
                                // is closed without any request.
                                if (util().isConnecToInternet()) {
                                    getClaimHistoryHeader(res -> {
                                        // On success the list is redrawn before the dialog closes.
                                        // The dismiss after this block runs in every case, so on
                                        // success a dismiss is posted twice.
                                        if (res) {
                                            loadData();
                                            loadView();
                                            OnUI(progressDialog::dismiss);
                                        }

                                        OnUI(progressDialog::dismiss);
                                    });
                                } else {
                                    msg()
                                            .msgParams(res().getString(R.string.error_connection_menu))
                                            .runOnUI()
                                            .show();
                                    OnUI(progressDialog::dismiss);
                                }
                            })
                            .runOnUI()
                            .show();
                    break;
            }
        }

    }
}
