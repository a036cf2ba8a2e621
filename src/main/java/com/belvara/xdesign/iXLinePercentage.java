/*
 * Sizes the two lines of an XLinePercentage view as a percentage of the view's own width or
 * height. The size is only known after layout, so a change requested before then is queued. The
 * constructor posts a task to the view that records its size and runs the queue in order.
 * executeAction decides whether to run an action now, read the measured size first, or queue it.
 */
package com.belvara.xdesign;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class iXLinePercentage {
    private Integer ViewID=0;
    private XLinePercentage object=null;
    public iXLinePercentage(XLinePercentage o, int id){
        ViewID=id;
        object=o;
        getLineParentWidthHeight();
    }
    private void iReplace(DynamicTab o){
    }

    /**
     * Holds actions deferred until the parent size is known; the posted task in
     * getLineParentWidthHeight drains and clears it.
     */
    private volatile List<Interfaces.iRun0> pendingActions=new ArrayList<>();
    /**
     * -1 marks a size not yet read; executeAction runs an action at once only when both sizes are
     * set.
     */
    int lineParentWidth =-1,lineParentHeight =-1;
    private volatile ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private boolean isInitializeWidthHeight=false;
    public void updateWidthPercentage(int percentline, int percentage){
        // Once this flag is set, width updates bypass executeAction and use the stored width
        // directly. The flag is set by the posted task, by executeAction reading the measured
        // size, or by any height update.
        if (isInitializeWidthHeight){
            _updateWidthPercentage(percentline,percentage);
        }else {
            executeAction(()->{
                _updateWidthPercentage(percentline,percentage);
            });
        }
    }

    private void _updateWidthPercentage(int percentline, int percentage){
        // A 400 px wide parent with percentage 25 gives round(400 * 0.25) = 100 px. A percentline
        // other than 1 or 2 leaves lineView null and changes nothing.
        int width = (int) Math.round(lineParentWidth * getPercentage(percentage));
        View lineView = null;

        switch (percentline) {
            case 1: {
                lineView = object.vLine1;
                break;
            }
            case 2: {
                lineView = object.vLine2;
                break;
            }
        }
        if (lineView!=null) {
            lineView.getLayoutParams().width = width;
            lineView.requestLayout();
            lineView.invalidate();
        }
    }

    public void updateHeightPercentage(int percentline, int percentage){
        executeAction(() -> {
            int height = (int) Math.round(lineParentHeight *getPercentage(percentage));
            View lineView = null;
            switch (percentline) {
                case 1:
                    lineView = object.vLine1;
                    break;
                case 2:
                    lineView = object.vLine2;
                    break;
            }
            if (lineView!=null) {
                lineView.getLayoutParams().height = height;
                lineView.requestLayout();
                lineView.invalidate();
            }
            isInitializeWidthHeight = true;
        });
    }
    private void getLineParentWidthHeight(){
        object.post(()->{
                isInitializeWidthHeight = true;

                lineParentWidth = object.getWidth();
                lineParentHeight = object.getHeight();
                // Queued actions run in the order they were queued, so the latest value
                // for a line is applied last.
                for (int i = 0; i < pendingActions.size(); i++) {
                    // execute the Action at this position
                    pendingActions.get(i).run();
                }
                // remove the executed Actions from the ArrayList
                pendingActions.clear();
        });
    }
    // executes the Action right now if the Views and their contents are already initialized or adds it to a ArrayList for delayed execution
    private void executeAction(Interfaces.iRun0 action) {
        // If the views and their content is initialized, start the Action
        if (lineParentWidth != -1 && lineParentHeight != -1) {
            action.run();
        }else
        if (object.getMeasuredHeight()==0||object.getMeasuredWidth()==0){
            pendingActions.add(action);
        }else{
            isInitializeWidthHeight = true;
            lineParentHeight = object.getMeasuredHeight();
            lineParentWidth = object.getMeasuredWidth();
            action.run();
        }
    }
    /**
     * Clamps the input to 0..1: -5 gives 0, 150 gives 1, and 37 gives 0.37.
     */
    private double getPercentage(int percentage){
        double res=0;
        if (percentage<0) res=0;
        else
        if (percentage>100) res=1;
        else res=(double) percentage/100;
        return res;
    }
}
