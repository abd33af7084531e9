/*
 * Shows one notice at a time in one of two modes, chosen by the "operationType" extra: 0 reads
 * inbox notices through NoticeDBHelper, and 1 reads rows of the groupMsg table for the current
 * user. In both modes an ordered list of ids (noticeIds) and an index into it (noticePosition)
 * drive the previous/next title-bar buttons, deletion and which notice is rendered. Showing a
 * notice marks it read in the local database. Inbox mode also posts status changes to the server
 * through HttpNewUtils, whose replies come back on the handler. A result intent records changes
 * for the calling screen and is returned on every exit path.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.GroupMsgBean;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.dbcache.DBHelper;
import com.up360.parents.android.dbcache.MsgDbHelper;
import com.up360.parents.android.dbcache.NoticeDBHelper;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.URLImageGetter;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class HNoticeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Result intent handed back with RESULT_OK on finish; "operateType" = 1 is added once an inbox
	 * notice has been paged to or deleted.
	 */
	private Intent intent;
	private Button backButton;
	@ViewInject(R.id.hts_notice_detail_title_text)
	private TextView titleTextView;
	@ViewInject(R.id.hts_notice_detail_object_text)
	private TextView receiveObjectTextView;
	@ViewInject(R.id.hts_notice_detail_object)
	private TextView receiveObject;
	@ViewInject(R.id.hts_notice_detail_sendname_text)
	private TextView sendNameTextView;
	@ViewInject(R.id.hts_notice_detail_content_text)
	private TextView contentTextView;
	@ViewInject(R.id.hts_notice_detail_sendtime_text)
	private TextView sendTimeTextView;
	@ViewInject(R.id.hts_notice_detail_forward_layout)
	private LinearLayout forwardLayout;
	@ViewInject(R.id.hts_notice_detail_delete_layout)
	private LinearLayout deleteLayout;
	@ViewInject(R.id.hts_notice_detail_new_layout)
	private LinearLayout newNoticeLayout;
	private RelativeLayout nextNoticeButton;
	private RelativeLayout lastNoticeButton;
	private ImageView nextNoticeImageView;
	private ImageView lastNoticeImageView;
	@ViewInject(R.id.notice_content_webview)
	private WebView contentWebview;

	/**
	 * Inbox notice currently shown; its getNoticeId() is the key for server requests and
	 * read-status updates.
	 */
	private NoticeBean noticeBean;
	private NoticeDBHelper noticeDBHelper;
	/**
	 * Inbox mode only: rows from queryUp360NoticeAllList, in the same order as noticeIds, so
	 * noticePosition indexes both lists.
	 */
	private ArrayList<NoticeBean> noticeInboxs;
	// 消息列表
	private ArrayList<Integer> noticeIds;
	// 消息类型
	private int operationType;
	private int boxTag;
	/**
	 * Index into noticeIds of the shown notice; showPageButton rewrites it from an id and the
	 * paging handlers clamp it to the list bounds.
	 */
	private int noticePosition = 0;
	private Bundle bundle;
	@ViewInject(R.id.bottom_line1)
	private View bottomLine1;
	@ViewInject(R.id.bottom_line2)
	private View bottomLine2;

	/**
	 * Inbox-free group mode: carries only the id of the shown group row so delete() can remove it.
	 */
	private GroupMsgBean groupMsgBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// struct() runs before the views are inflated, so StrictMode already watches the disk and
		// network work done below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_notice_detail);
		struct();
		// Injection must follow setContentView because the @ViewInject fields are looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		bundle = getIntent().getExtras();
		// operationType is read before loadViewLayout, which branches on it; setListener comes
		// last because the paging buttons are only found in loadViewLayout.
		operationType = bundle.getInt("operationType");
		loadViewLayout();
		setListener();
	}

	@Override
	protected void loadViewLayout() {
		intent = new Intent();
		noticeDBHelper = NoticeDBHelper.install(context);
		nextNoticeButton = (RelativeLayout) findViewById(R.id.title_bar_layout)
				.findViewById(R.id.title_bar_noitce_next_btn);
		nextNoticeImageView = (ImageView) findViewById(R.id.title_bar_layout)
				.findViewById(R.id.title_bar_noitce_next_img);
		lastNoticeButton = (RelativeLayout) findViewById(R.id.title_bar_layout)
				.findViewById(R.id.title_bar_noitce_last_btn);
		lastNoticeImageView = (ImageView) findViewById(R.id.title_bar_layout)
				.findViewById(R.id.title_bar_noitce_last_img);
		backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(
				R.id.title_bar_back_btn);
		backButton.setOnClickListener(this);
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// Inbox mode takes the whole bean from the extras, while group mode takes only an id and
		// loads the row itself.
		if (operationType == 0) {
			setTitleText("通知详情");
			forwardLayout.setVisibility(View.GONE);
			newNoticeLayout.setVisibility(View.GONE);
			bottomLine1.setVisibility(View.GONE);
			bottomLine2.setVisibility(View.GONE);
			noticeBean = (NoticeBean) bundle.getSerializable("noticeInbox");
			// Notice type 2 hides the recipient, the delete action and the paging arrow images.
			if (noticeBean.getNoticeType() == 2) {
				receiveObject.setVisibility(View.GONE);
				receiveObjectTextView.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				lastNoticeImageView.setVisibility(View.GONE);
				nextNoticeImageView.setVisibility(View.GONE);

			}
			// The id list must be built before showPageButton, which searches it for the shown id
			// to set noticePosition.
			getNoitceIdList();
			// Status 1 is posted for the opened notice; the reply arrives as R.id.getNoticeStatus,
			// which handleMessage has no case for.
			requestNoticeStatus(1);
			showPageButton(noticeBean.getId());
			showNotice(noticeBean);
		} else if (operationType == 1) {
			setTitleText("公告详情");
			forwardLayout.setVisibility(View.GONE);
			bottomLine1.setVisibility(View.GONE);
			getGroupNoticeIds();
			int groupNoticeId = bundle.getInt("id");
			showPageButton(groupNoticeId);
			showGroupNoticeDetail(groupNoticeId);
		}
	}

	@Override
	protected void setListener() {
		forwardLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		newNoticeLayout.setOnClickListener(this);
		nextNoticeButton.setOnClickListener(this);
		lastNoticeButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.getNoticeDetail:
			ResponseResult<NoticeBean> bean = (ResponseResult<NoticeBean>) msg.obj;
			if (bean.getResult() == 1) {
				NoticeBean noticeInboxBean = bean.getData();
				if (noticeInboxBean.getContent() != null) {
					contentTextView.setText(Html.fromHtml(
							noticeInboxBean.getContent(), imgGetter, null));
				}
			} else {
				if (noticeBean.getContent() != null) {
					contentTextView.setText(Html.fromHtml(
							noticeBean.getContent(), imgGetter, null));
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Posts the "/mg/02/3" request for the shown notice's id; the reply is parsed as
	 * ResponseResult<NoticeBean> and delivered under R.id.getNoticeDetail.
	 */
	private void requestNoticeDetail() {
		final HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("noticeId", noticeBean.getNoticeId());
		String json = JsonBuildUtils.getConsMapJson(
				"/mg/02/3", hashMap, this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", json);
		HttpNewUtils httpNewUtils = new HttpNewUtils<NoticeBean>(context,
				requestParams, "/mg/02/3",
				R.id.getNoticeDetail, handler,
				new TypeReference<ResponseResult<NoticeBean>>() {
				});
		httpNewUtils.httpPost();
	}

	/**
	 * Posts the "/mg/02/2" request with the given status for the shown notice; this screen sends 1
	 * when a notice is viewed or paged to and 9 on delete.
	 */
	private void requestNoticeStatus(int status) {
		final HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("noticeId", noticeBean.getNoticeId());
		hashMap.put("status", status);
		String json = JsonBuildUtils.getConsMapJson(
				"/mg/02/2", hashMap, this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", json);
		HttpNewUtils httpNewUtils = new HttpNewUtils(context,
				requestParams, "/mg/02/2",
				R.id.getNoticeStatus, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hts_notice_detail_delete_layout:
			delete();
			break;
		case R.id.title_bar_back_btn:
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.title_bar_noitce_next_btn:
			// At the last index the position stays put, so the same notice is shown again.
			// Example: ids [5, 8, 9] at index 1 move to index 2 (id 9), and showPageButton then
			// disables "next".
			if (noticePosition < noticeIds.size() - 1) {
				noticePosition++;
			}
			showPageButton(noticeIds.get(noticePosition));
			if (operationType == 0) {
				showNoticeByIndex(noticePosition);
				requestNoticeStatus(1);
				intent.putExtra("operateType", 1);
			} else if (operationType == 1) {
				showGroupNoticeDetail(noticeIds.get(noticePosition));
			}
			break;
		case R.id.title_bar_noitce_last_btn:
			// Clamped at 0 the same way "next" is clamped at the end.
			if (noticePosition > 0) {
				noticePosition--;
			}
			showPageButton(noticeIds.get(noticePosition));
			if (operationType == 0) {
				showNoticeByIndex(noticePosition);
				// Going back marks the shown notice as read on the server (status 1) and sets
				// operateType for the caller. Going forward does the same.
				requestNoticeStatus(1);
				intent.putExtra("operateType", 1);
			} else if (operationType == 1) {
				showGroupNoticeDetail(noticeIds.get(noticePosition));
			}
			break;
		}
	}

	/**
	 * Finds the index of the given id and enables the buttons and arrow images for first, last or
	 * middle. If the id is not found, noticePosition keeps its old value. A one-item list disables
	 * both buttons. An empty list skips the search and, with position 0, takes the first branch.
	 */
	private void showPageButton(int id) {
		if (noticeIds.size() != 1) {
			for (int i = 0; i < noticeIds.size(); i++) {
				if (noticeIds.get(i) == id) {
					noticePosition = i;
					break;
				}
			}
			if (noticePosition == 0) {
				lastNoticeButton.setEnabled(false);
				nextNoticeButton.setEnabled(true);
				lastNoticeImageView
						.setBackgroundResource(R.drawable.hts_last_notice_null);
				nextNoticeImageView
						.setBackgroundResource(R.drawable.hts_next_notice_normal);
			} else if (noticePosition == noticeIds.size() - 1) {
				lastNoticeButton.setEnabled(true);
				nextNoticeButton.setEnabled(false);
				lastNoticeImageView
						.setBackgroundResource(R.drawable.hts_last_notice_normal);
				nextNoticeImageView
						.setBackgroundResource(R.drawable.hts_next_notice_null);
			} else {
				lastNoticeButton.setEnabled(true);
				nextNoticeButton.setEnabled(true);
				lastNoticeImageView
						.setBackgroundResource(R.drawable.hts_last_notice_normal);
				nextNoticeImageView
						.setBackgroundResource(R.drawable.hts_next_notice_normal);
			}
		} else {
			nextNoticeButton.setEnabled(false);
			lastNoticeButton.setEnabled(false);
			nextNoticeImageView.setBackgroundResource(R.drawable.hts_next_notice_null);
			lastNoticeImageView.setBackgroundResource(R.drawable.hts_last_notice_null);
		}

	}

	/**
	 * Removes the shown item locally, rebuilds the id list and then shows whatever now sits at the
	 * same index.
	 */
	private void delete() {
		if (operationType == 0) {
			noticeDBHelper.deleteNoticeById(NoticeBean.class,
					noticeBean.getId());
			intent.putExtra("operateType", 1);
			// Inbox deletions are also reported to the server with status 9.
			requestNoticeStatus(9);
			getNoitceIdList();
		} else if (operationType == 1) {
			DBHelper.getInstance(context)
					.delete(groupMsgBean);
			getGroupNoticeIds();
		}
		// When the deleted item was last, the index equals the new size and wraps to 0. Example: 3
		// ids at index 2, one deleted → size 2, index 2 → 0.
		if (noticePosition == noticeIds.size() && noticeIds.size() > 0) {
			noticePosition = 0;
		}
		// Nothing left to show, so the screen closes and returns the result intent.
		if (noticeIds.size() == 0) {
			setResult(RESULT_OK, intent);
			finish();
		} else {
			showPageButton(noticeIds.get(noticePosition));
			if (operationType == 0) {
				showNoticeByIndex(noticePosition);
			} else if (operationType == 1) {
				showGroupNoticeDetail(noticeIds.get(noticePosition));
			}
		}
	}

	/**
	 * Rebuilds both noticeInboxs and noticeIds from the database, keeping the two lists
	 * index-aligned.
	 */
	private void getNoitceIdList() {
		noticeIds = new ArrayList<Integer>();
		noticeInboxs = noticeDBHelper.queryUp360NoticeAllList();
		for (int i = 0; i < noticeInboxs.size(); i++) {
			noticeIds.add(noticeInboxs.get(i).getId());
		}
	}

	/**
	 * Walks the cursor from its last row to its first, so noticeIds holds the query's rows in
	 * reverse order.
	 */
	public void getGroupNoticeIds() {
		noticeIds = new ArrayList<Integer>();
		String sql = "select id from groupMsg where isfrom = " + userId;
		Cursor cursor = dbHelper.execQuery(sql);
		for (int i = cursor.getCount() - 1; i >= 0; i--) {
			cursor.moveToPosition(i);
			noticeIds.add(cursor.getInt(cursor.getColumnIndex("id")));
		}
		cursor.close();
	}

	/**
	 * Renders the inbox notice at the index from noticeInboxs with plain Html.fromHtml and no
	 * image getter, unlike showNotice, then marks it read locally.
	 */
	private void showNoticeByIndex(int idx) {
		noticeBean = noticeInboxs.get(idx);
		if (noticeBean != null) {
			titleTextView.setText(noticeBean.getTitle());
			if (noticeBean.getNoticeType() != 2) {
				receiveObjectTextView.setText("" + noticeBean.getClassName());
			}
			sendNameTextView.setText(noticeBean.getSendRealName());
			contentTextView.setText(Html.fromHtml(noticeBean.getContent()));
			sendTimeTextView.setText(noticeBean.getSendTime());
			noticeDBHelper.updateReadStatus(noticeBean.getNoticeId(), 1);
		}
	}

	/**
	 * Renders the notice passed in, loading its images through URLImageGetter sized to the display
	 * width minus 30 pixels, then marks it read locally.
	 */
	private void showNotice(NoticeBean bean) {
		if (bean != null) {
			titleTextView.setText(bean.getTitle());
			if (bean.getNoticeType() != 2) {
				receiveObjectTextView.setText("" + noticeBean.getClassName());
			}
			sendNameTextView.setText(bean.getSendRealName());
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth() - 30;
			URLImageGetter urlImageGetter = new URLImageGetter(this,
					contentTextView, width, density);
			// Putting a line break before each "<img" makes every image start on its own line.
			String contextStr = bean.getContent().replaceAll("<img",
					"<br /><img");
			contentTextView.setText(Html.fromHtml(contextStr, urlImageGetter,
					null));
			sendTimeTextView.setText(bean.getSendTime());
			noticeDBHelper.updateReadStatus(bean.getNoticeId(), 1);
		}
	}

	/**
	 * Loads the first groupMsg row matching both the current user and the id. A missing row leaves
	 * the views as they were.
	 */
	private void showGroupNoticeDetail(int id) {
		DbModel dbModel = dbHelper.queryDbModelFrist(DbModelSelector
				.from(GroupMsgBean.class)
				.where("isfrom", "=", userId)
				.and(WhereBuilder.b("id", "=", id))
				.select("id", "title", "content", "groupName", "insertTime",
						"isRead", "sendName"));
		if (dbModel != null) {
			titleTextView.setText(dbModel.getString("title"));
			receiveObjectTextView.setText(dbModel.getString("groupName"));
			sendNameTextView.setText(dbModel.getString("sendName"));
			// insertTime is stored as a millisecond string; an empty one leaves the time view
			// unchanged.
			if (!"".equals(dbModel.getString("insertTime"))) {
				sendTimeTextView.setText(TimeUtils.getTimeFormat(Long
						.parseLong(dbModel.getString("insertTime"))));
			}
			contentTextView.setText(dbModel.getString("content"));
			// Only the id is copied into groupMsgBean, enough for DBHelper.delete in delete().
			groupMsgBean = new GroupMsgBean();
			groupMsgBean.setId(dbModel.getInt("id"));
			MsgDbHelper.getInstance(context).updateGroupMsgRead(userId,
					dbModel.getInt("id"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result before finishing so the back key hands the caller the same intent as the
		// title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void struct() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());

	}

	/**
	 * This fetches each image synchronously on the calling thread. If the URL or the stream fails,
	 * or the data is no image, it returns null and the image is left out.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// Images come from http/https sources; any failure is caught and yields null.
			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if (drawable != null) {
				// Bounds must be set before the Drawable is returned, or Html draws it with zero
				// size; the intrinsic size keeps the image at its natural dimensions.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
			}
			return drawable;
		}
	};

}
