/*
 * Starts the download when the dialog's start button is pressed and stores the returned request in
 * AppHelper's shared slot, where the cancel button finds it. Progress and status go back to the
 * two dialog text views it holds.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

public final class DownloadClickListener implements DialogInterface.OnClickListener {
    public final String url;
    public final String savePath;
    public final TextView statusText;
    public final TextView percentText;

    public DownloadClickListener(String url, String savePath, TextView statusText, TextView percentText) {
        this.url = url;
        this.savePath = savePath;
        this.statusText = statusText;
        this.percentText = percentText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppHelper.setDownloadTask(new FileDownloader().download(this.url, this.savePath, true, true, new DownloadProgressListener(this)));
    }
}
