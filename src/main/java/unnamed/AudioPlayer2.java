/*
 * Plays audio through Android MediaPlayer, either as a single clip (index -1) or as a playlist
 * stepped through by index, and reports start, buffering, progress and stop to a PlayerListener.
 * playAsync prepares a player whose onPrepared callback starts it along with the progress Timer.
 * ProgressTask then posts message 0 to the handler, which forwards progress while playing.
 * onCompletion releases the finished item and, in list mode, adds its length to playedOffset
 * before moving on, so progress counts across the whole list. setListener, and setPlaylist for
 * list mode, must be called before playback, since callbacks use them without null checks.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer2 implements  MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener{
    public Context context;
    public MediaPlayer player;
    public PlayerListener listener;
    public int duration;
    public ArrayList<String> playlist;
    public int index = -1;//-1:单句，0:整篇
    /**
     * Sum in ms of the list items already finished, added to the current item's position so list
     * progress is cumulative; reset to 0 when the list stops.
     */
    public int playedOffset = 0;

    public Timer timer;
    public ProgressTask progressTask;
    public Progress progress;

    /**
     * Message 0 carries progress from the timer thread. Message 1 reports that a remote source is
     * unreachable and forces a stop.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isPlaying()) {
                        listener.onProgress(progress);
                    }
                    break;
                case 1:
                    ToastUtils.showToast(context,"语音不存在，播放失败");
                    stopPlayback(true);
                    break;
                default:
                    break;
            }
        };
    };

    public class ProgressTask extends TimerTask
    {
        public void run() {
            if(player != null){
                // getCurrentPosition can throw if the player is released between the null check
                // and the call, so any exception only skips this tick.
                try{
                    if(index == -1)
                    {
                        progress = toProgress(player.getCurrentPosition());
                        progress.setPosition(player.getCurrentPosition());
                    }else if(index == 0)
                    {
                        progress = toProgress(player.getCurrentPosition());
                        progress.setPosition(player.getCurrentPosition());
                    }else//列表播放
                    {
                        // For items after the first, progress is refreshed only while playing;
                        // otherwise the previous Progress is posted again.
                        if(isPlaying()){
                            // Example: after a first item of 3000 ms, playedOffset is 3000, so
                            // 2000 ms into the second item the reported position is 5000.
                            int position = playedOffset + player.getCurrentPosition();
                            progress = toProgress(position);
                            progress.setPosition(position);
                        }
                    }
                    handler.sendEmptyMessage(0);
                }catch (Exception e){}
            }

        }
    }

    public AudioPlayer2(Context ct ) {
        context = ct;
        progress = new Progress();
    }
    private void playNext(){
        index=index+1;
        playCurrent();
    }
    private void startTimer(){
        // Only single mode and the first list item replace the timer. Later list items keep the
        // timer started for item 0, so ticking continues across the list.
        if(timer != null && index <= 0){
            timer.cancel();
        }
        if(index == -1)
        {
            this.timer = new Timer();
            this.progressTask = new ProgressTask();
            // Single clips tick every 50 ms, list playback every 1000 ms.
            timer.schedule(progressTask, 0, 50);

        }else if(index == 0)
        {
            this.timer = new Timer();
            this.progressTask = new ProgressTask();
            timer.schedule(progressTask, 0, 1000);
        }
    }

    /**
     * Splits a millisecond position into whole minutes and remaining seconds, dropping the
     * leftover milliseconds. For example, 125000 gives 125 s, which is 2 minutes and 5 seconds;
     * 45000 gives 0 minutes and 45 seconds.
     */
    public Progress toProgress(int position) {
        Progress p = new Progress();
        int totalSeconds = position/1000;
        int minutes = totalSeconds / 60;
        if (minutes > 0) {
            int seconds = totalSeconds - 60 * minutes;
            p.setMinutes(minutes);
            p.setSeconds(seconds);
        }else{
            p.setMinutes(minutes);
            p.setSeconds(totalSeconds);
        }
        // The duration is the value given to setDuration, not one read from the player.
        p.setDurationValue(getDuration());
        return p;
    }


    public int getDuration()
    {
        return duration;
    }
    public int getFileDuration(String audioUrl){
        // Builds a throwaway player only to read its length in ms and releases it at once; returns
        // 0 when create cannot open the uri.
        MediaPlayer player = MediaPlayer.create(context, Uri.parse(audioUrl));
        int size = 0;
        if (player != null) {
            size = player.getDuration();
            player.stop();
            player.release();
        }
        return size;
    }
    public boolean isPlaying(){
        if(player != null){
            return player.isPlaying();
        }
        return false;
    }
    public void playCurrent(){
        // Past the end of the playlist, nothing is played.
        if (index >= playlist.size()) return;
        playAsync(playlist.get(index));
    }

    public void pause() {
        if(player != null){
            player.pause();
        }
    }

    public void seekTo(int msec) {
        if(player != null){
            player.seekTo(msec);
        }
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public class Progress {
        private  int position;
        private int seconds = 0;
        private int minutes = 0;
        private int durationValue;

        public int getPosition() {
            return position;
        }



        public int getDurationValue() {
            return durationValue;
        }

        public int getMinutes() {
            return minutes;
        }

        public int getSeconds() {
            return seconds;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setDurationValue(int durationValue) {
            this.durationValue = durationValue;
        }

        public void setMinutes(int minutes) {
            this.minutes = minutes;
        }

        public void setSeconds(int seconds) {
            this.seconds = seconds;
        }
    }
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        listener.onBuffering(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // The length is read before release, because a released player cannot report it.
        int itemDuration = mp.getDuration();
        mp.stop();
        mp.release();
        // In list mode this ends playback only after the last item. There it resets index to -1,
        // so the range check below fails and no next item starts.
        stopPlayback(false);

        if(index>=0&&index<=playlist.size()-1){
            // Item 0 starts the sum from 0 rather than adding to an earlier total.
            playedOffset = (index == 0 ? 0 : playedOffset) + itemDuration;
            playNext();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        startTimer();
        listener.onPrepared();
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setPlaylist(ArrayList<String> playlist) {
        this.playlist = playlist;
    }

    public void playUri(String url) {
        if (player != null) {
            player.release();
        }
        // MediaPlayer.create returns an already prepared player, so onPrepared is called directly
        // below instead of through the callback.
        player = MediaPlayer.create(context,Uri.parse(url));
        if (player == null) {
            ToastUtils.showToast(context,"语音不存在，播放失败");
            stopPlayback(false);
            return;
        }
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if(index==-1){
            listener.onStart();
        }
        onPrepared(player);

    }

    public void playAsync(final String url) {

        // A call while audio is playing is ignored, so a new clip needs pause or stopPlayback
        // first.
        if (isPlaying()) return;
        // For sources that are not local files, reachability is checked on a separate thread while
        // preparation goes ahead. An unreachable url posts message 1.
        if(!FileUtils.fileExists(url)){
            Thread thread = new Thread(){
                @Override
                public void run() {
                    super.run();
                    if(!MediaUtils.isUrlReachable(url)){
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            thread.start();

        }
        try {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            // Preparation completes later in onPrepared, which starts playback.
            player.prepareAsync();
            listener.onStart();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A source that cannot be opened is treated as missing, and the forced stop also ends
            // list playback.
            ToastUtils.showToast(context,"语音不存在，播放失败");
            stopPlayback(true);
            e.printStackTrace();
        }
    }
    /**播放所有*/
    public void restart(){
        listener.onStart();
        // Starts from the first entry so that the whole playlist plays in order.
        index=0;
        playCurrent();
    }

    public void stopPlayback(boolean exitForce) {

        if (player != null) {
            // stop throws IllegalStateException in some player states; it is ignored so that
            // release still runs.
            try {
                player.stop();
            }catch (IllegalStateException e){
            }
            player.release();
            player = null;
        }
        /**单句播放完成时停止*/
        if (index==-1){
            if(timer!=null){
                timer.cancel();
            }
            if(progressTask!=null){
                progressTask.cancel();
            }
            listener.onStop();

        }else
        /**列表播放时，如果强制退出或已播放到最后一句则停止*/
            if(exitForce || index == playlist.size()-1){
                if(timer!=null){
                    timer.cancel();
                }
                if(progressTask!=null){
                    progressTask.cancel();
                }
                listener.onStop();
                // Returning index to -1 puts the player back in single mode and makes
                // onCompletion's range check fail.
                index = -1;
                playedOffset = 0;
            }

    }
    public interface PlayerListener {

        void onPrepared();

        void onStart();

        void onBuffering(int percent);

        void onStop();

        void onProgress(Progress progress);
    }
}
