/*
 * Covers push handling in three stages. The framework's XOOMMessagingService must forward a
 * Firebase RECEIVE intent to a GCMService start with every extra kept. The app's FCM listener
 * turns a JSON payload into a GCMService start; running that service posts a notification, and its
 * saved content intent opens the screen under test. An inbox push leads to InboxDetailActivity,
 * where the pulled message is marked read. A knowledge push reaches the running home activity
 * through onNewIntent, which shows KnowledgeFragment and then the article page. push and
 * nextGCMStart chain these stages, and both drain Robolectric's started-services queue.
 */
package com.belvara.medcare.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.belvara.backend.Backend;
import com.belvara.backend.HomeApi;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.InboxDetailActivity;
import com.belvara.medcare.activities.KnowledgeDetailActivity;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.medcare.fragments.KnowledgeFragment;
import com.belvara.medcare.services.GCMService;
import com.belvara.xoom.LicensedTest;
import com.belvara.xoom.XConfig;
import com.belvara.xoom.api.XOOMMessagingService;
import com.belvara.xoom.core.DBInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Firebase's messages, through the framework's messaging service and the app's FCM listener, to GCMService with
 * their extras; a push payload to its notification and the screen it opens; the knowledge articles from their push.
 */
@Config(application = XApplication.class)
public class PushTest extends LicensedTest
{
    @Test
    public void firebaseMessagesReachGCMServiceWithTheirExtras() throws Exception
    {
        // The messaging service is created directly, and handleIntent is given the RECEIVE intent
        // shape with google.message_id set.
        XOOMMessagingService fcm = Robolectric.buildService(XOOMMessagingService.class).create().get();
        fcm.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "0:1")
                .putExtra("MSGID", "40").putExtra("MSG", "Flu season").putExtra("Category", "inbox"));
        // nextGCMStart discards any other queued service starts and fails when no GCMService start
        // is queued.
        Intent message = nextGCMStart();
        assertEquals("40/Flu season/inbox", message.getStringExtra("MSGID") + "/" + message.getStringExtra("MSG") + "/" + message.getStringExtra("Category"));
        // A second message with a different set of keys; its four extras must also arrive
        // unchanged, so the forwarding copies extras whatever keys they have.
        fcm.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("google.message_id", "0:2")
                .putExtra("CategoryID", "3").putExtra("ID", "12").putExtra("MessageIn", "Ayo jalan").putExtra("MessageEn", "Let's walk"));
        Intent activity = nextGCMStart();
        assertEquals("3/12/Ayo jalan/Let's walk", activity.getStringExtra("CategoryID") + "/" + activity.getStringExtra("ID")
                + "/" + activity.getStringExtra("MessageIn") + "/" + activity.getStringExtra("MessageEn"));
    }

    @Test
    public void anInboxPushPullsTheMessageAndItsNotificationOpensIt() throws Exception
    {
        DBInterface.UserInterface db = HomeFixture.signedIn(context);
        Map<String, Object> message = new HashMap<>();
        message.put("MessageID", 40);
        message.put("MessageHeader", "Flu season");
        message.put("MessageBody", "<p>Get your shot.</p>");
        message.put("ScheduleDate", now());
        message.put("LastModified", now());
        message.put("IsActive", true);
        message.put("ApplicationID", 1);
        HomeApi.MESSAGES.add(message);

        // push runs the payload through the app's listener and GCMService, then returns the
        // notification posted under id 841.
        Notification shown = push("{\"MSGID\":\"40\",\"MSG\":\"Flu season\",\"Category\":\"inbox\"}", 841);
        assertEquals("Flu season", shown.extras.getString(Notification.EXTRA_TEXT));
        // The content PendingIntent's saved intent is what a tap on the notification would start.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(InboxDetailActivity.class.getName(), tap.getComponent().getClassName());

        // Setting up the detail page from the tap's intent leaves IsRead = 1 for message 40, so
        // the message row had already been pulled and stored.
        Robolectric.buildActivity(InboxDetailActivity.class, tap).setup();
        assertEquals(1, (int) db.getOneValue("SELECT IsRead FROM Message WHERE MessageID='40'", Integer.class, 0));
    }

    @Test
    public void aKnowledgePushOpensTheArticlesAndOneOpensItsPage() throws Exception
    {
        HomeFixture.signedIn(context);
        Map<String, Object> article = new HashMap<>();
        article.put("KnowledgeHeaderID", 5);
        article.put("ApplicationID", 1);
        article.put("Title", "Tidur cukup");
        article.put("Title_en", "Sleep well");
        article.put("Article", "<p>Tidur delapan jam.</p>");
        article.put("Article_en", "<p>Sleep eight hours.</p>");
        article.put("StartPeriod", "2020-01-01 00:00:00.000");
        article.put("EndPeriod", "2099-01-01 00:00:00.000");
        article.put("IsActive", 1);
        HomeApi.ARTICLES.add(article);

        Notification shown = push("{\"MSGID\":\"5\",\"MSG\":\"Sleep well\",\"Category\":\"knowledge\"}", 805);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        // A knowledge push opens the home activity rather than a detail page.
        assertEquals(MainActivityWithoutXoom.class.getName(), tap.getComponent().getClassName());

        // Tapped while the home screen is open (onNewIntent), once its timeline has had its answers.
        ActivityController<MainActivityWithoutXoom> home = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup();
        // The wait for the timeline's GetMedicinePrescribePopUp request marks the home screen's
        // startup calls as having gone out.
        Backend backend = Backend.start();
        await(() -> backend.requests.stream().anyMatch(r -> r.path.endsWith("/GetMedicinePrescribePopUp")) ? true : null);
        // The sleep then the looper idle let those answers be written and their UI updates run, so
        // the tap arrives after the timeline has settled.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // newIntent delivers the tap through onNewIntent on the running activity rather than
        // through a new activity.
        MainActivityWithoutXoom main = home.newIntent(tap).get();
        assertNotNull(await(() -> main.getSupportFragmentManager().findFragmentById(XConfig.DefaultFragmentContainer) instanceof KnowledgeFragment ? true : null));
        ListView articles = await(() -> main.findViewById(R.id.listViewKnowledge));
        assertNotNull(await(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 1 ? true : null));
        String title = MainShellTest.texts(articles.getAdapter().getView(0, null, articles));
        // Either title is accepted because which one is shown depends on the device language.
        assertTrue(title, title.contains("Sleep well") || title.contains("Tidur cukup"));

        articles.performItemClick(articles.getAdapter().getView(0, null, articles), 0, 0);
        Intent page = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(KnowledgeDetailActivity.class.getName(), page.getComponent().getClassName());
        Robolectric.buildActivity(KnowledgeDetailActivity.class, page).setup();
    }

    /** The payload as FCM hands it to the app, then the service the app starts for it; the notification posted. */
    private Notification push(String payload, int id) throws Exception
    {
        // fcmListener takes the raw payload string and queues a GCMService start. That start is
        // then created and given one start command, with flags 0 and start id 1.
        XApplication.fcmListener.run(payload);
        Robolectric.buildService(GCMService.class, nextGCMStart()).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // await polls until the notification manager holds a notification under this id.
        return await(() -> shadowOf(manager).getNotification(id));
    }

    private Intent nextGCMStart()
    {
        Intent start;
        // Each getNextStartedService call removes one intent, so starts for other services queued
        // before GCMService's are discarded; the loop ends on the first GCMService start or on an
        // empty queue.
        do start = shadowOf((Application) context).getNextStartedService();
        while (start != null && !GCMService.class.getName().equals(start.getComponent().getClassName()));
        assertNotNull(start);
        return start;
    }

    private static String now()
    {
        // A timestamp of now, with milliseconds, for the pulled message's ScheduleDate and
        // LastModified.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
