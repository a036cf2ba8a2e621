/*
 * Walks the account settings menu through two flows under Robolectric: unlinking a member number
 * via UnlinkMemberActivity back to the main screen, and deleting the account via
 * DeleteConfirmationActivity and AccountVerificationActivity. Robolectric only records started
 * activities, so each flow reads the next screen from the intent the previous one started and
 * builds it by hand. Server-side effects are read from AccountApi's static maps, and local ones
 * from the SignedIn member's database.
 */
package com.belvara.medcare.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.backend.AccountApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.AccountVerificationActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.account.delete.AccountDeletedActivity;
import com.belvara.medcare.activities.account.delete.DeleteConfirmationActivity;
import com.belvara.medcare.activities.account.unlink.UnlinkMemberActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The account settings list unlinks the member number, and deletes the account after the emailed token. */
@Config(application = XApplication.class)
public class AccountSettingTest extends LicensedTest
{
    /**
     * Opens the settings screen for the signed-in email and returns it only once the menu list has
     * an adapter and has been laid out, so callers can fetch view holders by adapter position.
     */
    private AccountSettingActivity settings(SignedIn member) throws InterruptedException
    {
        AccountSettingActivity screen = Robolectric.buildActivity(AccountSettingActivity.class,
                new Intent(context, AccountSettingActivity.class).putExtra("email", SignedIn.EMAIL)).setup().get();
        RecyclerView menu = screen.findViewById(R.id.lv_account_menu);
        // The lambda yields null until the adapter is set, so await keeps waiting and the list is
        // never measured empty.
        await(() -> menu.getAdapter() != null ? true : null);
        // Measuring and laying the list out in a 1000 by 2000 box creates the row views; without
        // this, findViewHolderForAdapterPosition would find no holder to click.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        return screen;
    }

    @Test
    public void aLinkedMemberNumberIsUnlinked() throws Exception
    {
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        // Giving the member a member number is what adds the unlink entry, which then sits at
        // position 0.
        member.member.memberNo = "GM-7781";
        AccountSettingActivity screen = settings(member);
        RecyclerView menu = screen.findViewById(R.id.lv_account_menu);
        // Position 0 is the unlink entry here, so the click must start UnlinkMemberActivity.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnlinkMemberActivity.class.getName(), next.getComponent().getClassName());

        UnlinkMemberActivity unlink = Robolectric.buildActivity(UnlinkMemberActivity.class, next).setup().get();
        ((CheckBox) unlink.findViewById(R.id.cb_confirm)).setChecked(true);
        unlink.findViewById(R.id.cv_btn_unlink_member).performClick();
        // The flow counts as done only once the member's number is cleared on the server side, and
        // only then is the latest dialog taken.
        Dialog done = await(() -> member.member.memberNo == null ? ShadowDialog.getLatestDialog() : null);
        // Runs the pending main-looper tasks, so the dialog shown after the unlink is up before
        // its positive button, button1, is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Intent main = shadowOf(unlink).getNextStartedActivity();
        assertEquals(MainActivityWithoutXoom.class.getName(), main.getComponent().getClassName());
        // The main screen must reopen with openMenuFragment 2; the default 0 would reveal a
        // missing extra.
        assertEquals(2, main.getIntExtra("openMenuFragment", 0));
    }

    @Test
    public void theAccountIsDeletedWithTheEmailedToken() throws Exception
    {
        SignedIn member = new SignedIn(context, SignedIn.PASSWORD, 1, 1);
        AccountSettingActivity screen = settings(member);
        RecyclerView menu = screen.findViewById(R.id.lv_account_menu);
        assertEquals(1, menu.getAdapter().getItemCount());   // not linked to a member number: no unlink entry
        // With only one entry, position 0 is the delete entry here, unlike in the linked case
        // above.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        DeleteConfirmationActivity confirm = Robolectric.buildActivity(DeleteConfirmationActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) confirm.findViewById(R.id.et_cancel_reason)).setText("Moving abroad");
        ((CheckBox) confirm.findViewById(R.id.cb_confirm_risk)).setChecked(true);
        confirm.findViewById(R.id.cv_btn_yes).performClick();

        // The token typed in is the one the backend stub recorded for this email in
        // AccountApi.OUTBOX; it is awaited because it is sent when the verification screen opens.
        AccountVerificationActivity verification = Robolectric.buildActivity(AccountVerificationActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        ((EditText) verification.findViewById(R.id.edt_otp_code)).setText(await(() -> AccountApi.OUTBOX.get(SignedIn.EMAIL)));
        verification.findViewById(R.id.btnSubmit).performClick();
        // The started intent is only peeked, which leaves it queued; waiting on it covers the
        // server round trip before the deleted screen starts.
        Intent deleted = await(() -> shadowOf(verification).peekNextStartedActivity());
        assertEquals(AccountDeletedActivity.class.getName(), deleted.getComponent().getClassName());
        // The reason typed on the confirmation screen must reach the server keyed by customer, and
        // the local Account table must end up empty.
        assertEquals("Moving abroad", AccountApi.DELETED.get(SignedIn.CUSTOMER));
        assertEquals(Integer.valueOf(0), member.db.count("SELECT COUNT(*) FROM Account"));
    }
}
