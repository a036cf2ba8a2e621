/*
 * Shows the stored account's QR code and lets the user scan another account's code to send a
 * friend request. The scan button shows a loading dialog, checks connectivity on a background
 * task, then opens the QR reader. A non-empty scanned value opens a second dialog and is passed to
 * addFriend. addFriend posts the request, reacts to the response code, and then chains into
 * getFriendList, which pulls friends changed since the newest local LastModified and writes them
 * to the Friend table. Both network listeners store the raw reply in the shared result field, and
 * the callback passed down closes the second dialog when the chain ends.
 */
package com.belvara.medcare.activities;

import android.view.Gravity;
import android.view.MenuItem;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.friend.AddFriendRequest;
import com.belvara.medcare.models.api.friend.AddFriendResponse;
import com.belvara.medcare.models.api.friend.FriendListResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Friend;
import com.belvara.xbarcode.QRCodeViewEncoder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;

public class QRCodeActivity extends BaseFriendActivity {
  /**
   * Raw reply text of the most recent service call. Each listener writes it before its background
   * task reads it, and it starts empty rather than null.
   */
  private String result = "";

  @UI
  QRCodeViewEncoder qrEncoder;

  @UI
  iButton btnScan;

  @UI
  iTextView tvTitle;

  @Override
  protected void MAIN(boolean isRecreated, int layoutResID) {
    // Passes false instead of isRecreated and its own layout instead of layoutResID, so the base
    // setup always runs as a fresh start with this screen's layout.
    super.MAIN(false, R.layout.activity_qrcode);

    actionBar().setTitle(res().getString(R.string.title_qr_code));
    actionBar().setDisplayHomeAsUpEnabled(true);
    actionBar().setHomeButtonEnabled(true);

    // The title and the scan button use the same bundled font asset.
    tvTitle.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
    btnScan.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

    Account account = null;
    try {
      // Reads the first Account row (index 0). A failed read is only logged and leaves account
      // null, and then no code is drawn.
      account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (account != null) {
      // An account with a null or empty QRCode leaves the encoder view blank.
      if (!util().isNullOrEmpty(account.QRCode))
        qrEncoder.encode(account.QRCode);
    }

    // A click shows a loading dialog, whose listener receives that dialog as progress. The
    // connectivity check runs on a background task, and each outcome switches back to the UI
    // thread before it touches views or dialogs.
    btnScan.setOnClickListener(() -> msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(progress ->
      OnBackground(() -> {
        if (Util.checkInternetConnection(util())) {
          OnUI(() -> {
            // The first lambda sets the reader screen's title and bottom message. The second
            // lambda receives the decoded text.
            access().qrbarcodeReader(m -> {
                      m.actionBarTitle = res().getString(R.string.title_qr_code);
                      m.bottomMessage = res().getString(R.string.message_qrcode);
                    },
                    string -> {
                      // A null or empty scan result is ignored and no dialog appears. Any other
                      // value opens a second loading dialog that stays open until addFriend
                      // reports success.
                      if (!util().isNullOrEmpty(string))
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(addingDialog -> {
                          OnBackground(() -> {
                            // The dialog closes only when the callback gets true, and every path
                            // through addFriend and getFriendList passes true.
                            addFriend(string, success -> {
                              if (success)
                                OnUI(() -> {
                                  addingDialog.dismiss();
                                });
                            });
                          });
                        }).show();
                    });
            // Runs right after the reader is launched, so the first loading dialog closes without
            // waiting for a scan.
            OnUI(progress::dismiss);
          });
        } else
          OnUI(() -> {
            // With no connection the reader never opens. The error message shows and the loading
            // dialog closes.
            msg().msgParams(res().getString(R.string.error_connection_failed)).setGravity(Gravity.CENTER).runOnUI().show();
            progress.dismiss();
          });
      })
    ).show());

    // Sends the screen event with the static email from SplashActivity once per MAIN call, whether
    // or not anything is scanned.
    Util.sendFirebaseParam("FriendQRCode", SplashActivity.emailAddress);
  }

  /**
   * Sends a friend request for the scanned ID. It always ends by calling onTaskCompleted, either
   * directly on failure or through getFriendList.
   */
  private void addFriend(String friendAccountMobileID, OnTaskCompleted onTaskCompleted) {
    String url = Constants.API_ADD_FRIEND_URL;

    Account account = null;
    try {
      account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }

    AddFriendRequest requestModel = new AddFriendRequest();
    // Mode 5 and ApplicationID 1 are fixed request values. A missing account sends an empty
    // AccountMobileID.
    requestModel.setMode(5);
    requestModel.setApplicationID(1);
    requestModel.setAccountMobileID(account != null ? account.AccountMobileID + "" : "");
    requestModel.setID(friendAccountMobileID);

    // Posts the request model as a complex parameter, with an auth header built from the service
    // and json helpers. The listener gets the reply text.
    service().setURL(url).setHeader(Util.getAuthenticationHeader(service(), json())).setHttp(XTypes.HTTP.POST).setType(XTypes.Service.Asynchronous).setComplexParameter(requestModel).setListener((string, progress) -> {
      result = string;
      OnBackground(() -> {
        if (!util().isNullOrEmpty(result)) {
          try {
            // A deserialization error goes to the catch, which logs it and completes the task
            // without refreshing the friend list.
            AddFriendResponse addResponse = json().deserialize(result, new JsonModel<AddFriendResponse>() { });
            if (addResponse != null) {
              // Codes are compared ignoring case. A code other than 200, 201, 901, 902 and 903
              // shows nothing but still refreshes the list. A null code throws inside the try and
              // ends in the catch.
              if (addResponse.getCode().equalsIgnoreCase("200"))
                OnUI(() -> {
                  msg().msgParams(res().getString(R.string.request_sent)).runOnUI().setGravity(Gravity.CENTER).show();
                });
              else if (addResponse.getCode().equalsIgnoreCase("201")) {
                // the scanned ID is escaped before it goes into the query
                db().execute("UPDATE Friend SET FriendStatusID=4 WHERE ImageOfAccountMobileID='" + friendAccountMobileID.replace("'", "''") + "'");
                OnUI(() -> {
                  // Puts the server's message in front of the local accepted text.
                  msg().msgParams(addResponse.getMessage() + " " + res().getString(R.string.friend_accepted)).runOnUI().setGravity(Gravity.CENTER).show();
                });
              }
              else if (addResponse.getCode().equalsIgnoreCase("901")) {
                // 901 makes the same local FriendStatusID update as 201, but shows a fixed
                // message.
                db().execute("UPDATE Friend SET FriendStatusID=4 WHERE ImageOfAccountMobileID='" + friendAccountMobileID.replace("'", "''") + "'");
                OnUI(() -> {
                  msg().msgParams(res().getString(R.string.already_friend)).runOnUI().setGravity(Gravity.CENTER).show();
                });
              }
              else if (addResponse.getCode().equalsIgnoreCase("902"))
                OnUI(() -> {
                  // Appending an empty string turns a null message into the text null instead of
                  // throwing.
                  msg().msgParams(addResponse.getMessage() + "").runOnUI().setGravity(Gravity.CENTER).show();
                });
              else if (addResponse.getCode().equalsIgnoreCase("903"))
                OnUI(() -> {
                  msg().msgParams(res().getString(R.string.friend_request_already_sent)).runOnUI().setGravity(Gravity.CENTER).show();
                });
            }
            else
              OnUI(() -> {
                // A null parsed response shows a toast and still falls through to the friend list
                // refresh.
                msg().toast("Internal Server Error");
              });

            // The refresh runs on another background task. This is the only path that leaves the
            // completion call to getFriendList.
            OnBackground(() -> getFriendList(onTaskCompleted));
          } catch (Exception e) {
            e.printStackTrace();
            onTaskCompleted.run(true);
          }
        }
        else {
          OnUI(() -> {
            msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
          });
          // An empty reply skips both parsing and the refresh.
          onTaskCompleted.run(true);
        }
      });
    }).execute();
  }

  /**
   * Downloads friend rows changed since the newest local LastModified and upserts them. Completion
   * is always reported with true at the end of the background task.
   */
  private void getFriendList(OnTaskCompleted onTaskCompleted) {
    String url = Constants.API_FRIEND_LIST_URL;

    Friend friend = null;
    try {
      // DATETIME turns the text LastModified values into date-times for sorting, so the most
      // recently changed row is picked. An empty table leaves friend null.
      friend = db().getData(Friend.class, "SELECT * FROM Friend ORDER BY DATETIME([LastModified]) DESC LIMIT 1", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Account account = null;
    try {
      account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // With no local friend, the fixed early lastModified value is sent instead of a stored one.
    String[][] params = {
      { "applicationID", "1" },
      { "accountMobileID", account != null ?  account.AccountMobileID + "" : "" },
      { "lastModified", friend == null ? "1990-01-01 00:00:00.000" : friend.LastModified }
    };

    service().setURL(url).setHeader(Util.getAuthenticationHeader(service(), json())).setHttp(XTypes.HTTP.GET).setType(XTypes.Service.Asynchronous).setParameter(params).setListener((string, progress) -> {
      result = string;
      OnBackground(() -> {
        if (!util().isNullOrEmpty(result)) {
          if (!result.equalsIgnoreCase("[]")) { //empty array from API.
            try {
              ArrayList<FriendListResponse> friendLists = json().deserialize(result, new JsonModel<ArrayList<FriendListResponse>>() { });
              // A non-empty array is copied field by field into Friend rows. Null text fields
              // become empty strings, and booleans become 1 or 0.
              if (friendLists != null && friendLists.size() > 0) {
                ArrayList<Friend> friends = new ArrayList<>();

                for (FriendListResponse response : friendLists) {
                  Friend data = new Friend();
                  // Appending an empty string turns each ID value into text.
                  data.AccountMobileFriendID = response.getAccountMobileFriendID() + "";
                  data.AccountMobileID = response.getAccountMobileID() + "";
                  data.FriendAccountMobileID = response.getFriendAccountMobileID() + "";
                  data.IsRequester = response.getIsRequester();
                  data.FriendStatusID = response.getFriendStatusID();
                  data.ImageOfAccountMobileID = response.getImageOfAccountMobileID() + "";
                  data.ImageURL = response.getImageURL() == null ? "" : response.getImageURL();
                  data.Name = response.getName() == null ? "" : response.getName();
                  data.PhoneNumber = response.getPhoneNumber() == null ? "" : response.getPhoneNumber();
                  data.Lat = response.getLat() == null ? "" : response.getLat();
                  data.Long = response.getLong() == null ? "" : response.getLong();
                  data.Location = response.getLocation() == null ? "" : response.getLocation();
                  data.Status = response.isStatus() ? 1 : 0;
                  data.IsLogin = response.isLogin() ? 1 : 0;
                  data.IsShowLocation = response.isShowLocation() ? 1 : 0;
                  data.LastModified = response.getLastModified() == null ? "" : response.getLastModified();
                  friends.add(data);
                }

                // Hands the rows to Util.sliceArrayListAndDoTheJob with size 400. Each chunk it
                // passes becomes one generated insert-or-replace statement, and a failed chunk is
                // only logged.
                Util.sliceArrayListAndDoTheJob(friends, 400, chunkFriend -> {
                  try {
                    String query = Util.generateInsertOrReplaceQuery(chunkFriend);
                    db().execute(query);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                });
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
        else
          msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();

        // Runs on every path, including parse errors, an empty array and an empty reply, so the
        // waiting dialog can close.
        onTaskCompleted.run(true);
      });
    }).execute();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // The up button enabled in MAIN closes this screen. Other items go to the base class.
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
