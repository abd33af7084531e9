package unnamed;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Downloads an address into a file; the work is HttpUtils.download's, with the callbacks on the
 * main looper under the names the app uses.
 */
public class FileDownloader {

    public void download(String url, String target, final DownloadCallback<File> callback) {
        new HttpUtils().download(url, target, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callback.onProgress(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                callback.onSuccess(new DownloadResponse<File>(responseInfo.result, responseInfo.statusCode));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callback.onFailure(new HttpError(error.getExceptionCode(), msg, error), msg);
            }
        });
    }
}
