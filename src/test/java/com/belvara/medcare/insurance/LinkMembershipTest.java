/*
 * Drives the membership-linking flow end to end under Robolectric. The signed-in member's profile
 * is stripped of its membership fields, and the fake account and insurance backends are primed.
 * The test then walks the non-member form, the SMS code screen and the PIN screen in turn. Each
 * child screen is built from the intent its parent started, and its result is handed back by hand
 * with receiveResult, so the steps must follow the order in which the screens finish. The last
 * checks read both the fragment on show and the database rows the link writes.
 */
package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belvara.backend.AccountApi;
import com.belvara.backend.InsuranceApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.PinCreate2Activity;
import com.belvara.medcare.activities.VerifyPhoneNumberActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.fragments.GardaMedikaMemberFragment;
import com.belvara.medcare.fragments.GardaMedikaNonMemberFragment;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;
import java.util.Map;

/**
 * A signed-in non-member links the membership: card number and the date of birth the app keeps, a code sent by
 * SMS to the phone the insurer holds, a new PIN, then the main screen shows the member card.
 */
@Config(application = XApplication.class)
public class LinkMembershipTest extends LicensedTest
{
    /**
     * The phone the insurer reports for the member; the SMS code is later read from the account
     * backend's outbox under this same key.
     */
    private static final String PHONE = "081200004242";

    @Test
    public void aNonMemberLinksTheMembershipAndSeesTheCard() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        // Clearing the membership columns turns the signed-in member into a non-member. The date
        // of birth is stored encrypted, as the app keeps it, so the form showing 17051990 further
        // down proves the app decrypts it to prefill the field.
        db.execute("UPDATE CustomerProfile SET MembershipNumber = NULL, CardNumber = NULL, NPK = NULL, CompanyId = NULL, DateOfBirth = "
                + Util.sqlEscapeString(new EncryptionHelper().encryptAES("17051990")));
        // Registers the account with the fake account backend under the member's id and account
        // number for the verification step.
        AccountApi.MEMBERS.put(Member.ID, new AccountApi.Member("ayu@example.com", "secret", null, Member.ACCOUNT));
        // Dropping any earlier code means the await on the outbox below waits for the code this
        // run sends, not for a leftover one.
        AccountApi.OUTBOX.remove(PHONE);
        // The insurer's profile gives the same birth date as the form, 1990-05-17, in the server's
        // timestamp form, and its CardNumber is the one typed into the form below.
        Map<String, Object> profile = Map.of("MembershipId", Member.ID, "MembershipNumber", Member.NUMBER, "CardNumber", Member.CARD,
                "CompanyID", Member.COMPANY, "NPK", Member.NPK, "Name", "Ayu", "FamilyType", 1, "IsEmployee", 1, "DateOfBirth", "1990-05-17 00:00:00.000");
        // Primes the insurance backend for this account and membership number; PhoneNumber is
        // where the code goes, as the outbox lookup by PHONE shows.
        InsuranceApi.holdMember(Member.ACCOUNT, Member.NUMBER, Map.of("PhoneNumber", PHONE, "Profiles", List.of(profile),
                "BenefitOfCoverages", List.of(), "NextGlassesAvailable", List.of(), "ClaimHistories", List.of()));

        // The process start of a device: Facebook's provider initialises its SDK, which the main screen's timeline uses.
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.belvara.medcare.FacebookInitProvider");
        // setup takes the main screen through create, start and resume, so its fragment container
        // exists before the form is put in it.
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        GardaMedikaNonMemberFragment link = GardaMedikaNonMemberFragment.newInstance();
        // commitNow attaches the form at once, but the test still waits for getView to return a
        // view before using it.
        main.getSupportFragmentManager().beginTransaction().replace(XConfig.DefaultFragmentContainer, link).commitNow();
        View form = await(link::getView);
        assertEquals("17051990", ((EditText) form.findViewById(R.id.etDateOfBirth)).getText().toString());
        ((EditText) form.findViewById(R.id.etCardNumber)).setText(Member.CARD);
        // Continuing with a matching card number and birth date starts the phone verification for
        // a result.
        form.findViewById(R.id.btnContinue).performClick();

        IntentForResult verify = await(() -> shadowOf(main).peekNextStartedActivityForResult());
        // The verification is requested under 1004, and the same intent is used below to deliver
        // its result back to the main screen.
        assertEquals(1004, verify.requestCode);
        VerifyPhoneNumberActivity code = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, verify.intent).setup().get();
        // The SMS text is taken as the code, and its first four characters go into the four boxes.
        String sms = await(() -> AccountApi.OUTBOX.get(PHONE));
        int[] digits = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        // One character per box: a code such as 4821 puts 4, 8, 2 and 1 into et1 to et4.
        for (int i = 0; i < digits.length; i++) ((EditText) code.findViewById(digits[i])).setText(sms.substring(i, i + 1));

        // A correct code makes the verification screen start the PIN creation for a result, which
        // is what this waits for.
        IntentForResult pin = await(() -> shadowOf(code).peekNextStartedActivityForResult());
        PinCreate2Activity create = Robolectric.buildActivity(PinCreate2Activity.class, pin.intent).setup().get();
        int[] fields = {R.id.etPin1, R.id.etPin2, R.id.etPin3, R.id.etPin4, R.id.etRepeatPin1, R.id.etRepeatPin2, R.id.etRepeatPin3, R.id.etRepeatPin4};
        // i % 4 makes both rows read 1357: i from 0 to 3 fills the PIN, and i from 4 to 7 fills
        // its repeat, so the two entries match.
        for (int i = 0; i < fields.length; i++)
            ((EditText) create.findViewById(fields[i])).setText(String.valueOf("1357".charAt(i % 4)));
        // Pressing done submits the PIN, and the next await holds until the PIN screen is
        // finishing.
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        await(() -> create.isFinishing() ? true : null);
        // Built activities do not pass results to one another, so the PIN screen's result is
        // handed to the verification screen by hand; the verification must then answer RESULT_OK
        // in turn.
        shadowOf(code).receiveResult(pin.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());

        // Handing the verification result to the main screen must replace the non-member form with
        // the member card fragment, which the await looks for in the container.
        shadowOf(main).receiveResult(verify.intent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        Fragment card = await(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(XConfig.DefaultFragmentContainer);
            return f instanceof GardaMedikaMemberFragment && f.getView() != null ? f : null;
        });
        // The card is opened for the linked membership number. The link must also have written the
        // card as the signed-in Membership row and the number into CustomerProfile.
        assertEquals(Member.NUMBER, card.getArguments().getString("MEMBERSHIP_NUMBER"));
        assertEquals(Member.CARD, db.getOneValue("SELECT CardNumber FROM Membership WHERE IsLogin = 1", String.class, 0));
        assertEquals(Member.NUMBER, db.getOneValue("SELECT MembershipNumber FROM CustomerProfile", String.class, 0));
    }
}
