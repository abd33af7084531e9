/*
 * Callbacks a screen implements to render class member data, a user list, the selected users, an
 * empty state and a loading state.
 */
package unnamed;

import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

public interface ClassMemberView {

    void showClassMembers(AllClassMembers data);

    void showUsers(List<UserInfoBean> data);

    void showSelectedUsers(ArrayList<UserInfoBean> selectedUserTeacherList);

    void showEmpty();

    void showLoading();

}
