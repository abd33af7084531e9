/*
 * Works out which picture-book page images, page audio and word audio still need downloading. Each
 * file is named as the MD5 of its URL plus the URL's last four characters, and PictureBookDbHelper
 * is asked whether that name is recorded. As a side effect, getDownLoadList writes local names and
 * paths onto the book's page and word beans, and it returns the URLs that were not found.
 * getFileLength then sums, in megabytes, the sizes of the book entries whose URLs are in that
 * list, so getDownLoadList is called first to build that list.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;

import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

public class DownloadUtil {

    /**
     * When true, every URL is listed for download, and the local-record check and the name and
     * path updates are skipped.
     */
    private static boolean DEBUG = false;//true仅用于调试

    /**
     * 返回要下载文件列表
     */
    public static ArrayList<String> getDownLoadList(Context context, PictureBookBean bookBean) {
        // A null book returns null. Otherwise the result is a list, possibly empty, that can hold
        // the same URL twice if two entries share it. Local files are taken to sit directly under
        // the app's files directory, as filesDir + "/" + md5 name.
        if (bookBean != null) {
            ArrayList<String> downloadList = new ArrayList<String>();
            PictureBookDbHelper dbHelper = PictureBookDbHelper.getInstance(context);
            if (bookBean.getBookPages() != null) {
                for (int i = 0; i < bookBean.getBookPages().size(); i++) {
                    String imageUrl = bookBean.getBookPages().get(i).getImage();
                    String audioUrl = bookBean.getBookPages().get(i).getAudio();
                    //MD5之后的文件名字
                    String imageMd5Name = MD5Util.stringToMD5(imageUrl) + imageUrl.substring(imageUrl.length() - 4);
                    // A name is MD5(url) plus the url's last four characters, so "x/p1.mp3" keeps
                    // ".mp3". Each URL must be non-null and at least four characters long, or
                    // substring throws.
                    String audioMd5Name = MD5Util.stringToMD5(audioUrl) + audioUrl.substring(audioUrl.length() - 4);

                    //TEST
                    if (DEBUG) {
                        downloadList.add(bookBean.getBookPages().get(i).getImage());
                        downloadList.add(bookBean.getBookPages().get(i).getAudio());
                    } else {
                        // A recorded file sets the page's MD5 name and absolute path. An
                        // unrecorded one is queued, and its name and path are set to empty
                        // strings, so values from an earlier call do not linger.
                        if (dbHelper.isPictureBookFileExist(imageMd5Name)) {
                            bookBean.getBookPages().get(i).setMd5ImageName(imageMd5Name);
                            bookBean.getBookPages().get(i).setMd5ImagePath(context.getFilesDir().getAbsolutePath() + "/" + imageMd5Name);
                        } else {
                            downloadList.add(bookBean.getBookPages().get(i).getImage());
                            bookBean.getBookPages().get(i).setMd5ImageName("");
                            bookBean.getBookPages().get(i).setMd5ImagePath("");
                        }
                        if (dbHelper.isPictureBookFileExist(audioMd5Name)) {
                            bookBean.getBookPages().get(i).setMd5AudioName(audioMd5Name);
                            bookBean.getBookPages().get(i).setMd5AudioPath(context.getFilesDir().getAbsolutePath() + "/" + audioMd5Name);
                        } else {
                            downloadList.add(bookBean.getBookPages().get(i).getAudio());
                            bookBean.getBookPages().get(i).setMd5AudioName("");
                            bookBean.getBookPages().get(i).setMd5AudioPath("");
                        }
                    }
                }
            }
            // Word audio follows the same rule as page audio but stores its result through the
            // word bean's AudioMd5Local setters.
            if (bookBean.getBookWords() != null) {
                for (int i = 0; i < bookBean.getBookWords().size(); i++) {
                    String url = bookBean.getBookWords().get(i).getAudio();
                    //MD5之后的文件名字
                    String name = MD5Util.stringToMD5(url) + url.substring(url.length() - 4);
                    //TEST
                    if (DEBUG) {
                        downloadList.add(bookBean.getBookWords().get(i).getAudio());
                    } else if (dbHelper.isPictureBookFileExist(name)) {
                        bookBean.getBookWords().get(i).setAudioMd5LocalName(name);
                        bookBean.getBookWords().get(i).setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + name);
                    } else {
                        downloadList.add(bookBean.getBookWords().get(i).getAudio());
                        bookBean.getBookWords().get(i).setAudioMd5LocalName("");
                        bookBean.getBookWords().get(i).setAudioMd5Local("");
                    }
                }
            }
            return downloadList;
        }
        return null;
    }

    /**
     * 返回要下载文件大小 单位MB
     */
    public static long getFileLength(PictureBookBean bookBean, ArrayList<String> downloadList) {
        // A null book returns 0; downloadList must be non-null.
        if (bookBean != null) {
            long size = 0;
            if (bookBean.getBookPages() != null) {
                for (int i = 0; i < bookBean.getBookPages().size(); i++) {
                    String audioUrl = bookBean.getBookPages().get(i).getAudio();
                    String imgUrl = bookBean.getBookPages().get(i).getImage();
                    // Each page adds its audio size and its image size when each needs download.
                    if (downloadList.contains(audioUrl)) {
                        size += bookBean.getBookPages().get(i).getAudioSize();
                    }
                    if (downloadList.contains(imgUrl)) {
                        size += bookBean.getBookPages().get(i).getImageSize();
                    }
                }
            }
            if (bookBean.getBookWords() != null) {
                for (int i = 0; i < bookBean.getBookWords().size(); i++) {
                    String audioUrl = bookBean.getBookWords().get(i).getAudio();
                    // This scan matches what contains() does and stops at the first hit, so each
                    // word's size is added at most once.
                    for (int j = 0; j < downloadList.size(); j++) {
                        if (downloadList.get(j).equals(audioUrl)) {
                            size += bookBean.getBookWords().get(i).getAudioSize();
                            break;
                        }
                    }
                }
            }
            // Dividing twice by 1024 truncates: a total of 3,500,000 gives 3,500,000 / 1024 / 1024
            // = 3.
            size = size / 1024 / 1024;
            // Any total under one megabyte, including an empty list, reports 1, so a non-null book
            // never yields 0.
            if (size <= 0) {
                size = 1;
            }
            return size;
        }
        return 0;
    }

}
