/*
 * Routes setStudentParentList to onMembersLoaded, an empty hook that subclasses override to
 * receive the list as delivered.
 */
package unnamed;

import com.up360.parents.android.activity.interfaces.IAddressBookInfoView;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * IAddressBookInfoView under the name the member page uses: a student's parents arrive as
 * onMembersLoaded.
 */
public abstract class LoadCallback extends IAddressBookInfoView {
    @Override
    public void setStudentParentList(ArrayList<UserInfoBean> list) {
        onMembersLoaded(list);
    }

    public void onMembersLoaded(ArrayList<UserInfoBean> list) {
    }
}
