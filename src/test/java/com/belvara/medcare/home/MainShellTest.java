package com.belvara.medcare.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.MainActivityWithoutXoom;
import com.belvara.medcare.activities.app.XApplication;
import com.belvara.xoom.LicensedTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(application = XApplication.class)
public class MainShellTest extends LicensedTest
{
    @Test
    public void smoke() throws Exception
    {
        HomeFixture.signedIn(context);
        MainActivityWithoutXoom main = Robolectric.buildActivity(MainActivityWithoutXoom.class).setup().get();
        assertEquals("Ayu", ((TextView) main.findViewById(R.id.tv_profile_name)).getText().toString());
    }
}
