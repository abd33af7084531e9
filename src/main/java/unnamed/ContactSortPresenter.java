/*
 * Contact-list presenter that hands invite and loading requests to an InvitePresenter and relays
 * member-list, parent-list and invite-success callbacks to the listener given at construction. It
 * also sorts users in place by the first character of their header.
 */
package unnamed;

import android.content.Context;

import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactSortPresenter extends BaseApiClient implements ContactSortContract, ClassMemberView {

    public ContactSortListener listener;

    public InviteContract presenter;

    public ContactSortPresenter(Context context, ContactSortListener listener) {
        super(context);
        this.listener = listener;
        // The InvitePresenter is built with this object, which implements ClassMemberView; the
        // callbacks below pass results on to listener unchanged.
        this.presenter = new InvitePresenter(context, this);
    }

    @Override
    public void inviteUser(long j) {
        this.presenter.inviteUser(j);
    }

    @Override
    public void loadClassMembers(long j) {
        this.presenter.loadClassMembers(j);
    }

    @Override
    public void inviteAllClass(long j) {
        this.presenter.inviteAllClass(j);
    }

    @Override
    public void loadParentList(String str) {
        this.presenter.loadParentList(str);
    }

    @Override
    public void sortByHeader(List<UserInfoBean> list) {
        // Sorts the caller's list in place. Only the first header character matters, so users with
        // equal keys keep their relative order, because Collections.sort is stable.
        Collections.sort(list, new Comparator<UserInfoBean>() {

            // "★" sorts first, "#" sorts after the letters
            private char sortKey(String header) {
                // Keys are chars compared by value. For example, headers "B", "#", "★" and "A"
                // give 66, 100, 0 and 65, so they sort as ★, A, B, #. A null header throws
                // NullPointerException, and an empty one throws StringIndexOutOfBoundsException.
                return header.equals("★") ? (char) 0 : header.equals("#") ? 'd' : header.charAt(0);
            }

            @Override
            public int compare(UserInfoBean infoBean1, UserInfoBean infoBean2) {
                String header1 = infoBean1.getHeader();
                String header2 = infoBean2.getHeader();
                char char1 = sortKey(header1);
                char char2 = sortKey(header2);
                if (char1 == char2) {
                    return 0;
                } else if (char1 > char2) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onParentListLoaded(ArrayList<UserInfoBean> arrayList) {
        this.listener.onParentListLoaded(arrayList);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onClassMembersLoaded(AllClassMembers allClassMembers) {
        this.listener.onClassMembersLoaded(allClassMembers);
    }

    @Override
    public void onInviteSuccess() {
        this.listener.onInviteSuccess();
    }
}
