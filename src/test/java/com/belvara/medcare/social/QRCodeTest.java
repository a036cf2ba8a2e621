/*
 * Checks that the member's own code renders and that scanning another member's code creates a
 * friend request. The scanner's answer is fed back through Robolectric as an activity result.
 */
package com.belvara.medcare.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;

import com.belvara.backend.SocialApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.QRCodeActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The member's own code is shown, and a scanned member's code sends them a friend request. */
@Config(application = XApplication.class)
public class QRCodeTest extends LicensedTest
{
    @Test
    public void aScannedCodeAsksThatMember() throws Exception
    {
        SQLiteDatabase db = SocialFixture.signIn(context, 801);
        // Member 802 is registered on the backend with the code "QR-802", the value the scan
        // returns below.
        SocialApi.member(802, "Fajar", "0811000802", "QR-802");

        QRCodeActivity screen = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // A drawable on qrEncoder shows the member's own code was rendered.
        assertNotNull(((ImageView) screen.findViewById(R.id.qrEncoder)).getDrawable());

        screen.findViewById(R.id.btnScan).performClick();
        // Waits for the scan screen started for a result; its intent is needed to route the reply
        // back.
        ShadowActivity.IntentForResult scan = await(() -> shadowOf(screen).peekNextStartedActivityForResult());
        // The reply arrives as RESULT_OK with the scanned code in the extra.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("XOOMBarcodeResult", "QR-802"));
        // The device's Friend row for 802 must read FriendStatusID 1 and IsRequester 1,
        // concatenated as "1/1".
        assertEquals("1/1", await(() -> SocialFixture.value(db, "SELECT FriendStatusID || '/' || IsRequester FROM Friend WHERE ImageOfAccountMobileID='802'")));
    }
}
