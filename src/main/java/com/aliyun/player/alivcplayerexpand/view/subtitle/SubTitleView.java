/*
 * Compound view that inflates a subtitle layout and keeps its own list of subtitle entries.
 * refresh(position) asks SubtitlesDataCoding.searchSub for the entry matching a playback position
 * and shows its English line above its Chinese line. onCompletion blanks the text.
 */
package com.aliyun.player.alivcplayerexpand.view.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.R;

import java.util.ArrayList;

public class SubTitleView extends RelativeLayout {
    /**
     * Owned by this view; setData replaces its contents instead of keeping the caller's list.
     */
    public ArrayList<SubtitlesModel> mSubtitles = new ArrayList<>();
    public TextView tvSubtitle;

    public SubTitleView(Context context) {
        super(context);
        init();
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubTitleView(Context context, AttributeSet attrs, int defStyle) {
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
     * When no entry matches, the previous subtitle stays on screen rather than being cleared.
     */
    public void refresh(int position) {
        SubtitlesModel model = SubtitlesDataCoding.searchSub(mSubtitles, position);
        if (model != null) {
            tvSubtitle.setText(model.contentEn + "\n" + model.contentCn);
        }
    }

    /**
     * A null list just empties the current subtitles.
     */
    public void setData(ArrayList<SubtitlesModel> mSubtitleList) {
        mSubtitles.clear();
        if (mSubtitleList != null) {
            mSubtitles.addAll(mSubtitleList);
        }
        for (int i = 0; i < mSubtitles.size(); i++) {
            String s = "SubtitleView time: " + mSubtitles.get(i).start + "-" + mSubtitles.get(i).end;
        }
    }
}
