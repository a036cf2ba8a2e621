/*
 * Shows the PIN options from the pin_home_menu string array. Tapping one replaces the default
 * container with the change or forgot screen, using slide animations and a back-stack entry. The
 * forgot screen opens only when online, because it sends its request as soon as it starts.
 */
package com.belvara.medcare.fragments;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.Arrays;

public class PinHomeFragment extends YFragment {

    @UI iListView lvPinMenu;

    @Override
    protected void MAIN(boolean orientationChanged, int layoutId) {
        super.MAIN(false, R.layout.fragment_pin_home);
        setListMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        SpannableString s = new SpannableString(getString(R.string.title_activity_pin));
        s.setSpan(new TypefaceSpan(getActivity(), "VAGRoundedStd-Bold.ttf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(s);
    }

    private void setListMenu() {
        // List positions follow the array order. Only positions 0 and 1 open a screen; any other
        // item does nothing.
        final String[] menu = res().getStringArray(R.array.pin_home_menu);
        lvPinMenu
                .setAdapter(Arrays.asList(menu), R.layout.list_pin_home, (view, item, position) -> {
                    buildView(view, (String) item);
                })
                .setOnItemClickListener((v, item, position) -> {
                    YFragment fragment = null;

                    switch (position) {
                        case 0:
                            fragment = new PinChangeFragment();
                            break;

                        case 1:
                            // When offline, a message is shown instead and fragment stays null, so
                            // no transaction happens.
                            if (util().isConnecToInternet())
                                fragment = new PinForgotFragment();
                            else
                                msg().msgParams(getString(R.string.error_connection_failed)).show();


                            break;
                    }

                    // The back-stack entry lets the child screens' back presses return to this
                    // list.
                    if (fragment != null)
                        fragmentTransaction().setCustomAnimations(R.anim.slide_from_right_to_show, R.anim.slide_from_show_to_left, R.anim.slide_from_left_to_show, R.anim.slide_from_show_to_right)
                                .replace(XConfig.DefaultFragmentContainer, fragment).addToBackStack(null).commit();


                });

    }


    /**
     * On first binding it finds the text view, sets its font and stores a holder in the view's
     * tag. Later bindings reuse that holder and only change the text.
     */
    private void buildView(View v, String menu) {
        ViewHolder.PinHome holder;
        if (v.getTag() == null) {
            holder = new ViewHolder.PinHome();
            holder.tvPinMenu = (iTextView) ui().iFind(R.id.tvPinMenu, v);
            holder.tvPinMenu.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
            v.setTag(holder);
        } else {
            holder = (ViewHolder.PinHome) v.getTag();
        }
        holder.tvPinMenu.setText(menu);
    }
}
