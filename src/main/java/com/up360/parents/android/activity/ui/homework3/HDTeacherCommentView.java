/*
 * Shows a teacher's comment as an expandable text and an audio clip, each inside an inflated
 * layout added to fill the width. setTeacherComment sets up and makes visible only the parts whose
 * data is present, and stop halts audio that is playing.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;

public class HDTeacherCommentView extends RelativeLayout{
    public View mParentView;
    public AudioPlayer mAudioComment;
    public ExpandableTextView etvComment;

    public HDTeacherCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_h3_homeworkdetail_commentview, null);
        RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(mParentView, rLp);

        mAudioComment = (AudioPlayer) mParentView.findViewById(R.id.audio_comment);
        etvComment = (ExpandableTextView) mParentView.findViewById(R.id.tv_comment);
    }

    public void setAudioListener(AudioPlayer.AudioPlayerListener listener) {
        mAudioComment.setListener(listener);
    }

    /**
     * The text is passed to setCloseText, not used as a path. The line limit and width are set
     * before setCloseText because it measures with both.
     */
    public void setTeacherComment(String textPath, int maxLine, int width, String audioPath, int audioLength) {
        if (!TextUtils.isEmpty(textPath)) {
            etvComment.setMaxLines(maxLine);
            etvComment.initWidth(width);
            etvComment.setCloseText(textPath);
            etvComment.setVisibility(View.VISIBLE);
        }
        // Audio is shown only when the path is non-empty and its length is nonzero.
        if (!TextUtils.isEmpty(audioPath) && audioLength!=0) {
            mAudioComment.setAudioPath(audioPath, audioLength);
            mAudioComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * stop is called only while audio is playing.
     */
    public void stop() {
        if (mAudioComment.isPlaying()) {
            mAudioComment.stop();
        }
    }
}
