/*
 * Shows the character's pinyin and its stroke drawing with median parts, and plays the
 * pronunciation when the speaker is tapped. The host must call bindDetail after the view exists;
 * it sets the text and drawing and creates the AudioPlayer and PlayerListener that playSpeech and
 * stopPlayer need. PlayerListener tracks playback in isPlaying and restores the speaker icon when
 * audio stops. onPause stops any playback.
 */
package com.up360.parents.android.activity.ui.character;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.CharacterSingleBean;
import com.up360.parents.android.bean.CharacterSingleDetailBean;
import com.up360.parents.android.bean.PlayerInfo;

import java.util.ArrayList;

import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class CharacterReadFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_character_pinyin_text)
    public TextView pinyinText;
    @ViewInject(R.id.iv_character_read_speak)
    public ImageView speakButton;
    @ViewInject(R.id.characterread_drawfont)
    public DrawFontView drawFont;

    public CharacterSingleBean word;
    public CharacterSingleDetailBean detailBean;

    public AudioPlayer player;
    public PlayerListener playerListener;

    /**
     * Set by PlayerListener: true once audio is prepared and false on stop; playSpeech checks it
     * so it does not start a second playback.
     */
    public boolean isPlaying;

    @Override
    public void setListener() {
        speakButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, binds the annotated views, then lays them out.
        View view = inflater.inflate(R.layout.fragment_character_read, null);
        ViewUtils.inject(this, view);
        loadViewLayout();
        return view;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_character_read_speak:
                playSpeech();
                break;
        }
    }

    public void playSpeech() {
        // Does nothing before bindDetail has supplied a detail, or while audio is playing.
        if (!isPlaying&&detailBean!=null) {
            ArrayList<String> audios = new ArrayList<String>();
            String domain = detailBean.getDomain();
            // Each pass adds the domain-prefixed audio URL once, so with repeat 1 the list holds a
            // single entry.
            int repeat = 1;
            for (int i = 0; i < repeat; i++) {
                audios.add(domain+word.getAudio());
            }
            player.play(audios);
            // Swaps in the speaking animation; PlayerListener.onStop puts the static icon back.
            speakButton.setImageResource(R.drawable.anim_speak_follow);
            AnimationDrawable drawable = (AnimationDrawable)speakButton.getDrawable();
            drawable.start();
        }
    }

    public void bindDetail(CharacterSingleDetailBean bean) {
        word = bean.getWord();
        detailBean = bean;
        pinyinText.setTypeface(ChineseUtil.getPinYinFont(context));
        // Shows the pinyin once when it equals the spelled form; otherwise it shows both, joined
        // by an arrow.
        if (word.getPinyin().equals(word.getPinyinSpell())) {
            pinyinText.setText(word.getPinyin());
        } else {
            pinyinText.setText(word.getPinyin() + " → " + word.getPinyinSpell());
        }
        // Centers the pinyin, while the preview screen left-aligns the same view id.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)pinyinText.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pinyinText.setLayoutParams(params);
        // Touch is off and median parts are shown, so the drawing only illustrates the strokes.
        drawFont.setFontData(word.getStrokeData(), word.getMedianData(), word.getMedianParts(), true, false, false, word.getHandworkFlag().equals("1"));
        drawFont.setCanTouch(false);
        drawFont.setShowMedianParts(true);
        // A new player and listener are created on every bind.
        player = new AudioPlayer(getContext());
        playerListener = new PlayerListener();
        player.setPlayerCallback(playerListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio when the fragment leaves the foreground.
        stopPlayer();
    }

    public void stopPlayer() {
        // player stays null until bindDetail runs.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    public class PlayerListener implements AudioPlayer.PlayerCallback {

        @Override
        public void onStop() {
            isPlaying = false;
            speakButton.setImageResource(R.drawable.icon_character_speak_follow);
        }

        @Override
        public void onStop(View view) {

        }

        @Override
        public void onPrepared() {
            isPlaying = true;
        }

        @Override
        public void onPrepared(View view) {

        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void updateSeekBarProgress(int speed, int duration) {

        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {

        }

        @Override
        public void updateCurrentPosition(int speed) {

        }
    }


}
