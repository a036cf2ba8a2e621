/*
 * Gives MessageDialogInterface.Ring a name in the controls package and passes both arguments
 * straight through.
 */
package com.belvara.xoom.controls;

import com.belvara.xoom.core.MessageDialogInterface;
import com.belvara.xoom.support.ActivitySupport;

/**
 * The progress ring that msg().ringParams(message) sets up: setListener gets it shown and
 * dismisses it when the work is done.
 */
@SuppressWarnings("rawtypes")
public class iDialog extends MessageDialogInterface.Ring
{
    public iDialog(ActivitySupport activitySupport, String message)
    {
        super(activitySupport, message);
    }
}
