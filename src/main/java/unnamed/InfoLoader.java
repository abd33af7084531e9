/*
 * Subclass of AddressBookPresenter whose loadMembers forwards the id string to
 * getStudentParentList. The LoadCallback given to the constructor goes to the presenter, and
 * LoadCallback turns the parent list it receives into onMembersLoaded.
 */
package unnamed;

import android.content.Context;

import com.up360.parents.android.presenter.AddressBookPresenter;

/**
 * The address book presenter under the name the member page uses: loadMembers fetches the parents
 * of the students whose ids it is given.
 */
public class InfoLoader extends AddressBookPresenter {
    public InfoLoader(Context context, LoadCallback callback) {
        super(context, callback);
    }

    public void loadMembers(String studentIds) {
        getStudentParentList(studentIds);
    }
}
