/*
 * Sets up a RefreshFrame pull-down container and offers chaining setters for its refresh callback
 * and header texts. LoadReleaseToRefreshConfig installs a handler that calls the current onRefresh
 * when a refresh starts and applies fixed pull settings. It also reads the frame's classic header
 * through reflection so the text setters can change its resource ids. The caller ends a refresh
 * with complete(), and iReplace reruns the same setup on a new frame.
 */
package com.belvara.xoom.controls;

import android.view.View;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.ccontrols.RefreshFrame;
import com.belvara.xoom.cube.PtrClassicDefaultHeader;
import com.belvara.xoom.cube.PtrClassicFrameLayout;
import com.belvara.xoom.cube.PtrDefaultHandler;
import com.belvara.xoom.cube.PtrFrameLayout;
import com.belvara.xoom.support.ActivitySupport;

import java.lang.reflect.Field;

public class iRefreshFrame
{
    private Integer ViewID = 0;
    private RefreshFrame object = null;
    private PtrClassicDefaultHeader iHeader = null;
    private ActivitySupport AS;
    private Interfaces.OnRefresh onRefresh = null;
    private XTypes.RefreshFrameType refreshFrameType = XTypes.RefreshFrameType.ReleaseToRefresh;

    public iRefreshFrame(RefreshFrame object, int ViewID)
    {
        this.ViewID = ViewID;
        this.object = object;
        LoadReleaseToRefreshConfig();
    }

    private void iReplace(RefreshFrame _newObject)
    {
        object = null;
        System.gc();
        object = _newObject;
        LoadReleaseToRefreshConfig();
    }

    private void ActivitySupport(ActivitySupport AS)
    {
        this.AS = AS;
    }

    private void LoadReleaseToRefreshConfig()
    {
        // The handler reads onRefresh only when the refresh begins, so setOnRefresh can be called
        // after construction.
        object.setPtrHandler(new PtrDefaultHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                if(onRefresh!=null) onRefresh.run();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // A refresh is allowed only when the shared helper reports that the content can be
                // pulled down from its current position.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        object.setResistance(1.7f);
        object.setRatioOfHeaderHeightToRefresh(1.2f);
        object.setDurationToClose(200);
        object.setDurationToCloseHeader(1000);
        object.setPullToRefresh(false);
        object.setKeepHeaderWhenRefresh(true);

        // the classic header is a private field of PtrClassicFrameLayout
        try {
            // Works only when the frame is a PtrClassicFrameLayout that declares
            // mPtrClassicHeader. Any failure is swallowed, and iHeader keeps its earlier value,
            // which is null on the first setup.
            Field f = PtrClassicFrameLayout.class.getDeclaredField("mPtrClassicHeader");
            f.setAccessible(true);
            iHeader = (PtrClassicDefaultHeader) f.get(object);
        }catch(Exception e){}
    }

    public iRefreshFrame setRefreshFrameType(XTypes.RefreshFrameType refreshFrameType)
    {
        this.refreshFrameType=refreshFrameType;
        return this;
    }

    public iRefreshFrame setOnRefresh(Interfaces.OnRefresh onRefresh)
    {
        this.onRefresh = onRefresh;
        return this;
    }
    public iRefreshFrame setRelatedObject(Object relatedObject)
    {
        object.setLastUpdateTimeRelateObject(relatedObject);
        return this;
    }

    /**
     * Each text setter writes straight to iHeader, so it depends on the reflective read having
     * found the header.
     */
    public iRefreshFrame setTextPullDown(int TextID)
    {
        iHeader.TextIDPullDown = TextID;
        return this;
    }
    public iRefreshFrame setTextPullDownToRefresh(int TextID)
    {
        iHeader.TextIDPullDownToRefresh = TextID;
        return this;
    }
    public iRefreshFrame setTextReleaseToRefresh(int TextID)
    {
        iHeader.TextIDReleaseToRefresh = TextID;
        return this;
    }
    public iRefreshFrame setTextUpdating(int TextID)
    {
        iHeader.TextIDUpdating = TextID;
        return this;
    }
    public iRefreshFrame setTextUpdated(int TextID)
    {
        iHeader.TextIDUpdated = TextID;
        return this;
    }
    public iRefreshFrame setTextCanVisible(boolean isVisible)
    {
        iHeader.setTextCanVisible(isVisible);
        return this;
    }
    public iRefreshFrame setProgressBarCanVisible(boolean isVisible)
    {
        iHeader.setProgressBarCanVisible(isVisible);
        return this;
    }

    /**
     * The onRefresh work calls this when it finishes, because setKeepHeaderWhenRefresh(true) keeps
     * the header shown until the refresh is completed.
     */
    public void complete()
    {
        object.refreshComplete();
    }
}
