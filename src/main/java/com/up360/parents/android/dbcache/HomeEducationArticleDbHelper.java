/*
 * Remembers, per article content id, whether the article has been read, in ParentsSchoolBean rows.
 * isRead registers an unseen id as unread, setIsRead sets its flag, and getLastContentId reports
 * the highest stored id. None of these lookups filter on the stored user id, so rows saved under
 * any user apply to all.
 */
package com.up360.parents.android.dbcache;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.parents.android.bean.ParentsSchoolBean;
import com.up360.parents.android.config.SystemConstants;

public class HomeEducationArticleDbHelper extends DBHelper{
    public static HomeEducationArticleDbHelper mHelper;
    public static Context mContext;

    public static HomeEducationArticleDbHelper getInstance(Context context) {
        mContext = context;
        if(mHelper == null) {
            mHelper = new HomeEducationArticleDbHelper();
        }
        return mHelper;
    }

    public boolean isRead(long contentId) {
        WhereBuilder wb = WhereBuilder.b("contentId", "=",contentId);
        ParentsSchoolBean parentsSchoolBean = DBHelper.getInstance(mContext).getFirstByQuery(ParentsSchoolBean.class,wb);
        if(parentsSchoolBean == null) {
            // The first query for an id inserts an unread row tagged with the current
            // SystemConstants.USER_ID, so later calls find it and return its flag.
            addArticle(contentId);
            return false;
        } else {
            return parentsSchoolBean.isRead();
        }
    }

    public void setIsRead(long contentId) {
        WhereBuilder wb = WhereBuilder.b("contentId", "=",contentId);
        ParentsSchoolBean parentsSchoolBean = new ParentsSchoolBean();
        parentsSchoolBean.setRead(true);
        // Writes only the isRead column. If no row exists for the id, nothing changes, so isRead
        // must have registered it first. The inherited update needs dbUtils already created by an
        // earlier DBHelper.getInstance call.
        update(parentsSchoolBean,wb,"isRead");
    }

    private void addArticle(long contentId) {
        ParentsSchoolBean parentsSchoolBean = new ParentsSchoolBean();
        parentsSchoolBean.setUserid(SystemConstants.USER_ID);
        parentsSchoolBean.setContentId(contentId);
        parentsSchoolBean.setRead(false);
        save(parentsSchoolBean);
    }

    public long getLastContentId() {
        // Sorts by contentId in descending order, so stored ids 7, 12 and 40 give 40. An empty
        // table or a failed query gives 0.
        Selector selector = Selector.from(ParentsSchoolBean.class).orderBy("contentId", true);
        ParentsSchoolBean parentsSchoolBean = DBHelper.getInstance(mContext).getFirstByQuery(selector);
        if(parentsSchoolBean != null) {
            return parentsSchoolBean.getContentId();
        } else {
            return 0;
        }
    }

}
