/*
 * Serves as both presenter and view for a class list. Presenter calls, which save users, classes
 * and tokens or load classes, go straight to a ClassDataRepository. View calls go straight to the
 * ClassListCallback given at construction, and no other state is kept.
 */
package unnamed;

import android.content.Context;

import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

public class ClassListController extends BaseApiClient implements ClassListPresenter, ClassListView {

    public ClassListCallback callback;
    public ClassDataSource dataSource;

    public ClassListController(Context context, ClassListCallback callback) {
        super(context);
        this.callback = callback;
        // This controller is handed to the repository before the constructor returns; callback is
        // already assigned by then, so any view call that reaches it during construction finds a
        // callback.
        dataSource = new ClassDataRepository(context, this);
    }

    @Override
    public void saveUserClasses(UserInfoBean user, ArrayList<String> usedClasses) {
        dataSource.saveUserClasses(user, usedClasses);
    }

    @Override
    public void saveUser(UserInfoBean user) {
        dataSource.saveUser(user);
    }

    @Override
    public void updateToken(String token) {
        dataSource.updateToken(token);
    }

    @Override
    public ArrayList<ClassBean> loadClasses(ArrayList<UserInfoBean> users) {
        return dataSource.loadClasses(users);
    }

    @Override
    public void showUser(UserInfoBean user) {
        callback.onUserLoaded(user);
    }

    @Override
    public void showClass(ClassBean classBean) {
        callback.onClassLoaded(classBean);
    }

    @Override
    public void refreshView() {
        callback.onRefresh();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
