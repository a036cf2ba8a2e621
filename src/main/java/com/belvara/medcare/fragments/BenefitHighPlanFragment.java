/*
 * Lists one member's benefit-of-coverage rows using the ValueHP column. MAIN reads the membership
 * number that newInstance stores in the arguments. The product type comes from the hosting
 * activity's "BenefitType" intent extra. onActivityCreated queries the rows and binds the list;
 * changeData repeats both steps for another member and reuses the existing adapter.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.models.db.BenefitOfCoverage;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.List;

public class BenefitHighPlanFragment extends YFragment
{
    @UI private iListView lvBenefitOP;

    private List<BenefitOfCoverage> benefitsHighPlan;

    /**
     * This field is static, so every instance of this fragment shares it. A changeData call on any
     * instance changes the number the others use on their next load.
     */
    private static  String membershipNumber;
    public static   String benefitType;

    public static BenefitHighPlanFragment newInstance(String membershipNo)
    {
        BenefitHighPlanFragment fragment = new BenefitHighPlanFragment();
        Bundle args = new Bundle();
        args.putString("MembershipNo", membershipNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected void MAIN(boolean hasLayout, int layoutOrMenu)
    {
        super.MAIN(false, R.layout.fragment_benefit_onplan);
        membershipNumber     = getArguments().getString("MembershipNo");
    }


    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        loadData();
        setupView();
    }

    private void loadData()
    {
        // This is re-read from the intent on every load. So changeData swaps only the member and
        // keeps the activity's product type.
        benefitType = activity().getIntent().getStringExtra("BenefitType");
        try{
            // Both values are embedded through DBUtil.parseString. Rows come back in SeqNo order,
            // which becomes the list order.
            benefitsHighPlan = db().getDataList(BenefitOfCoverage.class,
                    "SELECT * FROM BenefitOfCoverage " +
                            "WHERE ProductType = " + DBUtil.parseString(benefitType) +
                            " AND MembershipNumber = " + DBUtil.parseString(membershipNumber) +
                            " ORDER BY SeqNo");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private ViewHolder.BenefitDetailList benefitDetailListHolder;
    private void setupView()
    {
        // The first call creates the adapter with the row binder below. Later calls, from
        // changeData, pass the new rows to update instead.
        if (!lvBenefitOP.isAdapterExist)
            lvBenefitOP.setAdapter(benefitsHighPlan, R.layout.list_item_benefit_detail,
                    (View itemView, Object item, int position) -> {
                         // A fresh row view has no tag, so its text views are looked up and given
                         // fonts once, and the holder is stored as the tag. Recycled rows reuse
                         // that holder.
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
            lvBenefitOP.update(benefitsHighPlan);
    }

    /**
     * Removes every ".00" from ValueHP, then parses and money-formats the result; "250000.00"
     * becomes "250000" before _double. If parsing or formatting throws, the stripped text is
     * returned unformatted. A null ValueHP throws in replace, which is caught, and null is
     * returned.
     */
    private String convertValue(BenefitOfCoverage data) {
        String value = data.ValueHP;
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
        // Assigns the shared static field, so it affects all instances.
        membershipNumber = memberNumber;
        loadData();
        setupView();
    }
}
