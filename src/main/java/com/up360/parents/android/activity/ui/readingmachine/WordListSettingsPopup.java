/*
 * Full-screen popup for dictation settings with two grids of four options, a wait time of 1s to 4s
 * and a read count of 1 to 4 times, that reports the chosen positions. initData inflates the
 * layout, loads the last saved positions from PreferenceHelper and fills both grids, then
 * setListener wires the clicks. Tapping an option stores its position and redraws that grid, and
 * OptionAdapter, reading those positions from the popup, highlights the matching cell. Save writes
 * both positions back to preferences, passes them to the SaveListener and dismisses, while close
 * dismisses without saving.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;

import java.util.ArrayList;

import unnamed.PreferenceHelper;

/**
 *
 * 听写设置窗体
 */
public class WordListSettingsPopup extends PopupWindow {

    public View mPopupView;
    public GridView gvTime;
    public GridView gvReadCount;
    public TextView mSave;
    public Context mContext;
    public OptionAdapter mTimeAdapter;
    public OptionAdapter mReadCountAdapter;
    // 听写前时间选择
    public int mTimePosition = 0;
    // 听写次数选择
    public int mReadPosition = 0;
    public SaveListener mListener;
    public ImageView mClose;
    // 学生userId
    public long studentUserId;
    public PreferenceHelper mSPU;
    // 样式下标（0 或 1）
    public int style = 0;


    /**
     * Each of these arrays holds two entries indexed by style, so style must be 0 or 1 for the
     * button and cells to be styled.
     */
    public final int[] RES_BG_HIGHLIGHT = {R.drawable.round_corner_ff9500_solid,
            R.drawable.round_corner_solid_47cf5b_radius_6};
    public final int[] RES_BG_NORMAL = {R.drawable.round_corner_fff2d0_solid,
            R.drawable.round_corner_solid_eafceb_radius_6};
    public final int[] TEXT_COLOR = {0xFFFF9500, 0xFF47cf5b};
    public final int[] RES_BTN = {R.drawable.round_corner_plum_solid,
            R.drawable.two_semi_circle_solid_37bb52};

    // 设置保存监听(返回 听写前时间选择 听写次数选择)
    public interface SaveListener {
        /**
         * Receives the zero-based grid positions, not the seconds or counts themselves.
         */
        void onSave(int position, int readPosition);
    }

    public WordListSettingsPopup(Context context, long studentUserId) {
        this.studentUserId = studentUserId;
        this.mContext = context;
        style = 0;
        initData();
        setListener();
    }


    /**
     * style is stored before initData because initData indexes RES_BTN with it.
     */
    public WordListSettingsPopup(Context context, long studentUserId, int style) {
        this.studentUserId = studentUserId;
        this.mContext = context;
        this.style = style;
        initData();
        setListener();
    }


    private void initData() {
        mPopupView = View.inflate(mContext, R.layout.popup_word_list_settings, null);
        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.select_popup_animation);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B2000000")));
        gvTime = (GridView) mPopupView.findViewById(R.id.time_gridview);
        gvReadCount = (GridView) mPopupView.findViewById(R.id.word_read_count);
        mSave = (TextView) mPopupView.findViewById(R.id.save);
        mClose = (ImageView) mPopupView.findViewById(R.id.close);

        mSave.setBackgroundResource(RES_BTN[style]);
        // 获取历史配置
        mSPU = new PreferenceHelper(mContext);
        // Saved values are grid positions and become the initial selection OptionAdapter
        // highlights.
        mTimePosition = (int) mSPU.getValue("word_list_time");
        mReadPosition = (int) mSPU.getValue("word_list_count");

        mTimeAdapter = new OptionAdapter(mContext);
        // Mode 0 ties this adapter's highlight to mTimePosition; mode 1 below ties the other to
        // mReadPosition.
        mTimeAdapter.setMode(0);
        gvTime.setAdapter(mTimeAdapter);

        ArrayList<String> times = new ArrayList<>();
        times.add("1s");
        times.add("2s");
        times.add("3s");
        times.add("4s");

        mTimeAdapter.clearTo(times);

        mReadCountAdapter = new OptionAdapter(mContext);
        mReadCountAdapter.setMode(1);
        gvReadCount.setAdapter(mReadCountAdapter);

        ArrayList<String> readTimes = new ArrayList<>();
        readTimes.add("1次");
        readTimes.add("2次");
        readTimes.add("3次");
        readTimes.add("4次");

        mReadCountAdapter.clearTo(readTimes);
    }

    private void setListener() {
        gvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-tapping the selected cell does nothing; otherwise the redraw moves the
                // highlight to the new position.
                if (mTimePosition != position) {
                    mTimePosition = position;
                    mTimeAdapter.notifyDataSetChanged();
                }
            }
        });

        gvReadCount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mReadPosition != position) {
                    mReadPosition = position;
                    mReadCountAdapter.notifyDataSetChanged();
                }
            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, save neither stores the positions nor dismisses.
                if (mListener != null) {
                    //修改的默认设置保存
                    mSPU.putValue("word_list_time", mTimePosition);
                    mSPU.putValue("word_list_count", mReadPosition);
                    mListener.onSave(mTimePosition, mReadPosition);
                    dismiss();
                }
            }
        });

        // Closing leaves preferences untouched, though mTimePosition and mReadPosition keep the
        // unsaved taps while this instance lives.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 听写设置适配器
     */
    public class OptionAdapter extends AdapterBase<String> {
        /**
         * 适配器模式
         * 0 听写前时间选择
         * 1 听写次数选择
         */
        public int mode;

        public OptionAdapter(Context context) {
            super(context);
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Inflates a new cell on every call, ignoring convertView, and chooses the highlighted or
         * normal background and text colour by comparing position with the popup field its mode
         * selects.
         */
        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(context, R.layout.item_word_list_settings, null);
            TextView mName = (TextView) convertView.findViewById(R.id.text);
            mName.setText(getItem(position));
            if (mode == 0) {
                if (mTimePosition != position) {
                    mName.setBackgroundResource(RES_BG_NORMAL[style]);
                    mName.setTextColor(TEXT_COLOR[style]);
                } else {
                    mName.setBackgroundResource(RES_BG_HIGHLIGHT[style]);
                    mName.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                if (mReadPosition != position) {
                    mName.setBackgroundResource(RES_BG_NORMAL[style]);
                    mName.setTextColor(TEXT_COLOR[style]);
                } else {
                    mName.setBackgroundResource(RES_BG_HIGHLIGHT[style]);
                    mName.setTextColor(Color.parseColor("#ffffff"));
                }
            }
            return convertView;
        }
    }

    /**
     * Must be set before save has any effect.
     */
    public void setOnSaveListener(SaveListener listener) {
        this.mListener = listener;
    }


}
