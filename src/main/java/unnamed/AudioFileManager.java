/*
 * Keeps one AudioFileBean row per md5AudioFileName value through DbManager: addAudioFile inserts a
 * name only when no row has it yet, and hasAudioFile reports whether any row does. Both methods
 * use the static context passed most recently to getInstance3.
 */
package unnamed;

import android.content.Context;

import com.up360.parents.android.bean.AudioFileBean;

import java.util.List;

public class AudioFileManager extends DbManager{

    public static Context context;
    public static AudioFileManager instance;
    /**
     * Every call replaces the shared context, even when the instance already exists; the instance
     * itself is created only on the first call.
     */
    public static AudioFileManager getInstance3(Context context){
        AudioFileManager.context = context;
        if(instance == null){
            instance = new AudioFileManager();
        }
        return instance;
    }

    public void addAudioFile(String md5AudioFileName){
        QueryCondition2 condition = QueryCondition2.of("md5AudioFileName", "=", md5AudioFileName);
        // Looking the name up first means adding the same name twice does not create a second row.
        AudioFileBean oldObj = DbManager.getInstance(context).querySingle(AudioFileBean.class, condition);
        if(oldObj == null){
            AudioFileBean obj = new AudioFileBean();
            obj.setMd5AudioFileName(md5AudioFileName);
            DbManager.getInstance(context).saveObject(obj);
        }
    }

    public boolean hasAudioFile(String md5AudioFileName){
        QueryCondition2 condition = QueryCondition2.of("md5AudioFileName", "=", md5AudioFileName);
        QueryBuilder builder = QueryBuilder.from(AudioFileBean.class).findByCondition(condition).orderBy("id", true);
        // The result is empty rather than null when nothing matches, so a single matching row is
        // enough for true.
        List<AudioFileBean> list = DbManager.getInstance(context).queryListOrEmpty(builder);
        if(list.size()>0){
            return true;
        }else{
            return false;
        }

    }
}
