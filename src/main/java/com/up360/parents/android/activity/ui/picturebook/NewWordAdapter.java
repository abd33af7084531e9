/*
 * Lists new words with their translations in a RecyclerView and plays each word's audio through
 * the row's voice player view. A word can be played by a single tap, or all words can be read
 * continuously from the first to the last. Bound rows register their voice player and word text
 * view in maps keyed by position; playWord and resetTextColors use these maps to highlight the
 * playing word and reset every other row. Continuous reading is a loop: togglePlayback posts
 * playRunnable, which plays currentPosition. The shared completeListener then advances
 * currentPosition and posts playRunnable again after DELAY_MS, until the last word finishes or a
 * tap or toggle stops it.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.TwoSemiCircleView;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AudioPlayer;

public class NewWordAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;

    public ArrayList<WordBean> words;

    /**
     * Filled by bindItem with the player of each position bound so far; because holders are
     * recycled, several keys can point to the same view, and entries are never removed.
     */
    public HashMap<Integer, NewwordVoicePlayerView> voicePlayers = new HashMap<>();

    /**
     * Word text views keyed the same way as voicePlayers, used to switch the highlight color.
     */
    public HashMap<Integer,TextView> textViews=new HashMap<>();

    /**
     * Created with no looper argument, so it runs on the looper of the thread that constructs the
     * adapter; it schedules playRunnable for every step of continuous reading.
     */
    public Handler handler;

    /**
     * Optional external play and stop controls; when playText is set, playIcon must be set too,
     * because every update writes both after checking only playText.
     */
    public TwoSemiCircleView playText;
    public ImageView playIcon;

    // 连读播放
    public AnimationDrawable currentAnimation;
    /**
     * Position of the word being played, or next to play in continuous mode; togglePlayback sets
     * it to 0 and a single tap sets it to the tapped position.
     */
    public int currentPosition = 0;
    /**
     * STATE_IDLE between words and STATE_PLAYING while a word plays; playRunnable increments it
     * instead of assigning it, so it reaches STATE_PLAYING only when it was STATE_IDLE.
     */
    public int playState = 0;
    private final static int STATE_IDLE = 0;
    public final static int STATE_PLAYING = 1;
    // 停顿0.2秒
    public final static int DELAY_MS = 200;
    public Runnable playRunnable;
    /**
     * True only while a continuous read is running; completeListener returns early when it is
     * false, so a single tapped word never chains to the next one.
     */
    public boolean continuous = false;

    public AudioPlayer.PlayCompleteListener completeListener;


    public OnPlayPositionListener positionListener;

    public interface OnPlayPositionListener {
        void onPlayPosition(int position);
    }

    public void setPositionListener(OnPlayPositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public OnPlayStartListener playStartListener;

    public interface OnPlayStartListener {
        void onPlay();
    }

    public void setPlayStartListener(OnPlayStartListener playStartListener) {
        this.playStartListener = playStartListener;
    }

    public NewWordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        handler = new Handler();

        // One step of continuous reading: marks the word as playing and starts it, then sets
        // continuous so that this word's completion is allowed to advance.
        playRunnable = new Runnable() {
            @Override
            public void run() {
                playState++;
                playWord(currentPosition);
                continuous = true;
            }
        };

        // Shared by every row's voice player; it resets the finished row's color and icon, then
        // ends, advances or repeats the continuous read.
        completeListener = new AudioPlayer.PlayCompleteListener() {
            @Override
            public void onPlayComplete() {
                // 是否本次有上一次播放的单词，有就恢复成黑色
                if (textViews.containsKey(currentPosition)&&playState==STATE_PLAYING) {
                    textViews.get(currentPosition).setTextColor(ContextCompat.getColor(context,R.color.text_black));
                }

                // 播放结束后恢复成停止状态的 img
                if (voicePlayers.containsKey(currentPosition)&&playState==STATE_PLAYING) {
                    voicePlayers.get(currentPosition).setImgResource(R.drawable.icon_picture_book_voice_off);
                }

                if (!continuous) return;

                // 连读播放，停顿后继续，0.2秒后播放
                if (playState == STATE_PLAYING) {
                    playState = STATE_IDLE;
                    // 连续播放到末尾状态重置
                    if (currentPosition==getItemCount()-1){
                        continuous=false;
                        // Clears every pending callback and message on this handler, not only
                        // playRunnable, so no step can start after the last word.
                        handler.removeCallbacksAndMessages(null);
                        if (playText != null) {
                            playText.setText("连读播放");
                            playIcon.setImageResource(R.drawable.picture_play);
                        }
                        return;
                    }
                    currentPosition++;
                    handler.postDelayed(playRunnable, DELAY_MS);
                    // Reports the next position at once, before its audio starts, so a listener
                    // can scroll to it during the pause.
                    if (positionListener != null) {
                        positionListener.onPlayPosition(currentPosition);
                    }
                } else {
                    // Completion arrived while playState was not STATE_PLAYING, so the same
                    // currentPosition is scheduled again instead of advancing.
                    handler.postDelayed(playRunnable, DELAY_MS);
                }
            }
        };
    }

    public void setWords(ArrayList<WordBean> words) {
        this.words = words;
        notifyDataSetChanged();
    }

    public void setPlayControls(TwoSemiCircleView playText, ImageView playIcon) {
        this.playText = playText;
        this.playIcon = playIcon;
    }

    /**
     * Switches between starting a continuous read from the first word and stopping it; does
     * nothing when there are no words.
     */
    public void togglePlayback() {
        if (getItemCount() == 0) return;

        if (continuous) {
            if (playText != null) {
                playText.setText("连续播放");
                playIcon.setImageResource(R.drawable.picture_play);
            }
            continuous = false;
            handler.removeCallbacks(playRunnable);
            // No row is ever bound at position -1, so playWord takes its negative branch, stops
            // every player and turns every word black.
            playWord(-1);
        } else {
            if (playText != null) {
                playText.setText("停止播放");
                playIcon.setImageResource(R.drawable.picture_pause);
            }
            currentPosition = 0;
            // Reset to idle so that the first playRunnable raises playState to STATE_PLAYING.
            playState = STATE_IDLE;
            handler.postDelayed(playRunnable, DELAY_MS);
        }
    }

    /**
     * Toggles the player bound to position: stops it if it is playing, otherwise starts the list
     * animation and plays the word's audio, and in both cases stops all other players. A position
     * with no bound row only resets colors, and a negative one also stops every player.
     */
    public void playWord(int position) {
        // 私有方法，用于判断播放单个单词后，是否需要置显当前播放单词颜色
        resetTextColors(position);
        if (voicePlayers.containsKey(position)) {
            NewwordVoicePlayerView voicePlayer = voicePlayers.get(position);
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop(true);
                voicePlayer.setImgResource(R.drawable.icon_picture_book_voice_off);
            } else {
                voicePlayer.setImgResource(R.drawable.anim_rm_word_list_play);
                // The cast relies on the drawable set just above being an AnimationDrawable; the
                // animation runs only once started explicitly.
                currentAnimation = (AnimationDrawable) voicePlayer.getImageView().getDrawable();
                currentAnimation.start();
                voicePlayer.play(context, words.get(position).getAudio());
            }

            for (Map.Entry<Integer, NewwordVoicePlayerView> entry : voicePlayers.entrySet()) {
                int key = entry.getKey();
                NewwordVoicePlayerView player2 = entry.getValue();
                // The identity check skips keys from recycled holders that share this view, so the
                // player just started is not stopped under its old position.
                if (key != position && player2 != voicePlayer) {
                    player2.stop(true);
                    player2.setImgResource(R.drawable.icon_picture_book_voice_off);
                }
            }
        }else if (position<0){
            for (Map.Entry<Integer, NewwordVoicePlayerView> entry : voicePlayers.entrySet()) {
                NewwordVoicePlayerView player2 = entry.getValue();
                player2.stop(true);
                player2.setImgResource(R.drawable.icon_picture_book_voice_off);
            }
        }
    }

    // 播放单个单词的时候，置显当前播放的单词为高亮色，其他为黑色
    private void resetTextColors(int position) {
        // When position has a bound row, that row gets the main color and every other row turns
        // black; otherwise, as for -1, every row turns black.
        if (textViews.containsKey(position)){
            for (Map.Entry<Integer, TextView> entry : textViews.entrySet()) {
                int key = entry.getKey();
                TextView tv = entry.getValue();
                if (key != position) {
                    tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
                }else {
                    tv.setTextColor(ContextCompat.getColor(context,R.color.reading_machine_main_color));
                }
            }
        }else{
            for (Map.Entry<Integer, TextView> entry : textViews.entrySet()) {
                TextView tv = entry.getValue();
                tv.setTextColor(ContextCompat.getColor(context,R.color.text_black));
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so togglePlayback does nothing before setWords.
        return words == null ? 0 : words.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.listitem_picture_book_newword, parent, false);
        return new WordViewHolder(v);
    }

    private void bindItem(WordViewHolder holder, final int position) {
        // Registers this holder's views under position so playback can reach them; a recycled
        // holder also stays registered under its previous position.
        voicePlayers.put(position, holder.voicePlayer);

        textViews.put(position,holder.wordText);
        WordBean word = words.get(position);
        holder.translationText.setText(word.getExplanation());

        holder.wordText.setText(word.getText());

        holder.voicePlayer.setTvNewWord(holder.wordText);

        // The listener captures this bind's position; a tap cancels any continuous read and plays
        // just this word.
        holder.voicePlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting continuous to false and playState to STATE_PLAYING means this word's
                // completion resets its color and icon, then returns without advancing.
                playWord(position);
                continuous = false;
                currentPosition = position;
                playState = STATE_PLAYING;
                if (playStartListener != null) {
                    playStartListener.onPlay();
                }
                if (playText != null) {
                    playText.setText("连读播放");
                    playIcon.setImageResource(R.drawable.picture_play);
                }
                // Drops any step already posted by a running continuous read.
                handler.removeCallbacks(playRunnable);
            }
        });

        // freeView is visible only on the last row.
        if (position == words.size() - 1) {
            holder.freeView.setVisibility(View.VISIBLE);
        } else {
            holder.freeView.setVisibility(View.GONE);
        }

        // Every row shares completeListener, which reads currentPosition instead of the row, so it
        // relies on currentPosition naming the word that just played.
        holder.voicePlayer.setCompleteListener(completeListener);
    }

    /**
     * Caches the row's views once at inflation so bindItem does not search the layout on every
     * bind.
     */
    public class WordViewHolder extends RecyclerView.ViewHolder {
        public TextView wordText;
        public TextView translationText;
        public NewwordVoicePlayerView voicePlayer;

        public View lineView;
        public View freeView;

        public WordViewHolder(View itemView) {
            super(itemView);

            wordText = itemView.findViewById(R.id.tv_picture_book_newword);
            translationText = itemView.findViewById(R.id.tv_picture_book_newword_translate);
            voicePlayer = itemView.findViewById(R.id.iv_picture_book_newword_voice);

            lineView = itemView.findViewById(R.id.v_picture_book_newword_line);
            freeView = itemView.findViewById(R.id.v_picture_book_newword_free);
        }
    }

}
