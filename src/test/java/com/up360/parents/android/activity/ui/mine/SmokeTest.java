package com.up360.parents.android.activity.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.up360.parents.android.activity.SettingActivity;
import com.up360.parents.android.activity.ui.mine2.*;
import com.up360.parents.android.bean.UserInfoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    void go(MineSession s, Class<? extends Activity> c, Intent i) {
        try {
            Robolectric.buildActivity(c, i).setup();
            try { MineSession.waitUntil(() -> false); } catch (InterruptedException e) {}
            System.out.println("SMOKE OK " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t);
            t.printStackTrace(System.out);
        }
    }
    @Test
    public void smoke() throws Exception {
        MineSession s = new MineSession("13800000001", "123456");
        Activity a = s.activity;
        ArrayList<UserInfoBean> ch = s.children();
        System.out.println("SMOKE children " + ch.size());
        go(s, SettingActivity.class, new Intent(a, SettingActivity.class));
        Intent i = new Intent(a, ChildDetailActivity.class); i.putExtra(ChildDetailActivity.EXTRA_CHILD_ID, ch.get(0).getUserId());
        go(s, ChildDetailActivity.class, i);
        go(s, ParentInfoActivity.class, new Intent(a, ParentInfoActivity.class));
        go(s, BindChildPrev.class, new Intent(a, BindChildPrev.class));
        Bundle b = new Bundle(); b.putSerializable("children", ch); b.putSerializable("child", ch.get(0));
        go(s, BuyUCoin.class, new Intent(a, BuyUCoin.class).putExtras(b));
        go(s, MHelpActivity.class, new Intent(a, MHelpActivity.class));
        go(s, MFeedBackActivity.class, new Intent(a, MFeedBackActivity.class));
        go(s, MsgNotificationActivity.class, new Intent(a, MsgNotificationActivity.class));
        Intent sc = new Intent(a, SearchClass.class); sc.putExtra("student", ch.get(0)); sc.putExtra("hide_skip", true);
        go(s, SearchClass.class, sc);
        s.server.stop();
    }
}
