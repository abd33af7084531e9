/*
 * Reads device media through the ContentResolver into memory: photos grouped by folder into
 * PhotoAlbumBean objects with thumbnail paths, and audio albums into string maps. One shared
 * instance comes from getInstance. init must supply a Context before any query, because it sets
 * the resolver. getAlbums drives loadImages, which fills thumbnailPaths, walks the image rows
 * newest first, stores the results in albums and sets loaded so that later unforced calls reuse
 * them.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.up360.parents.android.bean.PhotoAlbumBean;
import com.up360.parents.android.bean.PictureBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 多媒体数据读取
 */
public class MediaLoader {
  // 上下文
  public Context context;
  // 上下文相关
  public ContentResolver resolver;
  public static MediaLoader instance;
  public final String tag = MediaLoader.class.getSimpleName();

  // 图片类
  public HashMap<String, String> thumbnailPaths = new HashMap<String, String>();
  /**
   * Holds one string map per audio album. Nothing clears this list, so each readAlbums pass
   * appends to earlier results.
   */
  public List<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
  /**
   * Keyed by bucket id and cleared at the start of every loadImages.
   */
  public HashMap<String, PhotoAlbumBean> albums = new HashMap<String, PhotoAlbumBean>();
  public boolean loaded = false;

  private void loadImages() {
    long startTime = System.currentTimeMillis();
    // thumbnailPaths is refilled without being cleared, so entries from earlier loads persist and
    // are overwritten per image id.
    albums.clear();
    loadThumbnails();
    String PROJECTION[] = { MediaStore.Images.ImageColumns._ID,
        MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.PICASA_ID,
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.TITLE,
        MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME };

    final Cursor cursor = resolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null,
        null, "datetaken desc");
    if (cursor.moveToFirst()) {
      int bucketDisplayName;
      int id;
      int bucketId;
      int picasaId;
      int data;
      int displayId;
      int titleId;
      int sizeId;

      bucketId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
      picasaId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.PICASA_ID);

      data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
      displayId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
      titleId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
      sizeId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
      bucketDisplayName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

      String imgId, imgPath, imgTitle, imgSize, imgAlbumName;
      int len = cursor.getCount();
      String bucketDisplayNameStr;
      do {
        try {
          imgId = cursor.getString(id);
          imgAlbumName = cursor.getString(displayId);
          // A name without a dot keeps dot at 0, so the whole name is compared: "photo" gives
          // "photo", which is not ".gif".
          int dot = imgAlbumName.lastIndexOf(".");
          if (dot == -1)
            dot = 0;
          String ext = imgAlbumName.substring(dot);
          // Inside a do-while, continue jumps to moveToNext, so the GIF row is skipped and the
          // loop still advances.
          if (ext.equalsIgnoreCase(".gif"))
            continue;

          imgPath = cursor.getString(data);
          imgTitle = cursor.getString(titleId);
          imgSize = cursor.getString(sizeId);
          bucketDisplayNameStr = cursor.getString(bucketDisplayName);
          String b = cursor.getString(bucketId);
          String p = cursor.getString(picasaId);

          // 过滤掉图片文件大小为0
          BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(
              imgPath)));
          // available() on the freshly opened file serves as its size. Zero-size files still count
          // toward the album but are not added to its imageList.
          int c = in.available();
          in.close();
          // 根据目录分类读取
          PhotoAlbumBean pic = albums.get(b);
          // A bucket enters the map only when the image that creates its bean has nonzero size.
          // Until then, each image of that bucket builds a fresh bean that is never stored.
          if (pic == null) {
            pic = new PhotoAlbumBean();
            if (c > 0)
              albums.put(b, pic);
            pic.imageList = new ArrayList<PictureBean>();
            pic.photoAldumName = bucketDisplayNameStr;
          }
          // count rises for every non-GIF image that reaches this point, empty files included, so
          // it can exceed imageList.size().
          pic.count++;
          PictureBean image = new PictureBean();
          image.id = Long.parseLong(imgId);
          image.imagePath = imgPath;
          // Looked up by the decimal id string, which matches the keys readThumbnails builds from
          // integer ids. It is null when the image has no thumbnail row.
          image.abbrImgPath = thumbnailPaths.get(imgId);
          // 图片文件大小为0的不添加
          if (c > 0)
            pic.imageList.add(image);
          in.close();
        } catch (Exception e) {
          e.printStackTrace();
        }

      } while (cursor.moveToNext());
    }
    Set<Entry<String, PhotoAlbumBean>> entrySet = albums.entrySet();
    Iterator<Entry<String, PhotoAlbumBean>> iterator = entrySet.iterator();
    while (iterator.hasNext()) {
      Entry<String, PhotoAlbumBean> entry = iterator.next();
      PhotoAlbumBean photo = entry.getValue();
      int len = photo.imageList.size();
      for (int i = 0; i < len; i++) {
        PictureBean bean = photo.imageList.get(i);
      }
    }

    // This flag is set even when the query returned no rows, so a later getAlbums(false) does not
    // reload.
    loaded = true;

    long endTime = System.currentTimeMillis();
    cursor.close();
    String logStr = "use time: " + (endTime - startTime) + " ms";
  }

  /**
   * 加载手机本地音频专辑列表
   */
  private void loadAlbums() {
    String PRO[] = { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
        MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.ALBUM_KEY,
        MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.NUMBER_OF_SONGS };

    final Cursor cursor = resolver.query(
        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, PRO, null, null,
        null);
    readAlbums(cursor);
    cursor.close();
  }

  /**
   * Column indexes are looked up once. Each row then becomes a map keyed partly by MediaStore
   * column names and partly by the literal keys albumArt, albumKey and numOfSongs, with the
   * numbers stored as strings.
   */
  private void readAlbums(final Cursor cursor) {
    if (cursor.moveToFirst()) {
      final int album_id = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
      final int album = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
      final int album_art = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
      final int album_key = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY);
      final int albumartist = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
      final int numofsongs = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);

      do {
        int _id = cursor.getInt(album_id);
        String albumStr = cursor.getString(album);
        String albumArt = cursor.getString(album_art);
        String albumKey = cursor.getString(album_key);
        String albumArtist = cursor.getString(albumartist);
        int numOfSongs = cursor.getInt(numofsongs);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(MediaStore.Audio.Albums._ID, _id + "");
        map.put(MediaStore.Audio.Albums.ALBUM, albumStr);
        map.put("albumArt", albumArt);
        map.put("albumKey", albumKey);
        map.put(MediaStore.Audio.Albums.ARTIST, albumArtist);
        map.put("numOfSongs", numOfSongs + "");
        albumList.add(map);
      } while (cursor.moveToNext());
    }
  }

  /**
   * Creates the instance on the first call and returns that same object afterwards.
   */
  public static MediaLoader getInstance() {
    if (instance == null)
      instance = new MediaLoader();
    return instance;
  }

  private String queryImagePath(String imageId) {
    String PROJECTION[] = { MediaStore.Images.ImageColumns._ID,
        MediaStore.Images.ImageColumns.DATA };

    String where = MediaStore.Images.ImageColumns._ID + "=?";
    Cursor cursor = resolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, where,
        new String[] { imageId }, null);
    String strData = null;
    // Returns null when the query yields no cursor; otherwise it returns the DATA path of the
    // first row.
    if (cursor != null) {
      cursor.moveToFirst();
      strData = cursor.getString(cursor
          .getColumnIndex(MediaStore.Images.Media.DATA));
      cursor.close();
    }
    return strData;
  }

  private void loadThumbnails() {
    String PRO[] = { MediaStore.Images.Thumbnails._ID,
        MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
    final Cursor cursor = resolver.query(
        MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, PRO, null,
        null, null);

    readThumbnails(cursor);
    cursor.close();
  }

  private void readThumbnails(final Cursor cursor) {
    if (cursor.moveToFirst()) {
      final int thumbnail_id = cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);

      final int image_id = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);

      final int url = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

      do {
        int _id = cursor.getInt(thumbnail_id);
        int image = cursor.getInt(image_id);
        String uri = cursor.getString(url);
        // Keys are the image id as a string. A later thumbnail row for the same image overwrites
        // the earlier one.
        thumbnailPaths.put(image + "", uri);
      } while (cursor.moveToNext());
    }
  }

  /**
   * Passing true always reloads from the provider. Passing false loads only on the first call and
   * then returns the cached albums. The list is new on each call but holds the same bean objects
   * as the cache.
   */
  public List<PhotoAlbumBean> getAlbums(boolean localLoader) {
    if (localLoader) {
      loadImages();
    } else {
      if (!loaded) {
        loadImages();
      }
    }
    List<PhotoAlbumBean> albumList = new ArrayList<PhotoAlbumBean>();
    Set<Entry<String, PhotoAlbumBean>> entrySet = albums.entrySet();
    Iterator<Entry<String, PhotoAlbumBean>> iterator = entrySet.iterator();
    while (iterator.hasNext()) {
      Entry<String, PhotoAlbumBean> entry = iterator.next();
      PhotoAlbumBean photo = entry.getValue();
      albumList.add(photo);
    }
    return albumList;
  }

  public void init(Context cxt) {
    // Only the first context is kept; later calls with another context change nothing.
    if (this.context == null) {
      this.context = cxt;
      this.resolver = this.context.getContentResolver();
    }
  }

}
