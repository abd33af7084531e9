/*
 * Shows one character's radical, stroke count, structure and writing tips, plays its stroke-order
 * animation in writeView, and offers a full-screen popup where strokes are traced in drawView with
 * a prompt and audio for each stroke. Nothing is set up until the host calls bindDetail with a
 * detail bean. bindDetail fills the text, then loads the strokes, registers the click listeners
 * and builds the popup only when stroke names exist; it also parses the stroke audio list. The
 * retry icon replays the animation, and the follow icon resets the tracing view and opens the
 * popup. onDestroy turns off autoplay and stops audio.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import unnamed.DensityUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.CharacterSingleBean;
import com.up360.parents.android.bean.CharacterSingleDetailBean;

import java.util.List;

import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class CharacterWriteFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.tv_character_write_head)
    public TextView radicalText;
    @ViewInject(R.id.tv_character_write_follow)
    public TextView followText;
    @ViewInject(R.id.tv_character_write_strokes)
    public TextView strokesText;
    @ViewInject(R.id.tv_character_write_structure)
    public TextView structureText;
    @ViewInject(R.id.tv_character_write_tips)
    public TextView tipsText;
    @ViewInject(R.id.iv_character_write_follow)
    public ImageView followIcon;
    /**
     * wordBean and detailBean are set by bindDetail; wordBean is the word part of detailBean and
     * supplies every text field and the stroke data.
     */
    public CharacterSingleBean wordBean;
    public CharacterSingleDetailBean detailBean;
    @ViewInject(R.id.characterwrite_drawfont)
    public DrawFontView writeView;
    @ViewInject(R.id.img_retry)
    public ImageView retryIcon;
    /**
     * The popup, strokeNames, drawView, currentStrokeText and rewriteButton exist only after
     * setupPopup, which bindDetail runs only for a non-empty stroke string; the click listeners
     * are registered under the same condition, so onClick never sees them unset.
     */
    public PopupWindow popupWindow;
    public String[] strokeNames;
    public DrawFontView drawView;
    public TextView currentStrokeText;
    public Button rewriteButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_character_write, null);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * This must be called after onCreateView has injected the views, with a non-null bean whose
     * word has a non-null handwork flag, since equals is called on it; a flag of "1" sets the last
     * loadCharacter argument to true.
     */
    public void bindDetail(CharacterSingleDetailBean detailBean) {
        wordBean = detailBean.getWord();
        this.detailBean = detailBean;

        radicalText.setText(wordBean.getRadicals());
        // The stroke count is turned into a string first so setText does not treat the int as a
        // resource id.
        strokesText.setText(wordBean.getStrokesNum() + "");
        structureText.setText(wordBean.getStructureName());
        tipsText.setText(wordBean.getWritingTips());
        if (!TextUtils.isEmpty(wordBean.getStroke())) {
            // Stroke names are separated by the ideographic comma, so "a、b、c" yields three names,
            // indexed by stroke position in the prompts.
            strokeNames = wordBean.getStroke().split("、");
            // 笔顺
            writeView.loadCharacter(wordBean.getStrokeData(), wordBean.getMedianData(), null,
                    false, false, false, wordBean.getHandworkFlag().equals("1"));
            // writeView is only for playback, so touch is turned off on it; tracing happens in the
            // popup's separate drawView.
            writeView.setCanTouch(false);
            retryIcon.setOnClickListener(this);
            tipsText.setOnClickListener(this);
            followIcon.setOnClickListener(this);
            setupPopup();
        }
        // The parsed list is indexed by stroke position in playStrokeAudio, which skips playback
        // when the list is null, empty or too short.
        List<StrokeAudio> audios = JSON.parseArray(wordBean.getStrokeAudios(), StrokeAudio.class);
        strokeAudios = audios;
        audioPlayer = new AudioPlayer(context);

    }

    /**
     * This is a bean for fastjson: its getters and setters let parseArray fill path and name from
     * each JSON element, and the path is appended to the bean's domain to form the audio address.
     */
    public static class StrokeAudio {
        public String path;
        public String name;

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The popup content is inflated on its own, and its views are reached through findViewById
     * because ViewUtils injection ran only on the fragment's view.
     */
    private void setupPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_characterwrite, null);
        ImageView mClose = (ImageView) view.findViewById(R.id.close);

        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        // On screens shorter than 1000 pixels, the close button's bottom margin is reduced to 5dp.
        if (outPoint.y < 1000) {
            //当前屏幕的像素点小于1000时重置底部间距
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mClose.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 5);
            mClose.setLayoutParams(layoutParams);
        }
        drawView = (DrawFontView) view.findViewById(R.id.characterwrite_drawfont);
        //设置偏差难度
        int writingLevel = detailBean.getWordRules().getDifficultyLevel();
        drawView.setDeviations(writingLevel);
        //书写速度
        float handWriteSpeed = detailBean.getWordRules().getStrokeSpeed();
        // The speed is converted as 100 divided by strokeSpeed, so a speed of 4 gives 25 and 2
        // gives 50; zero or a negative value leaves writeView's own default.
        if (handWriteSpeed > 0) {
            writeView.setSpeed(100 / handWriteSpeed);
        }

        rewriteButton = (Button) view.findViewById(R.id.btn_rewrite);
        TextView strokenumTv = (TextView) view.findViewById(R.id.text_strokenum);
        strokenumTv.setText("共" + wordBean.getStrokesNum() + "画，按正确笔顺书写");
        currentStrokeText = (TextView) view.findViewById(R.id.text_currentstroke);
        // The prompt opens on stroke 1 with strokeNames[0] shown in the highlight colour, so at
        // least one stroke name must exist.
        currentStrokeText.setText(Html.fromHtml("第1画：" + "<font color='#FD6F52'>" + strokeNames[0] + "</font>"));

        drawView.setWriteCallBack(new DrawFontView.WriteCallBack() {
            @Override
            public void onStrokeWritten(int stepNum, boolean finished) {
                if (stepNum < strokeNames.length) {
                    currentStrokeText.setText(Html.fromHtml("第" + (stepNum + 1) + "画：" + "<font color='#FD6F52'>" + strokeNames[stepNum] + "</font>"));
                    //播放对应笔画音频
                    playStrokeAudio(stepNum);
                }
                if (finished) {
                    ToastUtils.showToast(context, "已经写完最后一笔");
                }
                // After any written stroke the rewrite button appears, letting the user start
                // over.
                rewriteButton.setVisibility(View.VISIBLE);
            }
        });

        // Rewriting hides the button again, clears the traced strokes and restores the
        // first-stroke prompt and audio, matching the state in which the follow icon opens the
        // popup.
        rewriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewriteButton.setVisibility(View.INVISIBLE);
                drawView.reset();
                playStrokeAudio(0);
                currentStrokeText.setText(Html.fromHtml("第1画：" + "<font color='#FD6F52'>" + strokeNames[0] + "</font>"));
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio is stopped before dismissing so a stroke sound does not keep playing after
                // the popup closes.
                audioPlayer.stop();
                popupWindow.dismiss();
            }
        });

        // The popup fills the screen in both directions and is built once per setupPopup call;
        // onClick shows it centred over the fragment's view.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(view);

    }

    private void playStrokeAudio(int position){
        // The checks skip playback for a missing or empty list and for a position past its end,
        // such as a stroke that has no recorded audio.
        if(null!=strokeAudios && strokeAudios.size()>0 && position<strokeAudios.size() ){
            // The address is the domain and the entry's path joined with no separator, so any
            // slash between them must come from the data.
            String fileUrl = detailBean.getDomain()+ strokeAudios.get(position).getPath();
            audioPlayer.play(fileUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_retry:
                // The retry icon replays the stroke-order animation in writeView.
                writeView.play();
                break;
            case R.id.iv_character_write_follow:
                rewriteButton.setVisibility(View.INVISIBLE);
                // The stroke data is reloaded every time the popup opens, so a trace left from an
                // earlier opening is cleared, and touch is turned back on for tracing.
                drawView.loadCharacter(wordBean.getStrokeData(), wordBean.getMedianData(), null,
                        false, false, false, wordBean.getHandworkFlag().equals("1"));
                drawView.setCanTouch(true);
                //播放第一笔笔画音频
                playStrokeAudio(0);
                currentStrokeText.setText(Html.fromHtml("第1画：" + "<font color='#FD6F52'>" + strokeNames[0] + "</font>"));
                popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * This toggles the writeView animation between pause and play from its current state; it
     * affects writeView only, not the popup's tracing view.
     */
    public void togglePlayback() {
        if (writeView.isPlaying()) {
            writeView.pause();
        } else {
            writeView.play();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Autoplay is turned off only when the animation is running at destroy time.
        if(writeView.isPlaying()){
            writeView.setAutoPlay(false);
        }
        // audioPlayer is null when bindDetail never ran, hence the check.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Both fields are set by bindDetail and read by playStrokeAudio and the popup's close handler.
     */
    public List<StrokeAudio> strokeAudios;
    public AudioPlayer audioPlayer;
}
