/*
 * Shows the linked-account screen: a toolbar with a back button and two rows, llLinkedFb and
 * llLinkedTw. If the account behind access().fb() is connected at start, its user name is shown in
 * the title_unread colour. Tapping the first row opens a loading ring whose listener, when online,
 * logs that account out or in and updates the label. Tapping the second row only checks
 * connectivity and closes the ring. Each run of MAIN also passes the screen name and
 * SplashActivity.emailAddress to Util.sendFirebaseParam.
 */
package com.belvara.medcare.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iTextView;

public class LinkedAccountActivity extends BaseYActivity {

    @UI
    private Toolbar toolbar;
    @UI(font ="VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;
    @UI
    private iLinearLayout llLinkedFb, llLinkedTw;
    @UI(font ="VAGRoundedStd-Light.otf")
    private iTextView tvLinkedFb, tvLinkedTw;

    @Override
    protected void MAIN(boolean bundle,int layoutID) {
        super.MAIN(false,R.layout.activity_linked_account);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_toolbar_title.setText(res().getString(R.string.linked_account));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The name is filled in asynchronously from userInfo; when not connected, the label keeps
        // its layout text.
        if (access().fb().isConnected()) {
            access().fb().userInfo((x)->{
                String name=x.Name;

                tvLinkedFb.setTextHtml(Util.getTextWithFontColor(name, res().getColor(R.color.title_unread)));
            });

        }
        llLinkedFb.setOnClickListener(()->{
            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((r)-> {
                        if (Util.checkInternetConnection(util())) {
                            // The ring is dismissed before the login or logout starts, not when it
                            // finishes.
                            OnUI(r::dismiss);
                            // Works as a toggle: if connected, log out and show a black "not
                            // connected" label; otherwise log in and then fetch userInfo for the
                            // name.
                            if (access().fb().isConnected()) {
                                access().fb().logout();
                                OnUI(()->tvLinkedFb.setTextHtml(Util.getTextWithFontColor(res().getString(com.belvara.medcare.R.string.not_connected), res().getColor(com.belvara.medcare.R.color.black))));
                            }
                            else {
                                access().fb().login(()->{
                                    access().fb().userInfo((x)-> {
                                        String name = x.Name;
                                        // An empty name after login leaves the label unchanged.
                                        if (!util().isNullOrEmpty(name))
                                            OnUI(()->tvLinkedFb.setTextHtml(Util.getTextWithFontColor(name, res().getColor(R.color.title_unread))));
                                    });
                                });
                            }
                        }
                        else {
                            // When offline, show the offline dialog and close the ring; no account
                            // action is attempted.
                            Util.showOfflineDialog(this);
                            r.dismiss();
                        }
                    }
            ).show();

        });
        // Unlike the first row, this listener performs no account action; when online it just
        // closes the ring.
        llLinkedTw.setOnClickListener(()-> msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((r)-> {
                    if (Util.checkInternetConnection(util())) {
                        OnUI(r::dismiss);
                    } else {
                        Util.showOfflineDialog(LinkedAccountActivity.this);
                        r.dismiss();
                    }
                }
        ).show());
        Util.sendFirebaseParam("LinkedAccount", SplashActivity.emailAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Home finishes the activity; every item returns true, so no selection reaches the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
}
