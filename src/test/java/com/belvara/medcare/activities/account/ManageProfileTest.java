/*
 * Opens the profile hub from the main screen's gear icon and covers two paths. One finds the
 * privacy policy entry by its title in the menu array and checks that the started
 * TermsOfServiceActivity carries the backend's policy. The other chooses the gallery in the photo
 * dialog, answers the pick with a small JPEG written to the cache, and checks that an unsynced
 * photo path is stored and that running the started XOOMService uploads a file of the same size,
 * with the customer in its info.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.backend.AccountApi;
import com.belvara.backend.FrameworkApi;
import com.belvara.backend.PolicyApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.TermsOfServiceActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.models.api.privacypolicy.PrivacyPolicyModel;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.services.XOOMService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The drawer's gear opens the profile hub with the member's name and email; its privacy policy entry shows the
 * fetched policy; a photo picked from the gallery becomes the profile's and goes up to the server.
 */
@Config(application = XApplication.class)
public class ManageProfileTest extends LicensedTest
{
    @Test
    public void theHubShowsTheMemberAndOpensThePolicy() throws Exception
    {
        new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.findViewById(R.id.iv_setting).performClick();
        // The hub's views appear after the click, so the email view is awaited before its text is
        // read.
        TextView email = await(() -> main.findViewById(R.id.tv_active_user_email));
        assertEquals(SignedIn.EMAIL, email.getText().toString());
        // The member's name is expected in upper case.
        assertEquals("RINA SARI", ((TextView) main.findViewById(R.id.tv_active_user_name)).getText().toString());

        ListView menu = main.findViewById(R.id.lv_profile_menu);
        String[] titles = main.getResources().getStringArray(R.array.profile_menu_titles);
        // The entry's position comes from its title in profile_menu_titles, so the click follows
        // the menu's order; indexOf gives -1 if the title is missing.
        int policy = java.util.Arrays.asList(titles).indexOf(main.getString(R.string.title_privacy_policy));
        menu.performItemClick(null, policy, policy);
        // Other activities may be queued first, so only an intent for TermsOfServiceActivity ends
        // the wait.
        Intent shown = await(() -> {
            Intent i = shadowOf(main).peekNextStartedActivity();
            return i != null && TermsOfServiceActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
        // The policy passed along must be the one PolicyApi serves, matched by id.
        assertEquals(PolicyApi.POLICY_ID, ((PrivacyPolicyModel) shown.getSerializableExtra("privacyPolicy")).getPrivacyPolicyID());
    }

    @Test
    public void aGalleryPhotoIsStoredAndUploaded() throws Exception
    {
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        main.findViewById(R.id.iv_setting).performClick();
        View photo = await(() -> main.findViewById(R.id.iv_user_profile_pict));
        // Clicking the photo opens a choice dialog, whose item at index 1 is the gallery.
        photo.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // Gallery
        // The gallery pick is started for a result, and the recorded request is kept so it can be
        // answered below.
        ShadowActivity.IntentForResult pick = await(() -> shadowOf(main).peekNextStartedActivityForResult());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        File picked = new File(context.getCacheDir(), "picked.jpg");
        // A 40 by 30 bitmap compressed at quality 90 gives a real JPEG file for the result to
        // point at.
        try (FileOutputStream out = new FileOutputStream(picked)) { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out); }
        while (shadowOf((Application) context).getNextStartedService() != null) { }   // started before the pick
        // Delivering a result for the recorded pick intent hands over the file URI as if the
        // gallery had returned it.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // A PhotoPath row with IsSync 0 shows the photo is stored and still waiting for upload.
        String stored = await(() -> member.db.getOneValue("SELECT PhotoPath FROM CustomerProfile WHERE IsSync = 0", String.class, 0));
        // With the earlier services drained, the next started service must be the upload.
        Intent upload = shadowOf((Application) context).getNextStartedService();
        assertEquals(XOOMService.class.getName(), upload.getComponent().getClassName());
        // Robolectric doesn't run started services, so the upload is run here by hand.
        Robolectric.buildService(XOOMService.class, upload).create().startCommand(0, 1);
        // The stored name without its .jpg ending is the key FrameworkApi files it under; for
        // example, "a1.jpg" becomes "a1".
        String name = stored.replaceFirst("\\.jpg$", "");
        // The uploaded bytes must match the length of the stored file in XOOM_IMG_FOLDER.
        assertEquals(new File(com.belvara.medcare.codes.Constants.XOOM_IMG_FOLDER, stored).length(), await(() -> FrameworkApi.FILES.get(name)).length);
        assertEquals(true, FrameworkApi.FILE_INFO.get(name).contains(SignedIn.CUSTOMER));
    }
}
