/*
 * Shows the outcome of a word-memorizing session and lets the user share it or start another
 * round. The start helper packs the student, book and unit ids and the session's word beans into
 * the intent. initData reads them and submits the answers held by MemorizeWordUserAnswer with a
 * page size of 9. The reply arrives in dataListener, which fills the word list, tip, score, share
 * content and the "again" button. The share view sits hidden over the main layout until the share
 * button is tapped. WordAdapter plays one word's audio at a time and restores the icon when
 * playback ends.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.MemorizeWordBean;
import com.up360.parents.android.bean.MemorizeWordUserAnswer;
import com.up360.parents.android.bean.MemorizeWordWordListBean;
import com.up360.parents.android.bean.ShareBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class ResultActivity extends BaseActivity implements OnClickListener {
    @ViewInject(R.id.img_back) public ImageView imgBack;
    @ViewInject(R.id.img_bg) public ImageView imgBg;
    @ViewInject(R.id.tv_share) public TextView tvShare;
    @ViewInject(R.id.tv_tip) public TextView tvTip;
    @ViewInject(R.id.tv_score) public TextView tvScore;
    @ViewInject(R.id.recyclerview) public RecyclerView recyclerView;
    @ViewInject(R.id.tv_remember_again) public TextView tvRememberAgain;

    public UPShareView shareView;
    @ViewInject(R.id.main_layout)
    public FrameLayout mainLayout;

    public int pageSize = 9;
    public HomeworkRequests presenter;

    public WordAdapter adapter;
    public List<MemorizeWordBean> wordBeans;
    public List<MemorizeWordWordListBean.WordBean> wordList;
    public long bookId;
    public long unitId;
    public long studentUserId;

    /**
     * The word list is cast to Serializable for the extra, so the caller must pass a serializable
     * list implementation such as ArrayList.
     */
    public static void start(Activity fromActivity,  long studentUserId, long bookId, long unitId,List<MemorizeWordBean> wordBeans) {
        Intent intent = new Intent(fromActivity, ResultActivity.class);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId",unitId);
        intent.putExtra("wordbeans",(Serializable) wordBeans);
        fromActivity.startActivity(intent);
    }

    @Override
    public void loadViewLayout() {
        addShareView();
    }

    /**
     * FrameLayout draws later children above earlier ones, so the full-size share view added here
     * covers the page once it is made visible.
     */
    private void addShareView(){
        mainLayout = (FrameLayout)findViewById(R.id.main_layout);
        shareView = new UPShareView(context,null);
        shareView.setVisibility(View.GONE);
        mainLayout.addView(shareView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
    @Override
    public void setListener() {
        imgBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The extras are read only when studentUserId is present. Otherwise the ids keep their
        // field default of 0, wordBeans stays null, and the submission still runs with those
        // values.
        if(getIntent()!=null && getIntent().hasExtra("studentUserId")){
            studentUserId = getIntent().getLongExtra("studentUserId", -1);
            bookId = getIntent().getLongExtra("bookId",-1);
            unitId = getIntent().getLongExtra("unitId",-1);
            wordBeans = (List<MemorizeWordBean>) getIntent().getSerializableExtra("wordbeans");
        }
        presenter = new HomeworkRequests(context, dataListener);
        // The answers come from a shared singleton rather than the intent, so the exercise screen
        // must have stored them before this screen opens.
        presenter.submitMemorizeWords(studentUserId,bookId,unitId,pageSize, MemorizeWordUserAnswer.getInstance().getWords());

        LinearLayoutManager lm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(lm);
        adapter = new WordAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_result);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_share:
                shareView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    public HomeworkRequestsCallback dataListener = new HomeworkRequestsCallback() {
        @Override
        public void onSubmitMemorizeWords(String s) {
            super.onSubmitMemorizeWords(s);
            // A null or empty reply changes nothing, and the screen keeps the texts from its
            // layout.
            if(!TextUtils.isEmpty(s)){
                JSONObject jo = JSON.parseObject(s);
                // wordList is only assigned inside this branch; the share title below counts a
                // missing list as zero words.
                if(jo.containsKey("wordList")){
                    JSONArray ja = jo.getJSONArray("wordList");
                    wordList = JSON.parseArray(ja.toJSONString(),MemorizeWordWordListBean.WordBean.class);
                    adapter.updateWords(wordList);
                    tvTip.setText("真棒，今天又学习了"+wordList.size()+"个单词！");
                    // With 10 or more words, for example 12, the button starts a new group and
                    // passes no word beans. With fewer, for example 6, it repeats the round with
                    // the same wordBeans. Both branches pass 9 and close this screen.
                    if(wordList.size()>=10){
                        tvRememberAgain.setText("再记一组");
                        tvRememberAgain.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PictureRememberActivity.start(ResultActivity.this,studentUserId,bookId, unitId, 9);
                                finish();
                            }
                        });
                    }else {
                        tvRememberAgain.setText("再练一遍");
                        tvRememberAgain.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PictureRememberActivity.start(ResultActivity.this,studentUserId,bookId, unitId, 9, wordBeans);
                                finish();
                            }
                        });
                    }
                }
                //停留天数
                int stayDays = jo.getIntValue("stayDays");
                ShareBean bean = new ShareBean();
                // With 12 words returned and a stayDays of 5, the title carries 12 and 5. If no
                // wordList came back, it carries 0.
                bean.setTitle("我在好学网背单词，今天又学了"+(wordList==null?0:wordList.size())+"个单词，已经坚持了"+stayDays+"天");
                bean.setContent("每天坚持，效果看的见");
                bean.setUrl("https://share.example");
                shareView.setShareContent(bean);

                int point = jo.getIntValue("point"); //积分
                // A point value of 0 or less hides the score but keeps its space. The text is
                // still set, so a hidden view would read "+0积分".
                if(point<=0) tvScore.setVisibility(View.INVISIBLE);
                else tvScore.setVisibility(View.VISIBLE);
                tvScore.setText("+"+point+"积分");
            }
        }
    };

    /**
     * Keeps its own copy of the word rows and one AudioPlayer shared by every row. The playing
     * flag blocks a second clip until the player reports that the current one has ended.
     */
    public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder>{
        public ArrayList<MemorizeWordWordListBean.WordBean> words;
        public AudioPlayer audioPlayer;
        public boolean playing = false;
        public ImageView currentIcon;
        public AnimationDrawable currentAnimation;

        public WordAdapter() {
            words = new ArrayList<>();
            audioPlayer = new AudioPlayer(context);
            // Completion, error and finish all go through resetPlayback, so the flag is cleared
            // however playback ends. Progress updates are ignored.
            audioPlayer.setCallback(new AudioPlayer.Callback() {
                @Override
                public void onCompletion() {
                    resetPlayback();
                }

                @Override
                public void onError(String err) {
                    resetPlayback();
                }

                @Override
                public void onFinish() {
                    resetPlayback();
                }

                @Override
                public void onProgress(int currentPosition) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public void onBindViewHolder(WordViewHolder holder, int position) {

            final MemorizeWordWordListBean.WordBean wordBean = words.get(position);
            holder.tvChinese.setText(wordBean.getExplanation());
            holder.tvEnglish.setText(wordBean.getWordName());
            // Only status 0 shows the status label. Both branches set visibility because recycled
            // holders keep whatever state their previous row left.
            if(wordBean.getStatus()==0) holder.tvStatus.setVisibility(View.VISIBLE);
            else holder.tvStatus.setVisibility(View.GONE);

            // Taps made while a clip is playing are ignored. Otherwise the icon switches to the
            // animated drawable, and the icon is remembered so resetPlayback can restore the
            // static image on that same row.
            holder.soundLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!playing){
                        currentIcon = holder.ivSound;
                        currentIcon.setImageResource(R.drawable.anim_mw_word_list_play);
                        // The cast requires anim_mw_word_list_play to be an animation drawable.
                        currentAnimation = (AnimationDrawable) currentIcon.getDrawable();
                        currentAnimation.start();
                        playing = true;
                        audioPlayer.play(wordBean.getAudio());
                    }
                }
            });
        }

        @Override
        public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.memorize_word_wordlist_fragment_item, parent, false);
            return new WordViewHolder(view);
        }

        /**
         * The animation is stopped before the static play image replaces the animated one on the
         * icon that started playback.
         */
        private void resetPlayback(){
            playing = false;
            if(currentAnimation!=null) currentAnimation.stop();
            currentIcon.setImageResource(R.drawable.mw_word_list_play_2);
        }
        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * are not seen until this is called again.
         */
        public void updateWords(List<MemorizeWordWordListBean.WordBean> words){
            this.words.clear();
            this.words.addAll(words);
            notifyDataSetChanged();
        }
        public class WordViewHolder extends RecyclerView.ViewHolder{
            public TextView tvEnglish;  //英文
            public TextView tvChinese;//中文
            public ImageView ivSound; //声音图标
            public ImageView ivDownload;//下载图标
            public TextView tvStatus;//单词状态
            public View soundLayout;//声音图标父view

            public WordViewHolder(View itemView) {
                super(itemView);
                // ivDownload is looked up here, but onBindViewHolder only uses the other views.
                soundLayout = itemView.findViewById(R.id.sound_layout);
                tvEnglish = (TextView)itemView.findViewById(R.id.english);
                tvChinese = (TextView)itemView.findViewById(R.id.chinese);
                ivSound = (ImageView)itemView.findViewById(R.id.sound);
                ivDownload = (ImageView)itemView.findViewById(R.id.download);
                tvStatus = (TextView)itemView.findViewById(R.id.tv_status);
            }
        }
    }
}
