/*
 * Composes a message to post to social networks. The Facebook and Twitter icons toggle two flags
 * and swap the icon images. updateMenuItem enables Post only when the message is non-empty and at
 * least one flag is set, using the menu captured in onCreateOptionsMenu. Post shows a loading
 * dialog, checks connectivity, posts the message with linkFacebook when the Facebook flag is set,
 * and toasts the result.
 */
package com.belvara.medcare.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.codes.Util;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iEditText;

/**
 * Fragment for sharing a message with friends.
 * Use the {@link TellAFriendFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TellAFriendFragment extends YFragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys used by newInstance for its two arguments.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set by the icon handlers and read by updateMenuItem and the Post handler.
     */
    private boolean isFacebookEnabled = false, isTwitterEnabled = false;
    /**
     * Set in MAIN. linkFacebook is sent along with the Facebook post.
     */
    private String linkFacebook, linkTwitter;
    @UI
    private ImageView ivFacebook, ivTwitter;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iEditText etMessage;
    /**
     * Captured in onCreateOptionsMenu. updateMenuItem reads it, so it must be set before any
     * toggle or text change triggers a recompute.
     */
    private Menu menu;

    public TellAFriendFragment() {
        // Required empty public constructor
    }


    @Override
    public void MAIN(boolean orientationChanged, int layoutId) {
        super.MAIN(false, R.layout.fragment_tell_afriend);
        linkFacebook = "www.insurer.example";
        linkTwitter = "www.insurer.example";


        // Causes onCreateOptionsMenu to run, which stores menu and sets the initial enabled state.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a change that leaves the text non-empty triggers a recompute of the Post item.
        etMessage.onTextChanged(text -> {
            if (text.length() > 0)
                updateMenuItem();
        });
    }

    @Click(viewID = R.id.ivFacebook)
    private void facebookClicked() {

        // When connected, a tap toggles the flag. ic_link marks enabled and ic_linked_fb marks
        // disabled.
        if (access().fb().isConnected()) {
            if (isFacebookEnabled) {
                //disable posting to Facebook
                isFacebookEnabled = false;
                ivFacebook.setImageResource(R.drawable.ic_linked_fb);
                updateMenuItem();
            } else {
                //enable posting to facebook
                isFacebookEnabled = true;
                ivFacebook.setImageResource(R.drawable.ic_link);
                updateMenuItem();
            }
        } else {
            //not connected to Facebook
            if (isFacebookEnabled) {
                //disable posting to Facebook
                isFacebookEnabled = false;
                ivFacebook.setImageResource(R.drawable.ic_linked_fb);
                updateMenuItem();

            } else {
                //enable posting to facebook
                //we need to log in to Facebook first
                access().fb().login(() -> {
                    isFacebookEnabled = true;
                    ivFacebook.setImageResource(R.drawable.ic_link);
                    updateMenuItem();
                });
            }
        }

    }

    @Click(viewID = R.id.ivTwitter)
    private void twitterClicked() {
        // The same toggle for Twitter. When not connected, a tap can only disable the flag; it
        // never enables it.
        if (access().twitter().isConnected()) {
            if (isTwitterEnabled) {
                //disable posting to Twitter
                isTwitterEnabled = false;
                ivTwitter.setImageResource(R.drawable.ic_linked_twitter);
                updateMenuItem();
            } else {
                //enable posting to Twitter
                isTwitterEnabled = true;
                ivTwitter.setImageResource(R.drawable.ic_link);
                updateMenuItem();
            }
        } else {
            //not connected to Twitter
            if (isTwitterEnabled) {
                //disable posting to Tiwtter
                isTwitterEnabled = false;
                ivTwitter.setImageResource(R.drawable.ic_linked_twitter);
                updateMenuItem();
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu before menu_post is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_post, menu);
        this.menu = menu;
        // Sets the Post item's state as soon as the menu exists, using the current text and flags.
        updateMenuItem();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_post:
                util().hideKeyboard();
                // The connectivity check and post start run inside the loading dialog's listener.
                msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dialog -> {
                    if (Util.checkInternetConnection(util())) {
                        if (isFacebookEnabled) {
                            // The result toasts go through OnUI because the callback may arrive
                            // off the UI thread.
                            access().fb().postMessage(etMessage.getText(), linkFacebook, (succeed) -> {
                                if (succeed)
                                    OnUI(() -> msg().toast("Post to facebook successful"));
                                else
                                    OnUI(() -> msg().toast("Post to facebook unsuccessful"));
                            });
                        }
                        // The dialog is dismissed right after the post starts, not when it
                        // finishes.
                        dialog.dismiss();
                    } else {
                        // The cast requires the host activity to be a BaseYActivity.
                        Util.showOfflineDialog((BaseYActivity) getActivity());
                        dialog.dismiss();
                    }

                }).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateMenuItem() {
        MenuItem mPost = menu.findItem(R.id.action_post);
        // The non-short-circuit | gives the same result as || here, since both operands are plain
        // booleans.
        if (etMessage.getText().length() > 0 && (isFacebookEnabled | isTwitterEnabled)) {
            mPost.setEnabled(true);
        } else
            mPost.setEnabled(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TellAFriendFragment.
     */
    public static TellAFriendFragment newInstance(String param1, String param2) {
        // Stores both parameters in the arguments bundle under the keys above.
        TellAFriendFragment fragment = new TellAFriendFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
