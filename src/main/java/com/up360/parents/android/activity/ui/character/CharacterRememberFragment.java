/*
 * Shows the memory details for one Chinese character: pinyin, radical, stroke count, structure,
 * phrases, sentences, two lists of extra items, a stroke-drawing view and a pinyin audio button.
 * Views are injected in onCreateView, and initView builds the two adapters. A caller then passes a
 * detail bean to showDetail, which keeps it and its word and runs bindWord to fill every view. A
 * tap on the speak icon starts its frame animation and plays the word's audio. The player listener
 * puts the static icon back when playback stops, and onPause stops any audio still playing.
 */
package com.up360.parents.android.activity.ui.character;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.CharacterSingleBean;
import com.up360.parents.android.bean.CharacterSingleDetailBean;
import com.up360.parents.android.bean.PlayerInfo;

import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class CharacterRememberFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_character_pinyin_text) public TextView pinyinText;
    @ViewInject(R.id.tv_character_remember_head) public TextView headText;
    @ViewInject(R.id.tv_character_remember_stroke) public TextView strokeText;
    @ViewInject(R.id.tv_character_remember_structure) public TextView structureText;
    @ViewInject(R.id.tv_character_remember_phrases) public TextView phrasesText;
    @ViewInject(R.id.tv_character_remember_sentence_lesson) public TextView sentenceLessonText;
    @ViewInject(R.id.tv_character_remember_sentence_outer) public TextView sentenceOuterText;

    @ViewInject(R.id.nestedscrollview) public NestedScrollView nestedScrollView;

    @ViewInject(R.id.linear_character_remember_phrases) public LinearLayout phrasesLayout;
    @ViewInject(R.id.linear_character_remember_sentence) public LinearLayout sentenceLayout;
    @ViewInject(R.id.linear_construction) public LinearLayout constructionLayout;

    @ViewInject(R.id.rv_character_remember_extra1) public RecyclerView extra1Recycler;
    @ViewInject(R.id.rv_character_remember_extra2) public RecyclerView extra2Recycler;

    @ViewInject(R.id.iv_character_pinyin_speak) public ImageView speakIcon;

    @ViewInject(R.id.layout_linear_extra1) public LinearLayout extra1Layout;
    @ViewInject(R.id.layout_linear_extra2) public LinearLayout extra2Layout;

    /**
     * Built in initView. bindWord only fills them and sets their image base URL, so initView must
     * run before showDetail.
     */
    public CharacterExtraAdapter extra1Adapter;
    public CharacterExtraAdapter extra2Adapter;

    /**
     * Taken from detailBean in showDetail. Every bind and click reads from it.
     */
    public CharacterSingleBean word;
    public CharacterSingleDetailBean detailBean;

    /**
     * A new player is built on each bindWord call, so it stays null until the first showDetail.
     * stopAudio checks for that null.
     */
    public AudioPlayer player;

    @ViewInject(R.id.characterwrite_drawfont)
    public DrawFontView drawFont;

    public AnimationDrawable speakAnimation;

    /**
     * Stopping a clip that is still playing first means a second tap restarts the sound instead of
     * overlapping it. The URL is the detail's domain followed directly by the word's audio path.
     */
    private void playAudio() {
        if (player.isPlaying()) {
            player.stop();
        }
        player.play(detailBean.getDomain() + word.getAudio());
    }

    /**
     * Needs word and detailBean set and both adapters built. Empty text fields hide their rows.
     */
    private void bindWord() {
        pinyinText.setTypeface(ChineseUtil.getPinYinFont(context));
        pinyinText.setText(word.getPinyin());
        headText.setText(word.getRadicals());
        // Appending "" turns the count into a string, so setText takes it as text and not as a
        // resource id.
        strokeText.setText(word.getStrokesNum() + "");
        structureText.setText(word.getStructureName());

        // An empty phrase string hides both the phrase row and its text, and a non-empty one shows
        // both.
        if (TextUtils.isEmpty(word.getPhrases())) {
            phrasesLayout.setVisibility(View.GONE);
            phrasesText.setVisibility(View.GONE);
        } else {
            phrasesLayout.setVisibility(View.VISIBLE);
            phrasesText.setVisibility(View.VISIBLE);
            phrasesText.setText(word.getPhrases());
        }

        // An empty lesson sentence hides its line. Otherwise only the text is set.
        if (TextUtils.isEmpty(word.getSentencesClass())) {
            sentenceLessonText.setVisibility(View.GONE);
        } else {
            sentenceLessonText.setText(word.getSentencesClass());
        }

        if (TextUtils.isEmpty(word.getSentencesExtra())) {
            sentenceOuterText.setVisibility(View.GONE);
        } else {
            sentenceOuterText.setText(word.getSentencesExtra());
        }

        // The sentence block hides only when both sentences are empty. For example, an empty
        // lesson sentence with a non-empty outer sentence keeps the block visible and shows just
        // the outer line.
        if (TextUtils.isEmpty(word.getSentencesExtra()) && TextUtils.isEmpty(word.getSentencesClass())) {
            sentenceLayout.setVisibility(View.GONE);
        } else {
            sentenceLayout.setVisibility(View.VISIBLE);
        }

        // This reads the visibilities set just above, so it must stay after them. The construction
        // section hides only when both the phrase and sentence blocks are gone.
        if (phrasesLayout.getVisibility() == View.GONE && sentenceLayout.getVisibility() == View.GONE) {
            constructionLayout.setVisibility(View.GONE);
        } else {
            constructionLayout.setVisibility(View.VISIBLE);
        }

        // A null or empty extension list hides the first extra section. Otherwise the adapter gets
        // the list and the section is shown.
        if (!(word.getExtList() == null || word.getExtList().size() <= 0)) {
            extra1Adapter.replaceData(word.getExtList());
            extra1Layout.setVisibility(View.VISIBLE);
        } else {
            extra1Layout.setVisibility(View.GONE);
        }

        // The second adapter is filled only for a non-empty list. Its layout's visibility is not
        // changed here.
        if (!(word.getExtLessonList() == null || word.getExtLessonList().size() <= 0)) {
            extra2Adapter.replaceData(word.getExtLessonList());
        }

        // The last argument is true only when the handwork flag string equals "1". With touch
        // turned off, the view only plays the strokes.
        drawFont.setCharacterData(word.getStrokeData(), word.getMedianData(), null, false, false, false, word.getHandworkFlag().equals("1"));
        drawFont.setCanTouch(false);
        // The view gets 100 divided by the rule's stroke speed. A speed of 2 gives 50 and a speed
        // of 4 gives 25. Zero or a negative speed keeps the view's own setting and avoids dividing
        // by zero.
        float speed = detailBean.getWordRules().getStrokeSpeed();
        if (speed > 0) {
            drawFont.setSpeed(100 / speed);
        }

        player = new AudioPlayer(context);
        player.setPlayerListener(playerListener);
        speakIcon.setVisibility(View.VISIBLE);
        speakIcon.setOnClickListener(this);
        // Both adapters use the same domain that prefixes the audio URL.
        extra1Adapter.setImageBaseUrl(detailBean.getDomain());
        extra2Adapter.setImageBaseUrl(detailBean.getDomain());
    }

    /**
     * Of all the callbacks, only the no-argument onStop acts. It swaps the animated speak icon
     * back to the static one.
     */
    public AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {

        @Override
        public void updateSeekBarProgress(int currentPosition, int durationPosition) {

        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {

        }

        @Override
        public void onStop(View view) {

        }

        @Override
        public void onPrepared(View view) {

        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onStop() {
            speakIcon.setImageResource(R.drawable.icon_character_speak_follow);
        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void updateCurrentPosition(int position) {

        }

        @Override
        public void onDownloadFinished() {

        }


    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, and injection fills the @ViewInject fields before
        // init runs.
        View view = inflater.inflate(R.layout.fragment_character_remember, null);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        extra1Adapter = new CharacterExtraAdapter(context);
        extra2Adapter = new CharacterExtraAdapter(context);
        extra1Recycler.setLayoutManager(new LinearLayoutManager(context));
        extra1Recycler.setItemAnimator(new DefaultItemAnimator());
        extra1Recycler.setAdapter(extra1Adapter);

        extra2Recycler.setLayoutManager(new LinearLayoutManager(context));
        extra2Recycler.setItemAnimator(new DefaultItemAnimator());
        extra2Recycler.setAdapter(extra2Adapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Pauses the stroke animation if it is running and plays it otherwise, so repeated calls
     * alternate.
     */
    public void toggleStrokeAnimation() {
        if (drawFont.isAnimating()) {
            drawFont.pauseAnimation();
        } else {
            drawFont.playAnimation();
        }
    }

    public void scrollToTop() {
        nestedScrollView.scrollTo(0, 0);
    }

    /**
     * The entry point for data. It keeps the detail and its word before bindWord reads them.
     */
    public void showDetail(CharacterSingleDetailBean detailBean) {
        this.detailBean = detailBean;
        this.word = detailBean.getWord();
        bindWord();
    }

    public void stopAudio() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sound when the fragment leaves the foreground.
        stopAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Auto-play is turned off only while the stroke view is animating.
        if (drawFont.isAnimating()) {
            drawFont.setAutoPlay(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_character_pinyin_speak) {
            // With no audio path it shows a toast and returns, and the icon stays unchanged.
            if (TextUtils.isEmpty(word.getAudio())) {
                ToastUtils.showToast(context, "音频不存在");
                return;
            }
            // The animated drawable is set first, so getDrawable returns it for the cast and
            // start. The player listener's onStop restores the static icon.
            speakIcon.setImageResource(R.drawable.anim_speak_follow);
            speakAnimation = (AnimationDrawable) speakIcon.getDrawable();
            speakAnimation.start();
            playAudio();
        }
    }
}
