/*
 * Keeps a record of which picture-book files have been downloaded, as PictureBookFileBean rows
 * keyed by MD5 file name and stored through the app's DBHelper. getInstance hands out one shared
 * instance and also stores the latest Context in a static field that every query passes on to
 * DBHelper.getInstance, so getInstance must be called before any other method. DownloadUtil checks
 * these records to decide which URLs to fetch.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.parents.android.bean.PictureBookFileBean;
import com.up360.parents.android.dbcache.DBHelper;

import java.util.ArrayList;

public class PictureBookDbHelper extends DBHelper {

    public static Context mContext;
    public static PictureBookDbHelper mHelper;
    /**
     * Each call replaces the stored Context, even when the instance already exists.
     */
    public static PictureBookDbHelper getInstance(Context context) {
        mContext=context;
        if (mHelper == null) {
            mHelper = new PictureBookDbHelper();
        }
        return mHelper;
    }

    /**
     * 判断本地文件是否存在
     */
    public boolean isPictureBookFileExist(String md5FileName){
        // Returns true when at least one row has this name; the ordering by id does not change the
        // result.
        WhereBuilder whereBuilder = WhereBuilder.b("md5FileName", "=", md5FileName);
        Selector sel = Selector.from(PictureBookFileBean.class).where(whereBuilder).orderBy("id", true);
        if(DBHelper.getInstance(mContext).getAllByQueryBySel(sel).size()>0){
            return true;
        }
        return false;
    }



    /**
     * Saves a row only if none with this name exists, so adding the same file twice keeps a single
     * record.
     */
    public void addPictureBookFile(String md5FileName){
        WhereBuilder whereBuilder = WhereBuilder.b("md5FileName", "=", md5FileName);
        PictureBookFileBean data = DBHelper.getInstance(mContext).getFirstByQuery(PictureBookFileBean.class, whereBuilder);
        if(data ==null) {
            PictureBookFileBean pictureBookFileBean=new PictureBookFileBean();
            pictureBookFileBean.setMd5FileName(md5FileName);
            DBHelper.getInstance(mContext).save(pictureBookFileBean);
        }
    }

    /**
     * Removes every row with this name; a name with no matching row leaves the table unchanged.
     */
    public void deletePictureBookFile(String md5FileName){
        WhereBuilder whereBuilder = WhereBuilder.b("md5FileName", "=", md5FileName);
        DBHelper.getInstance(mContext).delete(PictureBookFileBean.class,whereBuilder);
    }

    /** Every picture-book file recorded as downloaded. */
    public ArrayList<PictureBookFileBean> getAll() {
        // Copies the query result into a new ArrayList of every recorded row.
        return new ArrayList<PictureBookFileBean>(DBHelper.getInstance(mContext).<PictureBookFileBean>getAllByQueryBySel(Selector.from(PictureBookFileBean.class)));
    }
}
