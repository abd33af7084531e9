/*
 * Lists new words with their meanings and plays their audio, either one after another or singly.
 * Playback is driven by rebinding: togglePlayAll or a tap sets playingPosition and calls
 * notifyDataSetChanged. playWord then starts the voice player of the row at that position and
 * stops the players of the other bound rows. When a word finishes in play-all mode, the completion
 * listener advances playingPosition and posts a delayed refresh so the next row starts, until the
 * last word or a stop. playing, playingPosition, currentPlayer, the handler and the optional play
 * icon are shared by these paths, and OnPlaybackListener hears of each advance and each stop.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

import unnamed.AudioPlayer;

/**
 * 生词列表
 */
public class NewWord4AutoAdapter extends RecyclerView.Adapter {
    public static final int TYPE_ITEM = 1;
    /**
     * Pause between the end of one word and the rebind that starts the next one.
     */
    public static final int PLAY_NEXT_DELAY_MS = 200;
    public ArrayList<WordBean> wordList;
    /**
     * Optional outside button; togglePlayAll switches it to picture_pause when play starts, and
     * every stop path sets it back to picture_play.
     */
    public ImageView playIcon;//播放图标
    public OnPlaybackListener listener;
    /**
     * Time of the last accepted tap on a voice icon, used to drop taps that come within 1000 ms of
     * it.
     */
    public long lastClickTime;
    /**
     * Voice player of the row now playing, kept so stopPlayback can stop it directly; null when no
     * row is playing.
     */
    public NewwordVoicePlayerView currentPlayer;
    /**
     * Index of the word to play on the next bind, or -1 when none; playWord treats any negative
     * value as stop all.
     */
    public int playingPosition = -1;
    public int selectedIndex = 0;
    /**
     * Carries the delayed next-word refreshes; removeCallbacksAndMessages(null) on it cancels a
     * pending advance.
     */
    public Handler handler = new Handler();
    /**
     * True only in play-all mode; it decides whether a finished word moves on to the next one.
     */
    public boolean playing = false;
    /**
     * Only rebinds; the actual step to the next word is the playingPosition increment made before
     * this is posted.
     */
    public Runnable nextPlayRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };
    /**
     * False until setClickEnabled(true), so taps on the voice icons do nothing by default.
     */
    public boolean clickEnabled = false;
    public Context context;
    public LayoutInflater inflater;

    public NewWord4AutoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private void bindItem(final NewWordViewHolder holder, final int position) {
        final WordBean bean = wordList.get(position);
        holder.getTranslationText(holder).setText(bean.getExplanation());
        holder.getWordText(holder).setText(bean.getText());
        holder.getVoicePlayer(holder).setTvNewWord(holder.getWordText(holder));
        // Rounds the card as a group: a single row gets all corners, the first row the top
        // corners, the last row the bottom corners, and middle rows a plain white background.
        if (getItemCount() == 1) {
            holder.getRootLayout(holder).setBackgroundResource(R.drawable.round_corner_white_round_7);
        } else {
            if (position == 0) {
                holder.getRootLayout(holder).setBackgroundResource(R.drawable.round_corner_white_top_round_7);
            } else if (position == getItemCount() - 1) {
                holder.getRootLayout(holder).setBackgroundResource(R.drawable.round_corner_white_bottom_round_7);
            } else {
                holder.getRootLayout(holder).setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        }
        // The divider is hidden under the last row only.
        if (position == getItemCount() - 1) {
            holder.getLineView(holder).setVisibility(View.GONE);
        } else {
            holder.getLineView(holder).setVisibility(View.VISIBLE);
        }

        holder.getVoicePlayer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted one are dropped; a tap rejected because
                // clicks are disabled does not reset the timer.
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 1000) {
                    return;
                }
                if (!clickEnabled) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // A tap plays this single word: play-all is turned off, so the completion listener
                // stops after it instead of advancing.
                playing = false;
                playingPosition = position;
                if (playIcon != null) {
                    playIcon.setImageResource(R.drawable.picture_play);
                }
                // Cancels any pending next-word refresh left by play-all before the rebind starts
                // the tapped word.
                handler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    listener.onPlaybackStopped();
                }
                notifyDataSetChanged();
            }
        });
        // Runs on every bind, so each refresh re-applies the play or stop state to this row.
        playWord(holder, position, bean);
    }

    private void playWord(final NewWordViewHolder holder, int position, WordBean bean) {
        // A negative position means nothing should play: the row is reset and stopped, and
        // currentPlayer is cleared.
        if (playingPosition < 0) {
            holder.getVoicePlayer(holder).stop(true);
            holder.getWordText(holder).setTextColor(ContextCompat.getColor(context, R.color.text_black));
            holder.getVoicePlayer(holder).setImgResource(R.drawable.rm_word_list_play_0);
            holder.getDownloadIcon(holder).setVisibility(View.GONE);
            holder.getVoicePlayer(holder).setDownloadListener(null);
            currentPlayer = null;
            return;
        }
        // Only the row at playingPosition plays; it gets the animated icon and the highlight
        // colour, and it starts its word's audio.
        if (position == playingPosition) {
            holder.getVoicePlayer(holder).setImgResource(R.drawable.anim_rm_word_list_play);
            holder.getWordText(holder).setTextColor(ContextCompat.getColor(context, R.color.reading_machine_main_color));
            holder.getVoicePlayer(holder).setListener(new NewwordVoicePlayerView.PlaybackListener() {
                @Override
                public void onStart() {
                    Drawable drawable = holder.getVoicePlayer(holder).getImageView().getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.start();
                    }
                }

                @Override
                public void onStop() {

                }

                @Override
                public void onPlayStopped(boolean on) {

                }
            });
            // On finish, the highlight and icon are reset; in play-all mode the next index is
            // chosen, otherwise everything stops. With 3 words, finishing index 1 moves to 2 and
            // posts a refresh after 200 ms; finishing index 2 fails 2 < 2, so playback ends with
            // playingPosition -1.
            holder.getVoicePlayer(holder).setCompleteListener(new AudioPlayer.PlayCompleteListener() {
                @Override
                public void onPlayComplete() {
                    Drawable drawable = holder.getVoicePlayer(holder).getImageView().getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.stop();
                        holder.getVoicePlayer(holder).setImgResource(R.drawable.rm_word_list_play_0);
                    }
                    holder.getWordText(holder).setTextColor(ContextCompat.getColor(context, R.color.text_black));
                    if (playing && playingPosition < getItemCount() - 1) {
                        playingPosition++;
                        handler.postDelayed(nextPlayRunnable, PLAY_NEXT_DELAY_MS);
                        if (listener != null) {
                            listener.onPlayPosition(playingPosition);
                        }
                    } else {
                        playingPosition = -1;
                        if (playIcon != null) {
                            playIcon.setImageResource(R.drawable.picture_play);
                        }
                        if (listener != null) {
                            listener.onPlaybackStopped();
                        }
                        playing = false;
                    }
                }
            });
            // Shows an animated download icon while the audio is fetched, then hides it and drops
            // the listener when the fetch stops.
            holder.getVoicePlayer(holder).setDownloadListener(new NewwordVoicePlayerView.DownloadListener2() {
                @Override
                public void onStart() {
                    holder.getDownloadIcon(holder).setVisibility(View.VISIBLE);
                    holder.getDownloadIcon(holder).setImageResource(R.drawable.anim_h2_english_download);
                    ((AnimationDrawable)holder.getDownloadIcon(holder).getDrawable()).start();
                }

                @Override
                public void onStop() {
                    holder.getVoicePlayer(holder).setDownloadListener(null);
                    holder.getDownloadIcon(holder).setVisibility(View.GONE);
                }
            });
            // Recorded before play starts so stopPlayback can reach this player.
            currentPlayer = holder.getVoicePlayer(holder);
            holder.getVoicePlayer(holder).play(context, bean.getAudio());
        } else {
            // Rows other than the playing one go back to the idle look, and their players are
            // stopped.
            currentPlayer = null;
            holder.getWordText(holder).setTextColor(ContextCompat.getColor(context, R.color.text_black));
            holder.getVoicePlayer(holder).setImgResource(R.drawable.rm_word_list_play_0);
            holder.getVoicePlayer(holder).setDownloadListener(null);
            holder.getDownloadIcon(holder).setVisibility(View.GONE);
            holder.getVoicePlayer(holder).stop(true);
        }
    }

    @Override
    public int getItemCount() {
        return wordList == null ? 0 : wordList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NewWordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listitem_picture_book_newword, parent, false);
        return new NewWordViewHolder(view);
    }

    public void setWords(ArrayList<WordBean> list) {
        this.wordList = list;
        notifyDataSetChanged();
    }

    public void setListener3(OnPlaybackListener listener) {
        this.listener = listener;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setPlayIcon(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    /**
     * Works as a play/pause toggle: while playing, it stops everything through stopPlayback;
     * otherwise it restarts from the first word, sets playing and rebinds so row 0 begins. An
     * empty list does nothing.
     */
    public void togglePlayAll() {
        if (getItemCount() == 0) {
            return;
        }
        if (playing) {// 暂停
            if (playIcon != null) {
                playIcon.setImageResource(R.drawable.picture_play);
            }
            playing = false;
            stopPlayback();
        } else {// 播放
            if (playIcon != null) {
                playIcon.setImageResource(R.drawable.picture_pause);
            }
            playingPosition = 0;
            playing = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Full stop, used by the pause path and callable from outside. It clears the position, cancels
     * pending advances, notifies the listener, stops the current player, resets the play icon and
     * rebinds so every row shows its idle state.
     */
    public void stopPlayback() {
        playingPosition = -1;
        handler.removeCallbacksAndMessages(null);
        if (listener != null) {
            listener.onPlaybackStopped();
        }
        if (currentPlayer != null) {
            currentPlayer.stop(true);
            currentPlayer = null;
        }
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.picture_play);
        }
        playing = false;
        notifyDataSetChanged();
    }

    public class NewWordViewHolder extends RecyclerView.ViewHolder {
        public TextView wordText;
        public TextView translationText;
        public NewwordVoicePlayerView voicePlayer;
        public View lineView;
        public View freeView;
        public LinearLayout rootLayout;
        public ImageView downloadIcon;

        /**
         * Like the other getters here, it reads the holder passed in; callers pass the holder
         * itself.
         */
        NewwordVoicePlayerView getVoicePlayer(NewWordViewHolder holder) {
            return holder.voicePlayer;
        }

        TextView getWordText(NewWordViewHolder holder) {
            return holder.wordText;
        }

        TextView getTranslationText(NewWordViewHolder holder) {
            return holder.translationText;
        }

        LinearLayout getRootLayout(NewWordViewHolder holder) {
            return holder.rootLayout;
        }

        View getLineView(NewWordViewHolder holder) {
            return holder.lineView;
        }

        ImageView getDownloadIcon(NewWordViewHolder holder) {
            return holder.downloadIcon;
        }

        public NewWordViewHolder(View view) {
            super(view);
            wordText = view.findViewById(R.id.tv_picture_book_newword);
            translationText = view.findViewById(R.id.tv_picture_book_newword_translate);
            voicePlayer = view.findViewById(R.id.iv_picture_book_newword_voice);
            lineView = view.findViewById(R.id.v_picture_book_newword_line);
            freeView = view.findViewById(R.id.v_picture_book_newword_free);
            rootLayout = view.findViewById(R.id.ll_picture_book_newword_root);
            downloadIcon = view.findViewById(R.id.iv_picture_book_newword_download);
        }
    }

    public interface OnPlaybackListener {
        void onPlayPosition(int position);

        void onPlaybackStopped();
    }
}
