/*
 * The listener is wrapped so that a tap reaches it only while selectable is true. The flag is read
 * at tap time, so setSelectable may be called before or after setOnItemSelectListener.
 */
package unnamed;

import android.content.Context;

import com.up360.parents.android.activity.view.SelectChildPopupWindowEx;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * The child picker of the micro-lecture index: the home page's child popup, given the children
 * with the first marked current; when it is not selectable, a tap only closes it.
 */
public class ChildSelectPopup extends SelectChildPopupWindowEx {
    public boolean selectable;

    public ChildSelectPopup(Context context) {
        super(context);
    }

    public void setData(ArrayList<UserInfoBean> children) {
        // An empty list passes 0 as the current child id. A null list throws NullPointerException.
        addChild(children, children.isEmpty() ? 0 : children.get(0).getUserId());
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemSelectListener(final OnChildSelectListener listener) {
        setOnChildSelectListener(new OnChildSelectListener() {
            @Override
            public void onChildSelect(int who) {
                if (selectable) {
                    listener.onChildSelect(who);
                }
            }
        });
    }
}
