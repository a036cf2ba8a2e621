package com.belvara.medcare.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.belvara.backend.InsuranceApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.BenefitActivity;
import com.belvara.medcare.activities.BenefitDetailActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.PinCreate2Activity;
import com.belvara.medcare.activities.PinEnterActivity;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.fragments.GardaMedikaMemberFragment;
import com.belvara.medcare.models.api.insurance.BenefitOfCoverageResponse;
import com.belvara.medcare.models.api.insurance.InsuranceDataResponse;
import com.belvara.medcare.models.db.Membership;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.core.DBInterface;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Back from a provider rating, the main screen shows the member card; its benefit
 * button fetches the member's benefits into the benefit list, where a benefit with a High Plan
 * shows both plans' tabs in its detail; its PIN label opens the PIN creation while no PIN is set,
 * and its reference book opens in a PDF viewer.
 */
@Config(application = XApplication.class)
public class MemberCardTest extends LicensedTest
{
    @Test
    public void theCardShowsBenefitsAndOffersThePin() throws Exception
    {
        DBInterface.UserInterface db = Member.signIn(context);
        db.insert(Member.card());
        InsuranceDataResponse data = new InsuranceDataResponse();
        data.BenefitOfCoverages = List.of(benefit("B-1", "IP", "Room"), benefit("B-2", "OP", "Consultation"));
        data.BenefitOfCoverages.get(0).CheckHP = 1; // the room benefit has a High Plan
        data.NextGlassesAvailable = List.of();
        InsuranceApi.holdMember(Member.ACCOUNT, Member.NUMBER, data);

        Intent back = new Intent(context, MainActivityWithoutXoom.class).putExtra("isFromProviderRating", true);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class, back).setup().get();
        GardaMedikaMemberFragment card = await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof GardaMedikaMemberFragment && f.getView() != null) return (GardaMedikaMemberFragment) f;
            return null;
        });
        assertNotNull(card);

        card.getView().findViewById(R.id.btnBenefit).performClick();
        Intent benefits = await(() -> shadowOf(main).peekNextStartedActivity());
        assertEquals(BenefitActivity.class.getName(), benefits.getComponent().getClassName());
        assertEquals(Member.NUMBER, benefits.getStringExtra("MEMBERSHIP_NUMBER"));
        assertEquals(Integer.valueOf(2), db.count("SELECT COUNT(*) FROM BenefitOfCoverage"));
        shadowOf(main).getNextStartedActivity();

        BenefitActivity list = Robolectric.buildActivity(BenefitActivity.class, benefits).setup().get();
        ListView rows = list.findViewById(R.id.lvAllBenefit);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BenefitDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The room benefit's detail offers its High Plan beside the On Plan.
        Membership spouse = Member.card();
        spouse.MembershipID = "CUST-101";
        spouse.MembershipNumber = "1001-01";
        spouse.IsLogin = 0;
        db.insert(spouse);
        BenefitDetailActivity room = Robolectric.buildActivity(BenefitDetailActivity.class, detail).setup().get();
        TabLayout tabs = room.findViewById(R.id.tabLayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        // Switched to the spouse, who has no High Plan, the detail opens again for the spouse.
        ShadowLooper.idleMainLooper();
        room.findViewById(R.id.btnMenuMode).performClick();
        View.OnClickListener menu = shadowOf((View) room.findViewById(R.id.btnMenuMode)).getOnClickListener();
        for (java.lang.reflect.Field f : menu.getClass().getDeclaredFields())
            if (f.getType() == PopupMenu.class) {
                f.setAccessible(true);
                ((PopupMenu) f.get(menu)).getMenu().performIdentifierAction(1, 0);
            }
        assertEquals("1001-01", shadowOf(room).getNextStartedActivity().getStringExtra("MEMBERSHIP_NUMBER"));
        assertTrue(room.isFinishing());

        card.getView().findViewById(R.id.tvLabelPin).performClick();
        assertEquals(PinCreate2Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The reference book is downloaded and handed to a PDF viewer through the app's file provider.
        InsuranceApi.holdReferenceBook(Member.COMPANY, Member.CARD, "%PDF-1.4 book".getBytes());
        PinEnterActivity._isReferenceBookAvailable = true;
        card.getView().findViewById(R.id.btn_download_reference_book).performClick();
        Intent book = await(() -> shadowOf(main).peekNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, book.getAction());
        assertEquals("application/pdf", book.getType());
        assertEquals("content://com.belvara.medcare.fileprovider/medcare/book_reference.pdf", book.getData().toString());
        // With no newer book on the server, the saved copy opens the same way.
        shadowOf(main).getNextStartedActivity();
        db.execute("UPDATE CustomerProfile SET CardNumber = 'none'");
        card.getView().findViewById(R.id.btn_download_reference_book).performClick();
        assertEquals(book.getData(), await(() -> shadowOf(main).peekNextStartedActivity()).getData());
        PinEnterActivity._isReferenceBookAvailable = false;
    }

    private static BenefitOfCoverageResponse benefit(String id, String product, String coverage)
    {
        BenefitOfCoverageResponse b = new BenefitOfCoverageResponse();
        b.BenefitID = id;
        b.MembershipId = Member.ID;
        b.MembershipNumber = Member.NUMBER;
        b.ProductType = product;
        b.CoverageType = coverage;
        b.SeqNo = 1;
        b.Value = "1000000";
        return b;
    }
}
