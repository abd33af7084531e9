/*
 * Shows one notice (inbox or outbox) or one group announcement and pages through its siblings with
 * the title-bar next and previous buttons. onCreate reads operationType and the box tag from the
 * extras, and loadViewLayout then builds noticeIds, the ordered id list, from the local database.
 * showPageButton finds the current id in that list, sets noticePosition and enables or greys the
 * arrows. showNoticeDetail or showGroupNoticeDetail then fills the views from the database. For
 * inbox notices a server request refreshes the HTML content through handleMessage, and a status
 * value is posted back. The shared intent collects "operateType" and is returned through setResult
 * when the screen closes.
 */
package com.up360.parents.android.activity;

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
import android.view.KeyEvent;
import android.view.View;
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
import com.up360.newschool.android.bean.GroupMsgBean;
import com.up360.newschool.android.bean.NoticeInboxBean;
import com.up360.newschool.android.bean.NoticeOutboxBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.dbcache.DBHelper;
import com.up360.newschool.android.dbcache.MsgDbHelper;
import com.up360.newschool.android.dbcache.NoticeDBHelper;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.TimeUtils;
import com.up360.newschool.android.utils.UrlPath;
import com.up360.parents.android.utils.URLImageGetter;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通知详情
 * 
 */
public class HNoticeDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.hts_notice_detail_title_text)
	private TextView titleTextView;
	@ViewInject(R.id.hts_notice_detail_object)
	private TextView receiveObject;
	@ViewInject(R.id.hts_notice_detail_object_text)
	private TextView receiveObjectTextView;
	@ViewInject(R.id.hts_notice_detail_sendname_text)
	private TextView sendNameTextView;
	@ViewInject(R.id.hts_notice_detail_sendtime_text)
	private TextView sendTimeTextView;
	@ViewInject(R.id.hts_notice_detail_content_text)
	private TextView contentTextView;
	@ViewInject(R.id.hts_notice_detail_delete_layout)
	private LinearLayout deleteLayout;
	@ViewInject(R.id.hts_notice_detail_forward_layout)
	private LinearLayout forwardLayout;
	@ViewInject(R.id.hts_notice_detail_new_layout)
	private LinearLayout newNoticeLayout;
	@ViewInject(R.id.bottom_line1)
	private View bottomLine1;
	@ViewInject(R.id.bottom_line2)
	private View bottomLine2;

	/**
	 * Chosen by the "operationType" extra; with any other value loadViewLayout sets up neither
	 * mode.
	 */
	private int operationType;// 操作类型，0通知，1公告
	private int boxTag;// 0收件箱，1发件箱
	/**
	 * Launch extras, kept so loadViewLayout can read "tag", "noticeInbox", "noticeOutbox" or "id"
	 * after onCreate has read operationType.
	 */
	private Bundle bundle;
	/**
	 * Result intent handed to setResult on back or when everything is deleted; inbox paging and
	 * deletion put "operateType" = 1 in it.
	 */
	private Intent intent;
	private Button backButton;
	private RelativeLayout nextNoticeButton;
	private RelativeLayout lastNoticeButton;
	private ImageView nextNoticeImageView;
	private ImageView lastNoticeImageView;
	/**
	 * Index into noticeIds of the item on screen; showPageButton resets it from an id, and the
	 * arrow clicks step it.
	 */
	private int noticePosition = 0;// 通知的位置
	/**
	 * Ordered ids used for paging, rebuilt from the database by getNoitceIdList or
	 * getGroupNoticeIds after each delete.
	 */
	private ArrayList<Integer> noticeIds;
	private NoticeDBHelper noticeDBHelper;
	private NoticeInboxBean noticeInbox;// 收件箱
	private NoticeOutboxBean noticeOutbox;// 发件箱
	/**
	 * Set only by showGroupNoticeDetail and carrying only the id; delete() passes it to DBHelper.
	 */
	private GroupMsgBean groupMsgBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_notice_detail);
		// Runs before injection and layout so the StrictMode policies cover every later database
		// and network call on this thread.
		struct();
		// Injection has to come before loadViewLayout, which uses the annotated views such as
		// contentTextView and forwardLayout.
		ViewUtils.inject(this);
		bundle = getIntent().getExtras();
		operationType = bundle.getInt("operationType");
		loadViewLayout();
		setListener();
	}

	@Override
	protected void loadViewLayout() {
		intent = new Intent();
		noticeDBHelper = NoticeDBHelper.install(context);
		nextNoticeButton = (RelativeLayout) this.findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_noitce_next_btn);
		nextNoticeImageView = (ImageView) this.findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_noitce_next_img);
		lastNoticeButton = (RelativeLayout) this.findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_noitce_last_btn);
		lastNoticeImageView = (ImageView) this.findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_noitce_last_img);
		backButton = (Button) this.findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
		backButton.setOnClickListener(this);
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

		if (operationType == 0) {
			setTitleText("通知详情");
			// Read only for notices; announcements leave boxTag at 0, so getNoitceIdList is never
			// called for them.
			boxTag = bundle.getInt("tag");
			if (boxTag == 0) {// 收件箱
				forwardLayout.setVisibility(View.GONE);
				newNoticeLayout.setVisibility(View.GONE);
				bottomLine1.setVisibility(View.GONE);
				bottomLine2.setVisibility(View.GONE);
				// Must be set before getNoitceIdList, which takes the class id from it, and before
				// requestNoticeStatus, which sends its noticeId.
				noticeInbox = (NoticeInboxBean) bundle.getSerializable("noticeInbox");
				if (noticeInbox.getNoticeType() == 2) {
					receiveObject.setVisibility(View.GONE);
					receiveObjectTextView.setVisibility(View.GONE);
				}
				// Builds noticeIds first because showPageButton looks the id up in it.
				getNoitceIdList();
				requestNoticeStatus(4);
				showPageButton(noticeInbox.getId());
				// Re-reads the notice from the database, replacing noticeInbox, and starts the
				// detail request whose reply reaches handleMessage.
				showNoticeDetail(noticeInbox.getId());
			} else {// 发件箱
				noticeOutbox = (NoticeOutboxBean) bundle.getSerializable("noticeOutbox");
				getNoitceIdList();
				showPageButton(noticeOutbox.getId());
				showNoticeDetail(noticeOutbox.getId());
			}
		} else if (operationType == 1) {// 公告
			setTitleText("公告详情");
			forwardLayout.setVisibility(View.GONE);
			bottomLine1.setVisibility(View.GONE);
			getGroupNoticeIds();// 获取公告id列表
			int id = bundle.getInt("id");
			showPageButton(id);
			showGroupNoticeDetail(id);// 显示公告详情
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
			ResponseResult<NoticeInboxBean> bean = (ResponseResult<NoticeInboxBean>) msg.obj;
			// A result of 1 shows the server copy of the content; any other result falls back to
			// the content stored with the locally loaded notice.
			if (bean.getResult() == 1) {
				NoticeInboxBean noticeInboxBean = (NoticeInboxBean) bean.getData();
				if (noticeInboxBean.getContent() != null) {
					// Html.fromHtml asks the URLImageGetter for each img tag; it fetches the image
					// on its own thread and lays the text out again once the image has arrived.
					contentTextView.setText(Html.fromHtml(noticeInboxBean.getContent(), new URLImageGetter(context, contentTextView, widthScreen - 30, density), null));
				}
			} else {
				if (noticeInbox.getContent() != null) {
					contentTextView.setText(Html.fromHtml(noticeInbox.getContent(), new URLImageGetter(context, contentTextView, widthScreen - 30, density), null));
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the message unconsumed by this callback.
		return false;

	}

	// 获取通知详情
	private void requestNoticeDetail() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("noticeId", noticeInbox.getNoticeId());
		// The same path string serves as the request key inside the JSON and as the URL posted to.
		String json = JsonBuildUtils.getConsMapJson("http://mobile.school.example/02/3", map, this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", json);
		// The response is posted to the handler with what = getNoticeDetail and handled in
		// handleMessage.
		new HttpNewUtils<NoticeInboxBean>(context, params, "http://mobile.school.example/02/3", R.id.getNoticeDetail, handler, new TypeReference<ResponseResult<NoticeInboxBean>>() {
		}).httpPost();
	}

	// 提交通知状态
	private void requestNoticeStatus(int status) {
		// status is sent as given: 4 when an inbox notice is shown, 9 when it is deleted.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("noticeId", noticeInbox.getNoticeId());
		map.put("status", status);
		String json = JsonBuildUtils.getConsMapJson("http://mobile.school.example/02/2", map, this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", json);
		// Replies arrive tagged getNoticeStatus, and handleMessage has no case for that tag.
		new HttpNewUtils<String>(context, params, "http://mobile.school.example/02/2", R.id.getNoticeStatus, handler, new TypeReference<ResponseResult<String>>() {
		}).httpPost();
	}

	/**
	 * Returns null when the URL is malformed, the stream fails or the data is no image; Html then
	 * draws nothing for that image.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if (drawable != null) {
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
			return drawable;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hts_notice_detail_forward_layout:// 转发
			Bundle bundle = new Bundle();
			// The forward layout is hidden for the inbox and for announcements, so only an outbox
			// notice is forwarded here.
			bundle.putSerializable("noticeOutboxBean", noticeOutbox);
			activityIntentUtils.turnToActivity(HNewNoticeActivity.class, bundle);
			break;
		case R.id.hts_notice_detail_delete_layout:// 删除
			delete();
			break;
		case R.id.hts_notice_detail_new_layout:// 新建
			// Announcements open the group editor with a "path" extra; notices open the notice
			// editor with no extras.
			if (operationType == 1) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("path", UrlPath.new_notice_from_notice_list);
				activityIntentUtils.turnToActivity(GNewNoticeActivity.class, bundle2);
			} else {
				activityIntentUtils.turnToActivity(HNewNoticeActivity.class);
			}
			break;
		case R.id.title_bar_back_btn:
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.title_bar_noitce_next_btn:// 点击下一个
			// Stays on the last index instead of running past the end; example: with 3 ids at
			// position 2 it remains 2.
			if (noticePosition < noticeIds.size() - 1) {
				noticePosition++;
			}
			showPageButton(noticeIds.get(noticePosition));
			if (operationType == 0) {
				if (boxTag == 0) {
					// Loads the new notice before requestNoticeStatus so the status goes out for
					// the notice now shown, not the previous one.
					showNoticeDetail(noticeIds.get(noticePosition));
					requestNoticeStatus(4);
					// Tells the caller that inbox items were touched once the result intent is
					// returned.
					intent.putExtra("operateType", 1);
				} else {
					showNoticeDetail(noticeIds.get(noticePosition));
				}
			} else if (operationType == 1) {
				showGroupNoticeDetail(noticeIds.get(noticePosition));
			}
			break;
		case R.id.title_bar_noitce_last_btn:// 点击上一个
			// Clamped at 0 so get() never receives a negative index.
			if (noticePosition > 0) {
				noticePosition--;
			}
			showPageButton(noticeIds.get(noticePosition));
			if (operationType == 0) {
				if (boxTag == 0) {
					showNoticeDetail(noticeIds.get(noticePosition));
					requestNoticeStatus(4);
					intent.putExtra("operateType", 1);
				} else {
					showNoticeDetail(noticeIds.get(noticePosition));
				}
			} else if (operationType == 1) {
				showGroupNoticeDetail(noticeIds.get(noticePosition));
			}
			break;
		}
	}

	private void showPageButton(int id) {
		// With a single id both arrows are disabled and the lookup is skipped, so noticePosition
		// keeps its current value.
		if (noticeIds.size() == 1) {
			nextNoticeButton.setEnabled(false);
			lastNoticeButton.setEnabled(false);
			nextNoticeImageView.setBackgroundResource(R.drawable.hts_next_notice_null);
			lastNoticeImageView.setBackgroundResource(R.drawable.hts_last_notice_null);
			return;
		}
		// If the id is not in the list, noticePosition keeps its previous value.
		for (int i = 0; i < noticeIds.size(); i++) {
			if (noticeIds.get(i) == id) {
				noticePosition = i;
				break;
			}
		}
		// Example with 4 ids: index 0 greys "last", index 3 greys "next", and indexes 1 and 2
		// enable both.
		if (noticePosition == 0) {
			lastNoticeButton.setEnabled(false);
			nextNoticeButton.setEnabled(true);
			lastNoticeImageView.setBackgroundResource(R.drawable.hts_last_notice_null);
			nextNoticeImageView.setBackgroundResource(R.drawable.hts_next_notice_normal);
		} else if (noticePosition == noticeIds.size() - 1) {
			lastNoticeButton.setEnabled(true);
			nextNoticeButton.setEnabled(false);
			lastNoticeImageView.setBackgroundResource(R.drawable.hts_last_notice_normal);
			nextNoticeImageView.setBackgroundResource(R.drawable.hts_next_notice_null);
		} else {
			lastNoticeButton.setEnabled(true);
			nextNoticeButton.setEnabled(true);
			lastNoticeImageView.setBackgroundResource(R.drawable.hts_last_notice_normal);
			nextNoticeImageView.setBackgroundResource(R.drawable.hts_next_notice_normal);
		}
	}

	private void delete() {
		// 从数据库删除
		if (operationType == 0) {
			if (boxTag == 0) {
				noticeDBHelper.deleteNoticeById(NoticeInboxBean.class, noticeInbox.getId());
				intent.putExtra("operateType", 1);
				// Posts status 9 for the notice being deleted while noticeInbox still refers to
				// it.
				requestNoticeStatus(9);
			} else {
				noticeDBHelper.deleteNoticeById(NoticeOutboxBean.class, noticeOutbox.getId());
			}
			getNoitceIdList();
		} else if (operationType == 1) {
			DBHelper.getInstance(context).delete(groupMsgBean);
			getGroupNoticeIds();
		}

		// The position is kept, so the next item slides into it; if the deleted item was last, the
		// position wraps to 0. Example: 3 ids at index 2, delete, size 2, so index 0.
		if (noticePosition == noticeIds.size() && noticeIds.size() > 0) {
			noticePosition = 0;
		}
		// Nothing is left to show, so the screen closes and hands back the result intent.
		if (noticeIds.size() == 0) {// 数据已全部删除
			setResult(RESULT_OK, intent);
			finish();
		} else {// 有数据，更新显示
			showPageButton(noticeIds.get(noticePosition));
			if (operationType == 0) {
				showNoticeDetail(noticeIds.get(noticePosition));
			} else if (operationType == 1) {
				showGroupNoticeDetail(noticeIds.get(noticePosition));
			}
		}
	}

	// 获取通知id列表
	private void getNoitceIdList() {
		noticeIds = new ArrayList<Integer>();
		// Each query is walked in its own direction: inbox rows for the notice's class are
		// reversed, outbox rows keep query order.
		if (boxTag == 0) {
			ArrayList<NoticeInboxBean> noticeInboxBeans = noticeDBHelper.queryInBoxIdOfClass(noticeInbox.getClassId());
			for (int i = noticeInboxBeans.size() - 1; i >= 0; i--) {
				noticeIds.add(noticeInboxBeans.get(i).getId());
			}
		} else {
			ArrayList<NoticeOutboxBean> noticeOutboxBeans = noticeDBHelper.queryNoticeOutBoxList();
			for (int i = 0; i < noticeOutboxBeans.size(); i++) {
				noticeIds.add(noticeOutboxBeans.get(i).getId());
			}
		}
	}

	// 获取公告id列表
	public void getGroupNoticeIds() {
		noticeIds = new ArrayList<Integer>();
		// Selects only announcement ids whose isfrom equals the current userId.
		String querySql_group = "select id from groupMsg" + " where isfrom = " + userId;
		Cursor cursor_group = dbHelper.execQuery(querySql_group);
		// Walks the cursor from its last row to its first, so noticeIds holds the ids in reverse
		// query order.
		for (int i = cursor_group.getCount() - 1; i >= 0; i--) {
			cursor_group.moveToPosition(i);
			noticeIds.add(cursor_group.getInt(cursor_group.getColumnIndex("id")));
		}
		// Closed here because the VM policy set in struct() kills the process when a SQLite object
		// leaks.
		cursor_group.close();
	}

	// 显示通知详情
	private void showNoticeDetail(int id) {
		if (boxTag == 0) {
			noticeInbox = noticeDBHelper.queryInboxDetail(id);
			// A missing row leaves every view showing the previous notice.
			if (noticeInbox != null) {
				requestNoticeDetail();
				titleTextView.setText(noticeInbox.getTitle());
				if (noticeInbox.getNoticeType() != 2) {
					receiveObjectTextView.setText(noticeInbox.getClassName() + "");
				}
				sendNameTextView.setText(noticeInbox.getSendRealName());
				sendTimeTextView.setText(noticeInbox.getSendTime());
				// Stores the same value 4 locally that requestNoticeStatus sends to the server.
				noticeDBHelper.updateReadStatus(noticeInbox.getNoticeId(), 4);
			}
		} else {
			noticeOutbox = noticeDBHelper.queryOutboxDetail(id);
			if (noticeOutbox != null) {
				titleTextView.setText(noticeOutbox.getTitle());
				receiveObjectTextView.setText(noticeOutbox.getObjects() + "");
				sendNameTextView.setText(noticeOutbox.getSendRealName());
				sendTimeTextView.setText(noticeOutbox.getSendTime());
				// Outbox content comes only from the database, with no server request and no image
				// getter.
				contentTextView.setText(Html.fromHtml(noticeOutbox.getContent()));
			}
		}
	}

	// 显示公告详情
	private void showGroupNoticeDetail(int id) {
		// Fetches the first row matching both the current user and the id, limited to the listed
		// columns.
		DbModel list = dbHelper.queryDbModelFrist(DbModelSelector.from(GroupMsgBean.class).where("isfrom", "=", userId).and(WhereBuilder.b("id", "=", id)).select("id", "title", "content", "groupName", "insertTime", "isRead", "sendName"));
		if (list != null) {
			titleTextView.setText(list.getString("title"));
			receiveObjectTextView.setText(list.getString("groupName"));
			sendNameTextView.setText(list.getString("sendName"));
			// An empty insertTime skips parsing and leaves the previous time text in place.
			if (!"".equals(list.getString("insertTime"))) {
				sendTimeTextView.setText(TimeUtils.getTimeFormat(Long.parseLong(list.getString("insertTime"))));
			}
			contentTextView.setText(list.getString("content"));

			groupMsgBean = new GroupMsgBean();
			groupMsgBean.setId(list.getInt("id"));
			// Updates the group-message flag for this user and id each time an announcement is
			// shown.
			MsgDbHelper.getInstance(context).updateGroupMsgRead(userId, list.getInt("id"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets the result first, then still passes the key on to the base class.
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置StrictMode检测策略
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static void struct() {
		// The thread policy logs disk reads, disk writes and network use on the calling thread; it
		// does not stop them.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		// Leaked SQLite objects are logged, and penaltyDeath then ends the process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath().build());
	}

}
