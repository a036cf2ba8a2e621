/*
 * Builds dialogs step by step: msgParams returns a Message whose setters chain, and its show
 * builds an AlertDialog, moving to the main thread first if asked. ringParams returns a progress
 * Ring that, once shown, hands its dismiss action to the listener. onMain is the shared thread
 * hop. Every dialog uses the context of the ActivitySupport given to create.
 */
package com.belvara.xoom.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.api.XKey;
import com.belvara.xoom.controls.iDialog;
import com.belvara.xoom.support.ActivitySupport;

/**
 * The screen's message dialogs (msg()): a title and message with up to three buttons, a
 * "please wait" ring while work runs, and toasts.
 */
public class MessageDialogInterface
{
    private final ActivitySupport activitySupport;

    public final UserInterface user = new UserInterface();

    private MessageDialogInterface(XKey key, ActivitySupport activitySupport) throws Exception
    {
        if (!XKey.IsValid(key))
            throw new Exception("");
        this.activitySupport = activitySupport;
    }

    /**
     * Null when the licence check has not passed.
     */
    public static MessageDialogInterface create(XKey key, ActivitySupport activitySupport)
    {
        try
        {
            return new MessageDialogInterface(key, activitySupport);
        }
        catch (Exception ex)
        {
            return null;
        }
    }

    public class UserInterface
    {
        public Message msgParams(String message)
        {
            // The title is empty, so build sets none.
            return new Message("", message);
        }

        public Message msgParams(String title, String message)
        {
            return new Message(title, message);
        }

        /**
         * A progress ring with the message, shown until the work handed to its listener dismisses
         * it.
         */
        @SuppressWarnings("rawtypes")
        public Ring ringParams(String message)
        {
            // The ring only gets set up here; nothing appears until show().
            return new iDialog(activitySupport, message);
        }

        /**
         * A short toast, shown from the main thread.
         */
        public void toast(String message)
        {
            onMain(() -> Toast.makeText(activitySupport.getContext(), message, Toast.LENGTH_SHORT).show());
        }
    }

    private static void onMain(Runnable r)
    {
        // On the main thread the work runs inline, before the call returns; from any other thread
        // it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * A progress ring held in a variable of its own: its listener is set, then it is shown.
     */
    @SuppressWarnings("rawtypes")
    public interface RingMessageInterface
    {
        <T extends Ring> T setListener(Interfaces.PDialog listener);

        void show();
    }

    /**
     * A progress ring being set up (its type on screen is controls.iDialog); show() puts it on
     * screen and then runs the listener with it.
     * <p>
     * ringParams hands it out as a raw type: so runOnUI() and setListener() chain in Java and
     * Kotlin alike, with a type argument (runOnUI&lt;iDialog&gt;()) or without one.
     */
    public static class Ring<S extends Ring<S>> implements RingMessageInterface
    {
        private final ActivitySupport activitySupport;
        private final String message;
        /**
         * False by default, so show() builds on the calling thread.
         */
        private boolean onUI = false;
        private Interfaces.PDialog listener = null;

        protected Ring(ActivitySupport activitySupport, String message)
        {
            this.activitySupport = activitySupport;
            this.message = message;
        }

        @SuppressWarnings("unchecked")
        public <T extends Ring> T runOnUI()
        {
            // The cast hands back this same object in the type the caller asks for, so the chain
            // keeps going.
            this.onUI = true;
            return (T) this;
        }

        /**
         * Runs with the shown ring; the work calls dismiss() on it when done.
         */
        @SuppressWarnings("unchecked")
        public <T extends Ring> T setListener(Interfaces.PDialog listener)
        {
            this.listener = listener;
            return (T) this;
        }

        public void show()
        {
            // With onUI and a call from another thread, build and the listener run later on the
            // main thread, after show has returned.
            if (onUI)
                onMain(this::build);
            else
                build();
        }

        private void build()
        {
            ProgressDialog d = new ProgressDialog(activitySupport.getContext());
            d.setMessage(message);
            // Not cancellable, so only the dismiss action handed to the listener closes it.
            d.setCancelable(false);
            d.show();
            // The listener runs on the thread that built the ring, just after it appears, and gets
            // only the dismiss action.
            if (listener != null)
                listener.run(d::dismiss);
        }
    }

    /**
     * A dialog being set up; show() puts it on screen.
     */
    public class Message
    {
        private final String title;
        private final String message;
        private XTypes.Theme theme = XTypes.Theme.DEFAULT;
        /**
         * One OK button by default.
         */
        private String[] buttons = {"OK"};
        /**
         * Also sets cancellability, since build passes it to setCancelable.
         */
        private boolean autoDismiss = true;
        private boolean onUI = false;
        private int gravity = Gravity.NO_GRAVITY;
        private Interfaces.IClick clicked = null;
        private Interfaces.IClickDialog clickedDialog = null;

        private Message(String title, String message)
        {
            this.title = title;
            this.message = message;
        }

        public Message setTheme(XTypes.Theme theme)
        {
            this.theme = theme;
            return this;
        }

        /**
         * Button texts, from the positive one: one to three.
         */
        public Message setButton(String... buttons)
        {
            // Texts past the third are ignored; an empty array gives a dialog without buttons.
            this.buttons = buttons;
            return this;
        }

        /**
         * With false, the dialog stays when a button is pressed and cannot be cancelled.
         */
        public Message setAutoDismissDialog(boolean autoDismiss)
        {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * The gravity of the message text, e.g. Gravity.CENTER.
         */
        public Message setGravity(int gravity)
        {
            this.gravity = gravity;
            return this;
        }

        /**
         * Shows the dialog from the main thread, whichever thread calls show().
         */
        public Message runOnUI()
        {
            this.onUI = true;
            return this;
        }

        /**
         * Called with the index of the pressed button (0 the first).
         */
        public Message onClicked(Interfaces.IClick clicked)
        {
            this.clicked = clicked;
            return this;
        }

        /**
         * Called with the index of the pressed button (0 the first) and the dialog.
         */
        public Message onClicked(Interfaces.IClickDialog clicked)
        {
            this.clickedDialog = clicked;
            return this;
        }

        public AlertDialog show()
        {
            // Posted to the main thread, the dialog does not exist yet, so show returns null; code
            // gets the dialog only through the IClickDialog form of onClicked.
            if (onUI && Looper.myLooper() != Looper.getMainLooper())
            {
                new Handler(Looper.getMainLooper()).post(this::build);
                return null;
            }
            // Without runOnUI, build runs on the calling thread, whichever that is.
            return build();
        }

        private AlertDialog build()
        {
            Context context = activitySupport.getContext();
            // Only HOLO_LIGHT picks a dialog style; any other theme uses the context's default.
            AlertDialog.Builder b = theme == XTypes.Theme.HOLO_LIGHT
                    ? new AlertDialog.Builder(context, android.R.style.Theme_Holo_Light_Dialog)
                    : new AlertDialog.Builder(context);
            if (title != null && !title.isEmpty())
                b.setTitle(title);
            b.setMessage(message);
            b.setCancelable(autoDismiss);
            AlertDialog d = b.create();
            // Button i goes to positive, negative, then neutral; e.g. setButton("Yes", "No") makes
            // Yes positive and No negative.
            int[] which = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
            // Empty listeners only create the buttons; their click handling is replaced after
            // show().
            for (int i = 0; i < buttons.length && i < 3; i++)
                d.setButton(which[i], buttons[i], (dialog, w) -> { });
            d.show();
            // The message view can be found only after show(), so gravity is applied here.
            TextView text = d.findViewById(android.R.id.message);
            if (text != null && gravity != Gravity.NO_GRAVITY)
                text.setGravity(gravity);
            for (int i = 0; i < buttons.length && i < 3; i++)
            {
                final int index = i;
                // Replacing the button's click listener after show() stops the dialog from closing
                // by itself, so it closes only when autoDismiss is true; clicked runs before
                // clickedDialog.
                d.getButton(which[i]).setOnClickListener(v -> {
                    if (clicked != null)
                        clicked.run(index);
                    if (clickedDialog != null)
                        clickedDialog.run(index, d);
                    if (autoDismiss)
                        d.dismiss();
                });
            }
            // Returned already showing.
            return d;
        }
    }
}
