/*
 * Shows an offline homework and lets the parent hand in photos of the finished work. initData
 * shows any homework passed in, then always fetches the detail, whose callback shows it again.
 * showHomework sets editable, which decides whether pictureView shows localPictures for editing or
 * the handed-in photos read-only. On submit every local path is uploaded; each upload result lands
 * in onUploadImageFile and is collected in uploadedPictures, and when both counts match the
 * homework is committed. Success clears both lists and reloads, while any failure drops the
 * collected uploads and re-enables the button.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.homework2.HomeworkDetailHeadView;
import com.up360.parents.android.activity.ui.homework2.PhotoAlbumActivity;
import com.up360.parents.android.activity.ui.homework2.PictureAttachmentView;
import com.up360.parents.android.activity.ui.homework2.ShowBigImageActivity;
import com.up360.parents.android.bean.HomeworkAttachmentBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.NormalBean;
import com.up360.parents.android.bean.PictureBean;

import java.util.ArrayList;

import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;

/**
 * An offline homework (types 97 and 99): the teacher's task with its attachments, and the photos of
 * the finished work. While the homework is not done the parent adds photos, which are uploaded and
 * handed in with the homework; a done homework shows the photos handed in. The caller gets
 * RESULT_OK after a hand-in.
 */
public class HomeworkDetailOffline extends BaseActivity implements View.OnClickListener {
    /** Upload module of homework pictures. */
    public static final int PICTURE_MODULE = 1;
    /**
     * Cap on photos: the picker gets the room left, so 4 picked leaves 5.
     */
    public static final int MAX_PICTURES = 9;
    /**
     * Request codes telling the album picker's result from the big-image viewer's.
     */
    public final int requestPhotos = 1;
    public final int requestViewPhotos = 2;

    public long homeworkId;
    public long studentUserId;
    public HomeworkBean homework;
    public HomeworkRequests presenter;
    /** The photos picked on this device, not yet handed in. */
    public ArrayList<PictureBean> localPictures = new ArrayList<>();
    /**
     * Pictures returned by uploads in the current hand-in; when its size reaches localPictures'
     * size, the commit is sent.
     */
    public ArrayList<PictureBean> uploadedPictures = new ArrayList<>();
    /**
     * True only while the homework is not done and nothing has been handed in; it gates adding,
     * viewer edits and the submit button.
     */
    public boolean editable;

    public TextView backText, statusText;
    public FrameLayout headLayout;
    public HomeworkDetailHeadView headView;
    public PictureAttachmentView pictureView;
    public Button submitButton;

    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {
        @Override
        public void onGetHomeworkOfflineDetail(HomeworkBean bean) {
            // A null detail is ignored and the current display is kept.
            if (bean != null) {
                showHomework(bean);
            }
        }

        @Override
        public void onUploadImageFile(PictureBean picture) {
            // A null picture counts as a failed upload: the collected uploads are dropped and the
            // button is re-enabled, so the next submit uploads everything again.
            if (picture == null) {
                uploadedPictures.clear();
                submitButton.setEnabled(true);
                return;
            }
            uploadedPictures.add(picture);
            // Hands in once every picked photo is on the server.
            if (uploadedPictures.size() == localPictures.size()) {
                // The commit carries the uploaded pictures as the homework's added attachments,
                // together with the student's id.
                HomeworkAttachmentBean attachments = new HomeworkAttachmentBean();
                attachments.setImage(new ArrayList<>(uploadedPictures));
                homework.setAddAttachments(attachments);
                homework.setStudentUserId(studentUserId);
                presenter.commitOfflineHomework(homework);
            }
        }

        @Override
        public void onCommitHomeworkSuccess(NormalBean data) {
            // The result is set before reloading, so the caller learns of the hand-in even if the
            // reload fails.
            setResult(RESULT_OK);
            localPictures.clear();
            uploadedPictures.clear();
            ToastUtils.showToast(context, getString(R.string.offline_done));
            // The reload shows the homework as the server now reports it.
            loadDetail();
        }

        @Override
        public void onCommitHomeworkFail() {
            // After a failed commit, a new submit uploads every photo again.
            uploadedPictures.clear();
            submitButton.setEnabled(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_homework3_homework_detail_offline);
        init();
    }

    @Override
    protected void loadViewLayout() {
        backText = (TextView) findViewById(R.id.offline_back);
        statusText = (TextView) findViewById(R.id.offline_status);
        headLayout = (FrameLayout) findViewById(R.id.offline_head);
        pictureView = (PictureAttachmentView) findViewById(R.id.offline_pictures);
        submitButton = (Button) findViewById(R.id.offline_submit);
        // The head view is built in code and placed into the frame from the layout.
        headView = new HomeworkDetailHeadView(context, null);
        headLayout.addView(headView);
        pictureView.setMaxSize(MAX_PICTURES);
    }

    @Override
    protected void setListener() {
        backText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        pictureView.setListener(new PictureAttachmentView.OnPictureActionListener() {
            @Override
            public void onAddPicture() {
                // Read-only homework ignores the add button.
                if (editable) {
                    // Passes the current picks and the remaining room, from MAX_PICTURES minus
                    // those picked.
                    PhotoAlbumActivity.start(HomeworkDetailOffline.this, localPictures,
                            MAX_PICTURES - localPictures.size(), requestPhotos);
                }
            }

            @Override
            public void onPictureClick(int position) {
                // The viewer gets whichever list is on screen; the index is checked against that
                // list before opening.
                ArrayList<PictureBean> shown = editable ? localPictures : submittedPictures();
                if (position < 0 || position >= shown.size()) {
                    return;
                }
                Intent intent = new Intent(context, ShowBigImageActivity.class);
                intent.putExtra(ShowBigImageActivity.EXTRA_PICTURE_INDEX, position);
                intent.putExtra(ShowBigImageActivity.EXTRA_PICTURE_LIST, shown);
                intent.putExtra(ShowBigImageActivity.EXTRA_IS_EDIT_MODE, editable);
                startActivityForResult(intent, requestViewPhotos);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        studentUserId = extras.getLong("studentUserId");
        // The history lists and the study garden pass the homework as "homeworkBean".
        homework = (HomeworkBean) (extras.containsKey("homework") ? extras.getSerializable("homework") : extras.getSerializable("homeworkBean"));
        // Taken from the bean when there is one, else from the "homeworkId" extra, which is 0 when
        // absent.
        homeworkId = homework != null ? homework.getHomeworkId() : extras.getLong("homeworkId");
        presenter = new HomeworkRequests(context, callback);
        // A passed bean is shown at once, before the fetched detail refreshes it.
        if (homework != null) {
            showHomework(homework);
        }
        loadDetail();
    }

    public void loadDetail() {
        // A homework without a type is requested as type "99".
        String type = homework != null && !TextUtils.isEmpty(homework.getHomeworkType()) ? homework.getHomeworkType() : "99";
        presenter.getHomeworkOfflineDetail(homeworkId, studentUserId, type);
    }

    public void showHomework(HomeworkBean bean) {
        homework = bean;
        headView.setText(bean.getHomeworkName(), bean.getStartTime(), bean.getEndTime(),
                bean.getRealName(), bean.getTeacherAttach());
        ArrayList<PictureBean> submitted = submittedPictures();
        // Not done ("0") and nothing handed in yet: the parent adds photos and hands them in.
        editable = "0".equals(bean.getStatus()) && submitted.isEmpty();
        if (editable) {
            statusText.setText(R.string.offline_todo);
            submitButton.setVisibility(View.VISIBLE);
            // Edit mode shows the local picks with editing on.
            pictureView.setData(localPictures, true);
        } else {
            statusText.setText(R.string.offline_done);
            submitButton.setVisibility(View.GONE);
            pictureView.setData(submitted, false);
        }
    }

    /** The photos handed in with the homework. */
    public ArrayList<PictureBean> submittedPictures() {
        ArrayList<PictureBean> pictures = new ArrayList<>();
        if (homework != null) {
            // The student's attachments are preferred; addAttachments is the field this screen
            // fills before committing.
            HomeworkAttachmentBean attach = homework.getStudentAttach() != null ? homework.getStudentAttach() : homework.getAddAttachments();
            if (attach != null && attach.getImage() != null) {
                pictures.addAll(attach.getImage());
            }
        }
        return pictures;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the photos unchanged.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        ArrayList<PictureBean> pictures = null;
        if (requestCode == requestPhotos) {
            pictures = (ArrayList<PictureBean>) data.getExtras().getSerializable(PhotoAlbumActivity.EXTRA_SELECTED_PHOTOS);
        } else if (requestCode == requestViewPhotos && editable) {
            pictures = (ArrayList<PictureBean>) data.getExtras().getSerializable(ShowBigImageActivity.EXTRA_PICTURE_LIST);
        }
        if (pictures != null) {
            // The returned list replaces the local picks completely rather than adding to them.
            localPictures.clear();
            localPictures.addAll(pictures);
            pictureView.setData(localPictures, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.offline_back) {
            finish();
        } else if (id == R.id.offline_submit) {
            // A hand-in needs at least one photo.
            if (localPictures.isEmpty()) {
                ToastUtils.showToast(context, getString(R.string.offline_no_picture));
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            for (PictureBean picture : localPictures) {
                paths.add(picture.getImagePath());
            }
            // Cleared first, so uploads left from an earlier attempt cannot trigger an early
            // commit.
            uploadedPictures.clear();
            // Disabled until the commit or an upload fails, which prevents a second hand-in
            // running at the same time.
            submitButton.setEnabled(false);
            // One call uploads all paths; the code expects one onUploadImageFile per picture, or a
            // null on failure.
            presenter.uploadPictures(PICTURE_MODULE, studentUserId, "", "", null, paths, true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
