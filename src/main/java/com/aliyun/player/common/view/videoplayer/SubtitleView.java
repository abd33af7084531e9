/*
 * Compound view that shows the subtitle matching the current playback position. It inflates a
 * single TextView and keeps its own copy of the subtitle entries. refresh(position) looks up the
 * entry through SubtitlesDataCoding.searchSub and displays the English text above the Chinese
 * text.
 */
package com.aliyun.player.common.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.R;
import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesDataCoding;
import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesModel;

import java.util.ArrayList;

public class SubtitleView extends RelativeLayout {

    /**
     * Filled only through setData; refresh searches this list.
     */
    public ArrayList<SubtitlesModel> mSubtitles = new ArrayList<>();
    public TextView tvSubtitle;

    public SubtitleView(Context context) {
        super(context);
        init();
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_subtitle_view, this, true);
        tvSubtitle = (TextView)findViewById(R.id.tv_subtitle);
    }

    public void onCompletion() {
        tvSubtitle.setText("");
    }

    /**
     * Expected to be called with each new playback position; if no entry matches, the last shown
     * subtitle remains.
     */
    public void refresh(int position) {
        SubtitlesModel model = SubtitlesDataCoding.searchSub(mSubtitles, position);
        if (model != null) {
            tvSubtitle.setText(model.contentEn + "\n" + model.contentCn);
        }
    }

    /**
     * Copies the given entries; a null list leaves the view with no subtitles, so refresh finds
     * nothing.
     */
    public void setData(ArrayList<SubtitlesModel> mSubtitleList) {
        mSubtitles.clear();
        if (mSubtitleList != null) {
            mSubtitles.addAll(mSubtitleList);
        }
    }

}
