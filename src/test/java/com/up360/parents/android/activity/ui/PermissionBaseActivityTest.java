/*
 * Checks that PermissionBaseActivity asks only for permissions the manifest declares. The test
 * runs each of the four permission tasks on one created screen and collects, after each, the
 * permissions the Robolectric shadow recorded as last requested. It then checks every one of them
 * against the package's requestedPermissions. The size check makes sure that the tasks really
 * asked for something.
 */
package com.up360.parents.android.activity.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The run-time permissions that the permission base screens ask for, which a device grants only when the manifest requests them. */
@RunWith(RobolectricTestRunner.class)
public class PermissionBaseActivityTest {

    @Test
    public void eachPermissionTheScreensAskForIsRequestedInTheManifest() throws Exception {
        PermissionBaseActivity screen = Robolectric.buildActivity(PermissionBaseActivity.class).setup().get();
        List<String> asked = new ArrayList<>();
        for (Runnable task : new Runnable[]{screen::storageTask, screen::cameraTask, screen::microphoneTask, screen::phoneStateTask}) {
            task.run();
            // The shadow keeps only the latest request, so it is read right after each task.
            // Duplicates in the list are harmless to the contains checks below.
            asked.addAll(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        }
        // At least five entries are needed across the four tasks, so at least one task must ask
        // for more than one permission; the list is printed if the check fails.
        assertTrue(asked.toString(), asked.size() >= 5);

        List<String> requested = Arrays.asList(screen.getPackageManager()
                .getPackageInfo(screen.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String permission : asked) {
            assertTrue(permission + " is not requested in the manifest", requested.contains(permission));
        }
    }
}
