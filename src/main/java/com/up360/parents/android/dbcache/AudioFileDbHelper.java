/*
 * Records which audio files are known by storing each MD5-based file name as an AudioFileBean row,
 * and answers whether a name is recorded. All queries go through the shared DBHelper singleton,
 * which is built from the context kept here if it does not yet exist.
 */
package com.up360.parents.android.dbcache;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.parents.android.bean.AudioFileBean;

import java.util.List;

public class AudioFileDbHelper extends DBHelper{
    public static AudioFileDbHelper mHelper;
    public static Context mContext;

    public static AudioFileDbHelper getInstance(Context context) {
        mContext = context;
        if(mHelper == null) {
            mHelper = new AudioFileDbHelper();
        }
        return mHelper;
    }

    public boolean isAudioFileExist(String md5AudioFileName) {
        boolean isExist = false;
        WhereBuilder wb = WhereBuilder.b("md5AudioFileName", "=",md5AudioFileName);
        Selector selector = Selector.from(AudioFileBean.class).where(wb).orderBy("id", true);
        // The query helper never returns null: a null or failed query gives an empty list. So the
        // size check is enough, and the id order does not change the answer.
        List<AudioFileBean> activityNoticeList = (List<AudioFileBean>)DBHelper.getInstance(mContext).getAllByQueryBySel(selector);
        if(activityNoticeList.size() > 0) {
            isExist = true;
        }
        return isExist;
    }

    public void addAudioFile(String md5AudioFileName) {
        WhereBuilder wb = WhereBuilder.b("md5AudioFileName", "=",md5AudioFileName);
        // Looking up first means repeated calls for one name add at most one row. A failed lookup
        // also gives null and leads to an insert attempt.
        AudioFileBean audioFileBean = DBHelper.getInstance(mContext).getFirstByQuery(AudioFileBean.class,wb);
        if(audioFileBean == null) {
            AudioFileBean audioFileDb = new AudioFileBean();
            audioFileDb.setMd5AudioFileName(md5AudioFileName);
            DBHelper.getInstance(mContext).save(audioFileDb);
        }
    }

}
