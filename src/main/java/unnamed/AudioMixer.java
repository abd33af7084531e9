/*
 * mix hands the first file to a new BgRecordsAudioMixer as the base track and the rest as tracks
 * to lay over it, passing the listener set beforehand; results come back through that listener.
 * getInstance makes a new mixer on each call, so each mixer holds its own listener.
 */
package unnamed;

import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesModel;
import com.up360.parents.android.activity.ui.dubbing.media.BgRecordsAudioMixer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Mixes 16-bit PCM files sample by sample from their starts, the first file giving the length; the
 * work is the dubbing mixer's (the other files laid over the first from time 0).
 */
public class AudioMixer {

    public interface MixCallback extends BgRecordsAudioMixer.OnAudioMixListener {
    }

    private MixCallback listener;

    public static AudioMixer getInstance() {
        return new AudioMixer();
    }

    public void setOnMixListener(MixCallback listener) {
        this.listener = listener;
    }

    /**
     * An empty array throws at files[0]; a single file gives empty lists.
     */
    public void mix(File[] files) throws FileNotFoundException {
        List<String> paths = new ArrayList<>();
        List<SubtitlesModel> starts = new ArrayList<>();
        for (int i = 1; i < files.length; i++) {
            paths.add(files[i].getAbsolutePath());
            // Each overlay gets a new SubtitlesModel with its default values as its start.
            starts.add(new SubtitlesModel());
        }
        BgRecordsAudioMixer mixer = BgRecordsAudioMixer.createAudioMixer();
        mixer.setOnAudioMixListener(listener);
        mixer.mixAudios(files[0].getAbsolutePath(), paths, starts, 44100, 1, 0);
    }
}
