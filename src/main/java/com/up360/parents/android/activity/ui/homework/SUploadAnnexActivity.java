/*
 * Lets the user pick homework attachment images, or view a finished homework's images, in a grid.
 * The selected image paths live in the static Bimp.selectedPhotoPathList, and the decoded bitmaps
 * in Bimp.bmp. The adapter and the camera, album and preview screens all read or change these
 * lists, and onDestroy clears them. A non-empty "finishedImages" extra switches the screen into
 * view mode: the submit button is hidden and tapping a tile opens the large-image viewer. For the
 * camera, takePhoto stores the target path in SystemConstants.takePhotoImgPath. onActivityResult
 * then adds that path under request code 0x100, and onRestart refreshes the grid.
 */
package com.up360.parents.android.activity.ui.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.DialogListviewAdapter;
import com.up360.parents.android.activity.adapter.SAddAnnexGridAdapter;
import com.up360.parents.android.activity.ui.homework2.ShowBigImageActivity;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.CustomGridView;
import com.up360.parents.android.bean.HomeworkImageBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.Bimp;
import com.up360.parents.android.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/*
 * 上传附件
 */
public class SUploadAnnexActivity extends BaseActivity implements SAddAnnexGridAdapter.IRefreshAddImgGridListener,AdapterView.OnItemClickListener,
								View.OnClickListener,SAddAnnexGridAdapter.OnItemDeleteListener {

	private TextView tabRightBtn;
	@ViewInject(R.id.homework_annex_gridview) private CustomGridView addAnnexGridView;
	private SAddAnnexGridAdapter addAnnexAdapter;
    private View dialogView; //自定义View
    private ListView	dialogListview;
    /**
     * Entry order must match the indices tested in the chooser dialog's click handler: 0 takes a
     * photo, 1 opens the album, 2 only dismisses.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();
    private HomeworkPresenterImpl homeworkPresenter;
    private int listId;
    private long studentUserId;
    /**
     * Non-null and non-empty means view mode; onItemClick checks the same condition to pick its
     * branch.
     */
    private ArrayList<HomeworkImageBean> finishedImages;

    /**
     * Multiplies the base pixel sizes below so the grid adapts to the screen; stays 1.0 until
     * loadViewLayout sets it.
     */
    private float scale = 1.0f;
    private static final int IMG_WIDTH = 160; //图片宽度
    private static final int LV_SPACING = 0;	//列表的水平间距
    private static final int LV_PADDING = 40;	//列表的内边距

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_s_upload_annex);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		return false;
	}

	@Override
	protected void loadViewLayout()
	{
		setTitleText("上传附件");
		tabRightBtn = getTabRightButton();
		tabRightBtn.setText("提交");
		addAnnexGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// iHomeworkView is a field initializer, so it already exists when this runs, even though
		// it is declared later in the class.
		homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);

        // Example: with a scale of 1.5, padding is 60, column width is 240 and horizontal spacing
        // stays 0.
        scale = Bimp.getAdjustScale(context);
        int padding = (int)(LV_PADDING * scale);
        // The right padding takes the raw LV_SPACING value, which is 0, rather than a scaled
        // padding.
        addAnnexGridView.setPadding(padding, padding, LV_SPACING, padding);
        int columnWidth = (int)(IMG_WIDTH * scale);
        addAnnexGridView.setColumnWidth(columnWidth);
        int horizontalSpacing = (int)(LV_SPACING * scale);
        addAnnexGridView.setHorizontalSpacing(horizontalSpacing);
	}

	@Override
	protected void setListener()
	{
		tabRightBtn.setOnClickListener(this);
	}
	@Override
	protected void initData()
	{
		dialogContentList.add("拍照");
		dialogContentList.add("从相册选择");
		dialogContentList.add("取消");
		Bundle bundle = getIntent().getExtras();
		listId = bundle.getInt("listId");
		studentUserId = bundle.getLong("studentUserId");
		finishedImages = (ArrayList<HomeworkImageBean>)bundle.getSerializable("finishedImages");
		// In view mode the static path list is filled from the images' small versions, so the grid
		// shows those instead of local photos.
		if(finishedImages!=null && finishedImages.size()>0){ // 有图片则是查看作业的附件
			tabRightBtn.setVisibility(View.GONE);
			for(int i=0;i<finishedImages.size();i++){
				Bimp.selectedPhotoPathList.add(finishedImages.get(i).getImgSmall());
			}
			addAnnexAdapter = new SAddAnnexGridAdapter(SUploadAnnexActivity.this,false);
		}else{
			tabRightBtn.setVisibility(View.VISIBLE);
			addAnnexAdapter = new SAddAnnexGridAdapter(SUploadAnnexActivity.this,true);
		}

		addAnnexAdapter.update();
		addAnnexGridView.setAdapter(addAnnexAdapter);
		addAnnexGridView.setOnItemClickListener(this);
		addAnnexAdapter.setRefreshAddImgGridListener(this);
		addAnnexAdapter.setOnItemDeleteListener(this);
	}
	private IHomeworkView iHomeworkView = new IHomeworkView() {
		@Override
		public void setSubmitHomework() {
			// Raised before finishing so another screen can see that a submission happened.
			SystemConstants.RESTART_REFRESH = true;
			finish();
		}
		@Override
		public void setHomeworkFeedBack(ArrayList<String> annexFileNames) {
		}
	};
	@SuppressLint("HandlerLeak")
	public Handler notifiyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					addAnnexAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void refreshAddImgGridListener()
	{
		// Message code 1 is the only case the handler acts on.
		Message message = new Message();
		message.what = 1;
		notifiyHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case  R.id.title_bar_right_btn: // 提交按钮
				MobclickAgent.onEvent(context, UmengIdConstants.UMENG_UPOLOAD_PHOTOS);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		if(finishedImages!=null && finishedImages.size()>0){
			//显示图片详情大图
            Bundle bundle = new Bundle();
            bundle.putInt(ShowBigImageActivity.EXTRA_PICTURE_INDEX, position);
			bundle.putSerializable(ShowBigImageActivity.EXTRA_PICTURE_LIST, finishedImages);
            activityIntentUtils.turnToActivity(ShowBigImageActivity.class,bundle);
		}else{
			// The tile one past the last photo opens the chooser. Example: with three photos at
			// positions 0 to 2, tapping position 3 opens the dialog.
			if (position == Bimp.selectedPhotoPathList.size()) {
				//隐藏软件盘
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm != null) {
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				}
				createSelectImageDialog(); //选择图片对话框
			} else {
				Bundle bundle = new Bundle();
				// The preview screen receives the tapped index under the key "ID".
				bundle.putInt("ID", position);
				activityIntentUtils.turnToActivity(SPreviewImageActivity.class,bundle);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case 0x100:
				// The result is added only below nine photos. Example: with eight photos the ninth
				// is added; with nine the new photo is dropped.
				if (Bimp.selectedPhotoPathList.size() < 9 && resultCode == RESULT_OK)
				{
					// Reads the path that takePhoto stored just before launching the camera.
					Bimp.selectedPhotoPathList.add(SystemConstants.takePhotoImgPath);
				}
				break;
		}
	}

	/**
	 * 选择图片对话框
	 */
	private  void createSelectImageDialog(){
	    dialogView    = inflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
		DialogListviewAdapter adapter = new DialogListviewAdapter(context,dialogContentList);
		dialogListview.setAdapter(adapter);
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);	//对话框
		builder.setTitle("请选择");
		builder.setContentView(dialogView);
		builder.create().show();
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
                if (arg2 == 0) {  // 拍照
                    takePhoto();
                } else if (arg2 == 1) {  //从相册选择
                    activityIntentUtils.turnToActivity(SPhotoAlbumActivity.class);
                }
                // Runs for every row, so the Cancel row only closes the dialog.
                builder.dimiss();
			}
		});
	}
	/**
	 * 拍照获取图片
	 */
	public void takePhoto()
	{
		// The file name comes from the current time, so each capture gets its own file in the
		// camera folder.
		String fileName = Utils.format.format(new Date())+".jpg";
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File cameraFile = new File(SystemConstants.APP_SDCARD_PATH + "camera" + "/");
		if (!cameraFile.exists())
			cameraFile.mkdirs();
		File picture = new File(SystemConstants.APP_SDCARD_PATH + "camera" + "/", fileName);
		// Kept in a static field so onActivityResult can find the file once the camera returns.
		SystemConstants.takePhotoImgPath = picture.getPath(); 
		Uri uri = Uri.fromFile(picture);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Request code 0x100 must match the case in onActivityResult, or the photo is never added.
		startActivityForResult(openCameraIntent, 0x100);
	}
	@Override
	public void itemDeleteListener(int position)
	{
		// The path list and the bitmap list are parallel, so both lose the same index; position
		// must be valid in both.
		Bimp.selectedPhotoPathList.remove(position);
		Bimp.bmp.remove(position);
		Bimp.max--;
		if(addAnnexAdapter!=null)
			addAnnexAdapter.update();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the grid after returning from the camera, album or preview screens, which may
		// have changed the shared lists.
		if(addAnnexAdapter!=null)
			addAnnexAdapter.update();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The Bimp lists are static, so they are emptied and the bitmaps recycled here; otherwise
		// the next screen would start with stale images.
		Bimp.selectedPhotoPathList.clear();
		for (int i = 0; i < Bimp.bmp.size(); i++) {
			if(!Bimp.bmp.get(i).isRecycled())
				Bimp.bmp.get(i).recycle();
		}
		Bimp.max = 0;
		Bimp.bmp.clear();
		finish();
	}
}
