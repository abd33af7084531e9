/*
 * Binds a list of reading items (words or sentences): each row shows the text, an explanation, a
 * score badge, and an expandable area with a recorder, a player for the sample audio and a button
 * to replay the user's own recording. A row is expanded when its position is in the static
 * mOpenItem list. A single MediaPlayerManager serves every row: each play, listen or record start
 * first stops what is playing, then installs a listener that routes progress back to that row's
 * views. Recording starts and results go to the SoundRecordMp3Listenser, and a score of -1 is
 * reported to the ScoreGetListener. After scoring, callers can pass a row's view to updateMarking
 * or updateWordTextColor to refresh it without rebinding the list.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.MediaPlayerManager;
import com.up360.parents.android.activity.view.SoundRecordForMp3View;
import com.up360.parents.android.activity.view.VoicePlayerView;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

/**
 * Rows are built in getExView, the row hook of AdapterBase; getItem(position) supplies the
 * WordBean for each row.
 */
public class SSelectedReadListviewAdapter extends AdapterBase<WordBean> {

    private Context context;
    private Typeface typeFace_semibold;
    private ScoreGetListener listener;

    /**
     * Static, so open rows are shared by every instance of this adapter and outlive it; it holds
     * positions, not word ids.
     */
    public static ArrayList<Integer> mOpenItem = new ArrayList<Integer>();

    /**
     * Set to a row's position when recording starts or the listen button is tapped, and reset to
     * -1 when local playback stops.
     */
    private int itemPosition = -1;
    /**
     * One player for all rows; callers stop it through stop() when playback must end.
     */
    private MediaPlayerManager mediaPlayerManager;

    private SoundRecordMp3Listenser soundRecordMp3Listenser;
    /**
     * Compared with a fragment's full class name; a match hides the recorder in every row.
     */
    private String operationType;//操作类型
    private String appType;
    /**
     * Values "2" and "4" turn on per-word colouring and recording times based on word count, "4"
     * hides the sample player, and "1" resets the text colour on collapsed rows.
     */
    private String type;

    public SSelectedReadListviewAdapter(Context con,String appType,String type,String operationType) {
        super(con);
        this.appType = appType;
        this.type = type;
        context = con;
        this.operationType = operationType;
        mediaPlayerManager = new MediaPlayerManager(context);
        // The font is loaded once per adapter and reused for every row.
        typeFace_semibold = Typeface.createFromAsset(context.getAssets(), "fonts/AvertaStd-Semibold.ttf");
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_s_selected_read_group, null);
            viewHolder.wordText = (TextView) convertView.findViewById(R.id.item_s_selected_read_word_text);
            viewHolder.explanationText = (TextView) convertView.findViewById(R.id.item_s_selected_read_explanation_text);
            viewHolder.markingImage = (TextView) convertView.findViewById(R.id.item_s_selected_read_marking_text);
            viewHolder.recordForMp3View = (SoundRecordForMp3View) convertView.findViewById(R.id.item_s_selected_read_child_recoder_img);
            viewHolder.childLayout = (RelativeLayout) convertView.findViewById(R.id.item_s_selected_read_child_layout);
            viewHolder.voicePlayerView = (VoicePlayerView) convertView.findViewById(R.id.item_s_selected_read_child_voice_palyer);
            viewHolder.listenImage = (ImageView) convertView.findViewById(R.id.item_s_selected_read_child_listen_img);

            viewHolder.wordText.setTypeface(typeFace_semibold);
            // App types "1" and "3" get the english_bar button set. It is applied only when a view
            // is inflated, which is enough because every recycled view comes from this same
            // adapter.
            if(appType.equals("1") || appType.equals("3") ){
                viewHolder.recordForMp3View.setButtonResource(R.drawable.english_bar_record_normal, R.drawable.english_bar_record_pressed, 0xff075a80);
                viewHolder.voicePlayerView.setButtonRes(R.drawable.english_bar_play_normal, 0, R.drawable.english_bar_play_stop);
                viewHolder.listenImage.setBackgroundResource(R.drawable.english_bar_listen_normal);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        final WordBean wordBean = getItem(position);
        viewHolder.wordText.setText(wordBean.getText());


        // Per-word colours apply only when the item carries scored sub-words; otherwise the text
        // keeps its current colour.
        if((type.equals("2") || type.equals("4")) && wordBean.getWordList().size() >0){
            setWordTextColor(viewHolder.wordText, wordBean.getWordList());
        }

        viewHolder.explanationText.setText(wordBean.getExplanation());
        // setMarking leaves the badge untouched for scores outside 0..100 other than -2 and -1, so
        // a recycled badge keeps its old look for such scores.
        setMarking(viewHolder.markingImage, wordBean.getScore());



        if(operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment")){
            viewHolder.recordForMp3View.setVisibility(View.GONE);
        }else{
            viewHolder.recordForMp3View.setVisibility(View.VISIBLE);
        }

        if (type.equals("4")) {
            viewHolder.voicePlayerView.setVisibility(View.GONE);
        } else {
            viewHolder.voicePlayerView.setVisibility(View.VISIBLE);
            // A fresh listener is attached on each bind so the play button uses this row's local
            // sample audio path.
            viewHolder.voicePlayerView.setOnVoicePlayListener(new VoicePlayListener(viewHolder, wordBean.getSysAudioMd5Local()));
        }
        // 录音时长按单词数计算
        if (type.equals("2") || type.equals("4")) {

            String text = wordBean.getText();
            String[] words = text.split(" ");
            // Each space-separated token adds 0.6: "good morning" gives 3 + 2 * 0.6 = 4.2. Double
            // spaces produce empty tokens that also count.
            viewHolder.recordForMp3View.setTotalDuration(3 + words.length * 0.6);
        } else {
            // Single words get a fixed 3.6, the same as a one-token sentence.
            viewHolder.recordForMp3View.setTotalDuration(3.6);
        }
        // soundRecordMp3Listenser must be set before any recording starts or finishes, because
        // both callbacks call it without a null check.
        viewHolder.recordForMp3View.setSoundRecordMp3Listenser(new SoundRecordForMp3View.OnSoundRecordMp3Listenser() {
            @Override
            public void soundRecordMp3Success(String mp3FilePath) {
                // position is the row this recorder view is bound to, so the result always reports
                // the recorded row.
                soundRecordMp3Listenser.soundRecordMp3Success(mp3FilePath, wordBean.getId(appType), position);
            }

            @Override
            public void start() {

                // Playback is stopped first so the microphone does not pick up the speaker.
                if (mediaPlayerManager.isPlaying()) {
                    mediaPlayerManager.stop(true);
                }

                soundRecordMp3Listenser.start(position);
                itemPosition = position;
            }

        });
        viewHolder.listenImage.setOnClickListener(new ListenImageOnClick(viewHolder, wordBean, position));
        // A collapsed row may reuse a view that was recording, so the recording is stopped before
        // the child area is hidden.
        if (!getItemStatus(position)) {
            if (viewHolder.recordForMp3View.isRecording()) {
                viewHolder.recordForMp3View.setRecording(false);
                viewHolder.recordForMp3View.stop();
            }
            if(type.equals("1")){
                viewHolder.wordText.setTextColor(Color.parseColor("#333333"));
            }
            viewHolder.childLayout.setVisibility(View.GONE);
        } else {
            viewHolder.childLayout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 验证子item的状态是否打开，是返回ture
     */
    private boolean getItemStatus(int pos){
        // Linear scan of mOpenItem; true if the position appears at least once.
        boolean b = false;
        for(int i=0;i<mOpenItem.size();i++){
            int ipos = mOpenItem.get(i);
            if(ipos == pos){
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 监听音频播放
     */
    class VoicePlayListener implements VoicePlayerView.OnVoicePlayListener {

        private GroupViewHolder groupViewHolder;
        private String voiceUrl;

        public VoicePlayListener(GroupViewHolder groupViewHolder, String voiceUrl) {
            this.groupViewHolder = groupViewHolder;
            this.voiceUrl = voiceUrl;
        }

        @Override
        public void play(int status, boolean isPause) {


            if (mediaPlayerManager.isPlaying()) {
                mediaPlayerManager.stop(true);
            }
            if (groupViewHolder.recordForMp3View.isRecording()) {
                groupViewHolder.recordForMp3View.setRecording(false);
                groupViewHolder.recordForMp3View.stop();
            }
            mediaPlayerManager.setDuration(mediaPlayerManager.getDuration(voiceUrl));
            MediaPlayerManager.PlayerInfo playerInfo = mediaPlayerManager.formatVoiceTime(mediaPlayerManager.getDuration());
            groupViewHolder.voicePlayerView.setVoiceDuartion(playerInfo.getMinute(), playerInfo.getSecond());
            mediaPlayerManager.setOnPlayerListener(new PlayerListener(groupViewHolder.voicePlayerView));
            if (status == 0) {
                mediaPlayerManager.startPalyer(voiceUrl);
            } else {
                mediaPlayerManager.stop(true);
            }
        }
    }

    /**
     * Forwards playback time to one row's VoicePlayerView; onPrepared hides the loading state and
     * switches the button to state 1, and onStop resets the button to state 0 and zeroes the time
     * and seek bar.
     */
    class PlayerListener implements MediaPlayerManager.OnPlayerListener {
        private VoicePlayerView voicePlayerView;

        public PlayerListener(VoicePlayerView voicePlayerView) {
            this.voicePlayerView = voicePlayerView;
        }

        @Override
        public void updatePlayTime(MediaPlayerManager.PlayerInfo playerInfo) {
            voicePlayerView.updatePlayTime(playerInfo.getMinute(), playerInfo.getSecond());
        }

        @Override
        public void updateSeekBarProgress(int percent) {


        }

        @Override
        public void onStop() {
            voicePlayerView.playBtnSwitch(0);
            voicePlayerView.updatePlayTime(0, 0);
            voicePlayerView.updateSeekBarProgress(0, 0);
        }

        @Override
        public void onStart() {


        }

        @Override
        public void onPrepared() {
            voicePlayerView.dimmisLoading();
            voicePlayerView.playBtnSwitch(1);
        }
    }

    /**
     * Replays the user's own recording for a row and keeps the listen button disabled until
     * playback stops.
     */
    class ListenImageOnClick implements View.OnClickListener {

        private GroupViewHolder groupViewHolder;
        private WordBean wordBean;
        private int position;

        public ListenImageOnClick(GroupViewHolder groupViewHolder, WordBean wordBean, int position) {
            this.groupViewHolder = groupViewHolder;
            this.wordBean = wordBean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            itemPosition = position;

            if (groupViewHolder.recordForMp3View.isRecording()) {
                groupViewHolder.recordForMp3View.setRecording(false);
                groupViewHolder.recordForMp3View.stop();
            }
            if (mediaPlayerManager.isPlaying()) {
                mediaPlayerManager.stop(true);
            }
            mediaPlayerManager.setOnPlayerListener(new PlayerLocalVoiceListener(groupViewHolder));
            // A non-empty local audio path is played directly; otherwise the file is looked up in
            // app storage by the MD5 of the audio path.
            if(wordBean.getAudioMd5Local() != null && !"".equals(wordBean.getAudioMd5Local())){
                mediaPlayerManager.setDuration(mediaPlayerManager.getDuration(wordBean.getAudioMd5Local()));
                mediaPlayerManager.startPalyer(wordBean.getAudioMd5Local());
            }else{
                // The path is the app files directory, a slash, the MD5 hex of getAudioPath(), and
                // ".mp3".
                String voiceUrl = context.getFilesDir().getAbsolutePath() + "/" + MD5Util.stringToMD5(wordBean.getAudioPath()) + ".mp3";
                mediaPlayerManager.setDuration(mediaPlayerManager.getDuration(voiceUrl));
                mediaPlayerManager.startPalyer(voiceUrl);
            }

            if(appType.equals("1") || appType.equals("3") ){
                groupViewHolder.listenImage.setBackgroundResource(R.drawable.english_bar_listen_press);
            }else{
                groupViewHolder.listenImage.setBackgroundResource(R.drawable.img_s_selected_read_listen_press);
            }
            // Re-enabled only in PlayerLocalVoiceListener.onStop, which also restores the normal
            // icon.
            groupViewHolder.listenImage.setEnabled(false);
        }
    }

    /**
     * Restores a row's listen button when local playback stops; the time and progress callbacks
     * are ignored.
     */
    class PlayerLocalVoiceListener implements MediaPlayerManager.OnPlayerListener {

        private GroupViewHolder groupViewHolder;

        public PlayerLocalVoiceListener(GroupViewHolder groupViewHolder) {
            this.groupViewHolder = groupViewHolder;
        }

        @Override
        public void updatePlayTime(MediaPlayerManager.PlayerInfo playerInfo) {

        }

        @Override
        public void updateSeekBarProgress(int percent) {

        }

        @Override
        public void onStop() {
            if(appType.equals("1") || appType.equals("3") ){
                groupViewHolder.listenImage.setBackgroundResource(R.drawable.english_bar_listen_normal);
            }else{
                groupViewHolder.listenImage.setBackgroundResource(R.drawable.img_s_selected_read_listen_normal);
            }
            groupViewHolder.listenImage.setEnabled(true);
            // Clears the active row marker set by ListenImageOnClick.
            itemPosition = -1;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPrepared() {

        }
    }

    /**
     * 按单词分数给文字着色
     */
    private void setWordTextColor(TextView textView, ArrayList<WordBean> wordBeanlist) {

        // The spans are built over the text the view shows now, so callers set the item text
        // first.
        String text = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // ForegroundColorSpan 为文字前景色
        text = text.toLowerCase();
        int length = 0;
        for (int i = 0; i < wordBeanlist.size(); i++) {

            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fc6156"));
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#f5a623"));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
            // Each search starts after the previous word that was found, so repeated words are coloured
            // in order; a word not found is logged and skipped without moving the cursor.
            int position = text.indexOf(wordBeanlist.get(i).getText().toLowerCase());
            if(position == -1){
                System.out.println("SSelectedReadListviewAdapter setWordTextColor "  +  text + "[" +  wordBeanlist.get(i).getText().toLowerCase() + "]" );
            }else{
                // Trimming drops the found word from text, so the next search starts after it;
                // length carries the absolute offset into builder.
                text = text.substring(position + wordBeanlist.get(i).getText().length(), text.length());
                length += position;

                // Scores 0..59 are red and 60..69 yellow; everything else, including negative
                // scores, is dark grey.
                if (wordBeanlist.get(i).getScore() >= 0 && wordBeanlist.get(i).getScore() <= 59) {
                    builder.setSpan(redSpan, length, wordBeanlist.get(i).getText().length() + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (wordBeanlist.get(i).getScore() >= 60 && wordBeanlist.get(i).getScore() <= 69) {
                    builder.setSpan(yellowSpan, length, wordBeanlist.get(i).getText().length() + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else{
                    builder.setSpan(blackSpan, length, wordBeanlist.get(i).getText().length() + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                length += wordBeanlist.get(i).getText().length();
            }
        }
        // The base colour is reset first, so only spanned words get other colours.
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setText(textView.getText().toString());
        textView.setText(builder);

    }


    /**
     * 评分标记的样式
     *  -2  评分中
     *  -1  请重试
     */
    public void setMarking(TextView textView, int score) {
        if (score >= 85 && score <= 100) {
            textView.setBackgroundResource(R.drawable.round_solid_green);
            textView.setText(score + "");
            textView.setTextColor(Color.WHITE);
        } else if (score >= 70 && score <= 84) {
            textView.setBackgroundResource(R.drawable.round_solid_blue);
            textView.setText(score + "");
            textView.setTextColor(Color.WHITE);
        } else if (score >= 60 && score <= 69) {
            textView.setBackgroundResource(R.drawable.round_solid_yellow);
            textView.setText(score + "");
            textView.setTextColor(Color.WHITE);
        } else if (score >= 0 && score <= 59) {
            textView.setBackgroundResource(R.drawable.round_solid_red);
            textView.setText(score + "");
            textView.setTextColor(Color.WHITE);
        } else if (score == -2) {
            textView.setText("评分中");
            if(appType.equals("1") || appType.equals("3") ){
                textView.setTextColor(0xff075a80);
                textView.setBackgroundResource(R.drawable.two_semi_circle_light_blue_solid);
            }else{
                textView.setTextColor(context.getResources().getColor(R.color.up360_main_color));
                textView.setBackgroundResource(R.color.alpha);
            }
        } else if (score == -1) {
            // This runs every time a -1 row is bound, so the listener can be called repeatedly for
            // the same row.
            if (listener != null) {
                listener.onGetScoreFailed();
            }
            textView.setText("请重试");
            // Clears padding from the number badge so the retry label fits; the other cases never
            // restore it.
            textView.setPadding(0, 0, 0, 0);
            if(appType.equals("1") || appType.equals("3") ){
                textView.setTextColor(0xff075a80);
            }else{
                textView.setTextColor(context.getResources().getColor(R.color.up360_main_color));
            }
            textView.setBackgroundResource(R.color.alpha);
        }
    }

    public void setSoundRecordMp3Listenser(SoundRecordMp3Listenser soundRecordMp3Listenser) {
        this.soundRecordMp3Listenser = soundRecordMp3Listenser;
    }

    /**
     * 单词评分后颜色变化
     */
    public void updateWordTextColor(View view, String colorString, ArrayList<WordBean> wordBeanList, int position) {

        if (view != null) {
            // The view must be a row built by getExView, because its tag is cast to
            // GroupViewHolder.
            GroupViewHolder groupViewHolder = (GroupViewHolder) view.getTag();
            groupViewHolder.wordText = (TextView) view.findViewById(R.id.item_s_selected_read_word_text);
            groupViewHolder.wordText.setText(wordBeanList.get(position).getText());
            // For types "2" and "4", the colour "#333333" re-applies per-word colours; any other
            // colour string paints the whole text that colour.
            if ((type.equals("2") || type.equals("4")) && colorString.equals("#333333")) {

                if(wordBeanList != null  && wordBeanList.get(position).getWordList().size() >0){
                    setWordTextColor(groupViewHolder.wordText, wordBeanList.get(position).getWordList());
                }
            } else {
                groupViewHolder.wordText.setTextColor(Color.parseColor(colorString));
            }
        }
    }

    /**
     * 单词评分后标记变化
     */
    public void updateMarking(View view, ArrayList<WordBean> wordBeanList, int position) {

        if (view != null) {
            // Refreshes the text and badge of one visible row after a score arrives; position
            // indexes wordBeanList, not the view.
            GroupViewHolder viewHolder = (GroupViewHolder) view.getTag();
            viewHolder.wordText = (TextView) view.findViewById(R.id.item_s_selected_read_word_text);
            viewHolder.markingImage = (TextView) view.findViewById(R.id.item_s_selected_read_marking_text);
            viewHolder.wordText.setText(wordBeanList.get(position).getText());
            setMarking(viewHolder.markingImage, wordBeanList.get(position).getScore());
            if ((type.equals("2") || type.equals("4")) && wordBeanList != null && wordBeanList.get(position).getWordList().size() > 0) {
                setWordTextColor(viewHolder.wordText, wordBeanList.get(position).getWordList());
            }
        }
    }

    /**
     * Stops sample or recording playback, for example when the screen is left; it does not stop an
     * active recording.
     */
    public void stop() {
        if (mediaPlayerManager.isPlaying()) {
            mediaPlayerManager.stop(true);
        }
    }

    public void setListener(ScoreGetListener listener) {
        this.listener = listener;
    }

    class GroupViewHolder {
        private TextView wordText;
        private TextView explanationText;
        private TextView markingImage;
        private SoundRecordForMp3View recordForMp3View;
        private RelativeLayout childLayout;
        private VoicePlayerView voicePlayerView;
        private ImageView listenImage;
    }

    public interface SoundRecordMp3Listenser {
        /**
         * wordId comes from WordBean.getId(appType), so the id depends on the app type.
         */
        void soundRecordMp3Success(String mp3FilePath, long wordId, int position);

        void start(int position);
    }


    public interface ScoreGetListener {
        void onGetScoreFailed();
    }
}
