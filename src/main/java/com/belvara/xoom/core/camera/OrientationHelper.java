/*
 * Sorts raw device angles into four rotation buckets and calls the listener only when the bucket
 * changes. start enables the sensor and immediately reports once from the starting configuration
 * value; stop disables it and drops the listener.
 */
package com.belvara.xoom.core.camera;

import android.content.Context;
import android.view.OrientationEventListener;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;

public class OrientationHelper  extends OrientationEventListener
{
    /**
     * Starts at -1 so that the first bucket that is reached always triggers a callback.
     */
    private int prevOrientation = -1;
    public Interfaces.RotationListener onOrientationChanged = null;
    private int firstOrientation = -1;
    private XTypes.ROTATION rotation = XTypes.ROTATION._0;

    OrientationHelper(Context context)
    {
        super(context);
        int orientation = context.getResources().getConfiguration().orientation;
        // This is a Configuration orientation constant, not degrees, so start treats it as an
        // angle: the value 1 falls below 30 and reports _0.
        firstOrientation = orientation;
    }

    public static OrientationHelper build(Context ctx)
    {
        return new OrientationHelper(ctx);
    }

    public void start(Interfaces.RotationListener listener)
    {
        enable(); onOrientationChanged = listener; onOrientationChanged(firstOrientation);
    }

    public void stop()
    {
        disable(); onOrientationChanged = null;
    }

    @Override
    public void onOrientationChanged(int orientation)
    {
        int newOrientation = -1;

        // Angles in the 30-degree gaps between buckets, such as 45, leave newOrientation at -1 and
        // rotation unchanged. prevOrientation then resets, but the listener is not called, because
        // -1 equals ORIENTATION_UNKNOWN.
        if ((orientation >= 330) || (orientation < 30)){rotation = XTypes.ROTATION._0; newOrientation=0;}
        else if ((orientation >= 60) && (orientation < 120)){rotation = XTypes.ROTATION._90;newOrientation=1;}
        else if ((orientation >= 150) && (orientation < 210)){rotation = XTypes.ROTATION._180;newOrientation=2;}
        else if ((orientation >= 240) && (orientation < 300)){rotation = XTypes.ROTATION._270;newOrientation=3;}

        if ((prevOrientation != newOrientation) && (orientation != ORIENTATION_UNKNOWN))
        {
            prevOrientation = newOrientation;
            if ((newOrientation != ORIENTATION_UNKNOWN) && (onOrientationChanged != null)) onOrientationChanged.run(rotation);
        }
    }

}
