package com.daldalia.taiwango;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void app() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.daldalia.taiwango.base.ExitApplication", app.getClass().getName());
        assertEquals("TaiwanGo", app.getString(R.string.app_name));
    }
}
