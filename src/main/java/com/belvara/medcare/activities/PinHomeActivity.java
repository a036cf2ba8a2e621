/*
 * Hosts PinHomeFragment under an action bar whose title is set in the bold typeface. Both the back
 * button and the up arrow go through the same rule: pop one fragment from the back stack, or close
 * the screen when the stack is empty.
 */
package com.belvara.medcare.activities;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.fragments.PinHomeFragment;
import com.belvara.xoom.api.YActivity;

public class PinHomeActivity extends YActivity {
    @Override
    protected void MAIN(boolean frsInst,int layID){
        // Always uses activity_pin_home, whatever values were passed in.
        super.MAIN(false, R.layout.activity_pin_home);

        // From API 29 on, back presses are handled by a dispatcher callback that is tied to this
        // activity's lifecycle. The onBackPressed override below handles the same case as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                    @Override
                    public void handleOnBackPressed() {
                        onBackPressedHandle();

                    }
                };

            getOnBackPressedDispatcher().addCallback(this, callback);
        }

        actionBar().setDisplayHomeAsUpEnabled(true);

        CharSequence title = this.getTitle();

        SpannableString s = new SpannableString(to()._string(title));
        s.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(s);

        ui().changeFragment(new PinHomeFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow closes the activity outright, even when fragments remain on the back
            // stack.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onBackPressedHandle();
    }

    public void onBackPressedHandle() {
        // With a count of 1, one entry is popped and the previous fragment returns. With a count
        // of 0, the activity finishes.
        int count = fragmentManager().getBackStackEntryCount();
        if (count > 0) {
            fragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
