/*
 * Shows a child's memorize-word achievements and lets the parent share them as an image. start
 * passes the child's UserInfoBean as the "child" extra, and initData reads it and requests the
 * data from AnswerQuestionPresenter. The callback fills the visible views and builds an offscreen
 * share card from the same bean. Tapping share renders that card to a bitmap, writes it as a PNG
 * and shows UPShareView over the layout.
 */
package com.up360.parents.android.activity.ui.memorizeword;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.MemorizeWordAchievementBean;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ImageLoadRequest;
import unnamed.GlideImageLoader;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.MediaUtils;
import com.lidroid.xutils.ViewUtils;

public class AchievementActivity extends PermissionBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.head)
    CircleImageView avatarView;

    @ViewInject(R.id.name)
    TextView nameView;

    @ViewInject(R.id.study_day_count)
    TextView studyDaysView;

    @ViewInject(R.id.study_words_count)
    TextView studyWordsView;

    @ViewInject(R.id.content)
    TextView contentView;

    @ViewInject(R.id.tv_share)
    TextView shareButton;

    @ViewInject(R.id.main_layout)
    RelativeLayout mainLayout;

    /**
     * Sends the achievement request; its result arrives in callback.
     */
    private AnswerQuestionPresenter presenter;
    private UserInfoBean userInfo;

    private MemorizeWordAchievementBean achievementBean;

    private View shareCard;

    private UPShareView shareView;

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {
        presenter = new AnswerQuestionPresenter(context, callback);
        //获取用户信息
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The "child" extra is put by start; without it no request is sent and the views stay
            // empty.
            userInfo = (UserInfoBean) bundle.getSerializable("child");
            if (userInfo != null) {
                presenter.getMemorizeWordMy(userInfo.getUserId());
                nameView.setText(userInfo.getRealName());
            }
        }
        // Runs whether or not the child was found, so shareView always exists before any share
        // tap.
        initShareView();
    }

    public void initShareView() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        shareView = new UPShareView(context, null);
        // Starts hidden and covers the whole layout; shareBitmap makes it visible.
        shareView.setVisibility(View.GONE);
        mainLayout.addView(shareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void loadViewLayout() {
        setTitleText("我的成就");
    }

    @Override
    public void setListener() {
        shareButton.setOnClickListener(this);
    }

    private AnswerQuestionCallback callback = new AnswerQuestionCallback() {
        @Override
        public void onMemorizeWordAchievementLoaded(MemorizeWordAchievementBean bean) {
            // The bean is kept because inflateShareCard reads it to fill the share card.
            achievementBean = bean;
            studyDaysView.setText(bean.getStudyDays() + "");
            studyWordsView.setText(bean.getStudyWords() + "");
            // The nickname replaces the real name set in initData only when it is non-empty.
            if (!TextUtils.isEmpty(bean.getNickName())) {
                nameView.setText(bean.getNickName());
            }
            contentView.setText(bean.getContent());
            bitmapUtils.display(avatarView, bean.getAvatarFile());

            // The card is built only here, so shareCard stays null until achievements load, and
            // share taps before that do nothing.
            shareCard = inflateShareCard();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                if (shareCard != null) {
                    // Without storage permission the card is not saved; storageTask runs instead.
                    if (hasStoragePermission()) {
                        shareBitmap(shareCard);
                    } else {
                        storageTask();
                    }
                }
                break;
        }
    }


    private void shareBitmap(View view) {

        // Measures with UNSPECIFIED in both directions so the detached card takes its natural
        // size, then lays it out at that size so getWidth and getHeight are non-zero for the
        // bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // 把一个View 生成图片
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());

        // RGB_565 has no alpha channel and uses 2 bytes per pixel, so a 600 x 800 card needs 960
        // 000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        if (bitmap != null) {
            try {
                // The same file name is reused, so each share overwrites the previous screenshot.
                String path = AppConfig.schoolDir + "screenshot" + ".png";
                // 生成图片
                File imageFile = new File(path);
                MediaUtils.createFile(imageFile.getPath());
                FileOutputStream outBitMap = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outBitMap);
                outBitMap.flush();
                outBitMap.close();
                String warningMsg = "保存截图成功1" + imageFile.getPath();
                ShareBean shareBean = new ShareBean();
                // shareBean is left empty; the picture itself comes from setBitmap.
                shareView.setShareContent(shareBean, 5);
                shareView.setBitmap(bitmap, new UPShareView.DrawingCacheUseListener() {
                    @Override
                    public void onUseDrawingCache(String dirPath) {
                    }
                });

                shareView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                String errorMsg = "保存截图失败:" + e.getMessage();
            }
        }
    }

    private View inflateShareCard() {
        // Inflated with no parent, so it has no layout params and has to be measured by hand in
        // shareBitmap.
        View layout = LayoutInflater.from(context).inflate(R.layout.memorize_word_share, null);
        ImageView avatarView = (ImageView) layout.findViewById(R.id.head);
        TextView nameView = (TextView) layout.findViewById(R.id.name);
        TextView studyDaysView = (TextView) layout.findViewById(R.id.tv_day);
        TextView studyWordsView = (TextView) layout.findViewById(R.id.tv_num);
        TextView contentView = (TextView) layout.findViewById(R.id.tv_tip);

        if (achievementBean != null) {
            GlideImageLoader.getInstance().load(context, avatarView, ImageLoadRequest.of(achievementBean.getAvatarFile())
                    .placeholder(R.drawable.default_head).build());
            studyDaysView.setText(achievementBean.getStudyDays() + "");
            studyWordsView.setText(achievementBean.getStudyWords() + "");
            // userInfo is non-null here, because the achievement request is only sent after it has
            // been read.
            nameView.setText(TextUtils.isEmpty(achievementBean.getNickName()) ? userInfo.getRealName() : achievementBean.getNickName());
            contentView.setText(achievementBean.getContent());
        }
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorize_word_achievement);
        ViewUtils.inject(this);
        init();
    }

    public static void start(Activity activity, UserInfoBean userInfoBean) {
        Intent intent = new Intent(activity, AchievementActivity.class);
        intent.putExtra("child", userInfoBean);
        activity.startActivity(intent);
    }
}
