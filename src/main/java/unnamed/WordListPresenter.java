/*
 * Drives one AudioPlayer from the main thread. play starts a word and animates its row; the
 * player's finish or error callback calls onWordPlayed, and while reading, that posts next after
 * the pause, which calls playNext to repeat the word or move on. position and repeatCount are
 * shared by single and continuous play, and every stop path goes through stopContinuousPlay, which
 * clears the pending Runnable, the player and the row icon.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.memorizeword.WordListAdapter;
import com.up360.parents.android.bean.MemorizeWordWordListBean;

import java.util.ArrayList;

/**
 * Plays the words of a memorize-word list (WordListAdapter): one word on a tap of its sound area,
 * or the whole list in turn ("连读"), each word as many times and with the pause that the word
 * list settings keep ("word_list_count", "word_list_time"). Reports its state: 1 idle, 2 reading,
 * 3 paused.
 */
public class WordListPresenter {
    public interface OnStatusChangeListener {
        void onStatusChanged(int status);
    }

    public static final int STATUS_IDLE = 1;
    public static final int STATUS_READING = 2;
    public static final int STATUS_PAUSED = 3;

    public final Context context;
    public final RecyclerView recyclerView;
    public final WordListAdapter adapter;
    public final AudioPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ArrayList<MemorizeWordWordListBean.WordBean> words = new ArrayList<>();
    public OnStatusChangeListener statusListener;
    public int status = STATUS_IDLE;
    /**
     * -1 means no word is chosen yet; playNext moves it to 0 on its first call.
     */
    public int position = -1;
    public int repeatCount = 0;
    public WordListAdapter.WordViewHolder playingHolder;

    public final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (status == STATUS_READING) {
                playNext();
            }
        }
    };

    public WordListPresenter(Context context, RecyclerView recyclerView, WordListAdapter adapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        player = new AudioPlayer(context);
        player.setCallback(new AudioPlayer.Callback() {
            @Override
            public void onFinish() {
                // A finished word and a failed word are handled alike, so a word whose audio fails
                // is passed over after the usual pause.
                onWordPlayed();
            }

            @Override
            public void onError(String error) {
                onWordPlayed();
            }
        });
    }

    public void setStatusListener(OnStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setWords(ArrayList<MemorizeWordWordListBean.WordBean> words) {
        // The list is copied, so later changes to the caller's list do not reach this presenter
        // until setWords is called again.
        this.words = new ArrayList<>(words);
    }

    /** Plays the word of this row once; continuous reading is stopped first. */
    public void playItem(WordListAdapter.WordViewHolder holder, int position) {
        // Stopping first sets the status to idle, so when this single word ends, onWordPlayed
        // posts nothing.
        stopContinuousPlay();
        this.position = position;
        play(holder, position);
    }

    /** Starts reading the list from the top, pauses it, or resumes it where it paused. */
    public void toggleContinuousPlay() {
        if (status == STATUS_READING) {
            handler.removeCallbacks(next);
            player.pause();
            setStatus(STATUS_PAUSED);
        } else if (status == STATUS_PAUSED) {
            setStatus(STATUS_READING);
            // If the pause came while a word was playing, the player resumes it. If it came in the
            // gap between words, the pending post was removed, so playNext carries on and repeats
            // or advances according to repeatCount.
            if (player.isPaused()) {
                player.resume();
            } else {
                playNext();
            }
        } else if (words.size() > 0) {
            // Starting from idle always begins at the first word, whatever position a single tap
            // left behind.
            position = -1;
            repeatCount = 0;
            setStatus(STATUS_READING);
            playNext();
        }
    }

    public void stopContinuousPlay() {
        handler.removeCallbacks(next);
        player.stop();
        showIdle();
        // Listeners are told only when the status actually changes.
        if (status != STATUS_IDLE) {
            setStatus(STATUS_IDLE);
        }
    }

    /** Back to the first word with nothing playing, as when the list is shown again. */
    public void reset() {
        stopContinuousPlay();
        position = -1;
        repeatCount = 0;
        recyclerView.scrollToPosition(0);
    }

    private void playNext() {
        // Advances when no word is chosen yet or the current word has used all its repeats. With a
        // stored count of 1 (two plays), word 0 plays with repeatCount 1, then with 2, and then
        // position 1 starts again at 1.
        if (position < 0 || repeatCount >= repeatTimes()) {
            position++;
            repeatCount = 0;
        }
        // Past the last word, reading ends as idle and position returns to -1 for the next start.
        if (position >= words.size()) {
            stopContinuousPlay();
            position = -1;
            return;
        }
        repeatCount++;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
        // The holder is null when the row is not laid out yet, which can happen right after the
        // scroll; then the sound plays without the animation.
        play((WordListAdapter.WordViewHolder) recyclerView.findViewHolderForAdapterPosition(position), position);
    }

    private void play(WordListAdapter.WordViewHolder holder, int position) {
        showIdle();
        playingHolder = holder;
        if (holder != null && holder.itemView.findViewById(R.id.sound) instanceof android.widget.ImageView) {
            android.widget.ImageView icon = (android.widget.ImageView) holder.itemView.findViewById(R.id.sound);
            icon.setImageResource(R.drawable.anim_mw_word_list_play);
            ((AnimationDrawable) icon.getDrawable()).start();
        }
        player.play(words.get(position).getAudio());
    }

    private void onWordPlayed() {
        showIdle();
        if (status == STATUS_READING) {
            handler.postDelayed(next, pauseMs());
        }
    }

    private void showIdle() {
        if (playingHolder != null && playingHolder.itemView.findViewById(R.id.sound) instanceof android.widget.ImageView) {
            ((android.widget.ImageView) playingHolder.itemView.findViewById(R.id.sound)).setImageResource(R.drawable.mw_word_list_play_2);
        }
        playingHolder = null;
    }

    private int repeatTimes() {
        // The stored setting plus one: 0 gives one play per word, and 2 gives three.
        return (int) new PreferenceHelper(context).getValue(CacheKeys.WORD_LIST_COUNT) + 1;
    }

    private long pauseMs() {
        // Also offset by one, in seconds: a stored 2 gives a 3000 ms pause.
        return ((int) new PreferenceHelper(context).getValue("word_list_time") + 1) * 1000L;
    }

    private void setStatus(int status) {
        this.status = status;
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }
}
