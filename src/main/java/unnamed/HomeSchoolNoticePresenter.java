/*
 * Fetches home-school notices, confirmations and module thumbnails from the server, and turns the
 * stored notices into the entries shown on the home-school screen. Each request method posts a
 * JSON body through ApiRequest with a message id, and replies come back to handleMessage on the
 * shared handler. For notice lists, handleMessage stores the received notices through
 * NoticeManager, records a per-user last-received time in preferences and rebuilds the entries.
 * refreshHomeSchoolItems reads the latest and unread notices per type from NoticeManager and
 * pushes the finished list to the HomeSchoolView callback. Notice-list requests share one static
 * timestamp that throttles them to one per second.
 */
package unnamed;

import com.lidroid.xutils.http.RequestParams;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomeSchoolModuleList;
import com.up360.parents.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.parents.android.bean.NoticeListBean;
import com.up360.parents.android.bean.NoticeObjectBean;
import com.up360.parents.android.bean.NoticeObjectTableBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：家校首页通告
 */

public class HomeSchoolNoticePresenter extends BaseApiClient {

    /**
     * Receives every result of this presenter; handleMessage and refreshHomeSchoolItems call it
     * without a null check, so it must be set before replies arrive.
     */
    public HomeSchoolView callback;
    public Context context;
    /**
     * 通告
     */
    public ArrayList<HomeToSchoolBean> noticeList = new ArrayList<>();

    /**
     * Static, so the one-second throttle in requestNoticeList and requestNoticeListWithDialog
     * applies across every presenter instance in the process, not per screen.
     */
    public static long lastRequestTime = 0;

    public HomeSchoolNoticePresenter(Context context, HomeSchoolView view) {
        super(context);
        this.context = context;
        this.callback = view;
    }

    /**
     * Dispatches on msg.what; a reply whose result code is not 1 is ignored without any callback,
     * and the method always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ResponseResult result;
        switch (msg.what) {
            case R.id.getNoticeList:
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    // 获取每次的已经读取的最后一个notice的时间
                    String lastTime = preferenceHelper.get("userId") + "lastTimeRecv";
                    NoticeListBean bean = (NoticeListBean) result.getData();
                    // 获取列表，存到本地
                    NoticeManager.getInstance(context).saveNoticeObjects(bean.getNoticesRecv());

                    // With no stored time, the server's sysTime is saved; otherwise the update
                    // time of the first notice whose system type is not "4" becomes the new value.
                    // An empty list, or a list where every notice has type "4", leaves the old
                    // value in place.
                    if (TextUtils.isEmpty(preferenceHelper.get(lastTime))) {
                        // 第一次的时候把本次获取到的系统时间存进去
                        preferenceHelper.put(lastTime, bean.getSysTime());
                    } else if (bean.getNoticesRecv() != null && bean.getNoticesRecv().size() > 0) {
                        // 不为空的时候，筛选掉sysType为4的
                        for (int i = 0; i < bean.getNoticesRecv().size(); i++) {
                            if ("4".equals(bean.getNoticesRecv().get(i).getSystemType())) {
                                continue;
                            }
                            preferenceHelper.put(lastTime, bean.getNoticesRecv().get(i).getUpdateTime());
                            break;
                        }
                    }
                    // Runs for every successful reply, including one with no notices, so the
                    // entries always reflect local storage.
                    refreshHomeSchoolItems();
                }
                break;
            case R.id.confirmSchoolNotice:
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    callback.onNoticeConfirmed();
                }
                break;
            case R.id.homeSchoolModuleList:
                result = (ResponseResult) msg.obj;
                if (result.getResult() == 1) {
                    callback.showHomeSchoolModules((HomeSchoolModuleList) result.getData());
                }
                break;
        }
        return false;
    }

    /**
     * 获取本地存储的通告列表
     */
    public ArrayList<NoticeObjectTableBean> getNoticeTables() {
        return NoticeManager.getInstance(context).getAllNoticeObjects();
    }

    /**
     * 从服务器获取最新的通告
     */
    public void requestNoticeList(String lastTimeRecv) {
        // Calls within 1000 ms of the last sent request are dropped, not queued: a call at 5000 ms
        // after one at 4500 ms sends nothing. Because the test is strictly greater, a call exactly
        // 1000 ms later is dropped too.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime > 1000) {
            lastRequestTime = currentTime;
            RequestParams params = new RequestParams();
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("lastTimeRecv", lastTimeRecv);

            // The body holds only lastTimeRecv; the reply reaches handleMessage under
            // R.id.getNoticeList.
            params.put("moJson", SessionParams.buildRequest("/mg/notice/list", bodyMap, context));
            new ApiRequest<ResponseResult<NoticeListBean>>(context, params, "/mg/notice/list", R.id.getNoticeList, handler
                    , new TypeReference<ResponseResult<NoticeListBean>>() {
            }).request();
        }
    }


    /**
     * 从服务器获取最新的通告，可控制是否显示loading
     *
     * @param needDialog   是否需要显示loading
     */
    public void requestNoticeListWithDialog(String lastTimeRecv, boolean needDialog) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRequestTime > 1000) {//防止一秒钟内多次请求
            lastRequestTime = currentTime;
            RequestParams params = new RequestParams();
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("lastTimeRecv", lastTimeRecv);

            params.put("moJson", SessionParams.buildRequest("/mg/notice/list", bodyMap, context));
            ApiRequest<ResponseResult<NoticeListBean>> request = new ApiRequest<>(context, params, "/mg/notice/list", R.id.getNoticeList, handler
                    , new TypeReference<ResponseResult<NoticeListBean>>() {
            });
            // The loading dialog is switched off only when asked; otherwise ApiRequest keeps its
            // own default.
            if (!needDialog) {
                request.setShowDialog(false);
            }
            request.request();
        }
    }


    /**
     * 确认拿到某个消息
     */
    public void confirmNotice(long noticeId) {
        // Not throttled, so each call sends one confirmation; only a reply with result 1 reaches
        // onNoticeConfirmed.
        RequestParams params = new RequestParams();
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("noticeId", noticeId);
        params.put("moJson", SessionParams.buildRequest("/mg/notice/confirm", bodyMap, context));
        ApiRequest<ResponseResult<String>> request = new ApiRequest<ResponseResult<String>>(context, params, "/mg/notice/confirm", R.id.confirmSchoolNotice, handler
                , new TypeReference<ResponseResult<String>>() {
        });
        request.setShowDialog(false);
        request.request();
    }


    /**
     * 获取模块缩略图
     */
    public void requestHomeSchoolModules() {
        RequestParams params = new RequestParams();
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        // Sent with an empty body; a successful reply goes to showHomeSchoolModules.
        params.put("moJson", SessionParams.buildRequest("/bm/homeSchool/module/list", bodyMap, context));
        ApiRequest<ResponseResult<HomeSchoolModuleList>> request = new ApiRequest<ResponseResult<HomeSchoolModuleList>>(context, params, "/bm/homeSchool/module/list", R.id.homeSchoolModuleList, handler
                , new TypeReference<ResponseResult<HomeSchoolModuleList>>() {
        });
        request.setShowDialog(false);
        request.request();
    }

    /**
     * 重新生成家校首页各项并回调给界面
     */
    public void refreshHomeSchoolItems() {
        // The four notice entries are built before the list is cleared; buildNoticeItem returns
        // null only for types outside its switch, and all four types used here are inside it.
        HomeToSchoolBean schoolNotice = buildNoticeItem(2);
        HomeToSchoolBean homeworkNotice = buildNoticeItem(3);
        HomeToSchoolBean up360Notice = buildNoticeItem(1);
        HomeToSchoolBean commentNotice = buildNoticeItem(5);

        // The same list object is refilled and handed to the view each time rather than replaced.
        noticeList.clear();

        HomeToSchoolBean phoneItem = new HomeToSchoolBean();
        phoneItem.setNoticeType(-1);
        phoneItem.setResId(R.drawable.h2s_telephone_book);
        phoneItem.setTitle("班通讯录");
        phoneItem.setSummary("快速查询师生联系方式");

        // Fixed display order: the class address book entry (type -1, not backed by stored
        // notices), then types 5, 2, 3 and 1.
        noticeList.add(0, phoneItem);
        noticeList.add(1, commentNotice);
        noticeList.add(2, schoolNotice);
        noticeList.add(3, homeworkNotice);
        noticeList.add(4, up360Notice);

        callback.showNoticeItems(this.noticeList);
    }

    /**
     * 创建每个通告类型通告项
     */
    private HomeToSchoolBean buildNoticeItem(int noticeType) {
        String title = "";
        int resId = 0;
        // Types not listed, such as -1 or 4, keep resId 0 and yield null; type 6 gets a title and
        // icon but falls through to the generic summary branch at the end.
        switch (noticeType) {
            case 2:
                title = "学校通知";
                resId = R.drawable.h2s_schoolnotice;
                break;
            case 3:
                title = "练习通知";
                resId = R.drawable.h2s_homeworknotice;
                break;
            case 1:
                title = "向上网";
                resId = R.drawable.h2s_up360;
                break;
            case 6:
                title = "学习报告";
                resId = R.drawable.h2s_studycomment;
                break;
            case 5:
                title = "学习评价";
                resId = R.drawable.h2s_studycomment;
                break;
        }

        if (resId == 0) {
            return null;
        }

        // table may be null, and each field set below has a fallback for that case.
        NoticeObjectTableBean table = NoticeManager.getInstance(context).getLatestNoticeObjectByType(noticeType);
        int newMsgCount = NoticeManager.getInstance(context).getUnreadNoticeObjectCountByType(noticeType);

        HomeToSchoolBean item = new HomeToSchoolBean();
        item.setNoticeType(noticeType);
        item.setResId(resId);
        item.setTitle(title);
        item.setStudentInfo(table != null ? table.getStudentInfo() : "");
        String summary = "暂无通知";
        // School notices show their stored text as is; with no text, the notice JSON is parsed and
        // the summary becomes "[音频]", with "[图片]" appended when the attachment lists at least one
        // image.
        if (2 == noticeType) {
            if (table != null) {
                if (TextUtils.isEmpty(table.getContent())) {
                    NoticeObjectBean noticeObject = JSON.parseObject(table.getNoticeJson(), new TypeReference<NoticeObjectBean>() {
                    });
                    summary = "[音频]";
                    if (noticeObject.getAttach() != null && noticeObject.getAttach().getImage() != null && noticeObject.getAttach().getImage().size() > 0) {
                        summary += "[图片]";
                    }
                } else {
                    summary = table.getContent();
                }
            }
            item.setSummary(summary);
        } else if (3 == noticeType) {
            // Exercise notices show the latest content, or "暂无通知" when nothing is stored.
            item.setSummary(table != null ? table.getContent() : summary);
        } else if (5 == noticeType) {
            // For subtypes 51, 53, 54, 55, 57 and 58, each "#" in the content is replaced in order
            // with data of the first student in the studentInfo JSON array. For example, subtype
            // 51 with content "#: #", uname "A" and clickBarCnt 3 gives "A: 3".
            if (table != null) {
                if (table.getNoticeSubType() == 51) {
                    ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(table.getStudentInfo(), UserInfoBean.class);
                    String userName = list.get(0).getUname();
                    String clickBarCnt = String.valueOf(list.get(0).getClickBarCnt());
                    item.setSummary(table.getContent().replaceFirst("#", userName).replaceFirst("#", clickBarCnt));
                } else if (table.getNoticeSubType() == 53) {
                    ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(table.getStudentInfo(), UserInfoBean.class);
                    String userName = list.get(0).getUname();
                    String wrongExplainCnt = String.valueOf(list.get(0).getWrongExplainCnt());
                    item.setSummary(table.getContent().replaceFirst("#", userName).replaceFirst("#", wrongExplainCnt));
                } else if (table.getNoticeSubType() == 54) {
                    ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(table.getStudentInfo(), UserInfoBean.class);
                    String userName = list.get(0).getUname();
                    item.setSummary(table.getContent().replaceFirst("#", userName));
                }  else if (table.getNoticeSubType() == 55) {
                    ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(table.getStudentInfo(), UserInfoBean.class);
                    String userName = list.get(0).getUname();
                    item.setSummary(table.getContent().replaceFirst("#", userName));
                }  else if (table.getNoticeSubType() == 57) {
                    ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(table.getStudentInfo(), UserInfoBean.class);
                    String userName = list.get(0).getUname();
                    // Subtype 57 fills a third placeholder with the unrevised count only when that
                    // count is above zero; otherwise only the name and error count are filled in.
                    if(list.get(0).getUnrevisedCount()>0) {
                        item.setSummary(table.getContent().replaceFirst("#", userName).replaceFirst("#", list.get(0).getErrCount() + "").replaceFirst("#", list.get(0).getUnrevisedCount() + ""));
                    }else{
                        item.setSummary(table.getContent().replaceFirst("#", userName).replaceFirst("#", list.get(0).getErrCount() + ""));

                    }
                } else if (table.getNoticeSubType() == 58) {
                    ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(table.getStudentInfo(), UserInfoBean.class);
                    String userName = list.get(0).getUname();
                    item.setSummary(table.getContent().replaceFirst("#", userName).replaceFirst("#", list.get(0).getUnrevisedCount() + ""));
                } else {
                    // Any other subtype shows the content unchanged.
                    item.setSummary(table.getContent());
                }
            } else {
                item.setSummary("暂无消息");
            }
        } else {
            // Remaining types (1 and 6) use trimmed content with carriage returns and line feeds
            // turned into spaces. Empty content gives "", and no stored notice gives "暂无消息".
            item.setSummary(table != null ? (TextUtils.isEmpty(table.getContent()) ? "" : table.getContent().trim().replace('\r', ' ').replace('\n', ' ')) : "暂无消息");
        }
        item.setTime(table != null ? table.getSendTime() : "");
        // 0 is the fallback id when no notice of this type is stored.
        item.setLastNoticeId(table != null ? table.getNoticeId() : 0);
        item.setNewMsgCount(newMsgCount);
        return item;
    }


}
