/*
 * A full-screen popup that offers a free trial or a purchase for one service. The caller sets the
 * listeners and lesson, then calls bindData to set the trial count and serviceCode, which the
 * click handlers read. Buy and close dismiss the popup after calling their listener. Trial only
 * calls onTrial and leaves the popup open. On API 24 and up, showAsDropDown sizes the popup to the
 * space below its anchor.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.RoundAngleImageViewEx;
import com.up360.parents.android.bean.WrongQuestionBean;

import unnamed.ImageLoader;

public class OpenVip4CorrectorPopWindow extends PopupWindow {
    public Context context;
    public RoundAngleImageViewEx rivImg;
    public TextView tvTrial;
    public TextView tvBuy;
    public TextView tvTips;
    public ImageView ivClose;
    public ImageLoader bitmapUtils;

    public String serviceCode;
    public OnVipActionListener listener;
    public OnCloseListener closeListener;
    public WrongQuestionBean.LessongListBean lessongListBean;

    public interface OnVipActionListener{
        void onTrial(String serviceCode, WrongQuestionBean.LessongListBean lesson);
        void onBuy(String serviceCode);
    }

    public interface OnCloseListener{
        void onClose();
    }

    public OpenVip4CorrectorPopWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_vip_buy_4corrector, null);
        rivImg = (RoundAngleImageViewEx) view.findViewById(R.id.riv_vip_pop_buy_img);
        tvTrial = (TextView) view.findViewById(R.id.tv_vip_pop_buy_trial);
        tvBuy = (TextView) view.findViewById(R.id.tv_vip_pop_buy_tostudy);
        ivClose = (ImageView) view.findViewById(R.id.iv_vip_pop_buy_close);
        tvTips = (TextView) view.findViewById(R.id.tv_vip_pop_buy_tips);

        // -1 is MATCH_PARENT, so the popup fills the window in both directions. Clipping is off so
        // it can also cover the area past the screen edge, such as the status bar.
        setHeight(-1);
        setWidth(-1);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimationFadeUpDown);
        setTouchable(true);
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setContentView(view);
        bitmapUtils = new ImageLoader(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // serviceCode is null until bindData runs. The popup is dismissed even when no
                // listener is set.
                if(listener != null){
                    listener.onBuy(serviceCode);
                }
                dismiss();
            }
        });

        tvTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the lesson from setLessongListBean, which is null if it was never set.
                // The popup stays open, so closing it is left to the listener.
                if(listener != null){
                    listener.onTrial(serviceCode, lessongListBean);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeListener != null){
                    closeListener.onClose();
                }
                dismiss();
            }
        });
    }

    /**
     * Must run before the popup is used so that serviceCode and the trial label are set.
     */
    public void bindData(int leftTime, String serviceCode, String moduleName) {
        setLeftTime(leftTime);
        this.serviceCode = serviceCode;
        tvTips.setText("免费赠送数学高频错题名师精讲");
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setLeftTime(int leftTime){

        // For example, 3 gives "免费体验(剩余3次)". Zero or a negative count shows the used-up text with
        // grey text and no background. A later positive call only changes the text, so the grey
        // style stays.
        if(leftTime > 0){
            tvTrial.setText("免费体验(剩余" + leftTime + "次)");
        }else{
            tvTrial.setBackground(null);
            tvTrial.setText("免费体验次数已用完");
            tvTrial.setTextColor(ContextCompat.getColor(context, R.color.text_gray_6));
        }
    }

    public void setLessongListBean(WrongQuestionBean.LessongListBean lessongListBean) {
        this.lessongListBean = lessongListBean;
    }

    public void setListener(OnVipActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // This is the space from the anchor's visible bottom to the screen bottom. For
            // example, a 2000px screen, anchor bottom 300 and yoff 0 give a height of 1700. Below
            // API 24 the height stays -1.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom - yoff;
            //设置popupWindow高度，也可为具体数值
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
