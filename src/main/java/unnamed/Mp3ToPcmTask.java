/*
 * Runs the decode in doInBackground and reports only a success flag back on the main thread, with
 * no progress updates.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.IOException;

/**
 * Decodes an mp3 to 16-bit PCM with DefaultDecoder, off the main thread. execute() takes
 * the folder, the mp3's name and the PCM's name; the listener hears whether it worked.
 */
public class Mp3ToPcmTask extends AsyncTask<String, Integer, Boolean> {

    public interface OnDecodeListener {
        void onDecodeFinished(boolean result);
    }

    private OnDecodeListener listener;

    public void setOnDecodeListener(OnDecodeListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Paths are joined by plain concatenation, so the folder must end with a separator:
            // "dir/" plus "a.mp3" gives "dir/a.mp3".
            new DefaultDecoder(params[0] + params[1]).decode(params[0] + params[2]);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the main thread, and with no listener set the result is dropped.
        if (listener != null) listener.onDecodeFinished(result);
    }
}
