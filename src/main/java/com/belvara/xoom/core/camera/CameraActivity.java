/*
 * Builds a full-screen layout in code: a preview surface with an OK button at the bottom center.
 * The surface's lifecycle drives the camera: creation opens it through loadCamera, and destruction
 * releases it. The button hides helper's views and calls snapIt. Results, errors and the close
 * notice all go through the static AH, which must be filled in before the screen starts.
 */
package com.belvara.xoom.core.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belvara.xoom.Interfaces;

import java.util.ArrayList;

/**
 * The framework's camera screen: a full-screen preview of the back camera and a button that takes
 * the photo. Helper processes the shot (text, geotag, watermark) and the result goes to the
 * listener that CameraBuilder put in AH.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity
{
    /**
     * What the builder hands over to the screen; one at a time, replaced by each new builder.
     */
    public static class ActivityHelper
    {
        public Interfaces.ILog log;
        public Interfaces.IResult iResult;
        /**
         * Defaults to true, so sendResult closes the screen unless the builder turned this off.
         */
        public boolean isAutoClose = true;
        public Interfaces.IStop stop;
    }

    /**
     * Static and shared by every instance; this screen reports to whatever was set last.
     */
    public static ActivityHelper AH = new ActivityHelper();

    Camera camera;
    /**
     * True only when a back camera was found; the front-camera fallback sets it to false.
     */
    boolean onMainCamera = true;
    CameraPreview cpCore;
    private Helper helper;

    /**
     * The preview surface, sized to the picture's ratio by Helper.
     */
    class CameraPreview extends SurfaceView implements SurfaceHolder.Callback
    {
        CameraPreview()
        {
            super(CameraActivity.this);
            getHolder().addCallback(this);
        }

        /**
         * Resizes the surface to width x height pixels and attaches the camera's preview to it;
         * errors go to AH.log.
         */
        void uppdate(Camera camera, int width, int height)
        {
            setLayoutParams(new FrameLayout.LayoutParams(width, height));
            try
            {
                camera.setPreviewDisplay(getHolder());
            }
            catch (Exception ex)
            {
                log(ex);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            // Fires only once the view is attached to a window, after onCreate has set helper,
            // which loadCamera needs.
            loadCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            // Released here so that a later surface, or another app, can open the camera.
            releaseCamera();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        cpCore = new CameraPreview();
        root.addView(cpCore);
        Button snap = new Button(this);
        snap.setText(android.R.string.ok);
        root.addView(snap, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        // helper is built after setContentView, and its views list holds only the snap button.
        helper = Helper.build(this);
        helper.views = new ArrayList<>();
        helper.views.add(snap);
        snap.setOnClickListener(v -> {
            helper.hideAllView();
            helper.snapIt();
        });
    }

    /**
     * Opens the back camera (or the front one when there is none) and starts the preview.
     */
    void loadCamera()
    {
        try
        {
            // Releasing first means a surface created again does not try to open a camera this
            // screen still holds, which Camera.open would refuse.
            releaseCamera();
            int id = helper.findBackCameraId();
            onMainCamera = id >= 0;
            if (id < 0)
                id = helper.findFrontCamera();
            // With no camera at all, the exception is only logged and the screen stays up with an
            // empty preview.
            if (id < 0)
                throw new Exception("No camera");
            camera = Camera.open(id);
            // Both helper calls run while the camera is open but before the preview starts.
            helper.setCameraParams();
            helper.loadParam();
            camera.startPreview();
        }
        catch (Exception ex)
        {
            // Any failure, including Camera.open throwing, is only logged; the activity is not
            // closed.
            log(ex);
        }
    }

    private void releaseCamera()
    {
        if (camera != null)
        {
            camera.stopPreview();
            camera.release();
            // Cleared so that a second call, such as surfaceDestroyed followed by onDestroy, does
            // nothing.
            camera = null;
        }
    }

    /**
     * Hands the processed photo (or null, null when it failed the check) to the listener and
     * closes the screen when the builder asked for it.
     */
    void sendResult(String path, Bitmap bitmap)
    {
        if (AH.iResult != null)
            AH.iResult.run(path, bitmap);
        // The listener runs before finish, so it still sees the activity alive.
        if (AH.isAutoClose)
            finish();
    }

    private void log(Exception ex)
    {
        if (AH.log != null)
            AH.log.run(ex);
    }

    @Override
    protected void onDestroy()
    {
        // Released before AH.stop, so that listener runs with the camera already free.
        releaseCamera();
        if (AH.stop != null)
            AH.stop.run();
        super.onDestroy();
    }
}
