/*
 * Stores audio file records keyed by their md5AudioFileName column, going through the DbManager
 * obtained with the static context. getInstance5 must be called first, since it sets that context
 * before any query runs.
 */
package unnamed;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.sqlite.Selector;
import android.content.Context;

import com.up360.parents.android.bean.AudioFileBean;

import java.util.ArrayList;
import java.util.List;

public class AudioCache extends DbManager {
    public static Context context;
    public static AudioCache instance5;
    public static AudioCache getInstance5(Context context) {
        // The context is replaced on every call, while the instance is created only on the first
        // one.
        AudioCache.context = context;
        if (instance5 == null) {
            instance5 = new AudioCache();
        }
        return instance5;
    }
    public void addAudioFile(String md5AudioFileName){
        WhereBuilder queryCondition = WhereBuilder.b("md5AudioFileName", "=", md5AudioFileName);
        AudioFileBean itemBean = getInstance(context).querySingle(AudioFileBean.class,
                queryCondition);
        // A row is written only when no record with this name exists, so repeated calls leave a
        // single row per name.
        if (itemBean == null) {
            itemBean = new AudioFileBean();
            itemBean.setMd5AudioFileName(md5AudioFileName);
            getInstance(context).updateObject(itemBean);
        }
    }
    public void removeAudioFile(String md5AudioFileName){
        WhereBuilder queryCondition = WhereBuilder.b("md5AudioFileName", "=", md5AudioFileName);
        getInstance(context).registerListener(AudioFileBean.class, queryCondition);
    }
    public ArrayList<AudioFileBean> getAudioFiles(){

        Selector builder = Selector.from(AudioFileBean.class);
        return (ArrayList<AudioFileBean>) getInstance( context).queryListOrEmpty(builder);
    }
    public boolean hasAudioFile(String md5AudioFileName){
        WhereBuilder queryCondition = WhereBuilder.b("md5AudioFileName", "=", md5AudioFileName);
        Selector builder = Selector.from(AudioFileBean.class)
                .where(queryCondition)
                .orderBy("id", true);
        List<?> binders = getInstance( context).queryListOrEmpty(builder);
        // True when at least one record matches; the ordering by id does not change the outcome.
        if(binders.size()>0){
            return true;
        }
        else{
            return false;
        }
    }
}
