/*
 * Lets the user find members and answer friend requests. It shows pending incoming requests from
 * the local Friend table, searches members through the search API as the user types, and sends
 * add, accept and decline calls to the server. The two list adapters bind rows from
 * listFriendRequest and listSearch. respondFriendRequest and addFriend change those lists by row
 * position, write the local Friend table and refresh both views, and addFriend then pulls changed
 * friend rows through getFriendList before reporting back. Each search is tagged with guidSearch
 * so that only the latest query fills the results, and notification intents pass through
 * ProcessNotifAction, which sends users without an Account row to SplashActivity.
 */
package com.belvara.medcare.activities;

import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.TypefaceSpan;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.interfaces.OnTaskCompletedCallback;
import com.belvara.medcare.models.api.friend.AddFriendRequest;
import com.belvara.medcare.models.api.friend.AddFriendResponse;
import com.belvara.medcare.models.api.friend.FriendListResponse;
import com.belvara.medcare.models.api.friend.SearchMemberRequest;
import com.belvara.medcare.models.api.friend.SearchMemberResponse;
import com.belvara.medcare.models.api.meetup.StatusResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.Friend;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Extends BaseFriendActivity and uses inherited helpers such as db(), service(), msg(), json(),
 * OnBackground and OnUI, plus the XNotificationData field that the notification handling reads.
 */
public class AddFriendActivity extends BaseFriendActivity {

    /**
     * Scratch holder for the friend-request row binder. Every bind overwrites it, so the async
     * callbacks below capture a final copy taken at bind time.
     */
    private ViewHolder.HolderFriendRequestList holder;
    /**
     * Scratch holder for the search-result row binder, overwritten on every bind in the same way
     * as holder.
     */
    private ViewHolder.AddFriendResultList holderSearch;

    @UI iLinearLayout wrapperContacts;
    @UI iLinearLayout wrapperFacebook;
    @UI iLinearLayout wrapperTwitter;
    @UI iLinearLayout wrapperQRCode;
    @UI iTextView tvContact;
    @UI iTextView tvFacebook;
    @UI iTextView tvTwitter;
    @UI iTextView tvQRCode;
    @UI iTextView tvContactDesc;
    @UI iTextView tvFacebookDesc;
    @UI iTextView tvTwitterDesc;
    @UI iTextView tvQRCodeDesc;
    @UI iTextView tvFriendRequest;
    @UI iListView lvFriendRequest;
    @UI iTextView tvNoFriendRequest;
    @UI iImageView btnCancel;
    @UI iTextView tvNoData;
    @UI iListView lvSearch;
    @UI iEditText etSearch;
    @UI iLinearLayout wrapperAddFriend;

    /**
     * Backing list for lvFriendRequest. Database reloads replace it wholesale, and
     * respondFriendRequest removes entries by the adapter position captured when the row was
     * bound.
     */
    private List<Friend> listFriendRequest;
    /**
     * Backing list for lvSearch. searchMember either replaces it with a freshly deserialized list
     * or clears it in place, so every update call must pass the current field rather than an older
     * reference.
     */
    private ArrayList<SearchMemberResponse> listSearch;
    /**
     * Token of the most recent search. Each non-empty text change and each clearing of the field
     * assigns a new random UUID, and only a response carrying the current token may change
     * listSearch.
     */
    public String guidSearch;
    /**
     * Raw body of the last service response. The search, respond, add and friend-list listeners
     * all write it and then read it back, so it is shared across requests rather than kept per
     * request.
     */
    private String result = "";
    /**
     * Guard for the decline button on request rows. It is set when a decline tap is handled and
     * cleared when the user is offline, cancels the confirmation, or the respond call completes,
     * so repeated taps don't stack dialogs.
     */
    private boolean isBusy = false;

    @Override
    protected void onResume() {
        // Reloads pending requests each time the screen resumes, so the list reflects the local
        // Friend table. The query runs in the background, and refreshFriendRequestList posts the
        // view changes to the UI thread.
        super.onResume();
        OnBackground(this::refreshFriendRequestList);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification delivered to the running activity carries its payload as JSON plus the
        // name of its class. Both must be non-empty before the class is loaded and the JSON
        // deserialized into XNotificationData.
        String json = intent.getStringExtra("XOOMDataJson");
        String className = intent.getStringExtra("XOOMDataClassName");
        Class<?> c = null;
        if (json != null && className != null && !json.equals("") && !className.equals("")) {
            // Any failure here, such as an unknown class name or bad JSON, is swallowed.
            // XNotificationData then keeps its previous value, and the action below still runs on
            // that value.
            try {
                c = Class.forName(className);
                XNotificationData = json().deserialize(json, c);
            } catch (Exception e) { }
        }
        // Passing true makes a category-1 notification also schedule a reload of the request list.
        ProcessNotifAction(true);
    }

    /**
     * Acts only when XNotificationData is set, and casts it to NotificationData, so it must be
     * that type. Category "1" requires an Account row. Any other category, or a null or empty one,
     * shows a toast, opens SplashActivity and finishes this activity.
     */
    private void ProcessNotifAction(boolean fromOnNewIntent){
        if (XNotificationData != null) {
            Account account = null;
            NotificationData notificationData = (NotificationData) XNotificationData;

            if (!util().isNullOrEmpty(notificationData.Category)) {
                if (notificationData.Category.equals("1")) {
                    try {
                        // Reads the first Account row. A query failure is logged and treated the
                        // same as having no account.
                        account = db().getData(Account.class, "SELECT * FROM [Account]",0);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Without an account the user is sent to SplashActivity and this activity
                    // finishes. finish() does not return from this method, so execution continues
                    // below.
                    if (account == null) {
                        msg().toast(res().getString(R.string.please_login_first));
                        util().startActivity(SplashActivity.class);
                        finish();
                    }

                    // When called from MAIN the flag is false and no reload is queued here,
                    // because onResume queues its own.
                    if (fromOnNewIntent) {
                        OnBackground(this::refreshFriendRequestList);
                    }
                } else {
                    msg().toast("Wrong push notif category");
                    util().startActivity(SplashActivity.class);
                    finish();
                }
            } else {
                msg().toast("Can't get push notif category");
                util().startActivity(SplashActivity.class);
                finish();
            }
        }
    }

    @Override
    protected void MAIN(boolean refresh, int contentViewId) {
        // The incoming arguments are ignored. super.MAIN is always called with false and this
        // screen's activity_add_friend layout.
        super.MAIN(false, R.layout.activity_add_friend);

        // From Q on, back presses reach onBackPressedHandle through this dispatcher callback, and
        // onBackPressed covers earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    onBackPressedHandle();
                }
            };
            // The callback is registered with this activity as its lifecycle owner, so the
            // dispatcher removes it when the activity is destroyed.
            getOnBackPressedDispatcher().addCallback(this, callback);
        }

        // Handles a notification that launched the activity, using whatever XNotificationData
        // already holds. false means no extra reload, since onResume performs one.
        ProcessNotifAction(false);

        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);

        // The title is wrapped in a SpannableString so that the custom TypefaceSpan covers its
        // whole length, from 0 to s.length().
        SpannableString s = new SpannableString(res().getString(R.string.title_add_friend));
        s.setSpan(new TypefaceSpan(this, "VAGRoundedStd-Bold.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar().setTitle(s);

        Util.sendFirebaseParam("AddFriend", SplashActivity.emailAddress);

        img().setDefaultImageId(R.drawable.profile_placeholder);

        etSearch.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

        tvContact.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        tvFacebook.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        tvTwitter.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        tvQRCode.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
        tvFriendRequest.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        tvContactDesc.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvFacebookDesc.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvTwitterDesc.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        tvQRCodeDesc.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

        tvFriendRequest.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        tvNoData.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

        // Any editor action only hides the keyboard. Returning true consumes the action; the
        // search itself is driven by onTextChanged.
        etSearch.setOnEditorActionListener(action ->
        {
            util().hideKeyboard();
            return true;
        });

        // The contact, linked-account and QR tiles share one pattern. A loading ring's listener
        // receives the dialog d and checks the connection off the UI thread. Then, on the UI
        // thread, it either starts the next screen or shows the connection error, and d is
        // dismissed afterwards. The result screen learns which source to list from the mode extra,
        // which is 1 here.
        wrapperContacts.setOnClickListener(() -> msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((d)->

        OnBackground(() ->
        {
            // The connectivity check runs inside OnBackground. Starting activities and dismissing
            // d are posted back with OnUI, while the error dialog is put on the UI thread through
            // runOnUI.
            if (Util.checkInternetConnection(util())) {
                OnUI(() ->
                {
                    Intent intent = new Intent(AddFriendActivity.this, AddFriendResultActivity.class);
                    intent.putExtra("mode", 1);
                    startActivity(intent);
                    d.dismiss();
                });
            } else {
                msg().msgParams(res().getString(R.string.error_connection_failed))
                        .setGravity(Gravity.CENTER)
                        .runOnUI().show();
                OnUI(d::dismiss);
            }
        })).show());

        wrapperFacebook.setOnClickListener(() -> msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((d)->

        OnBackground(() ->
        {
            if (Util.checkInternetConnection(util())) {
                // When access().fb().isConnected() is false, the user is sent to
                // LinkedAccountActivity. Otherwise the result screen opens with mode 2.
                if (access().fb().isConnected()) {
                    OnUI(() ->
                    {
                        Intent intent = new Intent(AddFriendActivity.this, AddFriendResultActivity.class);
                        intent.putExtra("mode", 2);
                        startActivity(intent);
                        d.dismiss();
                    });
                } else {
                    OnUI(()->
                    {
                        util().startActivity(LinkedAccountActivity.class);
                        d.dismiss();
                    });
                }
            } else {
                msg().msgParams(res().getString(R.string.error_connection_failed))
                        .setGravity(Gravity.CENTER)
                        .runOnUI().show();
                OnUI(d::dismiss);
            }
        })).show());

        wrapperTwitter.setOnClickListener(() -> msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((d)->

        OnBackground(() -> {
            if (!Util.checkInternetConnection(util())) {
                msg().msgParams(res().getString(R.string.error_connection_failed))
                        .setGravity(Gravity.CENTER)
                        .runOnUI().show();
                OnUI(d::dismiss);
            }
        })).show());

        // The QR tile opens QRCodeActivity through util().startActivity with no extras once the
        // connection check passes.
        wrapperQRCode.setOnClickListener(() -> msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((d)

        -> OnBackground(() ->
        {
            if (Util.checkInternetConnection(util())) {
                OnUI(() ->
                {
                    util().startActivity(QRCodeActivity.class);
                    d.dismiss();
                });
            } else {
                msg().msgParams(res().getString(R.string.error_connection_failed))
                        .setGravity(Gravity.CENTER)
                        .runOnUI().show();
                OnUI(d::dismiss);
            }
        })).show());

        // Both lists start empty. The request list fills when refreshFriendRequestList runs, and
        // the search list fills when a search returns.
        listFriendRequest = new ArrayList<>();
        listSearch = new ArrayList<>();

        // When the view already has an adapter, it is only given the new list. Otherwise the
        // adapter is created with the row binder below.
        if (lvFriendRequest.isAdapterExist) {
            lvFriendRequest.update(listFriendRequest);
        } else {
            lvFriendRequest.setAdapter(listFriendRequest, R.layout.item_friend_request_list, (view, item, position) ->
            {
                // View-holder reuse. A new row view has its children looked up once and the holder
                // stored as its tag, and a recycled view hands back the stored holder.
                if (view.getTag() == null) {
                    holder = new ViewHolder.HolderFriendRequestList();
                    holder.ivPhoto = (ImageView) ui().find(R.id.ivPhoto, view);
                    holder.tvName = ui().find(R.id.tvName, view, iTextView.class);
                    holder.btnAccept = ui().find(R.id.btnAccept, view, iImageView.class);
                    holder.btnDecline = ui().find(R.id.btnDecline, view, iImageView.class);

                    holder.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder.HolderFriendRequestList) view.getTag();
                }

                // The URL is stored on the holder so that the image callback can tell whether this
                // view still shows the same item when loading finishes.
                holder.urlPhoto = ((Friend) item).ImageURL;

                // holder is a field that the next bind overwrites. The callback therefore captures
                // this final local, because reading the field later could point at another row's
                // views.
                final ViewHolder.HolderFriendRequestList rowHolder = holder;
                // The placeholder shows until loading finishes. The result is applied only if
                // obj.isCorrectRow returns true for the URL the holder stores at that moment, so a
                // view recycled to another item keeps that item's image.
                img().setImage(rowHolder.ivPhoto, ((Friend) item).ImageURL, R.drawable.profile_placeholder, position, obj ->
                {
                    if (obj.isCorrectRow(rowHolder.urlPhoto)) {
                        obj.setImage(rowHolder.ivPhoto);
                    }
                });

                holder.tvName.setText(((Friend) item).Name);

                // Accept shows a loading ring and calls respondFriendRequest off the UI thread
                // with fromReq true. That removes the entry at this row's bind-time position from
                // listFriendRequest once the server reports success.
                holder.btnAccept.setOnClickListener(() -> msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((d)->

                OnBackground(() ->
                {
                    if (Util.checkInternetConnection(util())) {
                        // respondFriendRequest always passes true to this callback once it has
                        // handled the response, so the ring is dismissed when the exchange ends,
                        // whatever the server answered.
                        respondFriendRequest(true, ((Friend) item).AccountMobileFriendID, true, position, "" + ((Friend) item).Name, success ->
                        {
                            if (success) {
                                OnUI(d::dismiss);
                            }
                        });
                    } else {
                        msg().msgParams(res().getString(R.string.error_connection_failed))
                                .runOnUI()
                                .setGravity(Gravity.CENTER)
                                .show();
                        OnUI(d::dismiss);
                    }
                })).show());

                holder.btnDecline.setOnClickListener(() ->
                {
                    // Decline is blocked while a previous decline is being confirmed or sent.
                    // Every exit path below clears isBusy again.
                    if (isBusy) {
                        return;
                    }

                    isBusy = true;

                    // When offline, the error is shown and the guard is released at once, since no
                    // request is sent.
                    if (!Util.checkInternetConnection(util())) {
                        msg().msgParams(res().getString(R.string.error_connection_failed))
                                .runOnUI()
                                .show();
                        isBusy = false;
                    } else {
                        msg().msgParams(res().getString(R.string.reject_friend_confirmation))
                                .runOnUI()
                                .setGravity(Gravity.CENTER)
                                .setButton(res().getString(R.string.ok), res().getString(R.string.cancel))
                                .onClicked(index ->
                                {
                                    // Index 0 starts the decline behind a loading ring. Any other
                                    // index only clears isBusy.
                                    if (index == 0) {
                                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((d)->

                                        respondFriendRequest(false, ((Friend) item).AccountMobileFriendID, true, position, "" + ((Friend) item).Name, success ->
                                        {
                                            // The ring is dismissed on every callback, and the
                                            // busy flag is released in the same place.
                                            OnUI(d::dismiss);
                                            isBusy = false;

                                        })
                                        ).show();
                                    } else {
                                        isBusy = false;
                                    }
                                })
                                .show();
                    }
                });
            });
        }

        // Same adapter setup as the request list, but binding SearchMemberResponse rows from
        // listSearch.
        if (lvSearch.isAdapterExist) {
            lvSearch.update(listSearch);
        } else {
            lvSearch.setAdapter(listSearch, R.layout.item_add_friend_result_list, (view, item, position) ->
            {
                if (view.getTag() == null) {
                    holderSearch = new ViewHolder.AddFriendResultList();
                    holderSearch.ivPhoto = (ImageView) ui().find(R.id.ivPhoto, view);
                    holderSearch.tvName = ui().find(R.id.tvName, view, iTextView.class);
                    holderSearch.btnAdd = ui().find(R.id.btnAdd, view, iImageView.class);
                    holderSearch.btnDecline = ui().find(R.id.btnDecline, view, iImageView.class);
                    holderSearch.ivPending = ui().find(R.id.ivPending, view, iImageView.class);

                    holderSearch.tvName.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                    view.setTag(holderSearch);
                } else {
                    holderSearch = (ViewHolder.AddFriendResultList) view.getTag();
                }

                holderSearch.urlPhoto = ((SearchMemberResponse) item).getImageURL();

                // Same final copy as in the request binder, for the same reason: holderSearch is
                // rewritten by later binds.
                final ViewHolder.AddFriendResultList rowHolderSearch = holderSearch;
                img().setImage(rowHolderSearch.ivPhoto, ((SearchMemberResponse) item).getImageURL(), R.drawable.profile_placeholder, position, obj ->
                {
                    if (obj.isCorrectRow(rowHolderSearch.urlPhoto)) {
                        obj.setImage(rowHolderSearch.ivPhoto);
                    }
                });

                holderSearch.tvName.setText(((SearchMemberResponse) item).getName());

                // Row state comes from FriendStatusID and IsRequester. Status 1 with IsRequester 1
                // shows only the pending icon, status 1 with IsRequester 0 shows add and decline,
                // and anything else shows only add. For example, after addFriend gets code 200 it
                // sets 1 and 1, so the rebind hides both buttons and shows the pending icon.
                if (((SearchMemberResponse) item).getFriendStatusID() == 1 && ((SearchMemberResponse) item).getIsRequester() == 1) {
                    holderSearch.btnAdd.setVisibility(View.GONE);
                    holderSearch.btnDecline.setVisibility(View.GONE);
                    holderSearch.ivPending.setVisibility(View.VISIBLE);
                } else if (((SearchMemberResponse) item).getFriendStatusID() == 1 && ((SearchMemberResponse) item).getIsRequester() == 0) {
                    holderSearch.btnAdd.setVisibility(View.VISIBLE);
                    holderSearch.btnDecline.setVisibility(View.VISIBLE);
                    holderSearch.ivPending.setVisibility(View.GONE);
                } else {
                    holderSearch.btnAdd.setVisibility(View.VISIBLE);
                    holderSearch.btnDecline.setVisibility(View.GONE);
                    holderSearch.ivPending.setVisibility(View.GONE);
                }

                holderSearch.btnAdd.setOnClickListener(() ->
                {
                    // With status 1 and IsRequester 0, the add button accepts the existing request
                    // through respondFriendRequest with fromReq false, using
                    // AccountMobileFriendID. Otherwise it sends a new request through addFriend
                    // using AccountMobileID.
                    if (((SearchMemberResponse) item).getFriendStatusID() == 1 && ((SearchMemberResponse) item).getIsRequester() == 0) {
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((d)->

                        OnBackground(() ->
                        {
                            if (Util.checkInternetConnection(util())) {
                                respondFriendRequest(true, "" + ((SearchMemberResponse) item).getAccountMobileFriendID(), false, position, "" + ((SearchMemberResponse) item).getName(), success ->
                                {
                                    if (success) {
                                        OnUI(d::dismiss);
                                    }
                                });
                            } else {
                                msg().msgParams(res().getString(R.string.error_connection_failed))
                                        .runOnUI()
                                        .setGravity(Gravity.CENTER)
                                        .show();
                                OnUI(d::dismiss);
                            }
                        })).show();
                    } else {
                        // addFriend reports true on every path: after getFriendList completes,
                        // after a caught exception, or on an empty response. The ring is therefore
                        // dismissed when the whole exchange ends.
                        msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((d)

                        -> OnBackground(() -> addFriend("" + ((SearchMemberResponse) item).getAccountMobileID(), position, success ->
                        {
                            if (success) {
                                OnUI(d::dismiss);
                            }
                        }))).show();
                    }
                });

                // Declining from search asks for confirmation and, on index 0, calls
                // respondFriendRequest with false and fromReq false. The item is then removed from
                // listSearch, and the local Friend row for that ID gets FriendStatusID 3.
                holderSearch.btnDecline.setOnClickListener(() -> msg().msgParams(res().getString(R.string.reject_friend_confirmation))
                        .runOnUI()
                        .setGravity(Gravity.CENTER)
                        .setButton(res().getString(R.string.ok), res().getString(R.string.cancel))
                        .onClicked(index ->
                        {
                            if (index == 0) {
                                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener((d)->

                                OnBackground(() ->
                                {
                                    if (Util.checkInternetConnection(util())) {
                                        respondFriendRequest(false, "" + ((SearchMemberResponse) item).getAccountMobileFriendID(), false, position, "" + ((SearchMemberResponse) item).getName(), success ->
                                        {
                                            if (success) {
                                                OnUI(d::dismiss);
                                            }
                                        });
                                    } else {
                                        msg().msgParams(res().getString(R.string.error_connection_failed))
                                                .runOnUI()
                                                .setGravity(Gravity.CENTER)
                                                .show();
                                        OnUI(d::dismiss);
                                    }
                                })).show();
                            }
                        })
                        .show());
            });
        }


        // Runs on text changes with the current field text. A non-empty query swaps the add-friend
        // options for the search list and starts a search tagged with a new guidSearch. An empty
        // one restores the options and the request list.
        etSearch.onTextChanged(str ->
        {
            if (str.length() > 0) {
                wrapperAddFriend.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                lvSearch.setVisibility(View.VISIBLE);

                // The token is assigned and passed in one expression, so searchMember and this
                // callback compare against the value current when the search started. A later
                // keystroke replaces guidSearch, and the earlier callback then does nothing.
                OnBackground(() -> searchMember(str, guidSearch = UUID.randomUUID().toString(), searchGuid ->
                {
                    if (searchGuid.equalsIgnoreCase(guidSearch)) {
                        OnUI(() ->
                        {
                            // Empty results hide the list and show tvNoData. The adapter is still
                            // given listSearch in both branches, because searchMember may have
                            // replaced the reference.
                            if (listSearch.size() > 0) {
                                lvSearch.setVisibility(View.VISIBLE);
                                tvNoData.setVisibility(View.GONE);
                                lvSearch.update(listSearch);
                            } else {
                                lvSearch.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                                lvSearch.update(listSearch);
                            }
                        });
                    }
                }));
            } else {
                // Clearing the field also reloads pending requests, which respondFriendRequest or
                // addFriend may have changed during the search.
                refreshFriendRequestList();
                lvSearch.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);
                // A fresh token makes any pending search response stale.
                guidSearch = UUID.randomUUID().toString();
                // The old results are dropped so that the list shows nothing until the next search
                // returns.
                listSearch.clear();
                lvSearch.update(listSearch);
                wrapperAddFriend.setVisibility(View.VISIBLE);
            }
        }, 200);

        btnCancel.setOnClickListener(() -> etSearch.setText(""));
    }
    /**
     * Posts the keyword, the account ID (0 when no Account row can be read) and application ID 1
     * to the member search API. Results reach the caller through the listSearch field, not through
     * the callback, which receives only the search token.
     */
    private void searchMember(String keyword, String searchGuid, OnTaskCompletedCallback completed){
        String mURL = Constants.API_SEARCH_MEMBER_URL;

        Account account = null;
        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]",0);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        SearchMemberRequest realtimeRequest = new SearchMemberRequest();
        realtimeRequest.setAccountMobileID(account == null ? 0L : account.AccountMobileID);
        realtimeRequest.setApplicationID(1);
        realtimeRequest.setQuery(keyword);

        service().setURL(mURL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setComplexParameter(realtimeRequest)
                .setListener((result, dialog) ->
                {
                    this.result = result;

                    if (!util().isNullOrEmpty(this.result)) {
                        // A response for an older keyword, or one arriving after the field was
                        // cleared, leaves the list untouched.
                        if (!searchGuid.equalsIgnoreCase(guidSearch)) {
                            return;
                        }
                        // A literal "[]" clears the current list in place. Any other body replaces
                        // listSearch with a new deserialized list, which is why the caller reads
                        // the field again after the callback.
                        if (!this.result.equalsIgnoreCase("[]")) {
                            listSearch = json().deserialize(this.result, new JsonModel<ArrayList<SearchMemberResponse>>() {
                            });
                        } else {
                            listSearch.clear();
                        }

                        // completed runs only for a non-empty response whose token is current. An
                        // empty body instead shows a connection toast and never reaches the
                        // callback.
                        if (completed != null) {
                            completed.run(searchGuid);
                        }
                    } else {
                        OnUI(() ->{
                            msg().toast(res().getString(R.string.error_connection_failed));
                        });
                    }
                }).execute();
    }
    /**
     * Loads incoming pending requests from the local Friend table (IsRequester 0, FriendStatusID
     * 1, Status 1), newest LastModified first. On the UI thread it then shows the list or
     * tvNoFriendRequest and hands the list to the adapter. A null result takes the empty path; a
     * query exception is only logged, and the views keep their previous state.
     */
    private void refreshFriendRequestList(){
        try{
            listFriendRequest = db().getDataList(Friend.class, "SELECT * FROM Friend WHERE IsRequester=0 AND FriendStatusID = 1 AND Status=1 ORDER BY DATETIME([LastModified]) DESC");

            OnUI(()->{
                if (listFriendRequest != null) {
                    if (listFriendRequest.size() > 0) {
                        lvFriendRequest.setVisibility(View.VISIBLE);
                        tvNoFriendRequest.setVisibility(View.GONE);
                    } else {
                        lvFriendRequest.setVisibility(View.GONE);
                        tvNoFriendRequest.setVisibility(View.VISIBLE);
                    }
                } else {
                    lvFriendRequest.setVisibility(View.GONE);
                    tvNoFriendRequest.setVisibility(View.VISIBLE);
                }

                // The list is passed even when null; the visibility branch above has already
                // hidden the list in that case.
                lvFriendRequest.update(listFriendRequest);
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Sends accept or decline for one request, identified by AccountMobileFriendID, as a GET with
     * application ID 1. On a true status it writes the new status to the local Friend row and
     * removes the item at position from listFriendRequest (fromReq true) or listSearch (fromReq
     * false). It then reloads pending requests and refreshes both lists. name is used only in the
     * accept message.
     */
    private void respondFriendRequest(boolean isAccept, String friendID, boolean fromReq, int position, String name, OnTaskCompleted completed){
        String URL = Constants.API_RESPOND_REQUEST_URL;
        String[][] parameters = new String[][]
                {
                        {"accept", isAccept ? "true" : "false"},
                        {"applicationID","1"},
                        {"accountMobileFriendID",friendID}
                };

        service().setURL(URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setParameter(parameters)
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, dialog) -> {
            this.result = result;

            // Response handling moves into OnBackground so that database writes and list edits
            // happen there. Only the view updates are posted with OnUI.
            OnBackground(()->{
                if (!util().isNullOrEmpty(this.result)) {
                    try {
                        StatusResponse statusResponse = json().deserialize(result, new JsonModel<StatusResponse>() {});
                        if (statusResponse.isStatus()) {
                            if (isAccept) {
                                // replace doubles each single quote so the ID stays one quoted SQL
                                // string literal. For example, a'b is written as 'a''b'.
                                db().execute("UPDATE Friend SET FriendStatusID=4 WHERE AccountMobileFriendID='" + String.valueOf(friendID).replace("'", "''") + "'");
                                // position is the adapter position captured when the row was
                                // bound, so it indexes the same list that the row came from.
                                if (fromReq) {
                                    listFriendRequest.get(position).FriendStatusID=4;
                                    listFriendRequest.remove(position);
                                } else {
                                    // From search, the entry is removed from listSearch instead.
                                    // The pending list is then reloaded from the database rather
                                    // than edited.
                                    listSearch.get(position).setFriendStatusID(4);
                                    listSearch.remove(position);
                                }
                                // Reloads pending incoming requests filtered by FriendStatusID and
                                // IsRequester only. refreshFriendRequestList additionally filters
                                // on Status and sorts by LastModified.
                                listFriendRequest = db().getDataList(Friend.class, "SELECT * FROM Friend WHERE IsRequester=0 AND FriendStatusID = 1");
                                OnUI(()->{
                                    msg().msgParams(name + " " + res().getString(R.string.friend_accepted))
                                            .runOnUI()
                                            .setGravity(Gravity.CENTER)
                                            .show();
                                    lvFriendRequest.update(listFriendRequest);
                                    lvSearch.update(listSearch);
                                });
                            } else {
                                // A decline stores FriendStatusID 3 locally, while the removed
                                // in-memory item gets 0. Either way the row leaves the
                                // pending-request query, which matches status 1 only.
                                db().execute("UPDATE Friend SET FriendStatusID=3 WHERE AccountMobileFriendID='" + String.valueOf(friendID).replace("'", "''") + "'");
                                if (fromReq) {
                                    listFriendRequest.get(position).FriendStatusID=0;
                                    listFriendRequest.remove(position);
                                } else {
                                    listSearch.get(position).setFriendStatusID(0);
                                    listSearch.remove(position);
                                }
                                listFriendRequest = db().getDataList(Friend.class, "SELECT * FROM Friend WHERE IsRequester=0 AND FriendStatusID = 1");
                                OnUI(()->{
                                    lvFriendRequest.update(listFriendRequest);
                                    lvSearch.update(listSearch);
                                });
                            }
                        } else {
                            // A false status changes nothing locally and only shows a toast.
                            OnUI(()->msg().toast("Failed"));
                        }
                    } catch (Exception ex) {
                        // A parse or list-index failure is logged, and the callback below still
                        // runs.
                        ex.printStackTrace();
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed))
                            .runOnUI()
                            .setGravity(Gravity.CENTER)
                            .show();
                }

                // Runs once after each response handled here, always with true. Callers use it to
                // end their loading ring, not to learn the outcome.
                completed.run(true);
            });
                }).execute();
    }

    /**
     * Sends a new friend request for member id with mode 6, application ID 1 and the caller's
     * account ID as a string, which is empty when no Account row can be read. The response code
     * decides the local effect on listSearch and the Friend table. getFriendList then pulls
     * changed rows and finally calls completed.
     */
    private void addFriend(String id, int position, OnTaskCompleted completed){
        String URL = Constants.API_ADD_FRIEND_URL;

        Account account = null;
        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]",0);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        AddFriendRequest request = new AddFriendRequest();
        request.setMode(6);
        request.setApplicationID(1);
        request.setAccountMobileID(account != null ? "" + account.AccountMobileID : "");
        request.setID(id);

        service().setURL(URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setComplexParameter(request)
                .setHttp(XTypes.HTTP.POST)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, dialog) -> {
            this.result = result;

            OnBackground(() -> {
                if (!util().isNullOrEmpty(this.result)) {
                    try {
                        AddFriendResponse response = json().deserialize(this.result, new JsonModel<AddFriendResponse>() {});

                        if (response != null) {
                            // Codes 200 and 903 mark the search item as a pending outgoing request
                            // (status 1, IsRequester 1) and keep it. Codes 201 and 901 set
                            // FriendStatusID 4 on local rows whose ImageOfAccountMobileID equals
                            // id and remove the item. Code 902 only shows the server message, and
                            // any other code shows nothing.
                            if (response.getCode().equalsIgnoreCase("200")) {
                                listSearch.get(position).setFriendStatusID(1);
                                listSearch.get(position).setIsRequester(1);
                                OnUI(()->{
                                    lvSearch.update(listSearch);
                                    msg().msgParams(res().getString(R.string.request_sent))
                                            .runOnUI()
                                            .setGravity(Gravity.CENTER)
                                            .show();
                                });
                            } else if (response.getCode().equalsIgnoreCase("201")) {
                                // Matches local rows by ImageOfAccountMobileID against id, whereas
                                // respondFriendRequest matches AccountMobileFriendID.
                                db().execute("UPDATE Friend SET FriendStatusID=4 WHERE ImageOfAccountMobileID='" + String.valueOf(id).replace("'", "''") + "'");
                                listFriendRequest = db().getDataList(Friend.class, "SELECT * FROM Friend WHERE IsRequester=0 AND FriendStatusID = 1");

                                listSearch.get(position).setFriendStatusID(4);
                                listSearch.remove(position);
                                OnUI(()->{
                                    lvFriendRequest.update(listFriendRequest);
                                    lvSearch.update(listSearch);
                                    // The server message is placed before the accepted text, just
                                    // as name is in respondFriendRequest.
                                    msg().msgParams(response.getMessage() + " " + res().getString(R.string.friend_accepted))
                                            .runOnUI()
                                            .setGravity(Gravity.CENTER)
                                            .show();
                                });
                            } else if (response.getCode().equalsIgnoreCase("901")) {
                                db().execute("UPDATE Friend SET FriendStatusID=4 WHERE ImageOfAccountMobileID='" + String.valueOf(id).replace("'", "''") + "'");
                                listFriendRequest = db().getDataList(Friend.class, "SELECT * FROM Friend WHERE IsRequester=0 AND FriendStatusID = 1");
                                listSearch.get(position).setFriendStatusID(4);
                                listSearch.remove(position);
                                OnUI(()->{
                                    lvFriendRequest.update(listFriendRequest);
                                    lvSearch.update(listSearch);
                                    msg().msgParams(res().getString(R.string.already_friend))
                                            .runOnUI()
                                            .setGravity(Gravity.CENTER)
                                            .show();
                                });
                            } else if (response.getCode().equalsIgnoreCase("902")) {
                                // Concatenating with an empty string makes a null message print as
                                // "null" instead of being passed on as null.
                                OnUI(()-> msg().msgParams("" + response.getMessage())
                                        .runOnUI()
                                        .setGravity(Gravity.CENTER)
                                        .show());
                            } else if (response.getCode().equalsIgnoreCase("903")) {
                                listSearch.get(position).setFriendStatusID(1);
                                listSearch.get(position).setIsRequester(1);
                                OnUI(()->{
                                    lvSearch.update(listSearch);
                                    msg().msgParams(res().getString(R.string.friend_request_already_sent))
                                            .runOnUI()
                                            .setGravity(Gravity.CENTER)
                                            .show();
                                });
                            }
                        } else {
                            // A null deserialization result shows a generic API error, and
                            // getFriendList still runs afterwards.
                            OnUI(()->msg().toast(res().getString(R.string.error_api)));
                        }

                        // On the parsed-response path, it is the friend list sync that finally
                        // calls completed. If deserialization or a list access throws, the
                        // exception is logged and completed is called directly.
                        OnBackground(()->getFriendList(completed));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        completed.run(true);
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed))
                            .runOnUI()
                            .setGravity(Gravity.CENTER)
                            .show();
                    completed.run(true);
                }
            });
                }).execute();
    }

    /**
     * Pulls friend rows changed since the newest local LastModified and upserts them into the
     * Friend table, then calls completed with true. It does not touch the lists on screen; later
     * refreshes read the new rows.
     */
    private void getFriendList(OnTaskCompleted completed) {
        String URL = Constants.API_FRIEND_LIST_URL;

        Friend friend = null;
        try {
            // The newest local row sets the lastModified bound sent to the server. With no rows, a
            // fixed early timestamp string is sent instead.
            friend = db().getData(Friend.class, "SELECT * FROM Friend ORDER BY DATETIME([LastModified]) DESC LIMIT 1", 0);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        Account account = null;
        try {
            account = db().getData(Account.class, "SELECT * FROM [Account]",0);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        String[][] parameters = new String[][]
                {
                        {"applicationID", "1"},
                        {"accountMobileID", account != null ? "" + account.AccountMobileID : ""},
                        {"lastModified", friend == null ? "1990-01-01 00:00:00.000" : friend.LastModified}
                };

        service().setURL(URL)
                .setHeader(Util.getAuthenticationHeader(service(), json()))
                .setParameter(parameters)
                .setHttp(XTypes.HTTP.GET)
                .setType(XTypes.Service.Asynchronous)
                .setListener((result, dialog) -> {
            this.result = result;

            OnBackground(() -> {
                if (!util().isNullOrEmpty(this.result)) {
                    // A literal "[]" is skipped without parsing, and completed still runs below.
                    if (!this.result.equalsIgnoreCase("[]")) {
                        try {
                            ArrayList<FriendListResponse> listFriendList =
                                    json().deserialize(this.result, new JsonModel<ArrayList<FriendListResponse>>() {});

                            if (listFriendList != null && listFriendList.size() > 0) {
                                ArrayList<Friend> listFriend = new ArrayList<>();
                                // Each response maps to one Friend. Numeric IDs become strings
                                // through "" + concatenation, null strings become "", and the
                                // three booleans become 1 or 0, which matches integer tests such
                                // as Status=1 in refreshFriendRequestList.
                                for (FriendListResponse res : listFriendList) {
                                    Friend data = new Friend();
                                    data.AccountMobileFriendID = "" + res.getAccountMobileFriendID();
                                    data.AccountMobileID = "" + res.getAccountMobileID();
                                    data.FriendAccountMobileID = "" + res.getFriendAccountMobileID();
                                    data.IsRequester = res.getIsRequester();
                                    data.FriendStatusID = res.getFriendStatusID();
                                    data.ImageOfAccountMobileID = "" + res.getImageOfAccountMobileID();
                                    data.ImageURL = res.getImageURL() == null ? "" : res.getImageURL();
                                    data.Name = res.getName() == null ? "" : res.getName();
                                    data.PhoneNumber = res.getPhoneNumber() == null ? "" : res.getPhoneNumber();
                                    data.Lat = res.getLat() == null ? "" : res.getLat();
                                    data.Long = res.getLong() == null ? "" : res.getLong();
                                    data.Location = res.getLocation() == null ? "" : res.getLocation();
                                    data.Status = res.isStatus() ? 1 : 0;
                                    data.IsLogin = res.isLogin() ? 1 : 0;
                                    data.IsShowLocation = res.isShowLocation() ? 1 : 0;
                                    data.LastModified = res.getLastModified() == null ? "" : res.getLastModified();
                                    listFriend.add(data);
                                }

                                // Rows are written through Util.sliceArrayListAndDoTheJob with a
                                // size of 400, one insert-or-replace statement per chunk it
                                // passes. A failing chunk is caught inside the callback, so the
                                // exception doesn't propagate out of it.
                                Util.sliceArrayListAndDoTheJob(listFriend, 400, chunk -> {
                                    try {
                                        db().execute(Util.generateInsertOrReplaceQuery(chunk));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    msg().msgParams(res().getString(R.string.error_connection_failed))
                            .runOnUI()
                            .setGravity(Gravity.CENTER)
                            .show();
                }

                // Always called with true, also after an empty body or a parse failure. addFriend
                // relies on this to end its loading ring.
                completed.run(true);
            });
                }).execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in MAIN is routed through onBackPressed, so it takes the same path
        // as the back key.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Before Q, onBackPressedHandle has already started the main screen and called finish()
        // before the default back handling runs. From Q on, the default handling reaches it
        // through the dispatcher callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            onBackPressedHandle();
        }
        super.onBackPressed();
    }

    /**
     * Opens MainActivityWithoutXoom and finishes this activity, so both back and up lead to that
     * screen.
     */
    public void onBackPressedHandle() {
        util().startActivity(MainActivityWithoutXoom.class);
        finish();
    }
}
