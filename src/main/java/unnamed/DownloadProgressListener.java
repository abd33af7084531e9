/*
 * Shows download events in the text views held by the DownloadClickListener that created it. It
 * writes a status line on start, success and failure, and a downloaded/total byte count as data
 * arrives. The start and loading events first pass through to DownloadCallback.
 */
package unnamed;

import java.io.File;

public class DownloadProgressListener extends DownloadCallback<File> {
    public final DownloadClickListener clickListener;

    public DownloadProgressListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(HttpError error, String msg) {
        clickListener.statusText.setText("下载失败 " + msg + "(" + error.toString() + ")");
    }

    @Override
    public void onLoading(long totalBytes, long downloadBytes, boolean isChunked) {
        super.onLoading(totalBytes, downloadBytes, isChunked);
        clickListener.percentText.setText(downloadBytes + "/" + totalBytes);
    }

    @Override
    public void onStart() {
        super.onStart();
        clickListener.statusText.setText("正在下载");
    }

    @Override
    public void onSuccess(DownloadResponse<File> response) {
        clickListener.statusText.setText("下载成功");
    }
}
