/*
 * Runs the first-launch walkthrough. It first records in the Setting table that first install is
 * done, then shows four OnboardingFragment pages in a ViewPager. Every page change, whether by
 * swipe, dot tap or back press, passes through one page listener. That listener swaps the caption,
 * shows the filled dot for the current page and hollow dots for the rest, sets the button label
 * and sends a per-page tag. The button leaves onboarding for login or the main screen, depending
 * on whether any Account row exists.
 */
package com.belvara.medcare.activities;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.adapters.ScreenOnboardingPagerAdapter;
import com.belvara.medcare.codes.DBUtil;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.fragments.OnboardingFragment;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.ArrayList;
import java.util.List;

public class ScreenOnboardingActivity extends YActivity {
    private ScreenOnboardingPagerAdapter pagerAdapter;
    /**
     * Holds the four pages in display order, so index i here is page i in onPageSelected.
     */
    private List<Fragment> listFragment;

    /**
     * Acts as Skip, and on the last page as Get started; its click handler is the same in both
     * cases.
     */
    @UI iButton btnSkip;
    @UI iTextView tvDesc;
    @UI ViewPager pagerOnboarding;
    /**
     * Each page has a hollow dot (ivCircleN) and a filled dot (ivCircleNFull). The handlers below
     * show exactly one of each pair. Only the hollow dots get click listeners, so the dot of the
     * current page cannot be tapped.
     */
    @UI iImageView ivCircle1;
    @UI iImageView ivCircle2;
    @UI iImageView ivCircle3;
    @UI iImageView ivCircle4;
    @UI iImageView ivCircle1Full;
    @UI iImageView ivCircle2Full;
    @UI iImageView ivCircle3Full;
    @UI iImageView ivCircle4Full;

    @Override
    protected void MAIN(boolean savedInstancesUnused, int savedInstanceState) {
        // Every line below uses the @UI fields, so this call with the layout stays first.
        super.MAIN(false, R.layout.activity_screen_onboarding);

        /*set is first install == false*/
        String sql = String.format("INSERT OR REPLACE INTO Setting (Key, Value) VALUES (%s, %s)", DBUtil.sqlEscapeString("IsFirstInstall"), DBUtil.sqlEscapeString("0"));
        // The flag is written as soon as the screen opens, not when the user leaves it, so
        // quitting midway still counts as done. A failed write is only logged, and onboarding
        // continues.
        try {
            db().execute(sql);
        }catch(Exception ex){
            LOG(ex);
            ex.printStackTrace();
        }


        listFragment = new ArrayList<>();

        tvDesc.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        btnSkip.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        // The caption for page 0 is set by hand because ViewPager does not call onPageSelected for
        // the initial page. For the same reason, no Onboarding1 tag is sent until the user comes
        // back to page 0.
        tvDesc.setText(res().getString(R.string.onboarding_desc1));

        // The second argument is the page number as a string, 1 to 4, paired with that page's
        // caption.
        OnboardingFragment onboardingFragment1 = OnboardingFragment.newInstance(res().getString(R.string.onboarding_desc1), "1");
        OnboardingFragment onboardingFragment2 = OnboardingFragment.newInstance(res().getString(R.string.onboarding_desc2), "2");
        OnboardingFragment onboardingFragment3 = OnboardingFragment.newInstance(res().getString(R.string.onboarding_desc3), "3");
        OnboardingFragment onboardingFragment4 = OnboardingFragment.newInstance(res().getString(R.string.onboarding_desc4), "4");

        listFragment.add(onboardingFragment1);
        listFragment.add(onboardingFragment2);
        listFragment.add(onboardingFragment3);
        listFragment.add(onboardingFragment4);

        pagerAdapter = new ScreenOnboardingPagerAdapter(fragmentManager(), listFragment);
        pagerOnboarding.setAdapter(pagerAdapter);
        // A limit of 4 with only four pages keeps every fragment alive, so swiping never recreates
        // one.
        pagerOnboarding.setOffscreenPageLimit(4);
        pagerOnboarding.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                // Resetting the label first means that leaving page 3, for example going from 3
                // back to 2, turns Get started back into Skip. Only the i == 3 branch overrides
                // it.
                btnSkip.setText(res().getString(R.string.skip));

                // Branch N shows caption N, filled dot N and hollow dots for the other three, then
                // sends tag OnboardingN with SplashActivity.emailAddress.
                if(i == 0){
                    tvDesc.setText(res().getString(R.string.onboarding_desc1));

                    ivCircle1.setVisibility(View.GONE);
                    ivCircle1Full.setVisibility(View.VISIBLE);
                    ivCircle2.setVisibility(View.VISIBLE);
                    ivCircle2Full.setVisibility(View.GONE);
                    ivCircle3.setVisibility(View.VISIBLE);
                    ivCircle3Full.setVisibility(View.GONE);
                    ivCircle4.setVisibility(View.VISIBLE);
                    ivCircle4Full.setVisibility(View.GONE);

                    Util.sendFirebaseParam("Onboarding1", SplashActivity.emailAddress);
                }else if(i == 1){
                    tvDesc.setText(res().getString(R.string.onboarding_desc2));

                    ivCircle2.setVisibility(View.GONE);
                    ivCircle2Full.setVisibility(View.VISIBLE);
                    ivCircle1.setVisibility(View.VISIBLE);
                    ivCircle1Full.setVisibility(View.GONE);
                    ivCircle3.setVisibility(View.VISIBLE);
                    ivCircle3Full.setVisibility(View.GONE);
                    ivCircle4.setVisibility(View.VISIBLE);
                    ivCircle4Full.setVisibility(View.GONE);

                    Util.sendFirebaseParam("Onboarding2", SplashActivity.emailAddress);
                }else if(i == 2){
                    tvDesc.setText(res().getString(R.string.onboarding_desc3));

                    ivCircle3.setVisibility(View.GONE);
                    ivCircle3Full.setVisibility(View.VISIBLE);
                    ivCircle1.setVisibility(View.VISIBLE);
                    ivCircle1Full.setVisibility(View.GONE);
                    ivCircle2.setVisibility(View.VISIBLE);
                    ivCircle2Full.setVisibility(View.GONE);
                    ivCircle4.setVisibility(View.VISIBLE);
                    ivCircle4Full.setVisibility(View.GONE);

                    Util.sendFirebaseParam("Onboarding3", SplashActivity.emailAddress);
                }else if(i == 3){
                    tvDesc.setText(res().getString(R.string.onboarding_desc4));

                    ivCircle4.setVisibility(View.GONE);
                    ivCircle4Full.setVisibility(View.VISIBLE);
                    ivCircle1.setVisibility(View.VISIBLE);
                    ivCircle1Full.setVisibility(View.GONE);
                    ivCircle2.setVisibility(View.VISIBLE);
                    ivCircle2Full.setVisibility(View.GONE);
                    ivCircle3.setVisibility(View.VISIBLE);
                    ivCircle3Full.setVisibility(View.GONE);

                    btnSkip.setText(res().getString(R.string.get_started));

                    Util.sendFirebaseParam("Onboarding4", SplashActivity.emailAddress);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Tapping a hollow dot jumps to its page. When the page really changes, setCurrentItem
        // also triggers onPageSelected, which applies the caption, label and tag. The visibility
        // calls here repeat what that listener sets.
        ivCircle1.setOnClickListener(() -> {

            pagerOnboarding.setCurrentItem(0);

            ivCircle1.setVisibility(View.GONE);
            ivCircle1Full.setVisibility(View.VISIBLE);
            ivCircle2.setVisibility(View.VISIBLE);
            ivCircle2Full.setVisibility(View.GONE);
            ivCircle3.setVisibility(View.VISIBLE);
            ivCircle3Full.setVisibility(View.GONE);
            ivCircle4.setVisibility(View.VISIBLE);
            ivCircle4Full.setVisibility(View.GONE);

        });

        ivCircle2.setOnClickListener(() -> {

            pagerOnboarding.setCurrentItem(1);

            ivCircle2.setVisibility(View.GONE);
            ivCircle2Full.setVisibility(View.VISIBLE);
            ivCircle1.setVisibility(View.VISIBLE);
            ivCircle1Full.setVisibility(View.GONE);
            ivCircle3.setVisibility(View.VISIBLE);
            ivCircle3Full.setVisibility(View.GONE);
            ivCircle4.setVisibility(View.VISIBLE);
            ivCircle4Full.setVisibility(View.GONE);

        });

        ivCircle3.setOnClickListener(() -> {

            pagerOnboarding.setCurrentItem(2);

            ivCircle3.setVisibility(View.GONE);
            ivCircle3Full.setVisibility(View.VISIBLE);
            ivCircle1.setVisibility(View.VISIBLE);
            ivCircle1Full.setVisibility(View.GONE);
            ivCircle2.setVisibility(View.VISIBLE);
            ivCircle2Full.setVisibility(View.GONE);
            ivCircle4.setVisibility(View.VISIBLE);
            ivCircle4Full.setVisibility(View.GONE);

        });

        ivCircle4.setOnClickListener(() -> {

            pagerOnboarding.setCurrentItem(3);

            ivCircle4.setVisibility(View.GONE);
            ivCircle4Full.setVisibility(View.VISIBLE);
            ivCircle1.setVisibility(View.VISIBLE);
            ivCircle1Full.setVisibility(View.GONE);
            ivCircle2.setVisibility(View.VISIBLE);
            ivCircle2Full.setVisibility(View.GONE);
            ivCircle3.setVisibility(View.VISIBLE);
            ivCircle3Full.setVisibility(View.GONE);

        });

        // A count below 1 sends the user to LoginActivity; one or more Account rows sends them to
        // MainActivityWithoutXoom. finish() then removes onboarding from the back stack. If the
        // count query throws, nothing is started and the screen stays open.
        btnSkip.setOnClickListener(() -> {
            try {
                int accountCount = (db().count("SELECT COUNT(*) FROM Account")).intValue();

                if (accountCount < 1)
                    util().startActivity(LoginActivity.class);
                else
                    util().startActivity(MainActivityWithoutXoom.class);

                finish();
            }catch (Exception ex){
                LOG(ex);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks one page left, for example from page 2 to page 1, which fires onPageSelected.
        // Only on page 0 does it leave the activity.
        if (pagerOnboarding.getCurrentItem() > 0) {
            pagerOnboarding.setCurrentItem(pagerOnboarding.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }
}
