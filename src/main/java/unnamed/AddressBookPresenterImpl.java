/*
 * Walks each child's classes in order and adds a class only when no class with the same id is in
 * the list yet, so the first copy of each class is kept. The stored context and callback are not
 * used by groupByClass.
 */
package unnamed;

import android.content.Context;

import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

public class AddressBookPresenterImpl implements AddressBookPresenter {
    public Context context;
    public PresenterCallback callback;

    public AddressBookPresenterImpl(Context context, PresenterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ArrayList<ClassBean> groupByClass(ArrayList<UserInfoBean> students) {
        ArrayList<ClassBean> classes = new ArrayList<>();
        // A null list gives an empty list; a child whose classes are null is skipped.
        if (students == null) {
            return classes;
        }
        for (UserInfoBean student : students) {
            if (student.getClasses() == null) {
                continue;
            }
            for (ClassBean classBean : student.getClasses()) {
                boolean known = false;
                // Children with classes 1, 2 and 2, 3 give 1, 2, 3.
                for (ClassBean seen : classes) {
                    if (seen.getClassId() == classBean.getClassId()) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    classes.add(classBean);
                }
            }
        }
        return classes;
    }
}
