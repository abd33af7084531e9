/*
 * Extracts a zip from the app's assets into a folder and uses MD5 hashes to decide whether an
 * earlier extraction can be reused. unzipResourceFile picks the folder, hashes the asset zip into
 * zipMD5 and loads the saved record from SharedPreferences. With no saved record it extracts;
 * otherwise checkMD5IsSame2 compares the zip hash, the file count and each file's hash, and any
 * mismatch clears the folder and extracts again. After each successful extraction, saveResourceMD5
 * stores the per-file hashes with zipMD5, and both steps read fields that unzipResourceFile sets
 * first.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.constraint.ZipMD5Entity;
import com.xs.utils.AiUtil;
import com.xs.utils.LogUtil;
import com.xs.utils.MD5Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import unnamed.SourceType;

public class ZipMD5Manager {
    public static final String TAG = "ZipMD5Manager";
    /**
     * Key in the preferences under which ZipMD5Entity keeps its record; every read here falls back
     * to an empty string.
     */
    public static final String SP_SSOUND_SDK = "ssound_sdk";

    /**
     * sd卡最小可用容量
     */
    public static final long SD_AVAILABLE_SIZE = 100;

    public interface DecErrorCallback {
        void decErrorCallback(Exception e);
    }

    public interface OnUnzipError{
        void unZipError();
    }

    public SharedPreferences mSharedPreferences;
    public Context mContext;
    public ZipMD5Entity mResourceEntity;

    public DecErrorCallback mDecErrorCallback;
    public String mAssetsFileName;
    /**
     * Set by unzipResourceFile and passed to ZipMD5Entity.listResourceFiles to pick which
     * extracted files are hashed and checked.
     */
    public SourceType mOffLineEnum;
    public OnUnzipError mOnUnzipError;
    /**
     * MD5 of the asset zip, recomputed on every unzipResourceFile call and saved alongside the
     * per-file hashes.
     */
    public String zipMD5;

    /**
     * 唯一的构造函数
     *
     * @param context context
     */
    public ZipMD5Manager(Context context) {
        this.mContext = context;
        // The preferences file is named after Class.toString(), which is "class " followed by the
        // full class name.
        this.mSharedPreferences = context.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    /**
     * 检查资源(zip,json)的md5信息是否相同
     *
     * @return true 相同
     */
    private boolean checkMD5IsSame2(File dstDir, ZipMD5Entity resourceEntity) {
        // Three checks in turn, each returning false on failure: the zip hash matches the saved
        // one, the file count matches the saved count, and every listed file exists with a
        // matching upper-case MD5. TextUtils.equals treats two nulls as equal.
        LogUtil.d(TAG, "before zip md5: " + resourceEntity.zipMd5 + "     current zip md5: " + zipMD5);

        if(!TextUtils.equals(zipMD5,resourceEntity.zipMd5)){
            LogUtil.w(TAG, "Offline resources'MD5 don't equal, checkResourceIsExist : false");
            return false;
        }
        List<String> listName = ZipMD5Entity.listResourceFiles(dstDir, mOffLineEnum);
        if(listName.size() != resourceEntity.getFileCount(mSharedPreferences.getString(SP_SSOUND_SDK,""))){
            LogUtil.w(TAG, "Offline resources'num don't match, checkResourceIsExist : false");
            return false;
        }
        // 是否存在
        for(int i=0; i<listName.size(); i++){
            File file = new File(listName.get(i));
            LogUtil.d(TAG, "file'name: " + file.getName());
            if (!file.exists()) {
                LogUtil.d(TAG, "checkResourceIsExist : false");
                return false;
            }
            try {
                String md5String = resourceEntity.getFileMd5(mSharedPreferences.getString(SP_SSOUND_SDK,""),file.getName());
                // A FileNotFoundException here is only printed, and the loop goes on to the next
                // file without returning false.
                if(!md5String.equals(getMd5ByFileToUpperCase(file))){
                    return false;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d(TAG, "checkResourceIsExist : true");
        return true;
    }

    private void decErrorCallback(Exception e) {
        if (mDecErrorCallback != null) {
            mDecErrorCallback.decErrorCallback(e);
        }
    }

    /**
     * 返回应用程序的外部公有文件(私有文件)目录
     */
    public static File externalFilesDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files directory is used then.
        File outFile = context.getExternalFilesDir(null);
        if (outFile == null || !outFile.exists()) {
            outFile = context.getFilesDir();
        }
        return outFile;
    }

    @NonNull
    public static String getMd5ByFileToUpperCase(File file) throws FileNotFoundException {
        // Both the saved hashes and the ones compared later come through this method, so their
        // upper-case forms match with equals.
        return MD5Utils.getFileMD5(file).toUpperCase();
    }

    @NonNull
    private ZipMD5Entity getResourceEntity() {
        // Rebuilds the saved record from the string stored under SP_SSOUND_SDK, or from an empty
        // string when none is stored.
        return new ZipMD5Entity(mSharedPreferences.getString(SP_SSOUND_SDK,""));
    }

    public static void removeDirectory(File path) {
        // A path that is not a directory is left untouched. Subdirectories are emptied recursively
        // first; each entry is then renamed to its path plus the current milliseconds and deleted
        // under that new name.
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            if(files == null){
                return;
            }
            for (int i = 0; i < files.length; ++i) {
                File file = files[i];
                // A null entry ends the whole call, leaving later entries and the directory itself
                // in place.
                if(file == null){
                    return;
                }
                if (file.isDirectory()) {
                    removeDirectory(file);
                }
                File tmp = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(tmp);
                tmp.delete();
            }
            File tmp2 = new File(path.getAbsolutePath() + System.currentTimeMillis());
            path.renameTo(tmp2);
            tmp2.delete();
        }
    }

    /**
     * 保存资源文件的md5信息, 计算每一个子文件的md5值
     */
    private void saveResourceMD5(File dstDir, ZipMD5Entity resourceEntity) {
        // Hashes each listed file that exists and passes zipMD5 along, so the stored record ties
        // the file hashes to the zip they came from.
        List<String> listName = ZipMD5Entity.listResourceFiles(dstDir, mOffLineEnum);
        JSONObject jsonObject = new JSONObject();
        for(int i=0; i<listName.size(); i++){
            File file = new File(listName.get(i));
            LogUtil.w(TAG, "file'name : " + file.getName() + "   file.exists: " + file.exists());
            if(file.exists()){
                try {
                    resourceEntity.saveFileMd5(jsonObject, mSharedPreferences, file.getName(), getMd5ByFileToUpperCase(file), zipMD5);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setDecErrorCallback(DecErrorCallback decErrorCallback) {
        mDecErrorCallback = decErrorCallback;
    }

    /**
     * 解压assets中的压缩包到指定目录
     */
    public static void unzip(Context context, String path, File dstDir) throws IOException {
        // The target folder is created if needed; entries are written under dstDir by their stored
        // names, with parent folders made as required.
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }
        InputStream inputStream = context.getAssets().open(path);
        ZipInputStream zipInputStream = new ZipInputStream(new
                BufferedInputStream(inputStream, BUFFER_SIZE));
        ZipEntry zipEntry;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            // 判断是否是文件夹
            if (zipEntry.isDirectory()) {
                // 是文件夹,在解压文件夹下创建文件夹
                File mkFile = new File(dstDir, zipEntry.getName());
                boolean isSuccess = mkFile.mkdirs();
                LogUtil.d(TAG, "create dir result: " + isSuccess);
                continue;
            }
            String childName = zipEntry.getName();
            File outputFile = new File(dstDir, childName);
            File outputParent = outputFile.getParentFile();
            if (outputParent != null) {
                if (!outputParent.exists()) {
                    //创建文件父目录
                    outputParent.mkdirs();
                }
            }
            byte data[] = new byte[BUFFER_SIZE];
            OutputStream outputStream = new FileOutputStream(outputFile);
            while (true) {
                // Each read returns at most 8192 bytes of the current entry and -1 at its end; a
                // 20000-byte entry takes at least three reads before the loop stops.
                int nRead = zipInputStream.read(data, 0, BUFFER_SIZE);
                if (nRead <= 0) {
                    break;
                } else {
                    outputStream.write(data, 0, nRead);
                }
            }
            outputStream.flush();
            outputStream.close();
            LogUtil.d(TAG, "current child file is: " + childName);
        }
        zipInputStream.close();
        inputStream.close();
    }

    /**
     * 解压缩时,先校验sd卡的可用容量
     */
    private void unzipFile(File releasePath, String AssetsFileName, ZipMD5Entity resourceEntity, DecErrorCallback errorCallback) {
        // With less free space than the threshold, nothing is extracted and no hashes are saved.
        if(SD_AVAILABLE_SIZE > AiUtil.megabytesAvailable()){
            if(this.mOnUnzipError != null){
                this.mOnUnzipError.unZipError();
            }
            return;
        }

        try {
            unzip(mContext, AssetsFileName, releasePath);
        } catch (Exception e) {
            LogUtil.w(TAG, "unzipResourceFile: failed");
            e.printStackTrace();
            // After a failed extraction the hashes are not saved, so the stored record stays as it
            // was.
            if (errorCallback != null) {
                errorCallback.decErrorCallback(e);
            }
            return;
        }
        // 保存md5信息
        saveResourceMD5(releasePath, resourceEntity);
    }

    public void setOnUzipErrorListener(OnUnzipError onUzipError){
        this.mOnUnzipError = onUzipError;
    }

    public File unzipResourceFile(String assetsFileName,
                                  SourceType soundVideoEnum,
                                  DecErrorCallback errorCallback) {
        // Passes a null folder, which selects the default folder under externalFilesDir.
        return unzipResourceFile(assetsFileName, null, soundVideoEnum, errorCallback);
    }

    /**
     * <code>unzipResourceFile</code>
     * 解压assets文件夹下的压缩包
     *
     * @param assetsFileName 压缩包名
     * @param releaseDir     解压目录,为空时使用默认目录
     */
    public File unzipResourceFile(String assetsFileName,
                                  String releaseDir,
                                  SourceType soundVideoEnum,
                                  DecErrorCallback errorCallback) {
        // These fields are set first because checkMD5IsSame2 and saveResourceMD5 read them.
        mOffLineEnum = soundVideoEnum;
        mAssetsFileName = assetsFileName;

        File releasePath;
        // The default folder is the asset name minus its last extension, under externalFilesDir:
        // "res.zip" gives "res", "a.b.zip" gives "a.b", and a name with no dot is kept whole.
        if (TextUtils.isEmpty(releaseDir)) {
            releasePath = new File(externalFilesDir(mContext),
                    assetsFileName.replaceAll("\\.[^.]*$", ""));
        } else {
            releasePath = new File(releaseDir);
        }
        ZipMD5Entity resourceEntity = getResourceEntity();
        // Hashing the asset zip on every call lets a different asset zip be detected against the
        // saved record even when the extracted files look complete.
        zipMD5 = MD5Utils.getMD5ByInputStream(mContext, mAssetsFileName);
        // With no saved record the zip is extracted straight away; otherwise the extraction is
        // reused only if every check passes.
        if (!resourceEntity.hasSaved) {
            unzipFile(releasePath, assetsFileName, resourceEntity, errorCallback);
            LogUtil.w(TAG, "unzipResourceFile: first success");
        } else {
            if (checkMD5IsSame2(releasePath, resourceEntity)) {
                LogUtil.w(TAG, "unzipResourceFile: success");
            } else {
                // On any mismatch the whole folder is removed before extracting again, so stale
                // files do not remain.
                removeDirectory(releasePath);
                unzipFile(releasePath, assetsFileName, resourceEntity, errorCallback);
                LogUtil.w(TAG, "unzipResourceFile: success[2]");
            }
        }

        // The folder is returned even when extraction was skipped or failed; callers learn of
        // failure only through the callbacks.
        return releasePath;
    }

    /**
     * 8192 bytes, used both for the buffered asset stream and for the copy buffer in unzip.
     */
    public static final int BUFFER_SIZE = 8 * 1024;
}
