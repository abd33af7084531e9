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
}
