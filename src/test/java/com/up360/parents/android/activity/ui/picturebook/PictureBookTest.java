package com.up360.parents.android.activity.ui.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.bean.SubmitResutBean;

import unnamed.ChildrenListCallback;
import unnamed.HomeworkRequests;

@RunWith(RobolectricTestRunner.class)
public class PictureBookTest {
    private ModuleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ModuleSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void indexShowsTheChildsGradeBooksAndOpensAFreeOne() {
        Intent intent = session.open("picture_book", 20001);
        PictureIndexActivity index = session.start(PictureIndexActivity.class, intent);
        RecyclerView books = index.findViewById(R.id.recyclerview);
        ModuleSession.waitUntil(() -> books != null && books.getAdapter() != null && books.getAdapter().getItemCount() > 0);

        assertEquals(2, books.getAdapter().getItemCount());
        books.measure(0, 0);
        books.layout(0, 0, 1080, 1920);
        assertEquals("The Little Bear", text(books, 0, R.id.tv_picture_book_index_name));
        assertEquals("未开通", ((TextView) index.findViewById(R.id.tv_picture_book_index_vip)).getText().toString());

        books.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent read = shadowOf(index).getNextStartedActivity();
        assertNotNull(read);
        assertEquals(ReadStatusActivity.class.getName(), read.getComponent().getClassName());
    }

    @Test
    public void anUnreadBooksPracticeWaitsForTheReadingAndItsReadOpensTheReader() {
        ReadStatusActivity.start(session.home, 20001, 61001, 1);
        ReadStatusActivity status = session.start(ReadStatusActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(status, "The Little Bear") != null);

        status.findViewById(R.id.iv_picture_book_status_practice).performClick();
        assertEquals("读完绘本就能做练习得奖励哦!", ShadowToast.getTextOfLatestToast());
        status.findViewById(R.id.iv_picture_book_status_read).performClick();
        ModuleSession.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        assertEquals(CheckPictureBookActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exercisesOfAReadBookAreMarkedAndTheScoreIsKept() {
        // the reader reports the book read at its end
        new HomeworkRequests(session.home, new ChildrenListCallback() {
        }).submitPictureReadTime(20001, 61001, 30);
        ReadStatusActivity.start(session.home, 20001, 61001, 1);
        ReadStatusActivity status = session.start(ReadStatusActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(status, "The Little Bear") != null);
        status.findViewById(R.id.iv_picture_book_status_practice).performClick();
        ModuleSession.waitUntil(() -> shadowOf(status).peekNextStartedActivity() != null);
        DoExercise exercise = session.start(DoExercise.class, shadowOf(status).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(exercise, "honey") != null);

        exercise.findViewById(R.id.right_btn).performClick();
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        ModuleSession.click(ModuleSession.find(exercise, "honey"));
        exercise.findViewById(R.id.right_btn).performClick();
        ModuleSession.click(ModuleSession.find(exercise, "Yes"));
        exercise.findViewById(R.id.right_btn).performClick();
        ModuleSession.waitUntil(() -> shadowOf(exercise).peekNextStartedActivity() != null);

        Intent score = shadowOf(exercise).getNextStartedActivity();
        assertEquals(ScorePage.class.getName(), score.getComponent().getClassName());
        assertEquals(50, ((SubmitResutBean) score.getSerializableExtra("result")).getScore());
        JSONObject record = session.server.store.where("pbRecords", "bookId", 61001).get(0);
        assertEquals(1, record.getIntValue("errorCnt"));
        assertEquals("1", record.getString("readFlag"));
    }
}
