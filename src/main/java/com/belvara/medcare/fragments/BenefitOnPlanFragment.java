/*
 * Lists one member's benefit-of-coverage rows for the product type in the activity's "BenefitType"
 * intent extra. For type "GL" it also shows the next dates a glasses frame and lens can be
 * claimed. onActivityCreated takes the membership number from the arguments written by
 * newInstance. It then runs loadData to query the database and setupView to bind the list;
 * changeData reruns both for another member. The membership number and product type are public
 * static fields, shared by every instance.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.BenefitOfCoverage;
import com.belvara.medcare.models.db.NextGlassesAvailable;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.List;

public class BenefitOnPlanFragment extends YFragment
{
    @UI private iListView lvBenefitOP;
    @UI(font = "VAGRoundedStd-Light.otf") private LinearLayout wrapper_next_glasses_claim;
    @UI(font = "VAGRoundedStd-Light.otf") private iTextView tv_next_claim_glasses_frame;
    @UI(font = "VAGRoundedStd-Light.otf") private iTextView tv_next_claim_glasses_lens;
    @UI(font = "VAGRoundedStd-Bold.ttf") private iTextView tv_title_next_available_claim;


    private List<BenefitOfCoverage> benefitsOnPlan;
    private List<NextGlassesAvailable> nextGlassesAvailable;

    /**
     * This field is public and static. A write from any instance or outside class changes the
     * member every instance queries on its next load.
     */
    public static   String membershipNumber;
    public static   String benefitType;

    public static BenefitOnPlanFragment newInstance(String membershipNo)
    {
        BenefitOnPlanFragment fragment = new BenefitOnPlanFragment();
        Bundle args = new Bundle();
        args.putString("MembershipNo", membershipNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected void MAIN(boolean hasLayout, int layoutOrMenu)
    {
        super.MAIN(false, R.layout.fragment_benefit_onplan);
    }


    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // This is taken from the arguments on each onActivityCreated, so recreating the view
        // resets it to the newInstance value. That replaces any number set by changeData.
        membershipNumber = getArguments().getString("MembershipNo");
        loadData();
        setupView();
    }

    private void loadData()
    {
        // This is read from the hosting activity's intent on every load, so changeData changes
        // only the member.
        benefitType = activity().getIntent().getStringExtra("BenefitType");
        try{
            // The product type and member are embedded via DBUtil.parseString. Ordering by SeqNo
            // fixes the order of the list.
            benefitsOnPlan = db().getDataList(BenefitOfCoverage.class,
                    "SELECT * FROM BenefitOfCoverage " +
                            "WHERE ProductType = " + DBUtil.parseString(benefitType) +
                            " AND MembershipNumber = " + DBUtil.parseString(membershipNumber) +
                            " ORDER BY SeqNo");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Only the "GL" type touches the glasses section. For other types,
        // wrapper_next_glasses_claim keeps whatever visibility it already had.
        if(benefitType.equals("GL")){
            LoadNextGLClaimAvailable();
        }
    }

    private ViewHolder.BenefitDetailList benefitDetailListHolder;
    private void setupView()
    {
        // The adapter is built once, with the row binder. Subsequent calls, such as from
        // changeData, feed the new rows to update.
        if (!lvBenefitOP.isAdapterExist)
            lvBenefitOP.setAdapter(benefitsOnPlan, R.layout.list_item_benefit_detail,
                    (View itemView, Object item, int position) -> {
                        // The child views are looked up and given fonts only for an untagged row
                        // view, and the holder is kept in its tag. Recycled rows read the holder
                        // back instead.
                        if(itemView.getTag()==null) {
                            benefitDetailListHolder = new ViewHolder.BenefitDetailList();
                            benefitDetailListHolder.tvBenefitDescription = ui().find(R.id.tvBenefitDescription, itemView, iTextView.class);
                            benefitDetailListHolder.tvBenefitPer = ui().find(R.id.tvBenefitPer, itemView, iTextView.class);
                            benefitDetailListHolder.tvBenefitValue = ui().find(R.id.tvBenefitValue, itemView, iTextView.class);
                            benefitDetailListHolder.tvBenefitDescription.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                            benefitDetailListHolder.tvBenefitPer.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                            benefitDetailListHolder.tvBenefitValue.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                            itemView.setTag(benefitDetailListHolder);
                        }else{
                            benefitDetailListHolder = (ViewHolder.BenefitDetailList) itemView.getTag();
                        }
                        BenefitOfCoverage data = (BenefitOfCoverage)item;
                        benefitDetailListHolder.tvBenefitDescription.setText(data.CoverageSubType);
                        String value = convertValue(data);
                        benefitDetailListHolder.tvBenefitValue.setText(value);
                    });
        else
            lvBenefitOP.update(benefitsOnPlan);

    }

    /**
     * Reads the Value column. Every ".00" is stripped before parsing and money formatting, so
     * "75000.00" is parsed as "75000". On any exception the stripped text is returned as is, and a
     * null Value comes back as null.
     */
    private String convertValue(BenefitOfCoverage data) {
        String value = data.Value;
        try {
            value = value.replace(".00", "");
            value = to()._money(to()._double(value));
        } catch (Exception e) {
            LOG(e);
        }
        return value;
    }

    public void changeData(String memberNumber)
    {
        // Writes the static field, so the new member applies to every instance, not only this one.
        membershipNumber = memberNumber;
        loadData();
        setupView();
    }

    /**
     * Matches MembershipId against the membership number. Only the first row is used. This method
     * shows the wrapper when a row exists and hides it otherwise.
     */
    private void LoadNextGLClaimAvailable(){
        try{
            nextGlassesAvailable = db().getDataList(NextGlassesAvailable.class, "SELECT * FROM NextGlassesAvailable WHERE MembershipId = " + DBUtil.parseString(membershipNumber));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(nextGlassesAvailable.size()>0){
            wrapper_next_glasses_claim.setVisibility(View.VISIBLE);
            // The frame and lens dates are each reformatted through Util.parseDateFormat2 before
            // display.
            tv_next_claim_glasses_frame.setText(Util.parseDateFormat2(nextGlassesAvailable.get(0).NextAvailableClaimFrame));
            tv_next_claim_glasses_lens.setText(Util.parseDateFormat2(nextGlassesAvailable.get(0).NextAvailableClaimLens));
        }else{
            wrapper_next_glasses_claim.setVisibility(View.GONE);
        }
    }
}
