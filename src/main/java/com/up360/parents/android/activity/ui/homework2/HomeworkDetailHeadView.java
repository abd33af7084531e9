/*
 * Shows the header of a homework detail screen: title, homework time span, assigning teacher and
 * optional picture and audio attachments. The constructor inflates a fixed layout into this
 * LinearLayout and caches its children. The public setText first fills the text, which hides the
 * attachment area, then reveals only the attachment parts that have data. Picture taps open
 * ShowBigImageActivity, and the audio player's onPlay event goes to the Listener from setListener.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomeworkAttachmentBean;
import com.up360.parents.android.bean.HomeworkAudioBean;
import com.up360.parents.android.utils.DateShowUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class HomeworkDetailHeadView extends LinearLayout {

    private TextView mHomeworkTitleText;
    private TextView mHomeworkTimeText;
    private TextView mTeacherText;
    private View mParentView;
    private Listener mListener;
    private LinearLayout mAttachmentLayout;
    private AudioPlayerViewAttachment mAudioPlayerViewAttachmentView;
    private View mSpaceView;
    private PictureAttachmentView mPictureAttachmentView;
    private Context mContext;

    public HomeworkDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_homework_detail_head, null);
        HomeworkDetailHeadView.this.addView(mParentView);
        // Inflated with no parent, so addView supplies LinearLayout default params. That makes
        // this cast valid, and the width and height are then set explicitly.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mParentView.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);

        mHomeworkTitleText = (TextView) mParentView.findViewById(R.id.homework_title);
        mHomeworkTimeText = (TextView) mParentView.findViewById(R.id.homework_time);
        mTeacherText = (TextView) mParentView.findViewById(R.id.teacher);

        mAttachmentLayout = (LinearLayout) mParentView.findViewById(R.id.attachment_layout);
        mAudioPlayerViewAttachmentView = (AudioPlayerViewAttachment) mParentView.findViewById(R.id.audio_attachment);
        mAudioPlayerViewAttachmentView.setListener(new AudioPlayerViewAttachment.AttachmentPlayListener() {
            @Override
            public void onPlay() {
                if (mListener != null) {
                    mListener.onPlay();
                }
            }
        });
        mSpaceView = mParentView.findViewById(R.id.space);
        mPictureAttachmentView = (PictureAttachmentView) mParentView.findViewById(R.id.picture_attachment);
    }

    /**
     * Hides the attachment area first, so a call without attachments leaves none showing.
     */
    private void setText(String homeworkTitle, String homeworkBeginTime, String homeworkEendTime, String teacher) {
        mAttachmentLayout.setVisibility(GONE);
        mHomeworkTitleText.setText(homeworkTitle);
        // Both times are parsed with DateShowUtils.sdf and reformatted with df_yM_H_m. If either
        // fails to parse, the raw strings are shown joined by "-" with no spaces.
        try {
            mHomeworkTimeText.setText(Html.fromHtml("<font color=\"#999999\">作业时间：</font>" +
                    "<font color=\"#333333\">" +
                    DateShowUtils.df_yM_H_m.format(DateShowUtils.sdf.parse(homeworkBeginTime)) + " - " +
                    DateShowUtils.df_yM_H_m.format(DateShowUtils.sdf.parse(homeworkEendTime)) +
                    "</font>"));
        } catch (ParseException e) {
            e.printStackTrace();
            mHomeworkTimeText.setText(Html.fromHtml("<font color=\"#999999\">作业时间：</font>" +
                    "<font color=\"#333333\">" +
                    homeworkBeginTime + "-" + homeworkEendTime +
                    "</font>"));
        }

        mTeacherText.setText(Html.fromHtml("<font color=\"#999999\">布置老师：</font>" +
                "<font color=\"#333333\">" + teacher + "</font>"));
    }

    public void setText(String homeworkTitle, String homeworkBeginTime, String homeworkEendTime, String teacher, HomeworkAttachmentBean homeworkAttachment) {
        setText(homeworkTitle, homeworkBeginTime, homeworkEendTime, teacher);
        if (homeworkAttachment != null) {
            // The same list object goes both to the picture view and, on tap, into the Bundle as a
            // Serializable.
            final ArrayList pictures = homeworkAttachment.getImage();
            ArrayList<HomeworkAudioBean> audios = homeworkAttachment.getAudio();
            if (pictures != null && pictures.size() > 0) {
                mAttachmentLayout.setVisibility(VISIBLE);
                mPictureAttachmentView.setVisibility(VISIBLE);
                mPictureAttachmentView.setData(pictures, false);
                mPictureAttachmentView.setListener(new PictureAttachmentView.OnPictureActionListener() {
                    @Override
                    public void onAddPicture() {

                    }

                    @Override
                    public void onPictureClick(int position) {
                        // Opens the full-screen viewer at the tapped index in non-edit mode, using
                        // the context this view was built with.
                        Bundle bundle = new Bundle();
                        bundle.putInt("picture_index", position);
                        bundle.putSerializable("picture_list", pictures);
                        bundle.putBoolean("is_edit_mode", false);
                        Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
            // Only the first audio entry is loaded. The spacer is shown only when the picture view
            // is already visible at this point, so it appears only when both kinds are present.
            if (audios != null && audios.size() > 0) {
                if (mPictureAttachmentView.getVisibility() == VISIBLE) {
                    mSpaceView.setVisibility(VISIBLE);
                }
                mAttachmentLayout.setVisibility(VISIBLE);
                mAudioPlayerViewAttachmentView.setVisibility(VISIBLE);
                mAudioPlayerViewAttachmentView.setAudioPath(audios.get(0).getUrl(), audios.get(0).getLength());
            }
        }

    }

    public void stopAudioPlaying() {
        mAudioPlayerViewAttachmentView.stop();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Receives the attachment player's onPlay event.
     */
    public interface Listener {
        void onPlay();
    }
}
