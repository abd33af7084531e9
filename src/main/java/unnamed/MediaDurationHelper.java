/*
 * Reads an MP3 file's duration in milliseconds from the first track's format through
 * MediaExtractor. It returns 0 for an unavailable file, a path without the MP3 extension, or a
 * read failure.
 */
package unnamed;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * 这个类负责媒体文件时长计算
 */
public class MediaDurationHelper {

    public static final String TAG = "jz0";

    /**
     * 获取音频时长, 使用MediaExtractor实现
     *
     * @param audioPath 音频文件路径
     * @return 音频文件时长, 单位毫秒
     */
    public static long getAudioDurationMs(String audioPath) {
        if (!FileHelper.isFileAvailable(audioPath)) {
            return 0;
        }

        // String.endsWith is case-sensitive, so an upper-case extension is rejected.
        if (!audioPath.endsWith(MediaFileScanner.MediaType.MP3.getExtension())) {
            return 0;
        }

        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(audioPath);
            MediaFormat format = extractor.getTrackFormat(0);
            // KEY_DURATION is in microseconds; for example, 183,500,000 becomes 183500 ms.
            return format.getLong(MediaFormat.KEY_DURATION) / 1000;
        } catch (IOException e) {
            LogUtils.error(e, TAG, e.getMessage());
            return 0;
        } finally {
            // Released in finally so the extractor is freed on success and on failure alike.
            if (extractor != null) {
                extractor.release();
            }
        }
    }
}
