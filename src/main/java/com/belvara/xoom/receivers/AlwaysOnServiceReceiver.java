/*
 * Answers broadcast requests about this app's always-on services. An incoming intent is handled
 * only when its aon.action.to extra equals this app's package name. The aon.action.type extra then
 * chooses between starting every listed service not marked as running and reporting how many are
 * marked as running. Reports go out through sendToXHome as a new broadcast carrying string extras.
 */
package com.belvara.xoom.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belvara.xoom.XStore;
import com.belvara.xoom.helpers.ErrorServiceHandler;

import kotlin.Unit;

public class AlwaysOnServiceReceiver extends BroadcastReceiver {
    /**
     * Action for the outgoing result broadcast. No package is set on that intent, so it is
     * delivered by action match alone.
     */
    private static String AlwaysOnXHomeId = "com.belvara.xhome.aon.service.receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String to = "";
        String from = "";

        Log.wtf("XYZ", "AlwaysOnServiceReceiver - OnReceive");
        to = intent.getStringExtra("aon.action.to");
        from = context.getPackageName();

        // Each app acts only on requests addressed to its own package, and a request with no
        // target is ignored.
        if (to == null || !to.equals(from)) {
            //abaikan, bukan buat kamu
        } else {
            // A type that matches no case gets no reply.
            switch (intent.getStringExtra("aon.action.type")) {
                case "aon.run.all":

                    for (Class s : XStore.AlwaysOnServices) {
                        Integer _pos = XStore.AlwaysOnServiceStatus.get(s);
                        // A service is started when its status is missing or 0. For example,
                        // statuses {A: null, B: 1, C: 0} start A and C. Each start runs through
                        // ErrorServiceHandler.WhileTry.
                        if (_pos == null || _pos == 0) {
                            ErrorServiceHandler.WhileTry.INSTANCE.run(() -> {
                                context.startService(new Intent(context, s));
                                return Unit.INSTANCE;
                            });
                        }
                    }

                    break;
                case "aon.check.run":

                    int sum = 0;

                    for (Class sa : XStore.AlwaysOnServices) {
                        Integer _pos = XStore.AlwaysOnServiceStatus.get(sa);
                        // Only status 1 counts as running. For example, statuses {1, 0, null}
                        // report run 1 and size 3.
                        if (_pos != null && _pos == 1) {
                            sum++;
                        }
                    }

                    sendToXHome(context, "aon.result.check.run",
                            new ExtraPair("param.package", from),
                            new ExtraPair("param.service.run", String.valueOf(sum)),
                            new ExtraPair("param.service.size", String.valueOf(XStore.AlwaysOnServices.size())));

                    break;
                case "aon.check.turning.on":

                    int sumAll = 0;

                    for (Class saa : XStore.AlwaysOnServices) {
                        Integer _pos = XStore.AlwaysOnServiceStatus.get(saa);
                        if (_pos != null && _pos == 1) {
                            sumAll++;
                        }
                    }

                    // Counts the same way as aon.check.run and differs only in the result action
                    // name.
                    sendToXHome(context, "aon.result.check.turning.on",
                            new ExtraPair("param.package", from),
                            new ExtraPair("param.service.run", String.valueOf(sumAll)),
                            new ExtraPair("param.service.size", String.valueOf(XStore.AlwaysOnServices.size())));

                    break;
            }
        }
    }

    private void sendToXHome(Context context, String action, ExtraPair... extras) {
        Intent outIntent = new Intent(AlwaysOnXHomeId);
        outIntent.putExtra("aon.action.type", action);
        for (ExtraPair ep : extras
        ) {
            // Every value is a string, counts included, so the receiving side reads the counts as
            // text.
            outIntent.putExtra(ep.key, ep.value);
        }

        context.sendBroadcast(outIntent);
    }

    /**
     * Key and value pair used only to pass extras into sendToXHome.
     */
    private static class ExtraPair {
        private String key = "";
        private String value = "";

        private ExtraPair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
