/*
 * Popup view for claiming a monthly leaderboard reward box. The constructor inflates the popup
 * layout into this view and binds its views. Callers then set the box image with setimage() and
 * the rank line with setLv(). Tapping the open button reports to the base class's mListener with
 * 0.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BasePopupScoreView;

/**
 * 领取奖励
 */
public class TalentBoxView extends BasePopupScoreView {

    private ImageView talent_box_color;// 变颜色

    private RelativeLayout open_box_btn;// 开启按钮


    private TextView talent_box_lv;// 名次

    private TextView talent_box_text;// 奖励宝箱名字

    private SpannableString msp = null;


    public TalentBoxView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout is inflated without a parent, so it has no layout params until addView
        // supplies them; they are read after that and set to fill this view.
        mParentView = LayoutInflater.from(context).inflate(
                R.layout.popup_talent_box, null);
        addView(mParentView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mParentView
                .getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(params);
        loadViewLayout();// 初始化按钮
        setListen();// 设置监听器
    }

    private void setListen() {
        open_box_btn.setOnClickListener(clickListener);
    }

    /**
     * 加载到界面的按钮
     */
    private void loadViewLayout() {
        open_box_btn = (RelativeLayout) mParentView
                .findViewById(R.id.talent_box_right_btn);
        talent_box_lv = (TextView) mParentView
                .findViewById(R.id.talent_box_lv);
        talent_box_text = (TextView) mParentView
                .findViewById(R.id.talent_box_text);
        talent_box_color = (ImageView) mParentView
                .findViewById(R.id.talent_box_color);
    }

    /**
     * Only the gray and yellow box drawables set a label, class and up360 respectively; any other
     * id changes the image and keeps the previous label.
     */
    public void setimage(int id) {
        talent_box_color.setImageResource(id);
        switch (id) {
            case R.drawable.english_bar_talent_box_gray:
                talent_box_text.setText("班级达人榜宝箱");
                break;
            case R.drawable.english_bar_talent_box_yellow:
                talent_box_text.setText("向上达人榜宝箱");
                break;
        }
    }

    /**
     * 排名设置以及高亮
     * @param lv
     * @param type
     */
    public void setLv(String lv,String type) {
        // The rank is highlighted from index 14 in the up360 text and from 13 in the class text,
        // the positions just after "第", so lv "3" colours and bolds only that one character. lv
        // must be non-null because its length sets where the span ends, and these offsets must
        // follow any change to the prefix text.
        if ("yellow".equals(type)) {
            String talet = "上月你获得了向上网达人榜 第" + lv + "名";
            msp = new SpannableString(talet);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffc100")), 14, 14 + lv.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 14,
                    14 + lv.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            String talet = "上月你获得了班级达人榜 第" + lv + "名";
            msp = new SpannableString(talet);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffc100")), 13, 13 + lv.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 13,
                    13 + lv.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        talent_box_lv.setText(msp);
    }

    private View mParentView;

    @Override
    public void showScoreAndNote(int score, int type, String next, String serverMsg) {

    }

    /**
     * Only the open button is registered with this listener; its click is passed on as
     * mListener.onClick(0).
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.talent_box_right_btn:
                    mListener.onClick(0);
                    break;
            }
        }
    };
}
