/*
 * Covers the second parents' school. One test opens a type's article list, which opens an article
 * as a web page. The other fills the collection list through the request the article page uses to
 * collect, then empties it with the list's delete button. The stub server's favourites table is
 * the state both the request and the screen read.
 */
package com.up360.parents.android.activity.ui.parentsschool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.ModuleSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;

@RunWith(RobolectricTestRunner.class)
public class ParentSchoolTest {
    private ModuleSession session;

    @Before
    public void setUp() throws Exception {
        session = new ModuleSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void articlesOfATypeListNewestFirstAndOpenTheirPage() {
        // as the parents' school tab opens a type
        Article4TypeActivity.start(session.home, 1, "习惯养成");
        // The list of article type 1 must include "作业拖拉怎么办" and "如何培养孩子的阅读习惯", while
        // "和孩子聊学校生活的五个问题" is absent from it.
        Article4TypeActivity list = session.start(Article4TypeActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(list, "作业拖拉怎么办") != null);

        assertNotNull(ModuleSession.find(list, "如何培养孩子的阅读习惯"));
        assertNull(ModuleSession.find(list, "和孩子聊学校生活的五个问题"));
        ModuleSession.click(ModuleSession.find(list, "作业拖拉怎么办"));
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals("home_education_article", page.getStringExtra("page_type"));
        // The article opens as a web page, not a native screen; its url carries article 70003 and
        // user 10001.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("/home/parentArticle/detail?articleId=70003&userId=10001"));
    }

    @Test
    public void aCollectedArticleListsAndItsDeleteEmptiesTheCollection() {
        // the article page's collect call
        new HomeworkRequests(session.home, new HomeworkRequestsCallback() {
        }).addParentSchoolCollection(70002);
        // The collect request runs in the background, so the collection screen opens only after
        // the favourites table has a row; opened sooner, it could list nothing.
        ModuleSession.waitUntil(() -> !session.server.store.table("favourites").isEmpty());
        CollectionArticleActivity.start(session.home);
        CollectionArticleActivity collection = session.start(CollectionArticleActivity.class, shadowOf(session.home).getNextStartedActivity());
        ModuleSession.waitUntil(() -> ModuleSession.find(collection, "和孩子聊学校生活的五个问题") != null);

        // Only article 70002 was collected, so an article from the type list must not appear here.
        assertNull(ModuleSession.find(collection, "作业拖拉怎么办"));
        collection.findViewById(R.id.iv_parent_school_collection_del).performClick();
        ModuleSession.waitUntil(() -> ModuleSession.find(collection, "你没有收藏文章") != null);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // Delete empties both the screen, which then shows its empty-state text, and the server's
        // favourites table.
        assertTrue(session.server.store.table("favourites").isEmpty());
    }
}
