/*
 * build ties a new controller to a VideoView in one step; the view is both where the controls are
 * placed and the player they drive.
 */
package com.belvara.xoom.ccontrols;

import android.content.Context;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The play/pause and seek bar controls of a VideoView, anchored to that view.
 */
public class iMediaController extends MediaController {
    public iMediaController(Context context) {
        super(context);
    }

    public static iMediaController build(Context context, VideoView videoView) {
        iMediaController controller = new iMediaController(context);
        controller.setAnchorView(videoView);
        controller.setMediaPlayer(videoView);
        return controller;
    }
}
