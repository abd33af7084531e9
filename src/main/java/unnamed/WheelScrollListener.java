/*
 * Receives a WheelView when its scrolling starts and when it ends.
 */
package unnamed;

import com.up360.parents.android.activity.view.WheelView;

public interface WheelScrollListener {
    void onScrollStart(WheelView w);

    void onScrollEnd(WheelView w);
}
