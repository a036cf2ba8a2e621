/*
 * Runs the two steps the app takes before authenticated calls: generateToken for account 7, device
 * 3 gets an access token from the backend, and AuthenticationHeader.initHeader then builds signed
 * headers. The device is registered in SecurityApi.DEVICES first and the token stored in
 * TokenManager before initHeader, because the headers must carry that token.
 */
package com.belvara.medcare.codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;


import com.belvara.backend.SecurityApi;
import com.belvara.medcare.components.TokenManager;
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted;
import com.belvara.medcare.models.api.security.GenerateTokenAuthResponse;
import com.belvara.medcare.models.api.security.GenerateTokenParam;
import com.belvara.medcare.repository.BaseActivityRepository;
import com.belvara.xoom.LicensedTest;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The access token from GetToken, then the signed headers that every later call carries. */
public class AuthenticationHeaderTest extends LicensedTest {
    @Test
    public void headersCarryTheServersSignatureForTheAccessToken() throws Exception {
        // The key 7/3 is the account and device id, the pair GenerateTokenParam(7, 3, ...) sends.
        SecurityApi.DEVICES.put("7/3", "member@example.com");

        AtomicReference<String> answer = new AtomicReference<>();
        // The repository is built with null dependencies, and generateToken is the only call made
        // on it; OnError fills the same reference with an error prefix, so a failure also ends the
        // wait.
        new BaseActivityRepository(null, null, null).generateToken(new GenerateTokenParam(7, 3, null, null), new OnRetrofitAPICallCompleted() {
            @Override public void OnResponse(String data) { answer.set(data); }
            @Override public void OnError(String data) { answer.set("error: " + data); }
        });
        GenerateTokenAuthResponse token = new Gson().fromJson(await(answer::get), GenerateTokenAuthResponse.class);
        new TokenManager(context).setAccessToken(token.getData().getToken());

        AuthenticationHeader header = AuthenticationHeader.getInstance();
        header.setAppContext(context);
        AtomicReference<HashMap<String, String>> headers = new AtomicReference<>();
        // initHeader hands the headers to the callback, possibly later, so they are awaited like
        // the token.
        header.initHeader(headers::set);

        HashMap<String, String> signed = await(headers::get);
        assertEquals("Bearer " + token.getData().getToken(), signed.get("Authorization"));
        assertNotNull(signed.get("X-Timestamp"));
        assertFalse(signed.get("X-Signature").isEmpty());
        // The cache must hold the same headers the callback received.
        assertEquals(signed, header.getCachedHeaders());
    }
}
