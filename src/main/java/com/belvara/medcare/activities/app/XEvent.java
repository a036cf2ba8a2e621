/*
 * Receives framework events: a non-empty message goes unchanged to XApplication.fcmListener, and
 * device reboot does nothing.
 */
package com.belvara.medcare.activities.app;

import com.belvara.xoom.api.XOOMEvent;

public class XEvent extends XOOMEvent {
    private String MSGID;
    private String MSG;
    private String Category;

    private String MessageEn;
    private String MessageIn;
    private String CategoryID;
    private String ID;


    @Override
    public void onMessageReceived(String message){
        if(message != null && !message.equalsIgnoreCase("")) {
            // XApplication.MAIN must have set fcmListener before a message arrives.
            XApplication.fcmListener.run(message);
        }
    }

    private boolean isNullOrEmpty(String charSequence) {
        return charSequence == null || charSequence.isEmpty();
    }

    private void ProcessPushNotification(){
    }

    @Override
    public void onDeviceReboot(){

    }


}
