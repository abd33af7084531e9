/*
 * Test helpers that tap a unit's map the way a finger would. A spot given in map pixels is checked
 * to lie on the map, scrolled to the middle of the ScrollView, turned into window coordinates and
 * sent as a down-up pair through the activity's dispatchTouchEvent, so the app's own hit testing
 * decides what the tap opens. tapStage builds the spot from a stage's scaled position and waits
 * for a new dialog that shows the expected button.
 */
package com.up360.parents.android.activity.ui.dubbing;

import static com.up360.parents.android.activity.ui.english.Screens.texts;
import static com.up360.parents.android.activity.ui.english.Screens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Taps on a unit's map as its user does: the spot scrolled into view in the laid-out screen, and touched where the screen shows it. */
final class StageMap {
    private StageMap() {
    }

    /** Taps the stage (0 for stage 1) once the unit's stages are on the laid-out map; its dialog, with the button it shows. */
    static Dialog tapStage(UnitStageActivity stages, int index, String button) throws InterruptedException {
        final MapView map = stages.mapView;
        // Both conditions are needed: pointData is read at index, and tap checks the spot against
        // the map's laid-out size.
        waitFor(() -> map.mStages.size() > index && map.getHeight() > 0);
        int x = (int) (map.pointData[index][0] * map.mScreenWidth / 1080);
        int y = (int) (map.pointData[index][1] * map.mScreenWidth / 1080);
        // The dialog already showing before the tap is remembered, so the wait can tell a new
        // dialog from an earlier one.
        final Dialog shown = ShadowDialog.getLatestDialog();
        tap(stages, new Rect(x, y, x + map.stageWidth, y + map.stageHeight));
        waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("[" + button + "]"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains("[" + button + "]"));
        return dialog;
    }

    /** Scrolls the map's spot (in the map's pixels) into view, then touches its middle where the window shows it. */
    static void tap(UnitStageActivity stages, Rect spot) throws InterruptedException {
        MapView map = stages.mapView;
        ScrollView scroll = stages.scrollView;
        // Once its stages arrive the map scrolls itself to the current stage (a smooth scroll of
        // 250 ms); a touch while that runs only stops the scroll, so the user waits for it to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(spot + " on a map of " + map.getWidth() + "x" + map.getHeight(), spot.width() > 0
                && new Rect(0, 0, map.getWidth(), map.getHeight()).contains(spot));
        // Centres the spot vertically by scrolling to the map's top plus the spot's middle minus
        // half the viewport; for example, top 0, centerY 1500 and height 1000 scroll to 1000.
        scroll.scrollTo(0, map.getTop() + spot.centerY() - scroll.getHeight() / 2);
        // The scroll requests a layout; the window position read next is only valid once that
        // layout has run.
        waitFor(() -> !scroll.isLayoutRequested());
        int[] at = new int[2];
        map.getLocationInWindow(at);
        int x = at[0] + spot.centerX();
        int y = at[1] + spot.centerY();
        Rect shown = new Rect();
        scroll.getGlobalVisibleRect(shown);
        // Fails instead of tapping when scrolling cannot bring the point into the scroll view's
        // visible area, for example near the map's bottom edge.
        assertTrue(x + "," + y + " in " + shown, shown.contains(x, y));
        long now = SystemClock.uptimeMillis();
        // Dispatching through the activity rather than calling the map's onTouchEvent lets the
        // view hierarchy route the touch, as it does for a real finger.
        stages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stages.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
