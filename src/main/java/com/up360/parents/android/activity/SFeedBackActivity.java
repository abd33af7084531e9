/*
 * Collects a free-text feedback message of at most 140 characters and posts it together with an
 * app id and the app version. A text watcher keeps a label showing how many characters remain or
 * how far the text is over the limit. The title bar's right button checks the text and sends it,
 * and handleMessage clears the field after a successful reply. A static reference keeps one live
 * instance: creating a new one finishes the previous one.
 */
package com.up360.parents.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈页面
 */
public class SFeedBackActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so it outlives the instance; it always holds the most recently created screen.
	 */
	private static Activity activity;
	private EditText feedBackEditText;
	private TextView countTextView;
	/**
	 * Set from the editor only when the submit button is tapped, and read by reqeuestFeedBack.
	 */
	private String conent;
	private boolean UNISTALL = false;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Finishing the earlier instance before storing this one leaves only one feedback screen
		// open.
		if (activity != null) {
			activity.finish();
		}
		activity = this;
		findById();

	}

	/**
	 * findViewById
	 */
	private void findById() {
		setTitleText(R.string.feedback);
		showRightBtn(R.string.submit);
		// The right button carries the id R.id.title_bar_right_btn, which onClick treats as
		// submit.
		this.getTabRightButton().setOnClickListener(this);
		backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
		backButton.setOnClickListener(this);
		
		feedBackEditText = (EditText) findViewById(R.id.feedback_edit);
		countTextView = (TextView) findViewById(R.id.feedback_count_text);
		countTextView.setText("可输入140字");
		feedBackEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter is recomputed from the full text after every edit, for example 150
				// characters give 140 - 150 = -10, so the else branch shows 10 over, while exactly
				// 140 shows 0 left.
				if (140 - feedBackEditText.getText().toString().length() >= 0) {
					countTextView
							.setText("还可输入"
									+ (140 - feedBackEditText.getText()
											.toString().length()) + "字");

				} else {

					countTextView
							.setText("已超出"
									+ (feedBackEditText.getText().toString()
											.length() - 140) + "字");
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_btn:
			conent = feedBackEditText.getText().toString();// 获取反馈内容
			// The empty check uses the untrimmed text, so whitespace alone is sent; anything over
			// 140 is refused, matching the counter, so exactly 140 characters is accepted.
			if (conent.equals("")) {
				ToastUtil.showToast(this, "内容不能为空");
			} else if (conent.length() > 140){
				ToastUtil.showToast(this, "内容长度不可超过140个字");
			} else {
				reqeuestFeedBack();
			}
			break;
		case R.id.title_bar_back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back finishes the screen while UNISTALL is false; when it is true the key is ignored.
		if (!UNISTALL) {
			finish();
		} 
	}

	/**
	 * 发送意见反馈的接口 提交用户的反馈意见
	 */
	private void reqeuestFeedBack() {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("appId", "APP_ID_PLACEHOLDER");
		paramsMap.put("content", conent);
		// The version comes from Utils.getAppInfo for the current context.
		paramsMap.put("appVersion", Utils.getAppInfo(context).getVersionName());

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter(
				"moJson",
				JsonBuildUtils.getConsMapJson(
						"http://mobile.school.example/00/6", paramsMap, this));
		HttpNewUtils httpnew = new HttpNewUtils(this, requestParams,
				"http://mobile.school.example/00/6", R.id.getFeedBack, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpnew.httpPost();
	}

	/**
	 * 意见处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Only the feedback request posts to this handler, so there is no msg.what switch. On
		// result 1 the editor is cleared, which through the watcher resets the counter to 140
		// left, and an analytics event is logged.
		ResponseResult<String> bean = (ResponseResult<String>) msg.obj;
		if (bean.getResult() == 1) {
			ToastUtil.showToast(this, "提交成功，谢谢你的宝贵意见");
			feedBackEditText.setText("");
			MobclickAgent.onEvent(this, "SetUp", "SetUpPerson");
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void initData() {
		
	}

}
