/*
 * Callback base whose start, groups-loaded and stop hooks do nothing unless a subclass overrides
 * them.
 */
package unnamed;

import com.up360.parents.android.bean.GroupBean;

import java.util.List;

public abstract class GroupCallback {
    public void onStart() {
    }

    public void onGroupsLoaded(List<GroupBean> groups) {
    }

    public void onStop() {
    }
}
