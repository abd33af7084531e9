/*
 * Turns camera-decoded QR text into navigation: a homework or course screen, a web page, a
 * scan-login request, a result handed back to the caller, or an error dialog. onCreate starts
 * asynchronous loads of the parent's children and user info, and loginCallback later stores them
 * in fields that the routing reads. onResume binds the views and reads the launch extras: title,
 * note, help, CaptureBean and scan source. handleDecode sorts the text by scheme, host and path
 * fragment. Homework codes store their ids in fields and then ask HomeworkRequests, whose
 * homeworkCallback opens the matching screen. onActivityResult carries on those flows using the
 * stored homework, status and ids.
 */
package com.up360.parents.android.activity.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.google.zxing.client.android.ViewfinderView;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.autonomousstudy.UPStore;
import com.up360.parents.android.activity.ui.character.CharacterLessonActivity;
import com.up360.parents.android.activity.ui.corrector2.CorrectorIndexActivity;
import com.up360.parents.android.activity.ui.english.ContentSelectActivity;
import com.up360.parents.android.activity.ui.homework2.read.HomePage;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetailOffline;
import com.up360.parents.android.activity.ui.mine.BindChild;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.ui.picturebook.CheckPictureBookActivity;
import com.up360.parents.android.activity.ui.picturebook.DoExercise;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.MathSyncClassForH5;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.UserInfoForH5;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActionCallback;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.DateTimeUtils;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.CharacterHomeworkNavigator;
import unnamed.HomeworkRequests;
import unnamed.Logger;
import unnamed.NoOpLogger;
import unnamed.ParentApiClient;
import unnamed.PreferenceHelper;

/**
 * Scans QR codes and opens the page that each recognised code points to.
 */
public class UPCaptureActivity extends PermissionCaptureActivity {

	/**
	 * Result codes handed to the caller through setResult. 2 carries a child id after a homework
	 * flow or cancel; 3 and 4 carry a Chinese or English dictation lesson id.
	 */
	public static final int RESULT_SCAN_HOMEWORK = 2;
	public static final int RESULT_SCAN_CHINESE_DICTATION = 3;
	public static final int RESULT_SCAN_ENGLISH_DICTATION = 4;

    /**
     * Extra key for a ScanSource value. When it is FROM_DICTATION, onResume switches the prompts
     * and handleDecode accepts only dictation codes.
     */
    public static final String ARG_START_FROM = "start_from";
	/**
	 * Extra key for the serializable CaptureBean whose fields are sent with a scan-login request.
	 */
	public static final String CAPTURE_BEAN = "capturebean";

	/**
	 * TITLE, NOTE and HELP are extra keys read in onResume. The HELP text is shown underlined, and
	 * a present NOTE switches which note text and help link appear.
	 */
	public static final String TITLE = "title";
	public static final String NOTE = "note";
	public static final String HELP = "help";
	/**
	 * Key under which the child id is put into the result intent sent with RESULT_SCAN_HOMEWORK.
	 */
	public static final String RESULT_CHILD_ID = "child_id";
	/**
	 * Key for the help question id that is appended to the help page URL. It is used only when the
	 * title equals the scan-dictation title.
	 */
	public static final String ARG_HELPID="helpId";
    /**
     * Preferences; handlers read "homepage_current_student_user_id" as the student id whenever a
     * code does not carry one.
     */
    private PreferenceHelper mSPU;
	/**
	 * Loads the children list and user info and performs the scan login; its results arrive
	 * through loginCallback.
	 */
	private ParentApiClient loginPresenter;
	/**
	 * Requests homework details by ids taken from scanned codes; its results arrive through
	 * homeworkCallback.
	 */
	private HomeworkRequests homeworkPresenter;
	/**
	 * Read from the launch extras on each onResume and so may be null; the login branch
	 * substitutes an empty bean.
	 */
	private CaptureBean captureBean;

	/**
	 * Set to this in onCreate; used for intents and dialogs, and showScanDialog casts it back to
	 * Activity.
	 */
	Context context;

	private TextView titleView;
	private Button cancelButton;
	private TextView helpView;
	private TextView noteView;

	/**
	 * Help overlay: helpView's click shows it and closeHelp hides it.
	 */
	private View helpLayout;
	/**
	 * The two prompts are moved above and below the viewfinder frame on its first draw.
	 */
	private View topPrompt;
	private TextView helpTextView;
	private View bottomPrompt;
	/**
	 * Same instance as context; passed to CharacterHomeworkNavigator, which needs an Activity to
	 * start screens for a result.
	 */
	Activity activity;

	/**
	 * The last bean stored by setHomework. onActivityResult reads its ids, so every request code
	 * that leads there is issued only after this is set.
	 */
	private HomeworkBean homework;
	/**
	 * Derived from the first homework bean while it is still null. "0" means not done and before
	 * the deadline, "1" awaiting marking, "2" marked or past the deadline.
	 */
	private String homeworkAppStatus;
	/**
	 * Stays null until onUserInfoLoaded runs; every reader checks for null and then leaves out the
	 * uid.
	 */
	private UserInfoBean userInfo;
	/**
	 * Stays null until onChildrenLoaded runs. While it is null, hasBoundChild returns false and
	 * the mall screen receives a null list.
	 */
	private ArrayList<UserInfoBean> children;

	/**
	 * Where the scanner was opened from; only FROM_DICTATION changes the behaviour.
	 */
	public enum ScanSource {
		FROM_DICTATION("听写首页"), FROM_OTHER("其他");

		// the label only describes the source
		ScanSource(String name) {
		}
	}

	/**
	 * Default when the launch intent has no ARG_START_FROM extra.
	 */
	private ScanSource startFrom = ScanSource.FROM_OTHER;

	/**
	 * Request codes for screens started for a result; onActivityResult dispatches on them. They
	 * are separate from the RESULT_SCAN_* result codes even where the numbers coincide.
	 */
	private final int requestCodeHomework = 3;
	private final int requestCodeCheckBook = 9;
	private final int requestCodeDoExercise = 11;
	/**
	 * Submit, review, detail and retry codes are given to CharacterHomeworkNavigator; the submit,
	 * review and detail codes come back here with follow-up steps.
	 */
	private final int requestCodeSubmit = 12;
	private final int requestCodeReview = 13;
	private final int requestCodeDetail = 14;
	private final int requestCodeRetry = 15;




	/**
	 * The children and user-info loads start before any decode can happen, so they usually finish
	 * first. A homework code scanned earlier than that finds no bound child and gets the bind
	 * dialog.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.capture);
		context = this;
		loginPresenter = new ParentApiClient(context, loginCallback);
		loginPresenter.getChildren2(false);
		loginPresenter.getUserInformation();
		homeworkPresenter = new HomeworkRequests(context, homeworkCallback);
        mSPU = new PreferenceHelper(context);
		activity = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Views are looked up and listeners attached on every resume, and the extras are read again
	 * each time, so captureBean and startFrom follow the launch intent.
	 */
	@Override
	public void onResume() {
		super.onResume();

		cancelButton = (Button)findViewById(R.id.btn_cancel_scan);
		titleView = (TextView)findViewById(R.id.title);
		noteView = (TextView)findViewById(R.id.note);
		helpView = (TextView)findViewById(R.id.help);
		helpLayout = findViewById(R.id.help_layout);
		topPrompt = findViewById(R.id.prompt_top);
		helpTextView = (TextView)findViewById(R.id.capture_text_help);
		bottomPrompt = findViewById(R.id.prompt_bottom);

                // Null when the intent has no extras. In that case the title and note are hidden
                // and only the help link shows.
                Bundle bundle = getIntent().getExtras();
		helpTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guide page opens only for the scan-dictation title with a help id passed.
				// Its URL is BASE_URL plus the help path plus that id.
				if (titleView.getText().equals("扫码听写") && getIntent().hasExtra(ARG_HELPID)) {
					Intent intent = new Intent(context, WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", AppConfig.BASE_URL + "/bm/help/detail?feedbackQuestionId=" + getIntent().getStringExtra(ARG_HELPID));
					bundle.putString("title", "使用指南");
					intent.putExtras(bundle);
					context.startActivity(intent);
				}

			}
		});

		if (bundle != null) {
			if (bundle.getString(TITLE) != null)
				titleView.setText(bundle.getString(TITLE));
			SpannableStringBuilder noteSP = new SpannableStringBuilder("");
			// With a NOTE, the help link is shown and a login line follows the note. Without one,
			// a default note is used whose site line is drawn at 90% size in colour 0xFFF5A623,
			// and the help link is hidden.
			if (bundle.getString(NOTE  ) != null) {
				helpView.setVisibility(View.VISIBLE);
				noteSP.append(bundle.getString(NOTE));
				noteSP.append("\n扫描二维码，快速登录网站（learnhub.example）");
				noteView.setText(noteSP);
			} else {
				noteSP.append("只能扫描乐学堂提供的二维码\n");
				SpannableString wwwSS = new SpannableString("www.learnhub.example");
				// Both spans cover the whole site string, from index 0 to its length.
				wwwSS.setSpan(new RelativeSizeSpan(0.9f), 0, "www.learnhub.example".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				wwwSS.setSpan(new ForegroundColorSpan(0xFFF5A623), 0, "www.learnhub.example".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				noteSP.append(wwwSS);
				noteView.setText(noteSP);
				helpView.setVisibility(View.GONE);
			}

			if (bundle.getString(HELP) != null)
				helpView.setText(Html.fromHtml("<u>" + bundle.getString(HELP) + "</u>"));

			// Null if the caller passed no CaptureBean.
			captureBean= (CaptureBean) bundle.getSerializable(CAPTURE_BEAN);
		}
		else {
			titleView.setVisibility(View.GONE);
			noteView.setVisibility(View.GONE);
			helpView.setVisibility(View.VISIBLE);
		}

		// Only an explicit extra overwrites startFrom; without one it stays FROM_OTHER.
		if (getIntent().hasExtra(ARG_START_FROM)) {
            startFrom = (ScanSource) getIntent().getSerializableExtra(ARG_START_FROM);
		}

		// Runs after the bundle block so that in dictation mode its note text, size and visibility
		// replace the ones set above.
		if (startFrom == ScanSource.FROM_DICTATION) {
			helpTextView.setVisibility(View.VISIBLE);
			noteView.setText("打开听写本，扫描二维码");
			noteView.setTextSize(14);
			helpView.setVisibility(View.GONE);
			topPrompt.setVisibility(View.GONE);
		}
		helpView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				helpLayout.setVisibility(View.VISIBLE);
			}
		});

		// Hands back the child id only once a homework or corrector code has set childId;
		// otherwise the screen closes with no result set.
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!"".equals(childId)) {
					Intent intent = new Intent();
					intent.putExtra(RESULT_CHILD_ID, childId);
					setResult(RESULT_SCAN_HOMEWORK, intent);
				}
				finish();
			}
		});

		// The listener runs on every frame draw; frameLaidOut limits the prompt layout to the
		// first one. The top prompt's margin is frame.top minus its height minus 20dp. For
		// example, density 2, frame.top 400 and height 60 give 400-60-40=300 px. The bottom prompt
		// sits at frame.bottom plus 30dp, so frame.bottom 900 gives 960 px.
		getViewfinderView().setListener(new ViewfinderView.Listener() {

			@Override
			public void onDraw(Rect frame) {
				if (!frameLaidOut) {
					frameLaidOut = true;
					float density = context.getResources().getDisplayMetrics().density;
					NoOpLogger.debug("scanner", "UPCapture frame " + frame);
					RelativeLayout.LayoutParams layoutParams =
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					int margin = (int) (20 * density);
					layoutParams.setMargins(0, frame.top - topPrompt.getHeight() - margin, 0, 0);
					topPrompt.setLayoutParams(layoutParams);
					RelativeLayout.LayoutParams layoutParams2 =
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams2.setMargins(0, frame.bottom + (int) (30 * density), 0, 0);
					bottomPrompt.setLayoutParams(layoutParams2);
				}

			}
		});

	}

	/**
	 * Hides the help overlay that helpView's click listener made visible.
	 */
	@Override
	public void closeHelp(View v) {
		helpLayout.setVisibility(View.GONE);
	}

	/**
	 * Empty text only shows a toast. Without storage permission the text is dropped after
	 * storageTask, so nothing is routed until a later decode.
	 */
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		super.handleDecode(rawResult, barcode, scaleFactor);
		String qrcode = rawResult.getText();
		NoOpLogger.debug("scanner", "qrcode " + qrcode);

		if (TextUtils.isEmpty(qrcode)) {
			Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			if (!hasStoragePermission()) {
				storageTask();
			} else {
				// In dictation mode only an https link on the site host with the Chinese dictation
				// path counts. Its last path segment is returned as the lesson id with result 3;
				// for example ".../sl/ch/dictation/123" gives "123". Anything else shows dialog 5,
				// and the return keeps the general routing from running.
				if (startFrom == ScanSource.FROM_DICTATION) {
					//扫描听写首页二维码
					if (qrcode.startsWith("https://") && isLearnhubHost(qrcode)) {
						if (qrcode.contains("/home/qrcode/sl/ch/dictation/")) {
							String lesson_id = qrcode.substring(qrcode.lastIndexOf('/') + 1);
							Intent intent = new Intent();
							intent.putExtra("lessonId", lesson_id);
							setResult(RESULT_SCAN_CHINESE_DICTATION, intent);
							finish();
						} else {
                            showScanDialog(5, "");
						}
					} else {
                        showScanDialog(5, "");
					}
					return;
				}
				// An https link on the site host goes through the fragment checks below in order,
				// and the first fragment the text contains picks the branch. Other http or https
				// links open in an external viewer, and any other text shows dialog 2.
				if (qrcode.startsWith("https://") && isLearnhubHost(qrcode)) {
					if (qrcode.contains("/home/qrcode/goEngHomework/")) {
						// Homework codes end in /homeworkId/studentUserId, and the split takes the
						// last two segments. For example ".../goEngHomework/55/901" gives
						// qrcodeFirstId "55" and studentUserId and childId "901". Both must be
						// decimal numbers, because Long.valueOf and hasBoundChild parse them.
						String[] mQrcode =  qrcode.split("/");
						qrcodeFirstId = mQrcode[mQrcode.length-2];
						studentUserId = mQrcode[mQrcode.length-1];
						childId = studentUserId;
						// A child that is not among the loaded children gets dialog 3 instead of a
						// request. The ids stay in the fields, so cancel still returns childId.
						if (!hasBoundChild()) {
                            showScanDialog(3, "");
						}else {
							//扫普通作业二维码
							homeworkPresenter.getSpokenHomeworkDetail(2, Long.valueOf(studentUserId), Long.valueOf(qrcodeFirstId),  null, null, 0);
						}
					}else if (qrcode.contains("/home/qrcode/goChinHomework/")) {
						String[] mQrcode =  qrcode.split("/");
						qrcodeFirstId = mQrcode[mQrcode.length-2];
						studentUserId = mQrcode[mQrcode.length-1];
						childId = studentUserId;
						if (!hasBoundChild()) {
                            showScanDialog(3, "");
						}else {
							//扫普通作业二维码
							homeworkPresenter.getChineseHomeworkDetail(Long.valueOf(qrcodeFirstId), Long.valueOf(studentUserId));
						}
					}else if (qrcode.contains("/home/qrcode/goPicHomework/")) {
						String[] mQrcode =  qrcode.split("/");
						qrcodeFirstId = mQrcode[mQrcode.length-2];
						studentUserId = mQrcode[mQrcode.length-1];
						childId = studentUserId;
						if (!hasBoundChild()) {
                            showScanDialog(3, "");
						}else {
							homeworkPresenter.getPictureBookHomeworkDetail(Long.valueOf(qrcodeFirstId), Long.valueOf(studentUserId));
						}
					}else if (qrcode.contains("/home/qrcode/goMicroHomework/")) {
						String[] mQrcode =  qrcode.split("/");
						qrcodeFirstId = mQrcode[mQrcode.length-2];
						studentUserId = mQrcode[mQrcode.length-1];
						childId = studentUserId;
						if (!hasBoundChild()) {
                            showScanDialog(3, "");
						}else {
							homeworkPresenter.getMicroHomeworkDetail(Long.valueOf(qrcodeFirstId), Long.valueOf(studentUserId));
						}
					}else if (qrcode.contains("/home/qrcode/goChinWordHomework/")) {
						String[] mQrcode =  qrcode.split("/");
						qrcodeFirstId = mQrcode[mQrcode.length-2];
						studentUserId = mQrcode[mQrcode.length-1];
						childId = studentUserId;
						if (!hasBoundChild()) {
                            showScanDialog(3, "");
						}else {
							homeworkPresenter.getChineseWordHomeworkDetail(Long.valueOf(qrcodeFirstId), Long.valueOf(studentUserId));
						}
					}else if (qrcode.contains("/home/qrcode/login/")) {
						// The last path segment is the login code sent to the server.
						String lesson_id = qrcode.substring(qrcode.lastIndexOf('/') + 1);
						// The scan-login branch passes the fields of captureBean, which is only
						// read from the launch extras in onResume; without one it logs in with an
						// empty bean, as the plain scan screens pass. The outcome arrives in
						// loginCallback.onScanLoginResult.
						if (captureBean == null) {
							captureBean = new CaptureBean();
						}
						loginPresenter.loginByScanQrCode(lesson_id, captureBean.getStudentUserId(),captureBean.getRedirectType(),captureBean.getHomeworkId(),captureBean.getQuestionId(),captureBean.getQuestionSubId());
					}else if (qrcode.contains("/home/qrcode/gomall")) {
						Intent intent3 = new Intent(context, UPStore.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("children", children);
						intent3.putExtras(mBundle);
						startActivity(intent3);
					}else if (qrcode.contains("/els/h5/exercise/preview")) {
						Class webviewActivity = AppHelper.getWebViewActivityClass();
						if (webviewActivity !=null) {
							Intent intent4 = new Intent(context, webviewActivity);
							intent4.putExtra("url",qrcode);
							startActivity(intent4);
						}
					}else if (qrcode.contains("/home/qrcode/goOfflineHomework/")) {
						String[] mQrcode =  qrcode.split("/");
						qrcodeFirstId = mQrcode[mQrcode.length-2];
						studentUserId = mQrcode[mQrcode.length-1];
						childId = studentUserId;
						if (!hasBoundChild()) {
                            showScanDialog(3, "");
						}else {
							homeworkPresenter.getOfflineHomeworkDetail(Long.valueOf(qrcodeFirstId), Long.valueOf(studentUserId),"99");
						}
					}else if (qrcode.contains("/home/qrcode/goTrainingCamp")) {
                        //训练营推广
						Class webviewActivity = AppHelper.getWebViewActivityClass();
						if (webviewActivity !=null) {
							Intent intent4 = new Intent(context, webviewActivity);
							intent4.putExtra("page_type","training_camp");
							startActivity(intent4);
						}
						finish();
					}else if (qrcode.contains("/home/parentArticle/detail")) {
                        //家庭教育内容推广详情页
						Class webviewActivity = AppHelper.getWebViewActivityClass();
						if (webviewActivity !=null) {
							Intent intent4 = new Intent(context,webviewActivity);
							// Adds the parent's id when the link has none and user info is loaded;
							// for example "...detail?id=7" becomes "...detail?id=7&userId=42".
							if (!qrcode.contains("userId=") && userInfo!=null){
								qrcode += "&userId="+userInfo.getUserId();
							}
							intent4.putExtra("url",qrcode);
							intent4.putExtra("page_type","home_education_article");
							startActivity(intent4);
						}
						finish();
					}else if (qrcode.contains("/home/qrcode/chineseWordPreview")) {
						//识字、小笔神
						String wordlibrary_id = qrcode.substring(qrcode.lastIndexOf('/') + 1);
						CharacterLessonActivity.start(context,0,0,0, Long.parseLong(wordlibrary_id));
						finish();
					}else if (qrcode.contains("/home/qrcode/sl/ch/dictation/")) {
						//语文听写
						String lesson_id = qrcode.substring(qrcode.lastIndexOf('/') + 1);
						Intent intent = new Intent();
						intent.putExtra("lessonId", lesson_id);
						setResult(RESULT_SCAN_CHINESE_DICTATION, intent);
						finish();
					}else if (qrcode.contains("/home/qrcode/sl/english/dictation/")) {
						//英语听写
						String lesson_id = qrcode.substring(qrcode.lastIndexOf('/') + 1);
						Intent intent = new Intent();
						intent.putExtra("lessonId", lesson_id);
						setResult(RESULT_SCAN_ENGLISH_DICTATION, intent);
						finish();
					}else if (qrcode.contains("/home/qrcode/sl/all/corrector/")) {
						// The last segment is the child's user id. It is searched for in
						// AppHelper's children list, a local that shadows the field. The last
						// match wins, no match shows dialog 6, and on success the scanner is not
						// finished.
						String userId = qrcode.substring(qrcode.lastIndexOf('/') + 1);
						childId = userId;
						UserInfoBean mUserInfo = null;
						ArrayList<UserInfoBean> children = AppHelper.getChildrenList(context);
						for (int i = 0; i < children.size(); i++) {
							if (children.get(i).getUserId()== Long.parseLong(childId)) {
								mUserInfo = children.get(i);
							}
						}
						if (mUserInfo != null) {
							CorrectorIndexActivity.start(this, mUserInfo);
						}else {
							showScanDialog(6, "");
						}
					}else if (qrcode.contains("/home/qrcode/sl/science/")) {
						// The student id comes from preferences rather than the code; this local
						// shadows the childId field.
						long childId = mSPU.getLong("homepage_current_student_user_id");
						// userInfo is loaded asynchronously in onCreate. It may still be null
						// here.
						if (userInfo != null)
							Logger.log(userInfo.getUserId() + "--------------" + mSPU.getLong("homepage_current_student_user_id") + "======" + userInfo.getParentUserId());
						// The text after "qrcode/sl/science/" is split on "/", and at least five
						// segments are needed. For example "a/b/300/c/77" gives bookId "300" and
						// syncClassId "77". With fewer, endStr stays empty and the page still
						// opens.
						String urlTemp = qrcode.substring(qrcode.indexOf("qrcode/sl/science/") + "qrcode/sl/science/".length());
						String endStr = "";
						String[] ids = urlTemp.split("/");
						if (ids.length >= 5) {
							String bookId = ids[2];
							String syncClassId = ids[4];
							MathSyncClassForH5 forH5 = new MathSyncClassForH5();
							forH5.setBookId(bookId);
							forH5.setStudentUserId(childId);
							forH5.setSyncClassId(syncClassId);
							if (userInfo != null)
								forH5.setUid(userInfo.getUserId());
							endStr = new Gson().toJson(forH5);
						}
						Logger.log(endStr + "======endStr======");
						Class claz = AppHelper.getWebViewActivityClass();
						if (claz != null) {
							Intent intent4 = new Intent(context, claz);
							intent4.putExtra("page_type", "science_microlecture");
							intent4.putExtra("studentUserId", childId);
							intent4.putExtra("endStr", endStr);
							intent4.putExtra("title", "科学同步课");
							context.startActivity(intent4);
						}
						finish();
					}else if(qrcode.contains("/home/qrcode/sl/math/")){
						// Same as the science branch, but four segments suffice and syncClassId is
						// index 3. For example "a/b/300/77" gives bookId "300" and syncClassId
						// "77".
						long childId = mSPU.getLong("homepage_current_student_user_id");
						if (userInfo != null)
							Logger.log(userInfo.getUserId() + "--------------" + mSPU.getLong("homepage_current_student_user_id") + "======" + userInfo.getParentUserId());
						String urlTemp = qrcode.substring(qrcode.indexOf("qrcode/sl/math/") + "qrcode/sl/math/".length());
						String endStr = "";
						String[] ids = urlTemp.split("/");
						if (ids.length >= 4) {
							String bookId = ids[2];
							String syncClassId = ids[3];
							MathSyncClassForH5 forH5 = new MathSyncClassForH5();
							forH5.setBookId(bookId);
							forH5.setStudentUserId(childId);
							forH5.setSyncClassId(syncClassId);
							if (userInfo != null)
								forH5.setUid(userInfo.getUserId());
							endStr = new Gson().toJson(forH5);
						}
						Logger.log(endStr + "======endStr======");
						Class claz = AppHelper.getWebViewActivityClass();
						if (claz != null) {
							Intent intent4 = new Intent(context, claz);
							intent4.putExtra("page_type", "math_microlecture");
							intent4.putExtra("studentUserId", childId);
							intent4.putExtra("endStr", endStr);
							intent4.putExtra("title", "数学同步课");
							context.startActivity(intent4);
						}
						finish();
					} else if (qrcode.contains("/home/qrcode/sl/english/lets_talk")) {
						//Let's talk
						openH5Page(qrcode, "qrcode/sl/english/lets_talk/", "lets_talk",
								"Let's talk");
					} else if (qrcode.contains("/home/qrcode/sl/english/english_phonics")) {
						//拼读课
						openH5Page(qrcode, "qrcode/sl/english/english_phonics/", "english_phonics",
								"拼读课");
					} else if (qrcode.contains("/home/qrcode/sl/chinese/chinese_writing")) {
						//小笔神
						openH5Page(qrcode, "qrcode/sl/chinese/chinese_writing/", "chinese_writing",
								"小笔神");
					} else if (qrcode.contains("/home/qrcode/sl/chinese/unit_composition")) {
						//单元作文课
						openH5Page(qrcode, "qrcode/sl/chinese/unit_composition/", "unit_composition",
								"单元作文课");
					} else if (qrcode.contains("/home/qrcode/sl/chinese/ch_dictation")) {
						//语文听写
						openH5Page(qrcode, "qrcode/sl/chinese/ch_dictation/", "ch_dictation",
								"语文听写");
					} else if (qrcode.contains("/home/qrcode/sl/english/en_dictation")) {
						//英语听写
						openH5Page(qrcode, "qrcode/sl/english/en_dictation/", "en_dictation",
								"英语听写");
					} else if (qrcode.contains("/home/qrcode/sl/chinese/chinese_microlecture")) {
						//语文同步课
						openH5Page(qrcode, "qrcode/sl/chinese/chinese_microlecture/", "chinese_microlecture",
								"语文同步课");
					}else {
						// Any other site link opens in the web view with the current student id
						// from preferences, and the scanner finishes.
						Class webviewActivity2 = AppHelper.getWebViewActivityClass();
						if (webviewActivity2 !=null) {
							Intent intent5 = new Intent(context, webviewActivity2);
							long userId = mSPU.getLong("homepage_current_student_user_id");
							intent5.putExtra("studentUserId", userId);
							intent5.putExtra("url",qrcode);
							startActivity(intent5);
						}
						finish();
					}
				}else {
					if (qrcode.startsWith("http://") || qrcode.startsWith("https://")) {
						Intent intent2 = new Intent();
						intent2.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(qrcode);
						intent2.setData(content_url);
						startActivity(intent2);
						finish();
					}else {
                        showScanDialog(2, "");
					}
				}

			}
		}
	}


	/**
	 * The host is lower-cased with Locale.ROOT so that case and the device locale do not change
	 * the comparison. The exact domain or any subdomain passes, and the leading dot in the suffix
	 * test rejects hosts that only end in the same letters. A URL without a host returns false.
	 */
	private static boolean isLearnhubHost(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		return host.equals("learnhub.example") || host.endsWith(".learnhub.example");
	}

	/**
	 * Takes the text after the first occurrence of find. Its first segment is the student id and
	 * its optional second segment is spJson, both sent to the web view with the page type and
	 * title. An empty remainder closes the scanner without opening anything.
	 */
	private void openH5Page(String qrcode, String find, String pageType,String title) {
		long mstudentUserId = mSPU.getLong("homepage_current_student_user_id");
		if (userInfo != null)
			Logger.log(userInfo.getUserId() + "--------------" + mSPU.getLong("homepage_current_student_user_id") + "======" + userInfo.getParentUserId());
		String urlTemp = qrcode.substring(qrcode.indexOf(find) + find.length());
		Logger.log(find + "====" + qrcode);
		if (TextUtils.isEmpty(urlTemp)) {
			finish();
			return;
		}
		String[] ids = urlTemp.split("/");
		UserInfoForH5 forH5 = new UserInfoForH5();
		// A first segment that is not a number, or one that is "0", falls back to the preference
		// student id. For example "123/abc" gives student 123 and spJson "abc", while "0/abc"
		// gives the stored id.
		try {
			Long id = Long.parseLong(ids[0]);
			forH5.setStudentUserId(id);
		} catch (Exception e) {
			forH5.setStudentUserId(mstudentUserId);
		}
		if ("0".equals(ids[0])) {
			forH5.setStudentUserId(mstudentUserId);
		}
		String spJson = ids.length >= 2 ? ids[1] : "";
		if (userInfo != null)
			forH5.setUid(userInfo.getUserId());
		// Gson serialises forH5 into the JSON the page receives as endStr.
		String endStr = new Gson().toJson(forH5);
		Class claz = AppHelper.getWebViewActivityClass();
		if (claz != null) {
			Intent intent4 = new Intent(context, claz);
			intent4.putExtra("page_type", pageType);
			intent4.putExtra("studentUserId", forH5.getStudentUserId());
			intent4.putExtra("endStr", endStr);
			intent4.putExtra("spJson", spJson);
			intent4.putExtra("title", title);
			context.startActivity(intent4);
		}
		finish();
	}

	/**
	 * Stores the bean in the homework field so that onActivityResult can reuse its ids and type.
	 */
	private HomeworkBean setHomework(HomeworkBean homeworkBean) {
		this.homework = homeworkBean;
		return homeworkBean;
	}

	/**
	 * These start empty; a non-empty childId is how cancel and onActivityResult tell that a
	 * homework or corrector code was scanned.
	 */
	private String qrcodeFirstId = "";
	private String studentUserId = "";
	private String childId = "";
	private HomeworkRequestsCallback homeworkCallback = new HomeworkRequestsCallback() {

		// Derives homeworkAppStatus, opens HomeworkDetail with the homework id, type, status and
		// scanned student id, then closes the scanner.
		@Override
		public void onGetHomeworkDetail(HomeworkBean bean) {
			super.onGetHomeworkDetail(bean);
			if (bean == null) {
				return;
			}
			if (bean == null) {
				return;
			}
			// The status is derived only when homeworkAppStatus is null, which is its initial
			// value on this screen.
			if (homeworkAppStatus == null) {
				if ("0".equals(bean.getStatus())) {
					// A strict comparison, so an end time equal to the server time counts as past
					// the deadline and yields "2".
					if (DateTimeUtils.parseTime(bean.getEndTime()) > DateTimeUtils.parseTime(bean.getSysTime())) {
						homeworkAppStatus = "0";  //未完成
					}else {
						homeworkAppStatus = "2";
					}
				}else if ("1".equals(bean.getStatus())) {
					homeworkAppStatus = "1";  //待批改
				}else if ("2".equals(bean.getStatus())) {
					homeworkAppStatus = "2";  //已批改
				}
			}
			setHomework(bean);
			Intent intent = new Intent(context, HomeworkDetail.class);
			intent.putExtra("homeworkId", UPCaptureActivity.this.homework.getHomeworkId());
			intent.putExtra("homeworkType", UPCaptureActivity.this.homework.getHomeworkType());
			intent.putExtra("homework_app_status", homeworkAppStatus);
			intent.putExtra("studentUserId", Long.parseLong(studentUserId));
			startActivity(intent);
			finish();
		}


		// Hands the bean to CharacterHomeworkNavigator with the request codes. The scanner is not
		// finished, so the submit, review and detail results come back to onActivityResult.
		@Override
		public void onGetHomework(HomeworkBean homeworkBean) {
			super.onGetHomework(homeworkBean);
			if (homeworkBean == null) {
				return;
			}
			setHomework(homeworkBean);
            CharacterHomeworkNavigator.openHomework(activity, homeworkBean, Long.valueOf(studentUserId), requestCodeSubmit, requestCodeReview, requestCodeDetail, requestCodeRetry,mSPU, true);
		}

		// Status "0" opens the reading page and "1" or "2" open the detail page, both for a
		// result. Any other status opens nothing, and the scanner finishes in every case.
		@Override
		public void onGetReadingHomework(HomeworkBean bean) {
			if (bean == null) {
				return;
			}
			// Records the bean's channel and conf, tagged with this class's simple name.
			AppHelper.setCnChannel(bean.getChannel(), bean.getConf(), UPCaptureActivity.class.getSimpleName());
			if ("0".equals(bean.getStatus())) {
				// 待做
				Intent intent = new Intent(context, HomePage.class);
				intent.putExtra("homeworkId", bean.getHomeworkId());
				intent.putExtra("studentUserId", Long.valueOf(studentUserId));
				startActivityForResult(intent, requestCodeHomework);
			} else if ("1".equals(bean.getStatus()) || "2".equals(bean.getStatus())) {
				Intent intent = new Intent(context, HomeworkDetail.class);
				Bundle mBundle=new Bundle();
				intent.putExtra("homework",bean);
				mBundle.putLong("studentUserId", Long.valueOf(studentUserId));
				intent.putExtras(mBundle);
				startActivityForResult(intent,requestCodeHomework);
			}
			finish();
		}

		@Override
		public void onGetOfflineHomework(HomeworkBean bean) {
			if (bean == null) {
				return;
			}
			// Types "97" and "99" with an H5 link open as a child module and leave the scanner
			// open; the rest open the offline detail and finish.
			if (!TextUtils.isEmpty(bean.getH5Url()) && ("97".equals(bean.getHomeworkType()) || "99".equals(bean.getHomeworkType()))) {
                AppHelper.openModuleForChild(UPCaptureActivity.this, "", "", Long.valueOf(studentUserId), null, bean.getH5Url(),null);
            } else {
                Intent intent = new Intent(context, HomeworkDetailOffline.class);
                intent.putExtra("homework", bean);
                intent.putExtra("studentUserId", Long.valueOf(studentUserId));
                startActivity(intent);
                finish();
            }
		}

		@Override
		public void onGetEnglishHomework(HomeworkBean bean2) {
			if (bean2 == null) {
				return;
			}
			// Records the English channel and conf before choosing a screen by status: "0" goes to
			// content selection, "1" or "2" to the detail page, and the scanner then finishes.
			AppHelper.setEnChannel(bean2.getChannel(), bean2.getConf(), UPCaptureActivity.class.getSimpleName());
			if ("0".equals(bean2.getStatus())) {
				// 待做
				Intent intent = new Intent(context, ContentSelectActivity.class);
				Bundle mBundle=new Bundle();
				mBundle.putLong("studentUserId", Long.valueOf(studentUserId));
				mBundle.putSerializable("homework",bean2);
				intent.putExtras(mBundle);
				startActivity(intent);
			} else if ("1".equals(bean2.getStatus()) || "2".equals(bean2.getStatus())) {
				Intent intent = new Intent(context, HomeworkDetail.class);
				Bundle mBundle=new Bundle();
				intent.putExtra("homework",bean2);
				intent.putExtra("homeworkType", "2");
				mBundle.putLong("studentUserId", Long.valueOf(studentUserId));
				intent.putExtras(mBundle);
				startActivity(intent);
			}
			finish();
		}

		@Override
		public void onGetPictureBookHomework(HomeworkBean bean) {
			if (bean== null) {
				return;
			}
			// Same status derivation as in onGetHomeworkDetail; it runs only if no earlier bean
			// has set homeworkAppStatus.
			if (homeworkAppStatus == null) {
				if ("0".equals(bean.getStatus())) {
					if (DateTimeUtils.parseTime(bean.getEndTime()) > DateTimeUtils.parseTime(bean.getSysTime())) {
						homeworkAppStatus = "0"; //未完成
					}else {
						homeworkAppStatus = "2";
					}
				}else if ("1".equals(bean.getStatus())) {
					homeworkAppStatus = "1"; //待批改
				}else if ("2".equals(bean.getStatus())) {
					homeworkAppStatus = "2"; //已批改
				}
			}
			setHomework(bean);
			// For status "0", a read-flag "1" goes straight to the exercise, flagged as past the
			// deadline when the derived status is "2". Otherwise the book is checked first and
			// requestCodeCheckBook continues in onActivityResult. The scanner stays open for these
			// results.
			if ("0".equals(bean.getStatus())) {
				if ("1".equals(bean.getReadFlag())) {
					DoExercise.start(getActivityContext(), "1", homework.getHomeworkId(), homework.getBookId(), Long.valueOf(childId), requestCodeDoExercise, ("2".equals(homeworkAppStatus)));
				} else {
					CheckPictureBookActivity.start(UPCaptureActivity.this, bean.getHomeworkId(), bean.getBookId(), Long.parseLong(studentUserId), requestCodeCheckBook, 3601, true);
				}

			} else if ("1".equals(bean.getStatus()) || "2".equals(bean.getStatus())) {
				Intent intent = new Intent(getActivityContext(), HomeworkDetail.class);
				Bundle mBundle=new Bundle();
				intent.putExtra("homework",bean);
				intent.putExtra("homeworkType", bean.getHomeworkType());
				mBundle.putLong("studentUserId", Long.valueOf(studentUserId));
				intent.putExtras(mBundle);
				startActivity(intent);
				finish();
			}
		}


	};

	/**
	 * Gives the inner listeners the activity as a Context, since their own this is the listener.
	 */
	private Context getActivityContext() {
		return context;
	}

	/**
	 * Set on the first viewfinder draw so the prompts are laid out only once.
	 */
	private boolean frameLaidOut = false;
	private ActionCallback loginCallback = new ActionCallback() {
		@Override
		public void onQrCodeScanResult(String result) {
			if (result.equals("success")) {
                showScanDialog(1, "");
			} else {
                showScanDialog(4, result);
			}
		}

		@Override
		public void onChildrenLoaded(ArrayList<UserInfoBean> children) {
			UPCaptureActivity.this.children = children;

		}

		@Override
		public void onUserInfoLoaded(UserInfoBean userInfoBean) {
			super.onUserInfoLoaded(userInfoBean);
			userInfo = userInfoBean;
		}
	};


    /**
     * Builds one of the numbered dialogs. 1 is login success and closes on confirm; 2 means the
     * code is not from the site; 3 and 6 ask to bind a child for homework or the corrector; 4
     * shows a login failure; 5 offers a rescan or a return home. Buttons that keep the scanner
     * call restartPreviewAfterDelay(0L) so decoding resumes at once.
     */
    private void showScanDialog(int i, String result) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        switch (i) {
            case 1:
                builder.setTitle("登录成功");
                builder.setMessage("请在电脑上继续使用乐学堂");
                builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, 1);
                break;
            case 2:
                builder.setMessage("只能扫描乐学堂提供的二维码\nwww.learnhub.example");
                builder.setNeutralButton("知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                restartPreviewAfterDelay(0L);
                                dialog.dismiss();
                            }
                        }, 1);
                break;
            case 3:
                builder.setMessage("打开练习失败，请先绑定你的孩子");
                builder.setNegativeButton("绑定孩子", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivityContext(), BindChild.class);
                        intent.putExtra("from_register", false);
                        intent.putExtra("account_exist", true);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }
                }, 1);
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(0L);
                        dialog.dismiss();
                    }
                }, 2);
                break;
            case 4:
                builder.setTitle("扫描二维码失败");
                builder.setMessage(result);
                builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(0L);
                        dialog.dismiss();
                    }
                }, 1);
                break;
            case 5:
                builder.setMessage("未找到听写内容，请核对二维码");
                builder.setNegativeButton("重新扫描", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(0L);
                        dialog.dismiss();
                    }
                }, 1);
                builder.setPositiveButton("返回首页", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }, 2);
                break;
            case 6:
                builder.setMessage("打开错题本失败，请先绑定你的孩子");
                builder.setNegativeButton("绑定孩子", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivityContext(), BindChild.class);
                        intent.putExtra("from_register", false);
                        intent.putExtra("account_exist", true);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }
                }, 1);
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        restartPreviewAfterDelay(0L);
                        dialog.dismiss();
                    }
                }, 2);
                break;
        }


        // The dialog is not shown once the activity is finishing or destroyed. isDestroyed exists
        // only above JELLY_BEAN, so that check is guarded by the SDK level.
        Dialog dialog = builder.create();
        Activity thisActivity = (Activity) context;
        if (thisActivity.isFinishing()) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            if (thisActivity.isDestroyed())
            {
                return;
            }
        }
        dialog.show();
    }

	/**
	 * Each request code continues its flow. requestCodeHomework passes the child id back to the
	 * caller. The check-book code opens the exercise, and the exercise code opens the detail page
	 * with "0" mapped to "1" and "2" kept. The submit and review codes open the homework web view,
	 * and the detail code opens the detail page. Each of these except requestCodeHomework reads
	 * the stored homework, and all but requestCodeHomework act only on RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == requestCodeHomework) {
			Intent intent = null;
			if (!"".equals(childId)) {
				intent = new Intent();
				intent.putExtra(RESULT_CHILD_ID, childId);
				setResult(RESULT_SCAN_HOMEWORK, intent);
			} else {
				setResult(RESULT_OK);
			}
			finish();
		} else if (requestCode == requestCodeCheckBook) {
			if (resultCode == RESULT_OK) {
				DoExercise.start(context, "1", homework.getHomeworkId(), homework.getBookId(), Long.valueOf(childId), requestCodeDoExercise, ("2".equals(homeworkAppStatus)));
                finish();
			}
		} else if (requestCode == requestCodeDoExercise) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(context, HomeworkDetail.class);
				Bundle mBundle = new Bundle();
				intent.putExtra("homeworkId", homework.getHomeworkId());
				intent.putExtra("homeworkType", homework.getHomeworkType());
				if ("0".equals(homeworkAppStatus)) {
					intent.putExtra("homework_app_status", "1");
				} else if ("2".equals(homeworkAppStatus)) {
					intent.putExtra("homework_app_status", "2");
				}
				mBundle.putLong("studentUserId", Long.valueOf(childId));
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		} else if (requestCode == requestCodeSubmit || requestCode == requestCodeReview) {
			if (resultCode == RESULT_OK) {
				CharacterHomeworkNavigator.openHomeworkWebView(activity,homework,Long.valueOf(studentUserId),requestCodeDetail, mSPU);
			}
		} else if (requestCode == requestCodeDetail) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(context, HomeworkDetail.class);
				intent.putExtra("homeworkId", homework.getHomeworkId());
				intent.putExtra("homeworkType", homework.getHomeworkType());
				intent.putExtra("homework_app_status", homeworkAppStatus);
				intent.putExtra("studentUserId", Long.valueOf(studentUserId));
				startActivity(intent);
				finish();
			}
		}


	}

    /**
     * True only when childId equals a loaded child's user id. For example "901" against ids 900
     * and 901 gives true, while a null or empty list gives false. childId must parse as a long.
     */
    private boolean hasBoundChild() {
        if (children != null && children.size() != 0) {
            for (int i = 0; i < children.size(); i++) {
                if (Long.parseLong(childId) == children.get(i).getUserId()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * Starts the scanner for a result with a title, help id and source. No NOTE is passed, so
     * onResume shows the default note, and the caller receives result codes 2, 3 or 4.
     */
    public static void start(Activity activity, String title, String helpId, ScanSource scanSource, int requestCode){
		Intent intent = new Intent(activity,UPCaptureActivity.class);
		intent.putExtra(TITLE,title);
		intent.putExtra(ARG_HELPID,helpId);
        intent.putExtra(ARG_START_FROM, scanSource);
		activity.startActivityForResult(intent,requestCode);
	}

}
