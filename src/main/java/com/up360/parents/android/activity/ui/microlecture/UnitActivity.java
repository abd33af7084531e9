/*
 * Shows the lessons of one unit and opens a lesson's video when it is tapped. start packs the
 * student id, unit id and service code into the intent. initData reads them and asks
 * AnswerQuestionPresenter for the unit's videos; dataCallback receives them and fills
 * LessonAdapter. A row tap stores the lesson in currentVideo and hands it to VipOpenController,
 * and when that controller's dismiss callback fires the video player starts for currentVideo. A
 * RESULT_OK reply with the matching request code marks that lesson learned and redraws the list.
 */
package com.up360.parents.android.activity.ui.microlecture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.MicrolectureVideoBean;
import com.up360.parents.android.bean.MicrolectureVideosData;

import unnamed.ImageLoadRequest;
import unnamed.GlideImageLoader;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.VipOpenController;
import com.lidroid.xutils.ViewUtils;

public class UnitActivity extends BaseActivity {

    @ViewInject(R.id.lv_lessons)
    public ListView lessonListView;

    public LessonAdapter lessonAdapter;
    public VipOpenController studyRecorder;
    public AnswerQuestionPresenter unitPresenter;

    /**
     * Request code checked in onActivityResult; a reply with any other code is ignored.
     */
    public final int requestCode = 1;
    public long studentUserId;
    /**
     * Starts as the intent's value and is replaced by the service code in the loaded unit data.
     */
    public String serviceCode;
    public MicrolectureVideosData unitData;
    /**
     * The lesson last tapped, shared by the row click, the dismiss callback and onActivityResult;
     * it stays null until a row is tapped.
     */
    public MicrolectureVideoBean currentVideo;

    /**
     * The extra keys written here must match the ones initData reads.
     */
    public static void start(Context context, long userId, long unitId, String serviceCode) {
        Intent intent = new Intent(context, UnitActivity.class);
        intent.putExtra("studentUserId", userId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("serviceCode", serviceCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microlecture_unit);
        // Fills the @ViewInject fields such as lessonListView from the layout just set, so it must
        // come after setContentView.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {
        setTitleText("同步微课");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        lessonAdapter = new LessonAdapter(context);
        lessonListView.setAdapter(lessonAdapter);
        unitPresenter = new AnswerQuestionPresenter(context, dataCallback);
        Bundle extras = getIntent().getExtras();
        // Without extras no request is sent and the list stays empty; getLong returns 0 for a
        // missing key.
        if(extras != null){
            studentUserId = extras.getLong("studentUserId");
            long unitId = extras.getLong("unitId");
            serviceCode = extras.getString("serviceCode");
            unitPresenter.getMicrolectureVideosByUnit(studentUserId, unitId);
        }
        // The dismiss callback reads currentVideo when it fires, not when it is registered, so it
        // opens whichever lesson was tapped last.
        studyRecorder = new VipOpenController(this, context, "science_microlecture", -1);
        studyRecorder.setCloseCallback(new VipOpenController.VipOpenCallback() {
            @Override
            public void onDismiss() {
                VideoPlayActivity.start(UnitActivity.this, currentVideo, studentUserId, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is needed because the parameter of the same name hides the field.
        if(requestCode == this.requestCode && resultCode == RESULT_OK){
            // currentVideo is the bean taken from the adapter row, so setting its flag and
            // notifying the adapter redraws that row with the learned icon.
            currentVideo.setIsLearned("1");
            lessonAdapter.notifyDataSetChanged();
        }
    }

    public AnswerQuestionCallback dataCallback = new AnswerQuestionCallback() {
        @Override
        public void onMicrolectureVideosByUnit(MicrolectureVideosData data) {
            // unitData is set before clearTo because binding a row reads unitData.getUnitName().
            unitData = data;
            serviceCode = unitData.getServiceCode();
            lessonAdapter.clearTo(data.getMicrolectures());
        }
    };

    /**
     * Lists the unit's lessons, reading the outer activity's unitData, currentVideo,
     * studyRecorder, studentUserId and serviceCode.
     */
    public class LessonAdapter extends AdapterBase<MicrolectureVideoBean> {

        public LessonAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            final LessonViewHolder holder;
            if (convertView == null) {
                holder = new LessonViewHolder();
                convertView = inflater.inflate(R.layout.microlecture_unit_lesson_item, null);
                holder.coverImage = (RoundAngleImageView)convertView.findViewById(R.id.cover);
                holder.unitText = (TextView)convertView.findViewById(R.id.tv_unit);
                holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
                holder.noteText = (TextView)convertView.findViewById(R.id.tv_note);
                holder.learnedIcon = (ImageView)convertView.findViewById(R.id.iv_learned);
                convertView.setTag(holder);
            } else {
                holder = (LessonViewHolder) convertView.getTag();
            }

            final MicrolectureVideoBean data = getItem(position);
            holder.unitText.setText("单元：" + unitData.getUnitName());
            holder.nameText.setText(data.getMicrolectureName());
            holder.noteText.setText(data.getLessonName());
            GlideImageLoader.getInstance().load(context, holder.coverImage, ImageLoadRequest.of(data.getImage())
                    .placeholder(R.drawable.up360_default_new).build());
            
            // The unit label shows only on the first row, as a header above the list; the else
            // branch resets reused views.
            if(position == 0) {
                holder.unitText.setVisibility(View.VISIBLE);
            }else{
                holder.unitText.setVisibility(View.GONE);
            }
            if("1".equals(data.getIsLearned())) {
                holder.learnedIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.learnedIcon.setVisibility(View.INVISIBLE);
            }

            // A tap does not play the video directly: it stores the lesson and passes its id and
            // the service code to loadPayData, and playback starts from the dismiss callback set
            // in initData.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentVideo = data;
                    studyRecorder.loadPayData(studentUserId, serviceCode, "science_microlecture",
                            data.getMicrolectureId());
                }
            });

            return convertView;
        }

        public class LessonViewHolder {
            public RoundAngleImageView coverImage;
            public TextView unitText;
            public TextView nameText;
            public TextView noteText;
            public ImageView learnedIcon;
        }
    }
}
