/*
 * Drives the help page and the U-coin exchange page as real activities against the local
 * StubServer. Each test gets a parent logged in by a fresh MineSession. The help test waits for
 * the server's question list and checks that the feedback row starts the feedback screen. The
 * U-coin tests open BuyUCoin with the children extras the mine tab passes, type an amount, and
 * compare both the page and the wallet row the server keeps.
 */
package com.up360.parents.android.activity.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Help and U-coins, as the mine tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndUCoinTest {
    /**
     * A new session per test means every test starts before any exchange has been made, which the
     * 450 points several tests expect depend on.
     */
    private MineSession session;

    @Before
    public void setUp() throws Exception {
        session = new MineSession("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Stopping this test's server lets the next test's session start its own.
        session.server.stop();
    }

    @Test
    public void helpListsTheServersQuestionsAndOpensFeedback() throws Exception {
        MHelpActivity help = Robolectric.buildActivity(MHelpActivity.class, new Intent(session.activity, MHelpActivity.class)).setup().get();
        ListView questions = help.mQuestionListView;
        // The list fills only after the server replies, so the wait runs the main looper until
        // both questions are in the adapter.
        MineSession.waitUntil(() -> questions.getAdapter().getCount() == 2);
        // Without this the ListView has no child views under Robolectric, and getChildAt(0) would
        // return null.
        shadowOf(questions).populateItems();
        assertEquals("如何绑定孩子？在“我的-孩子”中输入孩子的账号和密码。",
                ((TextView) questions.getChildAt(0).findViewById(R.id.question_title)).getText().toString());

        help.mFeedbackLayout.performClick();
        assertEquals(MFeedBackActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    /** The U-coin page for the selected child, with the children the mine tab hands it. */
    private BuyUCoin openUCoins(long childId) throws Exception {
        ArrayList<UserInfoBean> children = session.children();
        Bundle bundle = new Bundle();
        // The page gets the whole list under "children" and the selected child under "child"; if
        // no child has the id, no "child" extra is put.
        bundle.putSerializable("children", children);
        for (UserInfoBean child : children) {
            if (child.getUserId() == childId) bundle.putSerializable("child", child);
        }
        BuyUCoin page = Robolectric.buildActivity(BuyUCoin.class, new Intent(session.activity, BuyUCoin.class).putExtras(bundle)).setup().get();
        // The score text stays empty until the wallet reply arrives, so a non-empty value marks
        // the page as loaded.
        MineSession.waitUntil(() -> !page.scoresText.getText().toString().isEmpty());
        return page;
    }

    private JSONObject wallet(long childId) {
        return session.server.store.get("wallets", "studentUserId", childId);
    }

    @Test
    public void pointsAreExchangedForUCoins() throws Exception {
        BuyUCoin page = openUCoins(20001L);
        assertEquals("王小明的财富", page.nameText.getText().toString());
        assertEquals("450", page.scoresText.getText().toString());
        assertEquals("3", page.ucoinsText.getText().toString());

        // Exchanging 4 U-coins takes the points from 450 to 50, so each one costs 100 points here,
        // and the count goes from 3 to 3 + 4 = 7.
        page.buyUcoinsEdit.setText("4");
        assertEquals("兑换", page.bottomButton.getText().toString());
        page.bottomButton.performClick();
        MineSession.waitUntil(() -> "50".equals(page.scoresText.getText().toString()));

        assertEquals("7", page.ucoinsText.getText().toString());
        // The wallet row is read after the reply, showing that the server stored the exchange and
        // not only the page.
        assertEquals(50, wallet(20001L).getIntValue("point"));
        assertEquals(7, wallet(20001L).getIntValue("ucoin"));
    }

    @Test
    public void moreThanThePointsAllowIsNotSent() throws Exception {
        BuyUCoin page = openUCoins(20001L);
        // Five U-coins would need 5 × 100 = 500 points, more than the 450 held, so the label
        // changes and the note is expected to name 500.
        page.buyUcoinsEdit.setText("5");
        assertEquals("积分不足", page.bottomButton.getText().toString());
        page.bottomButton.performClick();
        // settle runs the full 1.5 seconds because no reply is awaited, leaving time for any
        // request that was sent to change the wallet.
        MineSession.settle();

        assertEquals("450", page.scoresText.getText().toString());
        assertEquals(450, wallet(20001L).getIntValue("point"));
        assertTrue(page.noteText.getText().toString().contains("500"));
    }

    @Test
    public void anAmountTooLongForANumberIsTooManyAndNotSent() throws Exception {
        BuyUCoin page = openUCoins(20001L);
        // Eleven digits exceed the largest int, 2147483647, and the page is expected to treat this
        // like any amount beyond the points.
        page.buyUcoinsEdit.setText("12345678901");
        assertEquals("积分不足", page.bottomButton.getText().toString());
        page.bottomButton.performClick();
        MineSession.settle();

        assertEquals("450", page.scoresText.getText().toString());
        assertEquals(450, wallet(20001L).getIntValue("point"));
    }
}
