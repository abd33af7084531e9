/*
 * Shows subtitles over the video: setData loads a list of subtitle items, then each showSubtitle
 * call shows the two lines of the item SubtitleUtil finds for the given playback position.
 * clearSubtitle blanks the text but keeps the list.
 */
package com.up360.common.view.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.common.R;

import java.util.ArrayList;

import unnamed.SubtitleItem;
import unnamed.SubtitleUtil;

public class SubtitleView extends RelativeLayout {
    public TextView subtitleText;
    /**
     * Created by each constructor before initView; setData refills this same list instead of
     * replacing it.
     */
    public ArrayList<SubtitleItem> subtitles;

    public SubtitleView(Context context) {
        super(context);
        subtitles = new ArrayList<>();
        initView();
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitles = new ArrayList<>();
        initView();
    }

    public SubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitles = new ArrayList<>();
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_subtitle_view, this, true);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
    }

    /**
     * When no item is found for the position, the text shown last stays on screen until
     * clearSubtitle is called.
     */
    public void showSubtitle(int position) {
        SubtitleItem item = SubtitleUtil.findSubtitle(subtitles, position);
        if(item != null) {
            subtitleText.setText(item.firstLine + "\n" + item.secondLine);
        }
    }

    /**
     * Copies the items into this view's own list, so later changes to the caller's list don't show
     * here; null just leaves it empty.
     */
    public void setData(ArrayList<SubtitleItem> subtitles) {
        this.subtitles.clear();
        if(subtitles != null) {
            this.subtitles.addAll(subtitles);
        }
        for (int i=0; i<this.subtitles.size(); i++) {
            Log.e("devtag", "SubtitleView time: "+this.subtitles.get(i).startTime+
             "-"+this.subtitles.get(i).endTime);
        }
    }

    public void clearSubtitle() {
        subtitleText.setText("");
    }

}
