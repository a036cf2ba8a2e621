/*
 * Hosts reminders in three tabs, wellness, medication and medical control, on a ViewPager linked
 * to a TabLayout. It also adds a menu action for creating a new reminder of one of those kinds.
 * The starting tab comes from the tabIndex argument that newInstance stores and onCreate reads,
 * and it must be set before MAIN builds the pager and selects that page. The add action shows a
 * popup of three radio buttons; each closes the popup, calls initParam(null) on its detail
 * activity and starts it.
 */
package com.belvara.medcare.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MedicalControlDetailActivity;
import com.belvara.medcare.activities.MedicationReminderActivity;
import com.belvara.medcare.activities.WellnessDetailActivity;
import com.belvara.medcare.adapters.ListReminderPagerAdapter;
import com.belvara.medcare.codes.Util;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iRadioButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.google.android.material.tabs.TabLayout;

public class ListReminderFragment extends YFragment {

    //VIEW
    @UI
    TabLayout tab_layout;
    @UI
    ViewPager pager;

    //VARIABLE
    private ListReminderPagerAdapter pagerAdapter;
    /**
     * Tab to select first; it stays 0 (wellness) unless tabIndex was supplied.
     */
    private int index = 0;

    //PUBLIC METHOD
    public static ListReminderFragment newInstance(String fragments_title) {
        // Opens on the first tab.
        return newInstance(fragments_title,0);
    }
    public static ListReminderFragment newInstance(String fragments_title,int tabIndex) {
        ListReminderFragment fragment = new ListReminderFragment();
        Bundle args = new Bundle();
        args.putString("fragment_title", fragments_title);
        args.putInt("tabIndex", tabIndex);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null here only when the fragment was built through newInstance; a
        // fragment created any other way throws at this line.
        this.index = getArguments().getInt("tabIndex", 0);
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void MAIN(boolean AsLazyInit, int viewResource) {
        // Both arguments are ignored and the layout is fixed. The options-menu flag is set so
        // onCreateOptionsMenu adds the add action.
        super.MAIN(false, R.layout.fragment_list_reminder);

        setHasOptionsMenu(true);

        initPager();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including ones other than the add action, so this fragment
        // consumes all option selections that reach it.
        int id = item.getItemId();

        if (id == R.id.action_add) {
            popup()
            .listView(R.layout.popup_add_reminder)
            .setCancelable(true)
            .setItem(new Object(),(v,i,pos,d)->{
                iTextView tvAddReminder = (iTextView) ui().iFind(R.id.tvAddReminder,v);
                iRadioButton rbWellness = (iRadioButton) ui().iFind(R.id.rbWellness,v);
                iRadioButton rbMedication = (iRadioButton) ui().iFind(R.id.rbMedication,v);
                iRadioButton rbMedicalControl = (iRadioButton) ui().iFind(R.id.rbMedicalControl,v);

                tvAddReminder.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                rbWellness.setFont(util().getFont("VAGRoundedStd-Light.otf"));
                rbMedication.setFont(util().getFont("VAGRoundedStd-Light.otf"));
                rbMedicalControl.setFont(util().getFont("VAGRoundedStd-Light.otf"));
                // Each option acts as soon as its radio button changes state, with no confirm
                // step.
                rbWellness.setOnCheckedChange((c)->{
                    d.dismiss();
                    WellnessDetailActivity.initParam(null);
                    util().startActivity(WellnessDetailActivity.class);
                });
                rbMedication.setOnCheckedChange((c)->{
                    d.dismiss();
                    MedicationReminderActivity.initParam(null);
                    util().startActivity(MedicationReminderActivity.class);
                });
                rbMedicalControl.setOnCheckedChange((c)->{
                    d.dismiss();
                    MedicalControlDetailActivity.initParam(null);
                    util().startActivity(MedicalControlDetailActivity.class);
                });
            }).runOnUI()
              .show();
            return true;
        }

        return true;
    }

    //PRIVATE METHOD
    private void initPager() {
        // The adapter receives these labels in tab order: wellness, medication, medical control.
        String[] tab_titles = new String[3];
        tab_titles[0] = res().getString(R.string.title_wellness);
        tab_titles[1] = res().getString(R.string.title_medication);
        tab_titles[2] = res().getString(R.string.title_medical_control);

        pagerAdapter = new ListReminderPagerAdapter(fragmentManager(), tab_titles);
        pager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate their fragments.
        pager.setOffscreenPageLimit(3);
        tab_layout.setupWithViewPager(pager);
        // Runs after setupWithViewPager has built the tabs, so the custom tab styling has tabs to
        // act on.
        Util.setCustomTabViewPager(getActivity(), tab_layout, "VAGRoundedStd-Bold.ttf");
        // ViewPager clamps an out-of-range index to the nearest page, so a bad tabIndex opens the
        // first or last tab.
        pager.setCurrentItem(index);
    }
}
