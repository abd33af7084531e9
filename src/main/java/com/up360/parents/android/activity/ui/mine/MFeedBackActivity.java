/*
 * Lets a parent write a feedback text and optionally attach one image, then submits both to the
 * server. Tapping the empty image slot opens a three-option popup. A camera or album choice stores
 * selectedIndex and starts the permission flow. onCameraResult with code 1 chains into the storage
 * request, and onStorageResult with code 1 starts the camera (request 256) or the gallery picker
 * (request 257). onActivityResult turns each result into imagePath, and request 3 from the
 * big-image viewer clears it. On submit, any image is uploaded first and pictureListener sends the
 * feedback with the returned URL; otherwise the feedback goes out with an empty URL.
 */
package com.up360.parents.android.activity.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.DialogListviewAdapter;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.familytoshcool.FNoticeShowBigImageActivity;
import com.up360.parents.android.activity.ui.mine2.SingleChoiceAdapter;
import com.up360.parents.android.activity.ui.mine2.SingleSelectedPopView;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.bean.ResponseResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ActionCallback;
import unnamed.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import com.up360.parents.android.activity.view.CustomDialog;
import unnamed.HomeworkRequests;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 意见反馈
 */
public class MFeedBackActivity extends PermissionBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.feedback_image)
    public ImageView imageView;
    @ViewInject(R.id.feedback_submit_btn)
    public Button submitButton;
    @ViewInject(R.id.feedback_edit)
    public EditText feedbackEdit;
    @ViewInject(R.id.feedback_count_text)
    public TextView countText;
    @ViewInject(R.id.linear_1)
    public LinearLayout linearOne;
    @ViewInject(R.id.linear_2)
    public LinearLayout linearTwo;

    @ViewInject(R.id.tv_close)
    public TextView closeText;

    /**
     * Trimmed feedback text, set on the submit click; pictureListener reads it again after the
     * upload, so it must be set before uploading starts.
     */
    public String description;
    /**
     * An empty string means no image is attached; onClick, onActivityResult and submitFeedback all
     * branch on this value.
     */
    public String imagePath = "";

    public HomeworkRequests uploadPresenter;
    public ParentApiClient feedbackPresenter;

    /**
     * Positions in options: 0 is "拍照" and 1 is "从相册选择", in the order initData adds them; the "取消"
     * entry at index 2 matches neither, so selecting it only dismisses the popup.
     */
    public static final int CHOICE_CAMERA = 0;
    public static final int CHOICE_ALBUM = 1;
    public SingleSelectedPopView popView;
    public ArrayList<String> options = new ArrayList<>();
    /**
     * -1 means no pending choice; set on a popup click, read by onStorageResult to pick camera or
     * album, then reset there.
     */
    public int selectedIndex = -1;

    public ListView listView;
    public View view;

    public String cameraFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        // The listener fields are instance initializers, so they are already assigned when these
        // clients are built here.
        feedbackPresenter = new ParentApiClient(context, feedbackListener);
        uploadPresenter = new HomeworkRequests(context, pictureListener);
        options.add("拍照");
        options.add("从相册选择");
        options.add("取消");
    }

    @Override
    public void loadViewLayout() {

        setTitleText(R.string.feedback);

        // The add-image drawable is the placeholder shown in the image slot while a picture loads.
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_gridview_add);
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed length, so 12 typed characters show "你还可以输入288字". The alpha
                // change is only visual; the button stays clickable, and onClick checks the length
                // again.
                if (s.toString().trim().length() >= 10) {
                    countText.setText("你还可以输入" + (300 - s.toString().trim().length()) + "字");
                    submitButton.setAlpha(1f);
                } else {
                    countText.setText("至少输入10个字");
                    submitButton.setAlpha(0.3f);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void setListener() {
        imageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previously attached image, if any,
        // stays.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                // Rebuilds the same directory and file name that takePhoto passed to the camera as
                // EXTRA_OUTPUT.
                case 256:
                    imagePath = AppConfig.rootDir + "camera/" + cameraFileName;
                    break;
                // Gallery result: content URIs are resolved to a file path through the DATA
                // column; "file:" URIs are kept whole, and submitFeedback strips the scheme later.
                case 257:
                    Uri uri = data.getData();
                    String path = uri.toString();
                    if (!path.contains("file:")) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor image = this.getContentResolver().query(uri, proj, null, null, null);
                        if (image != null) {
                            try {
                                int idx = image.getColumnIndex(proj[0]);
                                // If the column is missing or the cursor has no rows, imagePath
                                // keeps its previous value.
                                if (idx >= 0 && image.moveToFirst()) {
                                    imagePath = image.getString(idx);
                                }
                            } finally {
                                image.close();
                            }
                        }
                    } else {
                        imagePath = path;
                    }
                    break;
                // Request 3 is the big-image viewer opened with isDelete; an OK result from it
                // removes the attachment and clears the slot.
                case 3:
                    imagePath = "";
                    bitmapUtils.display(imageView, "");
                    break;
            }

            if (!"".equals(imagePath)) {
                bitmapUtils.display(imageView, imagePath);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.feedback_image:
                // With no image attached the picker popup opens; otherwise the current image opens
                // in the viewer, which can return request 3 to delete it.
                if ("".equals(imagePath)) {
                    showPopupView();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("image", imagePath);
                    bundle.putBoolean("isDelete", true);
                    activityIntentUtils.startForResult(this, FNoticeShowBigImageActivity.class, bundle, 3);
                }
                break;
            case R.id.feedback_submit_btn:
                description = feedbackEdit.getText().toString().trim();
                // Bounds apply to the trimmed text, so 9 visible characters surrounded by spaces
                // are still rejected.
                if (description.length() < 10){
                    ToastUtils.showToastOnThread(this,"描述不能少于10字");
                }else if (description.length() > 300){
                    ToastUtils.showToastOnThread(this,"描述不能超过300字");
                } else {
                    submitFeedback();
                }
                break;
            case R.id.tv_close:
                finish();
                break;
        }
    }


    /**
     * 弹出对话框
     */
    private void showPopupDialog(){
        // Builds a list dialog from the same options and handles item clicks like showPopupView.
        // It returns without showing when the activity is finishing or destroyed; isDestroyed
        // exists only from API 17, hence the version check.
        view = inflater.inflate(R.layout.view_popup_list,null);
        listView = (ListView) view.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(context,options);
        listView.setAdapter(adapter);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setCustomView(view);
        final Dialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        dialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                if (position == CHOICE_CAMERA) {
                    openCamera();
                } else if (position == CHOICE_ALBUM) {
                    openStorage();
                }
                builder.dismiss();
            }
        });

    }


    /**
     * The popup is built and bound once, then reused on later taps.
     */
    private void showPopupView() {
        if (popView == null){
            popView = new SingleSelectedPopView(context);
            popView.bindData(options);
            popView.hideAction();
            popView.setListener(new SingleChoiceAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(int position) {
                    selectedIndex = position;
                    if (position == CHOICE_CAMERA) {
                        openCamera();
                    } else if (position == CHOICE_ALBUM) {
                        openStorage();
                    }
                    popView.dismiss();
                }
            });
        }

        popView.showAtLocation(imageView, Gravity.BOTTOM, 0, 0);
    }


    private void openCamera() {
        cameraTask();
    }

    private void openStorage() {
        storageTask();
    }

    /**
     * Names the photo by timestamp, creates the camera directory if needed, and records the file
     * path in AppConfig.sharedText. From Android N, a file URI handed to another app throws, so a
     * FileProvider content URI with a read grant is used instead. The authority string must match
     * the provider the app declares.
     */
    public void takePhoto() {

        cameraFileName = CommonUtils.timeStampFormat.format(new Date()) + ".jpg";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dirFile = new File(AppConfig.rootDir + "camera/");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        File file = new File(AppConfig.rootDir + "camera/", cameraFileName);
        AppConfig.sharedText = file.getPath();
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            imageUri = FileProvider.getUriForFile(context, "com.up360.parents.android.activity.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        startActivityForResult(intent, 256);
    }

    private void submitFeedback() {

        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (!file.exists()) {
                try {
                    imagePath = URLDecoder.decode(imagePath, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (imagePath.contains("file:")) {
                imagePath = imagePath.substring(5, imagePath.length());
            }
        }

        if (TextUtils.isEmpty(imagePath)) {
            feedbackPresenter.adviceFeedback("", description);
        } else {
            // Only the image is sent here; the feedback request follows in pictureListener once
            // the upload returns.
            uploadPresenter.uploadPictures(3, 0L, "", "", imagePath, null, true);
        }
    }

    public HomeworkRequestsCallback pictureListener = new HomeworkRequestsCallback() {
        @Override
        public void onPictureUploaded(PictureBean data) {
            // Sends the feedback with the uploaded image's URL and the text captured at the submit
            // click.
            feedbackPresenter.adviceFeedback(data.getUrl(), description);
        }
    };

    public ActionCallback feedbackListener = new ActionCallback() {
        @Override
        public void onFeedbackSubmitted() {
            // Switches from the form layout to the second layout after a successful submission.
            linearOne.setVisibility(View.GONE);
            linearTwo.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onCameraResult(int requestCode) {
        super.onCameraResult(requestCode);

        // Camera permission alone is not enough, because the photo is written to shared storage,
        // so a grant chains into the storage request.
        if (requestCode == 1) {
            openStorage();
        } else {
            ToastUtils.showToast(context, "拒绝相机权限将无法拍照");
        }
    }

    @Override
    public void onStorageResult(int requestCode) {
        super.onStorageResult(requestCode);

        // A grant launches the action recorded in selectedIndex; a denial shows a toast and closes
        // the whole screen.
        if (requestCode == 1) {
            if (selectedIndex == CHOICE_ALBUM) {
                // 从相册选择
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 257);
            } else if (selectedIndex == CHOICE_CAMERA) {
                // 拍照
                takePhoto();
            }
        } else {
            ToastUtils.showToast(context, "需要存储权限才能打开相册");
            finish();
        }

        // Reset so that a later storage result does not relaunch the camera or picker.
        selectedIndex = -1;

    }

    @Override
    public boolean handleMessage(Message msg) {

        // msg.obj is cast directly to ResponseResult; only result 1 shows the thank-you toast and
        // closes the screen.
        ResponseResult result = (ResponseResult) msg.obj;
        if (result.getResult() == 1) {
            ToastUtils.showToastOnThread(this, "提交成功，谢谢你的宝贵意见");
            finish();
        }

        return false;
    }
}
