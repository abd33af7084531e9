/*
 * Base for user-info listeners whose event methods do nothing by default, so subclasses override
 * only the events they need.
 */
package unnamed;

import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * 功能描述：获取用户信息接口
 */

public abstract class UserInfoCallback {

    public void onStart() {
    }

    public void onListLoaded(ArrayList<UserInfoBean> userList) {
    }

    public void onUserLoaded(UserInfoBean user) {
    }

    public void onUserUpdated(UserInfoBean user) {
    }
}
