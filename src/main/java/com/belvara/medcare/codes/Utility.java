package com.belvara.medcare.codes;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog helpers of the diary screens.
 */
public class Utility {

    /**
     * Shows a title-less dialog with the layout, opening and closing with the window animation style
     * 'animations' (0: the platform's default), and returns it so the caller can fill its views.
     */
    public Dialog showAnimateDialog(Context context, int layout, int animations) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null && animations != 0)
            window.getAttributes().windowAnimations = animations;
        dialog.show();
        return dialog;
    }
}
