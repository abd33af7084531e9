/*
 * Sets up a cache folder named umeng_cache and empties it. initCache delegates to initCacheDir.
 * initCacheDir uses the external storage root when it reports a non-empty path and the data
 * directory otherwise. It stores the result in CacheConfig.cacheDirPath, creates the folder, then
 * runs trimCache on it. trimCache sums the file sizes, checks free space through availableSpaceMb,
 * and deletes the listed files sorted by LastModifiedComparator.
 */
package com.umeng.socialize.storage.cache;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.umeng.socialize.utils.SLog;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class UmengCacheUtils {
   public static void initCacheDir() {
      if(Environment.getExternalStorageDirectory() != null && !TextUtils.isEmpty(Environment.getExternalStorageDirectory().getPath())) {
         // The stored path ends with a separator, so code that reads CacheConfig.cacheDirPath can
         // append a file name directly.
         CacheConfig.cacheDirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "umeng_cache" + File.separator;
      } else {
         CacheConfig.cacheDirPath = Environment.getDataDirectory().getPath() + File.separator + "umeng_cache" + File.separator;
      }

      File f = new File(CacheConfig.cacheDirPath);
      if(!f.exists()) {
         // mkdir creates only the last folder level and its result is not checked; if the folder
         // is still missing, listFiles in trimCache returns null and trimming is skipped.
         f.mkdir();
      }

      // Any exception from trimming is logged, so cache setup still completes.
      try {
         trimCache(CacheConfig.cacheDirPath);
      } catch (Exception e) {
         SLog.error(e);
      }

   }

   public static void initCache() {
      initCacheDir();
   }

   // Free space on external storage, in MB
   public static int availableSpaceMb() {
      StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      // The product is taken in doubles so it cannot overflow int; for example 1,000,000 available
      // blocks of 4096 bytes give 4,096,000,000 bytes, which divided by 1048576 and truncated is
      // 3906 MB.
      double sdAvailableSize = (double)fs.getAvailableBlocks() * (double)fs.getBlockSize();
      return (int)(sdAvailableSize / 1048576.0D);
   }

   // Deletes the cached files, oldest first, when the cache holds data or free space is low
   public static void trimCache(String cacheDir) {
      File dir = new File(cacheDir);
      File[] imgs = dir.listFiles();
      // A null listing (missing or unreadable folder) and an empty one both skip all work.
      if(imgs != null && imgs.length != 0) {
         int volumn = 0;

         for(int oldFileCount = 0; oldFileCount < imgs.length; ++oldFileCount) {
            volumn = (int)((long)volumn + imgs[oldFileCount].length());
         }

         // Any file with a non-zero length makes the sum positive, so a cache holding data, or
         // less than 40 MB free, starts deletion.
         if(volumn > 0 || 40 > availableSpaceMb()) {
            int fileCount = imgs.length;
            Arrays.sort(imgs, new UmengCacheUtils.LastModifiedComparator());

            // The loop covers every entry, so after sorting oldest to newest all of them get
            // delete called; results are ignored and a non-empty subfolder stays.
            for(int i = 0; i < fileCount; ++i) {
               imgs[i].delete();
            }
         }
      }

   }

   public static class LastModifiedComparator implements Comparator {
      private LastModifiedComparator() {
      }

      public int compareByLastModified(File f1, File f2) {
         // Returns 1 when f1 is newer, so Arrays.sort puts the oldest file first; for example,
         // times 100 and 200 give -1.
         return f1.lastModified() > f2.lastModified()?1:(f1.lastModified() == f2.lastModified()?0:-1);
      }

      @Override
      public int compare(Object object, Object object1) {
         // Raw Comparator, so the casts throw ClassCastException if anything but File is compared.
         return this.compareByLastModified((File)object, (File)object1);
      }
   }
}
