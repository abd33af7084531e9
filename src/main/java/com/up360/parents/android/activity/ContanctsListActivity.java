/*
 * Lists the user's phone contacts with their server status, kept in a local table keyed by isFrom
 * = userId. initData first shows the cached rows, then reads the device address book. A mode-1
 * worker replaces the stored rows and posts their numbers to the server. The reply returns to
 * handleMessage, where a mode-2 worker merges the server data into the stored rows and signals
 * UPDATE_DATA_OK, so that refresh rebuilds the list. Typing in the search box swaps the invite
 * header for a filtered list and, for digit-only input, adds a footer that opens a person card.
 */
package com.up360.parents.android.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.adapter.ContactsAdapter;
import com.up360.parents.android.bean.ContactsBean;
import com.up360.parents.android.bean.FriendsBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.utils.ChatUtils;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.StringUtils;
import com.up360.parents.android.utils.Utils;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.LoadExceptionView;
import com.up360.parents.android.activity.view.SearchRelativeLayout;
import com.up360.parents.android.activity.view.Sidebar;
import com.up360.parents.android.activity.ui.familytoshcool.GroupPersonCardActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContanctsListActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.class_addressbook_layout)
	private RelativeLayout   class_addressbook_layout;
	@ViewInject(R.id.group_chat_layout)
	private RelativeLayout groupChatLayout;
	
	private ContactsAdapter adapter;
	private List<ContactsBean> contactsList = new ArrayList<ContactsBean>();
	
	private View headerView;
	private View footerView;
	
	 private Sidebar sidebar;
	 private ListView listView;
	 public SearchRelativeLayout queryLayout;
	 
	 /**
	  * Posted by the mode-2 worker once the merge is written; handleMessage then reloads the list
	  * from the database.
	  */
	 private static final int UPDATE_DATA_OK = 100;// 更新数据库好数据
	 
	// 联系人的电话号码
	 private static final int PHONES_NUMBER_INDEX = 1;

	 // 联系人ID
	 private static final int PHONES_CONTACT_ID_INDEX = 3;

	 // 联系人头像ID
	 private static final int PHONES_PHOTO_ID_INDEX = 2;
	 // 联系人的姓名
	 private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	/**
	 * A single loading-dialog builder, created in loadViewLayout, shown in getPhoneContacts and
	 * dismissed in handleMessage.
	 */
	private CustomDialog.Builder builder;
			
	//指定获取联系人的字段
	private static final String[] PHONES_PROJECTION = new String[] {
        Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };
	 
	 public static boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set and the fields are injected before init, so that the findViewById
		// calls and injected fields used in loadViewLayout are ready.
		setContentView(R.layout.activity_contacts_list);
		ViewUtils.inject(this);
		init();

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message first hides the load-exception view, so a retry view from an earlier
		// failure disappears on the next result.
		loadExceptionView.closeLoadExceptionView();
		switch (msg.what) {
			case UPDATE_DATA_OK:
				refresh();
				if(builder != null){
					builder.dimiss();
				}
			break;
			// R.id.getContactsList is the message code handed to HttpNewUtils in
			// requestContactsList, so the server reply arrives in this branch.
			case R.id.getContactsList:
				ResponseResult<List<ContactsBean>> allBeans = (ResponseResult<List<ContactsBean>>) msg.obj;
				// Result 1 means success; any other result closes the loading dialog, and 100 also
				// shows a tap-to-retry view.
				if (allBeans.getResult() != 1 && builder != null) {
					builder.dimiss();
				}
				if (allBeans.getResult() == 1) {
					List<ContactsBean> contactsBeanList = allBeans.getData();
					if (contactsBeanList != null && contactsBeanList.size() > 0) {
						// Success with data starts mode 2 off the main thread. It writes to the
						// database and then posts UPDATE_DATA_OK, whose branch closes the dialog.
						Thread thread = new Thread(new UpdateOrSaveRunnable(contactsBeanList, 2));
						thread.start();
					}else {  //联系人添加为空
						if(builder != null){
							builder.dimiss();
						}
					}
			   } 
				else if (allBeans.getResult() == 100) {
               		loadExceptionView.showLoadNullView(null, "网络不给力，点击屏幕重新加载");
              		loadExceptionView.getLoadNullLayout().setOnClickListener(this);
				} 
			break;
		}
		return false;
	}

	
	
	/**
	 * Reloads every stored contact for userId. Only when there is at least one row does it
	 * recompute the group counts, sort, re-add the invite header if search removed it, and hand
	 * the list to the adapter. An empty result leaves the list as currently shown.
	 */
	private void refresh(){
		WhereBuilder wb = WhereBuilder.b("isFrom", "=", userId);
		contactsList = (List<ContactsBean>) dbHelper.getAllByQuery(ContactsBean.class, wb);
		if(adapter != null && contactsList.size()>0){
			refreshcontactsListForCount(contactsList);
			if(listView.getHeaderViewsCount() == 0){
				addHeader();
			}
			listView.setAdapter(adapter);
			adapter.clearTo(contactsList);
		}
	}

	/**
	 * Reads the mobile column of the stored rows for userId. It returns an empty list when the
	 * cursor is null and closes the cursor after reading.
	 */
	private List<String> getMobilesList() {
		List<String> mobilesList = new ArrayList<String>();
		String sql ="select mobile from contacts c where c.isFrom ='"+userId+"'" ;
		Cursor c = dbHelper.execQuery(sql);
		if(c != null){
			int index =  c.getColumnIndex("mobile");
			String mobile = "";
			while(c.moveToNext()){
				mobile = c.getString(index);
				mobilesList.add(mobile);
			}
			c.close();
		}
		return mobilesList;
	}


	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
		
	}

	/**
	 * 根据ABCD 计算listview个数
	 * 
	 * @param contactsList
	 */
	private void refreshcontactsListForCount(List<ContactsBean> contactsList) {

		// Counts contacts per non-empty header, then writes each count into headerNum. For
		// example, headers A, A, B give headerNum 2, 2, 1. Contacts with a null or empty header
		// keep their headerNum, and the list is then sorted in place.
		Map<String, Integer> headerMap = new HashMap<String, Integer>();
		for (ContactsBean user : contactsList) {
			if(user.getHeader() != null && !"".equals(user.getHeader())){
				if (headerMap.containsKey(user.getHeader())) {
					int count = headerMap.get(user.getHeader());
					headerMap.put(user.getHeader(), count + 1);
				} else {
					headerMap.put(user.getHeader(), 1);
				}
			}
		}
		for (ContactsBean user : contactsList) {
				if (headerMap.containsKey(user.getHeader())) {
					user.setHeaderNum(headerMap.get(user.getHeader()));
				}
		}
		sortContactsBeanByHeader(contactsList);

	}
	@Override
	protected void loadViewLayout() {
		// Both objects are created here, before getPhoneContacts or any server reply uses them.
		loadExceptionView = new LoadExceptionView(this);
		builder = new CustomDialog.Builder(context);
		
		listView = (ListView) findViewById(R.id.list);
		sidebar = (Sidebar) findViewById(R.id.contacts_sidebar);
		sidebar.setListView(listView);
		queryLayout = (SearchRelativeLayout) findViewById(R.id.search_layout);
		queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChangeCallback() {
					@Override
					public void onTextChanged3(CharSequence s, int start, int before, int count) {
						String str = s.toString();
						// Blank text after trimming restores browse mode: the footer is dropped,
						// the invite header comes back, the sidebar shows and the full
						// contactsList is displayed.
						if (str.trim().equals("")) {
							if(listView.getFooterViewsCount() > 0){
								listView.removeFooterView(footerView);
							}
							if(listView.getHeaderViewsCount() == 0){
								addHeader();
							}
							adapter.setSearch(false);
							sidebar.setVisibility(View.VISIBLE);
							adapter.clearTo(contactsList);
						} else {
							if(listView.getHeaderViewsCount() > 0){
								listView.removeHeaderView(headerView);
							}
							// The footer exists only for digit-only queries. "138" adds or keeps
							// it and fills in 138, while "13a" removes it. Filtering runs for any
							// non-blank text.
							if(listView.getFooterViewsCount() == 0 && isNumeric(str)){
								addFooter();
							}else if(listView.getFooterViewsCount()>0 && !isNumeric(str)) {
								listView.removeFooterView(footerView);
							}
							if(isNumeric(str)){
								setFooterMobile(footerView,str);
							}
							List<ContactsBean> filterList = getFilter(str);
							adapter.setSearch(true);
							sidebar.setVisibility(View.GONE);
							adapter.clearTo(filterList);
							
						}
					}
				});
		// The group chat and class address book entries are hidden on this screen.
		groupChatLayout.setVisibility(View.GONE);
		class_addressbook_layout.setVisibility(View.GONE);
		adapter = new ContactsAdapter(this);
		adapter.setButtonCallback(new ContactsAdapter.ButtonCallback() {
			
			@Override
			public void onclick(ContactsBean cons) {
				// Status "0" sends an SMS with smsBody to the contact, and "2" adds the person as
				// a friend through ChatUtils. Any other status, such as "1", does nothing here.
				if(cons.getStatus().equals("0")){//邀请
					Utils.sendSMS(context, cons.getMobile(), smsBody);
				}else if(cons.getStatus().equals("2")){//加好友
					UserInfoBean user = getUserInfoByCons(cons);
					ChatUtils.addContact(userId,context, user);
				}
			}
		});
		
		
	}

	/**
	 * Copies the avatar, userId and real name into a new UserInfoBean. A userId that doesn't parse
	 * as a long, such as "abc", is caught by the empty catch and leaves the bean's userId unset.
	 */
	protected UserInfoBean getUserInfoByCons(ContactsBean cons) {
		UserInfoBean  userInfo = new UserInfoBean();
		userInfo.setAvatar(cons.getAvatar());
		try {
			userInfo.setUserId(Long.parseLong(cons.getUserId()));
		} catch (Exception e) {
		}
		userInfo.setRealName(cons.getRealName());
		return userInfo;
	}



	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {
		// Cached rows appear first; getPhoneContacts then starts the device read and the sync,
		// which ends in a second refresh.
		setTitleText("手机联系人");
		refresh();
		getPhoneContacts();
	}


	/**
	 * 加 底部栏
	 */
	public void addFooter(){
		// Each call inflates a fresh footer and replaces footerView. The search callback calls it
		// only when no footer is attached.
		footerView = getLayoutInflater().inflate(R.layout.footer_find, null);
		listView.addFooterView(footerView);
	}
	
	
	/**
	 * 加 header
	 */
	
	public void addHeader(){
		// Inflates a new header each time; its invite row opens an SMS with no recipient and
		// smsBody. Exceptions from addHeaderView are swallowed, so a failed add leaves the list
		// without the invite row.
		headerView = getLayoutInflater().inflate(R.layout.header_invite, null);
		RelativeLayout  invite_layout = (RelativeLayout) headerView.findViewById(R.id.invite_layout);
		invite_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//发短信
				Utils.sendSMS(context, "", smsBody);
			}
		});
		try {
			listView.addHeaderView(headerView);
		} catch (Exception e) {
		}
	} 



	protected void setFooterMobile(View footerView, String mobile) {
		// Does nothing unless the text is all digits and a footer exists. Tapping the footer opens
		// GroupPersonCardActivity with the typed number under "userId" and operateType 3.
		if(isNumeric(mobile) && footerView != null){
			footerView.setVisibility(View.VISIBLE);
			TextView tv = (TextView) footerView.findViewById(R.id.phone);
			tv.setText(mobile);
			
			RelativeLayout footer = (RelativeLayout) footerView.findViewById(R.id.footer_layout);
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("userId", mobile);
					bundle.putInt("operateType", 3);
					activityIntentUtils.turnToActivity(GroupPersonCardActivity.class,bundle);
				}
			});
		}
		
		
	}



	/**
	 * Accepts exactly eleven characters: a 1, then one character from the bracketed class, then
	 * nine digits. "13812345678" matches and "12812345678" does not.
	 */
	public static boolean isMobile(String mobiles) {
		Pattern p = Pattern.compile("^[1][3,4,5,8][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}


	public boolean isNumeric(String str) {
		// matches() requires the whole string to fit: "0123" gives true, "12 3" gives false, and
		// the empty string gives true.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * 得到手机SM卡里面的联系人
	 * 
	 * @return
	 */

	private List<ContactsBean> getSIMContacts() {
		// Reads rows from the SIM provider with the same projection and skips rows with an empty
		// number. Numbers are kept exactly as stored.
		List<ContactsBean> contactsBeansList = new ArrayList<ContactsBean>();
		ContentResolver resolver = context.getContentResolver();
	    // 获取Sims卡联系人
	    Uri uri = Uri.parse("content://icc/adn");
	    Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null,
			            null, null);
		if (phoneCursor != null) {
		    while (phoneCursor.moveToNext()) {
	        // 得到手机号码
			     String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
			     // 当手机号码为空的或者为空字段 跳过当前循环
				 if (TextUtils.isEmpty(phoneNumber)){
				        continue;
				 }
				 // 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				ContactsBean contactsBean = new ContactsBean();
				contactsBean.setMobile(phoneNumber);
				contactsBean.setRealName(contactName);
				contactsBean.setAvatar("http://123");
				contactsBeansList.add(contactsBean);
		   }
		   phoneCursor.close();
	    }
	   return contactsBeansList;
	}
	   /**
	    * 得到手机通讯录联系人信息
	    * 
	    * @return
	    */

	private List<ContactsBean> getPhoneContacts() {
		// Phone.CONTENT_URI yields one row per number, so a contact with two numbers becomes two
		// beans. Spaces are stripped from each number, for example "138 1234 5678" becomes
		// "13812345678".
		List<ContactsBean> contactsBeansList = new ArrayList<ContactsBean>();
	    ContentResolver resolver = context.getContentResolver();

	    // 获取手机联系人
	    Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null,null);

	    if (phoneCursor != null) {
	        while (phoneCursor.moveToNext()) {

	        //得到手机号码
	        String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
	        //当手机号码为空的或者为空字段 跳过当前循环
	        if (TextUtils.isEmpty(phoneNumber))
	            continue;

	     //得到联系人名称
	     String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

	     //得到联系人ID
	     Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

	     //得到联系人头像ID
	     Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

	     ContactsBean contactsBean = new ContactsBean();
	     phoneNumber = phoneNumber.replaceAll(" ", "");
	     contactsBean.setMobile(phoneNumber);
	     contactsBean.setRealName(contactName);
	     contactsBean.setAvatar("http://123");
	     contactsBeansList.add(contactsBean);
	     }

	        phoneCursor.close();
	    }
	    // The worker iterates this same list object, which is also the one returned.
	    Thread thread = new Thread(new UpdateOrSaveRunnable(contactsBeansList,1));
		thread.start();
		// The dialog is dismissed in handleMessage after the server merge or after an empty or
		// unsuccessful server reply.
		builder.createLoadingDialog("联系人加载中").show();
	    return contactsBeansList;

	}
	
	/**
	 * 按手机号向服务器查询联系人
	 */
	private void requestContactsList(List<String> mobiles) {
		// Sends the stored numbers under "mobiles" inside the moJson body. The reply reaches
		// handler with the code R.id.getContactsList.
		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("mobiles", mobiles);
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("http://mobile.app.example/06/2", paramsMap, this));
		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<List<ContactsBean>>>(this, requestParams, "http://mobile.app.example/06/2", R.id.getContactsList, handler, new TypeReference<ResponseResult<List<ContactsBean>>>() {
		});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 * Case-sensitive substring match on name or mobile over the current, already sorted
	 * contactsList. For example, "138" matches the mobile "13812345678".
	 */
	public List<ContactsBean> getFilter(String s) {
		List<ContactsBean> userList = new ArrayList<ContactsBean>();
		for (int i = 0; i < contactsList.size(); i++) {
				if (contactsList.get(i).getRealName().indexOf(s) >= 0 || contactsList.get(i).getMobile().indexOf(s) >= 0) {
					userList.add(contactsList.get(i));
				}
		}
		return userList;
	}

	
	/**
	 * 按ABCD#(E) 排序
	 * 
	 * @param contactsList
	 */
	private void sortContactsBeanByHeader(List<ContactsBean> contactsList) {
		// Sorts by the mapped first character of the header: "★" maps to 0, "#" to 'd' (100), and
		// any other header to its first character. So "★" < "A" (65) < "Z" (90) < "#".
		// Collections.sort is stable, so equal headers keep their order.
		Collections.sort(contactsList, new Comparator<ContactsBean>() {
			@Override
			public int compare(ContactsBean user1, ContactsBean user2) {
				String header1 = user1.getHeader();
				String header2 = user2.getHeader();
				char h1 = getRightChar(header1);
				char h2 = getRightChar(header2);
				return h1 == h2 ? 0 : (h1 > h2 ? 1 : -1);
			}

			private char getRightChar(String header) {
				char h = 0;
				if (header.equals("★")) {
					h = 0;
				} else if (header.equals("#")) {
					h = 'd';
				} else {
					h = header.charAt(0);
				}
				return h;
			}
		});
	}

	/**
	 * Mode 1 replaces the stored contacts with the device list and queries the server. Mode 2
	 * merges the server reply. Any other mode value does nothing.
	 */
	public class UpdateOrSaveRunnable implements Runnable {
		List<ContactsBean> contactsBeanList;
		int from = 0;

		public UpdateOrSaveRunnable(List<ContactsBean> list,int f) {
			this.contactsBeanList = list;
			this.from = f;
		}
		@Override
		public void run() {
			if(from == 1){
				// deleteAll removes every stored ContactsBean row, not only this userId's. Each
				// device contact is then saved with isFrom = userId, its first-letter header and
				// status "0".
				dbHelper.deleteAll(ContactsBean.class);
				for (ContactsBean contactsBean : this.contactsBeanList) {
					contactsBean.setIsFrom(userId);
					contactsBean.setHeader(StringUtils.getFirstLetter(contactsBean.getRealName(), "", false));
					contactsBean.setStatus("0");
					dbHelper.save(contactsBean);
				}
				// The numbers are read back from the database rather than from the list, so the
				// request carries exactly what was saved.
				List<String> list = getMobilesList();
				requestContactsList(list);
			}else if(from == 2){
				for (ContactsBean contactsBean : this.contactsBeanList) {//设置user状态1代表聊天，2代表已加入 0代表邀请
					contactsBean.setIsFrom(userId);
					contactsBean.setHeader(StringUtils.getFirstLetter(contactsBean.getRealName(), "", false));
					// Each server contact is matched to a stored row by isFrom and mobile, and
					// unmatched server contacts are ignored. A stored "0" becomes "2", and a
					// FriendsBean with the same isFrom, mobile and userId then makes it "1". So a
					// stored "0" with a friend row ends as "1".
					WhereBuilder wb = WhereBuilder.b("isFrom", "=", userId);
					wb.and("mobile", "=", contactsBean.getMobile());
					ContactsBean contactsBeanDb = dbHelper.getFirstByQuery(ContactsBean.class, wb);
					if(contactsBeanDb != null){
						if(contactsBeanDb.getStatus().equals("0")){
							contactsBeanDb.setStatus("2");
						}
						wb = WhereBuilder.b("isFrom", "=", userId);
						wb.and("mobile", "=", contactsBean.getMobile());
						wb.and("userId", "=", contactsBean.getUserId());
						FriendsBean friendsBean= dbHelper.getFirstByQuery(FriendsBean.class, wb);
						if(friendsBean != null){//朋友存在，说明可以聊天
							contactsBeanDb.setStatus("1");
						}
						// The server's name, avatar, sex, userId and header overwrite the stored
						// values, so the server name replaces the address-book name.
						contactsBeanDb.setRealName(contactsBean.getRealName());
						contactsBeanDb.setAvatar(contactsBean.getAvatar());
						contactsBeanDb.setSex(contactsBean.getSex());
						contactsBeanDb.setUserId(contactsBean.getUserId());
						contactsBeanDb.setHeader(contactsBean.getHeader());
						dbHelper.update(contactsBeanDb);
					}
				}
				// Posted only after every update has been written, so the refresh in handleMessage
				// reads the merged rows.
				Message  message = new Message();
				message.what = UPDATE_DATA_OK;
				handler.sendMessage(message);
			}
		}
		
	}

}
