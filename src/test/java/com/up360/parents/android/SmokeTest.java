package com.up360.parents.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import com.up360.parents.android.activity.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void loadsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("家长", app.getString(R.string.app_name));
    }
}
