/*
 * Static helpers for files, images, network streams and text on Android. File paths are often
 * built by plain string concatenation, so directory arguments must end with a separator when a
 * file name is appended. Network helpers open HttpURLConnection streams and decode them with
 * BitmapFactory. Most helpers catch their exceptions, print the stack trace, and return null,
 * false, zero or a partial result instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MediaUtils {

    /**
     * Shared by every call to downsampleImageFile, which overwrites its bounds and sample fields
     * each time.
     */
    public static BitmapFactory.Options options = new BitmapFactory.Options();

    /**
     * 把assets中的文件复制到指定路径
     *
     * @throws java.io.IOException
     */
    public static void copyAsset(Context context, String input, String output) throws IOException {

        // The output file is opened before the asset, so it is created or truncated even if the
        // asset cannot be opened. The data is copied in 1024-byte chunks.
        OutputStream out = new FileOutputStream(output);
        InputStream in = context.getAssets().open(input);
        byte[] buffer = new byte[1024];
        int len = in.read(buffer);
        // The loop ends when read returns -1 at the end of the stream.
        while (len > 0) {

            out.write(buffer, 0, len);
            len = in.read(buffer);

        }
        out.flush();
        in.close();
        out.close();

    }

    /**
     * 如果destDir不存在，则递归地创建该文件夹
     */
    public static File ensureDir(String destDir) {

        File resultFile = new File(destDir);
        if (!resultFile.exists()) {

            // mkdirs also creates missing parent folders. Its result is ignored, so the File comes
            // back whether or not creation worked.
            resultFile.mkdirs();

        }
        return resultFile;
    }

    /**
     * 创建某文件，失败时返回null
     */
    public static File createFile(String filePath) throws IOException {
        try {
            File file = new File(filePath);
            // A false result, meaning the file already exists, is ignored. The method returns the
            // existing file, and returns null only when an exception is thrown.
            file.createNewFile();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除一个文件
     */
    public static void deleteFile(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return;
        }
        File resultFile = new File(filepath);
        // Only regular files are deleted; directories are left in place.
        if (resultFile.isFile() && resultFile.exists()) {
            resultFile.delete();
        }
    }

    /**
     * 判断一个文件是否存在
     */
    public static boolean fileExists(String filePath) {
        File resultFile = new File(filePath);
        return resultFile.exists();
    }

    /**
     * 获取音频、视频文件时长
     */
    public static int getMediaDuration(String filePath) {
        // Stays 0 when setting the source or preparing fails. Otherwise it holds MediaPlayer's
        // duration in milliseconds.
        int duration = 0;
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(filePath);
            player.prepare();
            duration = player.getDuration();
            player.stop();
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    public static double getFileSizeMb(File file) throws Exception {

        // Locale.US keeps '.' as the decimal mark, so Double.valueOf can parse the text. For
        // example, 1572864 bytes / 1048576 = 1.5, which formats to "1.50" and returns 1.5. A
        // missing file is created and gives ".00", which returns 0.0.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
        } else {
            file.createNewFile();
        }
        return Double.valueOf(df.format((double) size / 1048576));
    }

    /**
     * 获取一个网络资源的输入流
     */
    public static InputStream openUrlStream(String url) {
        // Returns null on any failure. On success the caller gets an open stream and must close
        // it.
        InputStream inputStream = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection httpConnection = (HttpURLConnection) urlObj.openConnection();
            inputStream = httpConnection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * 通过路径加载图片
     */
    public static Bitmap decodeFilePath(String filePath) {

        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * 通过流加载图片
     */
    public static Bitmap decodeStreamBitmap(InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }

    /**
     * 构建一个私域文件的路径，调用这个方法之后，会创建该文件夹
     */
    public static String buildPrivateFilePath(String filename, String target) {
        StringBuilder pathBuilder = new StringBuilder();
        // Builds rootDir + filename, creates that folder, then appends target. For example, "/a/"
        // + "img/" + "x.png" creates "/a/img/" and returns "/a/img/x.png".
        pathBuilder.append(AppConfig.rootDir).append(filename);
        ensureDir(pathBuilder.toString());
        pathBuilder.append(target);
        return pathBuilder.toString();
    }

    /**
     * 构建一个公域文件的路径，调用这个方法之后，会创建该文件夹
     */
    public static String buildPublicFilePath(String filename, String target) {
        StringBuilder pathBuilder = new StringBuilder();
        // Same steps as buildPrivateFilePath, but under schoolDir.
        pathBuilder.append(AppConfig.schoolDir).append(filename);
        ensureDir(pathBuilder.toString());
        pathBuilder.append(target);
        return pathBuilder.toString();
    }

    /**
     * 把一个文件输入流读入一个字符串
     */
    public static String readStreamToString(InputStream stream) {
        if (stream != null) {
            // 读入文件
            BufferedReader reader;
            try {
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = new String("");
                // readLine removes line endings and no separator is added back, so "a\nb" becomes
                // "ab". Bytes are decoded with the platform default charset.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                return buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 把一个字符串转换成流
     *
     * @param string      待转的字符串
     * @param charsetName 编码格式
     */
    public static InputStream stringToStream(String string, String charsetName) {
        // Blank text returns null, and so does an unsupported charset name.
        if (string == null || string.trim().equals("")) return null;

        try {
            return new ByteArrayInputStream(string.getBytes(charsetName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 通过http获取图片
     */
    public static Bitmap downloadBitmap(String path) {
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        Bitmap bitmap = null;
        try {
            // url is non-null here, since a malformed URL returns null above.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream inputStream = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 探测一个url是否可以连通
     *
     * @return true if this url is reachable; false otherwise
     */
    public static boolean isUrlReachable(String url) {
        InputStream stream = null;
        try {
            // 创建流连接
            stream = new URL(url).openConnection().getInputStream();
        } catch (IOException e) {
            return false;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        // True only when an input stream was opened. The stream has already been closed in the
        // finally block.
        return (stream != null);
    }

    /**
     * 文件重命名
     *
     * @return true if rename succeeds or false
     */
    public static boolean renameFile(String oldPath, String newPath) {

        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }

        File oldFile = new File(oldPath);
        File newFile = new File(newPath);

        // 删除新文件
        if (oldFile.exists()) {
            deleteFile(newPath);
        }

        // 重命名
        if (oldFile.exists()) {
            return oldFile.renameTo(newFile);
        } else {
            return false;
        }
    }

    /**
     * 按宽度等比缩放 bitmap
     *
     * @param newWidth 缩放后的宽度
     */
    public static Drawable scaleDrawable(Bitmap bitmap, int newWidth) {

        if (bitmap == null) return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Integer math keeps the aspect ratio. For example, w=200, h=100 and newWidth=150 give
        // newHeight=75, so sx and sy are both 0.75.
        int newHeight = newWidth * h / w;

        // 计算缩放比例
        float sx = ((float) newWidth / w);
        float sy = ((float) newHeight / h);

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);

        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        return new BitmapDrawable(newbm);
    }

    /**
     * 通过网络URL获取Bitmap
     */
    synchronized public static Bitmap fetchBitmap(String url) {
        Bitmap bmp = null;
        try {
            URL myFileUrl = null;
            try {
                myFileUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            InputStream is = null;
            try {
                // A malformed URL leaves myFileUrl null. The exception from openConnection is
                // caught below, and bmp stays null.
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                bmp = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
        }
        return bmp;
    }

    /**
     * 保存一个Bitmap（JPEG格式）到指定文件夹中
     */
    public static boolean saveBitmapJpeg(Bitmap bitmap, String path, String filename) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        File destFile = new File(path);
        // The target folder is created first; the file itself is path + filename.
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(path + filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        // The stream is never closed after compressing. filename is appended to path directly, so
        // path must end with a separator.
        return bitmap.compress(format, 100, stream);
    }

    /**
     * bitmap 缩放
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The same factor is used on both axes. For example, 0.5 turns 400x300 into 200x150.
        matrix.postScale(scale, scale);

        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return newbm;
    }

    /**
     * 图片压缩，按照设定的宽高和质量保存为JPEG
     */
    public static void compressImageFile(String srcFile, String destFile, int width, int height, int quality) {

        try {
            // 加载原图
            Bitmap bitmap = BitmapFactory.decodeFile(srcFile);
            if (bitmap == null) {
                return;
            }

            // 原始宽高
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // 计算缩放比例
            float scalew = ((float) width / w);
            float scaleh = ((float) height / h);

            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scalew, scaleh);

            // 得到新的图片
            Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);

            File file = new File(destFile);
            FileOutputStream out = new FileOutputStream(file);
            // The stream is flushed and closed only when compress reports success.
            if (newbm.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                out.flush();
                out.close();
            }

            // Both bitmaps are recycled after writing. An undecodable source returns earlier,
            // before any output file is created.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (!newbm.isRecycled()) {
                newbm.recycle();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将字符串（GB2312编码）写入到文本文件中
     * @return true if the text was written; false for blank data or a failed write
     */
    public static boolean writeStringToFile(String toFilePath, String fileName, String data, boolean append) {
        // The folder is created first; fileName is then resolved inside it as a child path.
        MediaUtils.ensureDir(toFilePath);
        try {
            File file = new File(toFilePath, fileName);
            // createNewFile runs only when the file is missing, and fileName is resolved inside
            // toFilePath.
            if (!file.exists()) {
                file.createNewFile();
                file = new File(toFilePath, fileName);
            }

            // Null or blank data gives a null stream; the NullPointerException from read is caught
            // below and reported as false.
            InputStream in = MediaUtils.stringToStream(data, "GB2312");
            // append=true adds to the existing content; false overwrites it.
            final FileOutputStream out = new FileOutputStream(file, append);

            int readLen = -1;
            byte[] buffer = new byte[4096];
            while ((readLen = in.read(buffer)) != -1) {
                out.write(buffer, 0, readLen);
            }

            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 将输入流写入到文件中
     */
    public static File writeStreamToFile(String toFilePath, String fileName, InputStream in) {
        OutputStream out = null;
        File destFile = null;

        try {
            MediaUtils.ensureDir(toFilePath);
            // The name is joined without a separator, so toFilePath must end with one.
            destFile = MediaUtils.createFile(toFilePath + fileName);

            byte[] buffer = new byte[4096];
            int read;
            out = new FileOutputStream(destFile);
            // The copy ends at -1. This method does not close the caller's stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // After an IOException, the File is still returned and may hold partial data.
        return destFile;
    }

    /**
     * 按采样率压缩图片文件，以PNG格式覆盖原文件
     */
    public static File downsampleImageFile(String filePath, int inSampleSize) {

        File destFile = new File(filePath);

        try {
            // The first decode, with inJustDecodeBounds set, only fills in the dimensions and
            // returns no bitmap. The second decode shrinks each side by inSampleSize. For example,
            // 4 turns 4000x3000 into 1000x750.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

            // Opened on the source path after decoding, so the original file is overwritten with
            // PNG data. PNG is lossless, so the quality value of 100 has no effect.
            FileOutputStream outputStream = new FileOutputStream(destFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return destFile;
    }

}
