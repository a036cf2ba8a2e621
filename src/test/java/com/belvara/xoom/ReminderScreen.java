package com.belvara.xoom;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.Touch;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;

import java.util.List;

/**
 * A screen on YActivity showing one of the app's layouts (a toolbar, buttons, date fields), with
 * annotated fields and handlers.
 */
public class ReminderScreen extends YActivity
{
    @UI
    TextView tvDueDate;

    @UI(R.id.btnDone)
    Button done;

    int doneClicks = 0;
    int[] dueDate = null;
    List<MenuItem> menuItems = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void MAIN(boolean isDynamicLayout, int resource)
    {
        super.MAIN(false, R.layout.activity_service_reminder);
    }

    @Click(viewID = R.id.btnDone)
    private void onDone()
    {
        doneClicks++;
    }

    @Touch(viewID = R.id.etServiceDueDate, isEnableKeyboard = false)
    private void onDueDate(int year, int month, int day)
    {
        dueDate = new int[]{year, month, day};
    }

    /** The screen's facades, for the tests. */
    com.belvara.xoom.core.ConverterInterface.UserInterface converter()
    {
        return to();
    }

    com.belvara.xoom.core.MessageDialogInterface.UserInterface messages()
    {
        return msg();
    }

    com.belvara.xoom.core.UtilityInterface.UserInterface utilities()
    {
        return util();
    }

    com.belvara.xoom.core.WebServiceInterface.UserInterface web()
    {
        return service();
    }

    com.belvara.xoom.core.DBInterface.UserInterface database()
    {
        return db();
    }

    com.belvara.xoom.core.NotificationInterface.UserInterface notifications()
    {
        return notif();
    }

    @Override
    protected void onOptionsMenuCreated(List<MenuItem> values)
    {
        menuItems = values;
    }
}
