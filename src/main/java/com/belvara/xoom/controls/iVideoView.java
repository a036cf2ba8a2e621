/*
 * Wraps an Android VideoView so a clip can be played from a URL through a local cache, with a
 * media controller and a prepare callback. setVideoPathCache names the cache file after the md5 of
 * the escaped URL plus its extension. It plays that file when it exists and is not queued for
 * download; otherwise it downloads the file and sets the path on the UI thread. The prepared
 * listener plays briefly, pauses, shows the controller and then notifies the caller's listener,
 * while the error listener deletes and re-fetches a cached file once. CoreSupport must be set
 * before setVideoPathCache, and ActivitySupport before the controller or prepared listener are
 * used, since both only read those fields.
 */
package com.belvara.xoom.controls;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.ccontrols.iMediaController;
import com.belvara.xoom.core.CoreSupport;
import com.belvara.xoom.support.ActivitySupport;

import java.io.File;

public class iVideoView {

    /**
     * Extensions, compared in lower case, for which a playback error triggers one
     * delete-and-redownload of the cached file.
     */
    private static final String[] extensions = {".mp4",".3gp",".mkv",".webm",".ts"};
    private ActivitySupport activitySupport;
    private CoreSupport coreSupport;
    private Integer ViewID = 0;
    private VideoView object = null;
    private MediaPlayer.OnErrorListener onErrorListener = null;
    private MediaPlayer.OnPreparedListener listener = null;
    private Interfaces.OnPreparedListener xlistener = null;
    private iMediaController controller = null;
    /**
     * Cache file name from the last setVideoPathCache call whose URL had a dot; read by the error
     * listener.
     */
    private String currentFileName = "";
    private String currentVideoPathCache = "";
    /**
     * Holds the file already retried, so a second error on it before the next successful prepare
     * is not retried.
     */
    private String retriedFileName = "";
    public iVideoView(VideoView object, int ViewID) {
        this.ViewID = ViewID;
        this.object = object;
        // Only the error listener is attached here; the prepared listener is attached later by
        // ActivitySupport or iReplace.
        loadListener();
        this.object.setOnErrorListener(onErrorListener);
    }
    @SuppressWarnings("unused")
    private void iReplace(VideoView object)
    {
        this.object = null;
        System.gc();
        this.object = object;
        // A new controller is built for the replacement view, and both stored listeners are moved
        // onto it.
        loadMediaController();
        if (listener != null)
        {
            this.object.setOnPreparedListener(listener);
        }
        if (onErrorListener != null)
        {
            this.object.setOnErrorListener(onErrorListener);
        }
    }
    @SuppressWarnings("unused")
    private void ActivitySupport(ActivitySupport activitySupport)
    {
        this.activitySupport = activitySupport;
        if (controller == null)
        {
            loadMediaController();
        }
        if (listener != null)
        {
            object.setOnPreparedListener(listener);
        }
    }
    @SuppressWarnings("unused")
    private void CoreSupport(CoreSupport coreSupport)
    {
        this.coreSupport = coreSupport;
    }
    public iVideoView setVisibility(int visibility)
    {
        object.setVisibility(visibility);
        return this;
    }

    public iVideoView setVideoPath(String path) {
        // Spaces become %20, e.g. "a b.mp4" is set as "a%20b.mp4".
        object.setVideoPath(path.replaceAll(" ","%20"));
        return this;
    }
    public iVideoView setVideoPathCache(String url) {
        // The unescaped URL is kept so the error listener can call this method again with the same
        // input.
        currentVideoPathCache = url;
        url = url.replaceAll(" ","%20");

        int pos = url.lastIndexOf(".");
        if (pos != -1) {
            String fileName = coreSupport.util().md5(url) + url.substring(pos);
            currentFileName = fileName;
            File fc = coreSupport.util().getCacheFile(fileName);
            // A file whose URL is still on the download queue is not played; a download is
            // requested instead.
            if (fc.exists() && !coreSupport.service().isOnDownloadQueue(url)) {
                object.setVideoPath(fc.getAbsolutePath());
            }
            else {
                coreSupport.service().download(url, fc, path ->
                {
                    // An empty path from the download callback leaves the view unchanged;
                    // otherwise the path is set on the UI thread and any exception there is
                    // dropped.
                    if (!path.equals("")) {
                        try {
                            activitySupport.OnUI(() -> {
                                object.setVideoPath(path);
                            });
                        }
                        catch (Exception ex)
                        {
                        }
                    }
                });
            }
        }
        return this;
    }
    public iVideoView setOnPreparedListener(Interfaces.OnPreparedListener listener)
    {
        xlistener = listener;
        return this;
    }
    public iVideoView showController()
    {
        controller.show();
        return this;
    }
    public iVideoView hideController()
    {
        controller.hide();
        return this;
    }
    public void start()
    {
        object.start();
    }
    public void pause() { object.pause();}

    private void loadMediaController()
    {
        controller = iMediaController.build(activitySupport.getContext(), object);
        object.setMediaController(controller);
    }
    private void loadListener()
    {
        listener = mediaPlayer ->
        {
            // A successful prepare clears the retry marker, so a later error on the same file may
            // retry once more.
            retriedFileName = "";
            start();
            // Plays for 100 ms, then pauses, leaving the clip paused with the controller visible
            // before the caller's listener runs.
            activitySupport.sleep(100);
            pause();
            showController();
            if (xlistener != null)
            {
                xlistener.run(mediaPlayer);
            }
        };
        onErrorListener =
        (mediaPlayer, what, extra) ->
        {
            if (!currentFileName.equals(""))
            {
                int pos = currentFileName.lastIndexOf(".");

                // currentFileName always holds the dot copied from the URL suffix, so pos is never
                // -1 here; e.g. ".MP4" lowers to ".mp4" and matches.
                String ext = currentFileName.substring(pos).toLowerCase();

                for (String extension:extensions)
                {
                    if (extension.equals(ext))
                    {
                        if (currentFileName.equals(retriedFileName))
                        {
                            // A file already retried since the last prepare is not retried again;
                            // false leaves the error to VideoView's default handling.
                            return false;
                        }
                        retriedFileName = currentFileName;
                        // drop the cached copy and fetch it again
                        File f = coreSupport.util().getCacheFile(currentFileName);
                        f.delete();
                        // The file is deleted and downloaded again once. A further matching
                        // error before a successful prepare is left to the default handling.
                        setVideoPathCache(currentVideoPathCache);
                        // True marks the error as handled while the new download runs.
                        return true;
                    }
                }
            }
            return false;
        };
    }
}
