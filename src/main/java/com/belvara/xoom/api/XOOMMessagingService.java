/*
 * Firebase message receiver that turns each message's data map into JSON text and forwards it to
 * the application's XEvent hook.
 */
package com.belvara.xoom.api;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

/**
 * The framework's receiver of Firebase messages (declared in the manifest): a message's data goes,
 * as JSON text, to the application's event hooks (XOOMApplication's XEvent).
 */
public class XOOMMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        // The app's Application must extend XOOMApplication for this cast; when XEvent is null the
        // message is dropped.
        XOOMEvent event = ((XOOMApplication) getApplication()).XEvent;
        if (event != null)
            event.onMessageReceived(new JSONObject(message.getData()).toString());
    }
}
