/*
 * Keeps a per-content read flag in the ParentsSchoolBean table through one shared instance and a
 * static context. Checking a content id for the first time creates an unread row for it, and
 * marking read later sets isRead on the matching rows.
 */
package unnamed;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import com.up360.parents.android.bean.ParentsSchoolBean;

public class SchoolNoticeDao extends DbManager {

    public static SchoolNoticeDao instance6;

    public static Context appContext;

    public static SchoolNoticeDao getInstance6(Context context){
        // The context is replaced on every call, even when the instance already exists, so queries
        // use the context from the most recent call.
        appContext = context;
        if (instance6 == null){
            instance6 = new SchoolNoticeDao();
        }
        return instance6;
    }

    public long getLastContentId(){
        // The true flag sorts contentId descending, so the first row holds the highest id.
        Selector queryBuilder = Selector.from(ParentsSchoolBean.class).orderBy("contentId", true);
        ParentsSchoolBean parentsSchoolBean = (ParentsSchoolBean) DbManager.getInstance(appContext).queryFirst(queryBuilder);
        if (parentsSchoolBean != null){
            return parentsSchoolBean.getContentId();
        }else{
            // An empty table yields 0.
            return 0;
        }
    }

    public boolean isContentRead(long contentId){
        boolean result = false;
        WhereBuilder queryConditon = WhereBuilder.b("contentId", "=", contentId);

        ParentsSchoolBean parentsSchoolBean = DbManager.getInstance(appContext).querySingle(ParentsSchoolBean.class, queryConditon);
        if (parentsSchoolBean == null){
            // An unknown id is recorded as unread and reported as false, so the first check of a
            // new id also writes to the database.
            insertUnread(contentId);
        }else{
            result = parentsSchoolBean.isRead();
        }
        return result;
    }

    private void insertUnread(long cid){
        ParentsSchoolBean parentsSchoolBean = new ParentsSchoolBean();
        parentsSchoolBean.setUserid(AppConfig.lastSyncTime);
        parentsSchoolBean.setContentId(cid);
        parentsSchoolBean.setRead(false);
        updateObject(parentsSchoolBean);
    }

    public void markContentRead(long contentId){
        WhereBuilder queryConditon = WhereBuilder.b("contentId", "=", contentId);
        ParentsSchoolBean parentsSchoolBean = new ParentsSchoolBean();
        parentsSchoolBean.setRead(true);
        updateColumns(parentsSchoolBean, queryConditon,"isRead");
    }

}
