/*
 * Shows a full-screen settings popup for the reading machine with two on/off switches (show click
 * area, show Chinese translation) and a three-way speed choice. The constructor inflates the
 * layout and wires every control to onClick. Each showAtLocation then reloads the saved values
 * from PreferenceHelper and paints the controls. Clicks change only the in-memory fields until
 * save, which writes three preference keys and hands the same values to OnSaveClickListener before
 * dismissing. Close dismisses without writing, so the next show reloads the last saved values.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import unnamed.DensityUtils;
import unnamed.PreferenceHelper;

public class ReadingMachineSettingsPopup extends PopupWindow implements View.OnClickListener {

    public View mPopupView;
    public LinearLayout mLlSettings;
    public ImageView ivReadContent,ivTranslate;
    public TextView tvSlow,tvNormal,tvFast,vSave;
    public ImageView mClose;
    public OnSaveClickListener mListener;
    public Context mContext;
    public PreferenceHelper mSPU;
    /**
     * Working copies of the settings: filled from preferences in initView and persisted only by
     * the save button.
     */
    public boolean bShowClickArea=false,bShowTranslate=false;
    /**
     * Speed code, where -1 is slow, 0 is normal and 1 is fast, matching the cases in onClick and
     * setSpeed.
     */
    public long mSpeed=0;
    public final String mUserId;

    public ReadingMachineSettingsPopup(Context context,String id) {
        this.mUserId = id;
        this.mContext = context;
        // init must run before setListener, since setListener attaches to the views that init
        // looks up.
        init();
        setListener();
    }

    private void init() {

        mPopupView = View.inflate(mContext, R.layout.popup_reading_machine_settings, null);
        this.setContentView(mPopupView);
        // Matching the parent in both directions, together with the translucent drawable below,
        // makes the popup cover the whole screen as a dimmed backdrop behind the settings panel.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.select_popup_animation);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#B2000000"));
        this.setBackgroundDrawable(dw);

        mLlSettings = (LinearLayout) mPopupView.findViewById(R.id.rm_settings_layout);
        ivReadContent = (ImageView) mPopupView.findViewById(R.id.rm_settings_content);
        ivTranslate = (ImageView) mPopupView.findViewById(R.id.rm_settings_translate);
        tvSlow = (TextView) mPopupView.findViewById(R.id.slow);
        tvNormal = (TextView) mPopupView.findViewById(R.id.normal);
        tvFast = (TextView) mPopupView.findViewById(R.id.fast);
        vSave = (TextView) mPopupView.findViewById(R.id.rm_settings_save);
        mClose = (ImageView) mPopupView.findViewById(R.id.rm_settings_close);
        mSPU = new PreferenceHelper(mContext);
    }

    private void initView(){
        //读取已保存的设置
        bShowClickArea = mSPU.getBoolean("reading_machine_show_click_area",true);
        bShowTranslate = mSPU.getBoolean("reading_machine_show_chinese",true);
        mSpeed = mSPU.getLong("reading_machine_speed");
        //初始化设置
        if(!bShowClickArea){
            ivReadContent.setImageResource(R.drawable.rm_settings_close);
        }else{
            ivReadContent.setImageResource(R.drawable.rm_settings_open);
        }
        if(!bShowTranslate){
            ivTranslate.setImageResource(R.drawable.rm_settings_close);
        }else{
            ivTranslate.setImageResource(R.drawable.rm_settings_open);
        }
        setSpeed();
    }

    private void setListener(){
        ivReadContent.setOnClickListener(this);
        ivTranslate.setOnClickListener(this);
        tvSlow.setOnClickListener(this);
        tvNormal.setOnClickListener(this);
        tvFast.setOnClickListener(this);
        vSave.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }


    /**
     * Highlights exactly one speed button: the selected one gets the solid background and white
     * text, and the other two get the pale background and orange text. A speed other than -1, 0 or
     * 1 matches no branch and leaves the buttons as they were.
     */
    private void setSpeed(){
        if(mSpeed==-1){
            tvSlow.setBackgroundResource(R.drawable.round_corner_ff9500_solid);
            tvSlow.setTextColor(Color.parseColor("#ffffff"));
            tvNormal.setBackgroundResource(R.drawable.round_corner_fff2d0_solid);
            tvNormal.setTextColor(Color.parseColor("#FF6200"));
            tvFast.setBackgroundResource(R.drawable.round_corner_fff2d0_solid);
            tvFast.setTextColor(Color.parseColor("#FF6200"));
        }else if(mSpeed==0){
            tvSlow.setBackgroundResource(R.drawable.round_corner_fff2d0_solid);
            tvSlow.setTextColor(Color.parseColor("#FF6200"));
            tvNormal.setBackgroundResource(R.drawable.round_corner_ff9500_solid);
            tvNormal.setTextColor(Color.parseColor("#ffffff"));
            tvFast.setBackgroundResource(R.drawable.round_corner_fff2d0_solid);
            tvFast.setTextColor(Color.parseColor("#FF6200"));
        }else if(mSpeed==1){
            tvSlow.setBackgroundResource(R.drawable.round_corner_fff2d0_solid);
            tvSlow.setTextColor(Color.parseColor("#FF6200"));
            tvNormal.setBackgroundResource(R.drawable.round_corner_fff2d0_solid);
            tvNormal.setTextColor(Color.parseColor("#FF6200"));
            tvFast.setBackgroundResource(R.drawable.round_corner_ff9500_solid);
            tvFast.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rm_settings_content:
                // Toggling flips the field and the icon together, so the icon always shows the
                // value that save would write.
                if(!bShowClickArea){
                    ivReadContent.setImageResource(R.drawable.rm_settings_open);
                    bShowClickArea= true;
                }else{
                    ivReadContent.setImageResource(R.drawable.rm_settings_close);
                    bShowClickArea= false;
                }
                break;
            case R.id.rm_settings_translate:
                if(!bShowTranslate){
                    ivTranslate.setImageResource(R.drawable.rm_settings_open);
                    bShowTranslate= true;
                }else{
                    ivTranslate.setImageResource(R.drawable.rm_settings_close);
                    bShowTranslate= false;
                }
                break;
            case R.id.slow:
                mSpeed = -1;
                setSpeed();
                break;
            case R.id.normal:
                mSpeed = 0;
                setSpeed();
                break;
            case R.id.fast:
                mSpeed = 1;
                setSpeed();
                break;
            // Saving happens only when a listener is set; with none, the click does nothing,
            // nothing is written and the popup stays open. Preferences are written before onSave,
            // so a listener that rereads them sees the new values.
            case R.id.rm_settings_save:
                if(mListener!=null){
                    mSPU.putBoolean("reading_machine_show_click_area",bShowClickArea);
                    mSPU.putBoolean("reading_machine_show_chinese",bShowTranslate);
                    mSPU.putLong("reading_machine_speed",mSpeed);
                    mListener.onSave(bShowClickArea,bShowTranslate,mSpeed);
                    dismiss();
                }
                break;
            case R.id.rm_settings_close:
                dismiss();
                break;
        }
    }

    public interface OnSaveClickListener {
        void onSave(boolean showClickArea,boolean showTranslate,long speed);
    }

    public void setOnSaveClickListener(OnSaveClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Shrinks the settings panel to wrap its content, with margins of DensityUtils.dp(mContext,42)
     * on every side and padding built from 15, 30, 15 and 0 the same way.
     */
    public void setSmallLayout(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DensityUtils.dp(mContext,42),DensityUtils.dp(mContext,42),DensityUtils.dp(mContext,42),DensityUtils.dp(mContext,42));
        mLlSettings.setLayoutParams(layoutParams);
        mLlSettings.setPadding(DensityUtils.dp(mContext,15),DensityUtils.dp(mContext,30),DensityUtils.dp(mContext,15),0);
    }

    /**
     * Only this show overload reloads preferences, and it does so after the window is up, so any
     * unsaved toggles from an earlier showing are discarded each time.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        initView();
    }
}
