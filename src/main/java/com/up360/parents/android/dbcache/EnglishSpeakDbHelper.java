/*
 * Tracks audio files by MD5-based name in the AudioFileBean table, with check, add and delete
 * operations. It reaches that table through the same DBHelper singleton and bean class as
 * AudioFileDbHelper, so a name added or deleted through either class is seen by both.
 */
package com.up360.parents.android.dbcache;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.parents.android.bean.AudioFileBean;

import java.util.List;

public class EnglishSpeakDbHelper extends DBHelper{
    public static EnglishSpeakDbHelper mHelper;
    public static Context mContext;

    public static EnglishSpeakDbHelper getInstance(Context context) {
        mContext = context;
        if(mHelper == null) {
            mHelper = new EnglishSpeakDbHelper();
        }
        return mHelper;
    }

    public boolean isAudioFileExist(String md5AudioFileName) {
        boolean isExist = false;
        WhereBuilder wb = WhereBuilder.b("md5AudioFileName", "=",md5AudioFileName);
        Selector selector = Selector.from(AudioFileBean.class).where(wb).orderBy("id", true);
        // Never null, since a failed or empty query gives an empty list, so checking the size
        // decides existence.
        List<AudioFileBean> activityNoticeList = (List<AudioFileBean>)DBHelper.getInstance(mContext).getAllByQueryBySel(selector);
        if(activityNoticeList.size() > 0) {
            isExist = true;
        }
        return isExist;
    }

    public void addAudioFile(String md5AudioFileName) {
        WhereBuilder wb = WhereBuilder.b("md5AudioFileName", "=",md5AudioFileName);
        // Inserts only when no row has this name, so repeated calls keep a single row.
        AudioFileBean audioFileBean = DBHelper.getInstance(mContext).getFirstByQuery(AudioFileBean.class,wb);
        if(audioFileBean == null) {
            AudioFileBean audioFileDb = new AudioFileBean();
            audioFileDb.setMd5AudioFileName(md5AudioFileName);
            DBHelper.getInstance(mContext).save(audioFileDb);
        }
    }

    public void deleteAudioFile(String md5AudioFileName) {
        WhereBuilder wb = WhereBuilder.b("md5AudioFileName", "=",md5AudioFileName);
        // Removes every row with this name, duplicates included. If no row matches, nothing
        // changes.
        DBHelper.getInstance(mContext).delete(AudioFileBean.class,wb);
    }
}
