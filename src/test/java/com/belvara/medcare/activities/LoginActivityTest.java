package com.belvara.medcare.activities;

import static com.belvara.medcare.activities.LoginFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.belvara.backend.LoginApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.components.EncryptionHelper;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.models.db.Account;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** B2 email login and G4 the device registration after it. */
@Config(application = XApplication.class)
public class LoginActivityTest extends LicensedTest
{
    @Test
    public void anEmailLoginStoresTheAccountRegistersTheDeviceAndOpensMain() throws Exception
    {
        LoginApi.Account server = account("ayu@example.com", "Secret123!");
        LoginActivity screen = loginFromSplash(context);

        type(screen, R.id.editTextEmail, "ayu@example.com");
        type(screen, R.id.editTextPassword, "Secret123!");
        screen.findViewById(R.id.buttonLogin).performClick();

        Intent main = started(screen);
        assertNotNull(main);
        assertEquals(MainActivityWithoutXoom.class.getName(), main.getComponent().getClassName());
        Account account = screen.db().getData(Account.class, "SELECT * FROM Account");
        assertEquals(server.customerId, account.CustomerID);
        assertEquals("ayu@example.com", new EncryptionHelper().decryptAES(account.Email));
        assertEquals("ayu@example.com", Util.getParameterValue(screen, "EMAIL_ACCOUNT"));
        assertNotNull(new TokenManager(context).getAccessToken());
        assertEquals(server.customerId, await(() -> LoginApi.PUSH_DEVICES.get(Util.getClientDeviceID(context))));
    }
}
