package unnamed;

import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * The address book's work on the children's data: the classes they are in.
 */
public interface AddressBookPresenter {
    /** The children's classes, each once, in the order the children list them. */
    ArrayList<ClassBean> groupByClass(ArrayList<UserInfoBean> students);
}
