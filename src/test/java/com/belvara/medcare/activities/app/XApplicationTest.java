/*
 * Checks the Application's start-up work before any screen: the XConfig values it sets, a
 * GetBasicSettingValueByKey request for the MEDCARE_AF_KEY key, and the routing of push payloads
 * through XApplication.fcmListener. Each payload run through the listener must start a service
 * whose extras carry the payload's fields.
 */
package com.belvara.medcare.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belvara.backend.Backend;
import com.belvara.medcare.services.GCMService;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.XConfig;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** What the Application sets up at process start, before any screen. */
@Config(application = XApplication.class)
public class XApplicationTest extends LicensedTest
{
    @Test
    public void theSettingsAreInPlaceAndPushPayloadsGoToTheirService() throws Exception
    {
        assertEquals("medcare_v2.db", XConfig.DBName);
        assertEquals("https://framework.example", XConfig.XOOMURL);
        assertTrue(XConfig.IsNeedXOOMService);
        Backend backend = Backend.start();
        // The request is awaited because start-up may send it after the application's creation has
        // returned.
        assertTrue(await(() -> backend.requests.stream().anyMatch(r ->
                r.path.endsWith("GetBasicSettingValueByKey") && "MEDCARE_AF_KEY".equals(r.query.get("key"))) ? true : null));

        // A payload with MSGID starts GCMService, with the fields copied as string extras.
        XApplication.fcmListener.run("{\"MSGID\":\"77\",\"MSG\":\"Hello\",\"Category\":\"3\"}");
        Intent message = shadowOf((Application) context).getNextStartedService();
        assertEquals(GCMService.class.getName(), message.getComponent().getClassName());
        assertEquals("77", message.getStringExtra("MSGID"));

        // A payload with CategoryID and messages in two languages starts a service too; its
        // CategoryID is read through getExtras().get and String.valueOf, so the check holds
        // whether it was stored as text or as a number.
        XApplication.fcmListener.run("{\"CategoryID\":\"2305\",\"ID\":\"9\",\"MessageEn\":\"Walk\",\"MessageIn\":\"Jalan\"}");
        Intent activity = shadowOf((Application) context).getNextStartedService();
        assertEquals("2305", String.valueOf(activity.getExtras().get("CategoryID")));
        assertEquals("Walk", activity.getStringExtra("MessageEn"));
    }
}
