/*
 * Builds the parent app's message list by merging chat conversations from EMChatManager with
 * summary entries built from locally stored notices, and fetches activity notices and inbox
 * notices over HTTP. getActivityNotice and getNotice post requests tagged with
 * R.id.getActivityNotice and R.id.getNoticeInboxList, and handleMessage switches on those same
 * ids. Each successful response is written to the database helpers, and then getAllConversations
 * rebuilds the list and hands it to the listener. The fields mActivityNotices and mStudyStates
 * carry freshly received data from handleMessage into the entry builders, which consume and reset
 * them, so later builds fall back to the databases. Group metadata requested in the constructor
 * decides which group chats appear.
 */
package com.up360.parents.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IClassInfoView;
import com.up360.parents.android.bean.ActivityNoticeBean;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.GroupInviteMsgBean;
import com.up360.parents.android.bean.InviteMsgBean;
import com.up360.parents.android.bean.MyConversation;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.StudyStateBean;
import com.up360.parents.android.config.SharedConstant;
import com.up360.parents.android.dbcache.MsgDbHelper;
import com.up360.parents.android.dbcache.NoticeDBHelper;
import com.up360.parents.android.dbcache.StudyStateDbHelper;
import com.up360.parents.android.model.interfaces.ConversationsModel;
import com.up360.parents.android.model.interfaces.GroupInfoModel;
import com.up360.parents.android.presenter.ClassInfoPresenterImple;
import com.up360.parents.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.parents.android.presenter.interfaces.OnConversationsListener;
import com.up360.parents.android.presenter.interfaces.OnGroupInfoListener;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the model behind the conversation list: it handles network replies on the handler it
 * gets from BaseModelImpl and reports results through OnConversationsListener.
 */
public class ConversationsModelImpl extends BaseModelImpl implements ConversationsModel {
    private Context context;

    private NoticeDBHelper noticeDBHelper;
    private MsgDbHelper msgDbHelper;

    private OnConversationsListener onConversationsListener;
    /**
     * Holds the activity notices from the latest response until the next list build;
     * getCompetitionActivity may refill it from the database, and getActivityNoticeConversation
     * sets it back to null.
     */
    private ArrayList<ActivityNoticeBean> mActivityNotices;
    private GroupInfoModel groupInfoModel;

    /**
     * Stores the group list once it arrives; until then groupBeans stays null and
     * getNewConversation leaves out every group chat.
     */
    private OnGroupInfoListener onGroupInfoListener = new OnGroupInfoListener() {

        @Override
        public void onSuccess(List<GroupBean> groupBeans) {
            ConversationsModelImpl.this.groupBeans = groupBeans;

        }
    };

    private List<GroupBean> groupBeans;

    private StudyStateDbHelper studyStateDbHelper;
    /**
     * Holds the type 9 inbox items from the latest response, in response order;
     * getStudyStateConversation reads this and then clears it.
     */
    private ArrayList<StudyStateBean> mStudyStates = new ArrayList<StudyStateBean>();

    private IClassInfoPresenter classInfoPresenter;

    public ConversationsModelImpl(Context context, OnConversationsListener onConversationsListener) {
        super(context);
        this.context = context;
        this.onConversationsListener = onConversationsListener;

        groupInfoModel = new GroupInfoModelImpl(context, onGroupInfoListener);
        // Requests the group list as soon as the model exists, so group chats can be matched by
        // the time the first list is built; the result comes back through onGroupInfoListener.
        groupInfoModel.getGroupListInfo(false);

        noticeDBHelper = NoticeDBHelper.install(context);
        msgDbHelper = MsgDbHelper.getInstance(context);
        studyStateDbHelper = StudyStateDbHelper.getInstance(context);

        classInfoPresenter = new ClassInfoPresenterImple(context,new IClassInfoView() {
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only the two request ids are handled. The method always returns false.
        switch (message.what) {
            case R.id.getActivityNotice:
                // message.obj is the ResponseResult parsed with the TypeReference passed in
                // getActivityNotice, so this unchecked cast matches that request.
                ResponseResult<ArrayList<ActivityNoticeBean>> objA = (ResponseResult<ArrayList<ActivityNoticeBean>>) message.obj;
                // Result 1 is handled as success and 100 as failure; any other result code does
                // nothing in this branch.
                if (objA.getResult() == 1) {
                    mActivityNotices = objA.getData();
                    // Type "1" notices start out unread, and the stored read ids applied below
                    // then mark some of them read again.
                    for (int i = 0; i < mActivityNotices.size(); i++) {
                        if (mActivityNotices.get(i).getType().equals("1")) {
                            mActivityNotices.get(i).setIsRead(0);
                        }
                    }
                    // Read ids must be loaded before deleteActivityNotice clears the table, or the
                    // read state would be lost when the fresh list replaces the stored one.
                    ArrayList<String> arr = msgDbHelper.getReadActivityNoticeId();
                    msgDbHelper.deleteActivityNotice();
                    // Each notice is checked against every stored read id, and type "2" notices
                    // are always marked read. Example: notices A (type 1) and B (type 2), with
                    // stored read ids [A], end up with both A and B read.
                    for (int i = 0; i < mActivityNotices.size(); i++) {
                        for (int j = 0; j < arr.size(); j++) {
                            if (mActivityNotices.get(i).getActivityId().equals(arr.get(j))) {
                                mActivityNotices.get(i).setIsRead(1);
                            }
                        }
                        if ("2".equals(mActivityNotices.get(i).getType())) {
                            mActivityNotices.get(i).setIsRead(1);
                        }
                    }
                    // Saved under the current userId, and this is the table that
                    // getActivityNoticeConversation falls back to once mActivityNotices has been
                    // reset.
                    MsgDbHelper.getInstance(context).saveActivityNotice(mActivityNotices, sharedPreferencesUtils.getStringValues("userId"));
                    onConversationsListener.onGetAllConversationsSuccess(getAllConversations());
                } else if (objA.getResult() == 100) {
                    // On failure the list is still rebuilt from local data after onFaild, so the
                    // screen shows cached entries.
                    onConversationsListener.onFaild();
                    onConversationsListener.onGetAllConversationsSuccess(getAllConversations());
                }
                break;
            case R.id.getNoticeInboxList:
                //上一级的数据list集
                ResponseResult<String> objN = (ResponseResult<String>) message.obj;
                if (objN.getResult() == 1) {
                    String allContents = objN.getData();
                    ArrayList<String> allContentList = JSON.parseObject(allContents, new TypeReference<ArrayList<String>>() { // 转换泛型
                    });
                    ArrayList<NoticeBean> ParentNoticeBeanList = JSON.parseObject(allContents, new TypeReference<ArrayList<NoticeBean
                            >>() { // 转换泛型对象
                    });
                    // Cleared before refilling so that study states from an earlier response are
                    // not counted again.
                    mStudyStates.clear();

                    //重新定义的一级数据
                    ArrayList<String> oneLevelStrs = new ArrayList<>();
                    ArrayList<NoticeBean> oneLevelNoticeBeanList = new ArrayList<>();

                    // Type 9 elements become study states, with the parsed bean and its raw JSON
                    // added at matching positions. All other elements stay as notices. Example:
                    // types [1, 9, 4, 9] give notices from elements 0 and 2, and study states from
                    // elements 1 and 3.
                    for (int i = 0; i < ParentNoticeBeanList.size(); i++) {
                        if (ParentNoticeBeanList.get(i).getNoticeType() == 9) {
                            mStudyStates.add(JSON.parseObject(allContentList.get(i), new TypeReference<StudyStateBean>() { // 转换泛型对象

                            }));
                            oneLevelStrs.add(allContentList.get(i));
                        } else {
                            oneLevelNoticeBeanList.add(ParentNoticeBeanList.get(i));
                        }
                    }

                    for (int j = 0; j < oneLevelNoticeBeanList.size(); j++) {
                        // The response items carry no owner, so each notice is stamped with the
                        // current userId before it is saved.
                        oneLevelNoticeBeanList.get(j).setUserId(sharedPreferencesUtils.getStringValues("userId"));
                    }
                    //使用消息更新
                    if (mStudyStates != null && oneLevelStrs != null) {
                        // Each study state is stored by its noticeId together with its raw JSON.
                        // This relies on mStudyStates and oneLevelStrs being filled in step.
                        for (int i = 0; i < oneLevelStrs.size(); i++) {
                            studyStateDbHelper.addStudyState(mStudyStates.get(i).getNoticeId(), oneLevelStrs.get(i));
                        }
                    }
                    // After saving, mStudyStates still holds this batch, so the rebuild below
                    // shows its first item and counts the whole batch as unread.
                    noticeDBHelper.saveNoitice(oneLevelNoticeBeanList);
                    onConversationsListener.onGetAllConversationsSuccess(
                            getAllConversations());
                } else if (objN.getResult() == 100) {
                    // Unlike the activity branch, a failure here only reports onFaild and does not
                    // rebuild the list.
                    onConversationsListener.onFaild();
                }
                break;
        }
        // Returning false lets the message continue to any other handling.
        return false;
    }

    /**
     * 获取所有会话
     *
     * @return
     */
    private List<Object> getAllConversations() {
        //置顶消息
        List<Object> conversationsTop = new ArrayList<Object>();
        //普通消息
        List<Object> conversationsNormal = new ArrayList<Object>();

        // The pinned section is built in this order on purpose. getCompetitionActivity may load
        // mActivityNotices from the database, and getActivityNoticeConversation then reads the
        // list and sets it to null, so swapping the two calls would change both entries.
        MyConversation active = getCompetitionActivity();
        if (active != null) {
            conversationsTop.add(active);
        }
        MyConversation activeNotice = getActivityNoticeConversation();
        if (activeNotice != null) {
            conversationsTop.add(activeNotice);
        }
        // getStudyStateConversation always returns an entry, using a placeholder when nothing is
        // stored, so the pinned section always contains it.
        MyConversation studyState = getStudyStateConversation();
        if (studyState != null) {
            conversationsTop.add(studyState);
        }
        //按消息时间顺序重新获取所有会话
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            // Conversations without messages are skipped, which also keeps getLastMessage non-null
            // for the comparator. Group chats are kept only when getNewConversation finds a
            // matching group.
            if (conversation.getAllMessages().size() != 0) {
                if (conversation.isGroup()) {
                    conversation = getNewConversation(conversation);
                    if (conversation != null) {
                        conversationsNormal.add(conversation);
                    }
                } else {
                    conversationsNormal.add(conversation);
                }
            }
        }
        //添加邀请消息
        MyConversation inviteMessage = getInviteConversation();
        // The new-friends entry has no preference switch, unlike the sections below.
        if (inviteMessage != null) {
            conversationsNormal.add(inviteMessage);
        }
        // Each of these sections is controlled by a preference flag that defaults to true; when
        // the flag is false, the entry is left out.
        if (sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_GROUP_INVITE, true) == true) {
            inviteMessage = getGroupInviteConversation();
            if (inviteMessage != null) {
                conversationsNormal.add(inviteMessage);
            }
        }
        //添加班级通知
        if (sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_SCHOOL, true) == true) {
            inviteMessage = geClasstNoticeConversation();
            if (inviteMessage != null) {
                conversationsNormal.add(inviteMessage);
            }
        }
        //添加全校通知
        if (sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_WHOLE_SCHOOL, true) == true) {
            inviteMessage = getWholeSchoolNoticeConversation();
            if (inviteMessage != null) {
                conversationsNormal.add(inviteMessage);
            }
        }
        //添加作业通知
        if (sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_HOMEWORK, true) == true) {
            inviteMessage = getHomeworkNoticeConversation();
            if (inviteMessage != null) {
                conversationsNormal.add(inviteMessage);
            }
        }
        //添加系统通知
        if (sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_UP360, true) == true) {
            // getSystemNotice never returns null, so a system entry always appears while its flag
            // is on.
            inviteMessage = getSystemNotice();
            if (inviteMessage != null) {
                conversationsNormal.add(inviteMessage);
            }
        }

        //排序消息
        sortConversationByLastChatTime(conversationsNormal);

        // Pinned entries keep their fixed order ahead of the normal entries, which have been
        // sorted newest first.
        List<Object> conversations = new ArrayList<Object>();
        conversations.addAll(conversationsTop);
        conversations.addAll(conversationsNormal);
        return conversations;
    }

    /**
     * 获取活动通知
     */
    @Override
    public void getActivityNotice() {
        RequestParams params = new RequestParams();
        String json = JsonBuildUtils.getConsMapJson(
                "/001/07/1", new HashMap<String, Object>(), context);
        // The request body is sent as a single moJson parameter built from the path and an empty
        // parameter map.
        params.addBodyParameter("moJson", json);
        HttpNewUtils<ResponseResult<ArrayList<ActivityNoticeBean>>> loadHttpUtil
                = new HttpNewUtils<ResponseResult<ArrayList<ActivityNoticeBean>>>(context, params, "/001/07/1",
                R.id.getActivityNotice, handler, new TypeReference<ResponseResult<ArrayList<ActivityNoticeBean>>>() {
        });
        loadHttpUtil.setLoading(false);
        loadHttpUtil.httpPost();
    }

    @Override
    public void getNotice() {
        // The first-login time read from preferences is sent as the start date of the inbox query.
        String startDate = sharedPreferencesUtils.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME);

        Map<String, Object> moMap = new HashMap<>();
        moMap.put("classIds", new ArrayList<>());
        moMap.put("startDate", startDate);
        moMap.put("status", "");
        long lastId = noticeDBHelper.getLastId();
        long lastNoticeId = studyStateDbHelper.getLastNoticeId();
        // lastId is the larger of the highest stored notice id and the highest stored study state
        // id, because both tables are filled from this same inbox response. Example: 120 and 135
        // give 135.
        moMap.put("lastId", lastId > lastNoticeId ? lastId : lastNoticeId);

        // The requested types match the builders: 1 is class notices, 2 is system notices, 8 is
        // whole-school notices, and 4 is homework notices. Type 9 is split into study states in
        // handleMessage.
        ArrayList<String> noticeTypes = new ArrayList<>();
        noticeTypes.add(String.valueOf(1));
        noticeTypes.add(String.valueOf(2));
        noticeTypes.add(String.valueOf(8));
        //作业通知
        noticeTypes.add(String.valueOf(4));
        //学习动态
        noticeTypes.add(String.valueOf(9));
        moMap.put("noticeTypes", noticeTypes);
        String attenJson = JsonBuildUtils.getConsMapJson(
                "/mg/02/5/0", moMap, context);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", attenJson);
        // The data is kept as a raw String so that handleMessage can parse it two ways.
        HttpNewUtils<ResponseResult<String>> loadHttpUtil = new HttpNewUtils<
                ResponseResult<String>>(
                context, params, "/mg/02/5/0",
                R.id.getNoticeInboxList, handler, new TypeReference<
                ResponseResult<String>>() {
        });
        loadHttpUtil.setLoading(false);
        loadHttpUtil.httpPost();
    }

    /**
     * 排序（包括群聊）
     *
     * @param list
     */
    private void sortConversationByLastChatTime(List<Object> list) {
        // Collections.sort is stable, so entries with equal times keep the order in which
        // getAllConversations added them.
        Collections.sort(list, new MyCompare());
    }

    /**
     * 按消息时间排序
     */
    class MyCompare implements Comparator<Object> {
        /**
         * Sorts newest first. Chats use their last message time, built entries use lastTime, and
         * anything else counts as 0. Example: times 100 and 200 return 1, so the entry with time
         * 200 comes first.
         */
        @Override
        public int compare(Object conversation1, Object conversation2) {
            long a;
            long b;
            if (conversation1 instanceof EMConversation) {
                a = ((EMConversation) conversation1).getLastMessage().getMsgTime();
            } else if (conversation1 instanceof MyConversation) {
                a = ((MyConversation) conversation1).getLastTime();
            } else {
                a = 0;
            }
            if (conversation2 instanceof EMConversation) {
                b = ((EMConversation) conversation2).getLastMessage().getMsgTime();
            } else if (conversation2 instanceof MyConversation) {
                b = ((MyConversation) conversation2).getLastTime();
            } else {
                b = 0;
            }
            // Comparing explicitly instead of subtracting avoids overflow when long differences
            // are cast to int.
            if (a == b)
                return 0;
            else if (b > a)
                return 1;
            else
                return -1;
        }

    }


    /**
     * 生成自定义群组邀请的会话
     *
     * @return
     */
    private MyConversation getGroupInviteConversation() {
        // Any exception while reading the database is printed and null is returned, so the entry
        // is dropped instead of breaking the list build.
        MyConversation myConversation = null;
        try {
            GroupInviteMsgBean groupInviteMsgBean = MsgDbHelper.getInstance(context).getLastGroupInviteMsg(sharedPreferencesUtils.getStringValues("userId"));
            int unReadNum = MsgDbHelper.getInstance(context).getUnReadGroupMsgNum("groupInviteMsg", sharedPreferencesUtils
                    .getStringValues("userId"));
            if (groupInviteMsgBean != null) {
                myConversation = new MyConversation();
                myConversation.setName("自定义群申请");
                myConversation.setUnReadNum(unReadNum);
                String inviteDesc = groupInviteMsgBean.getMessageSatus(sharedPreferencesUtils.getStringValues("userId"), groupInviteMsgBean);
                myConversation.setMessage(inviteDesc);
                // This entry is sorted by the invite's update time, while the new-friends entry
                // uses insert time.
                myConversation.setLastTime(groupInviteMsgBean.getUpdateTime());
                myConversation.setType(3);
                myConversation.setAvatar(R.drawable.group_notice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myConversation;
    }


    /**
     * 生成新朋友的会话
     *
     * @return
     */
    private MyConversation getInviteConversation() {
        // Uses the same pattern as the group invite entry: null when no invite is stored or when a
        // read fails, and type 1 otherwise.
        MyConversation myConversation = null;
        try {
            InviteMsgBean inviteMsgBean = MsgDbHelper.getInstance(context).getLastInviteMsg(sharedPreferencesUtils.getStringValues("userId"));
            int unReadNum = MsgDbHelper.getInstance(context).getUnReadInviteNum(sharedPreferencesUtils.getStringValues("userId"));
            if (inviteMsgBean != null) {
                myConversation = new MyConversation();
                myConversation.setName("新朋友");
                myConversation.setUnReadNum(unReadNum);
                String inviteDesc = inviteMsgBean.getMessageSatus(sharedPreferencesUtils.getStringValues("userId"), inviteMsgBean);
                myConversation.setMessage(inviteDesc);
                myConversation.setLastTime(inviteMsgBean.getInsertTime());
                myConversation.setType(1);
                myConversation.setAvatar(R.drawable.group_notice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myConversation;
    }

    /**
     * Builds the pinned competition entry from the first type "2" notice, using the image as its
     * message and keeping the url; no time or unread count is set. If the in-memory list is empty
     * or null, the list is loaded from the database and stored in mActivityNotices, which
     * getActivityNoticeConversation then reads. A non-empty list with no type "2" notice gives
     * null.
     */
    private MyConversation getCompetitionActivity() {

        ActivityNoticeBean activityNoticeBean = null;
        if (mActivityNotices != null && mActivityNotices.size() > 0) {
            for (ActivityNoticeBean myActivityNoticeBean : mActivityNotices) {
                if (myActivityNoticeBean.getType().equals("2")) {
                    activityNoticeBean = myActivityNoticeBean;
                    break;
                }
            }
        }

        MyConversation myConversation = null;
        if (activityNoticeBean != null) {
            myConversation = new MyConversation();
            myConversation.setName(activityNoticeBean.getName());
            myConversation.setMessage(activityNoticeBean.getImage());
            myConversation.setType(16);
            myConversation.setUrl(activityNoticeBean.getUrl());
        } else {
            // The database is read only when the list is empty, so a fresh response with no type
            // "2" notice shows no competition entry.
            if (mActivityNotices == null || mActivityNotices.size() <= 0) {
                mActivityNotices = MsgDbHelper.getInstance(context).getActivityNoticeListAll();
                for (ActivityNoticeBean myActivityNoticeBean : mActivityNotices) {
                    if (myActivityNoticeBean.getType().equals("2")) {
                        MyConversation myConversationTemp = new MyConversation();
                        myConversationTemp.setName(myActivityNoticeBean.getName());
                        myConversationTemp.setMessage(myActivityNoticeBean.getImage());
                        myConversationTemp.setType(16);
                        myConversationTemp.setUrl(myActivityNoticeBean.getUrl());
                        myConversation = myConversationTemp;
                        break;
                    }
                }
            }

        }

        return myConversation;
    }

    /**
     * Builds the pinned activity entry from the first in-memory notice, but only if that notice is
     * type "1", counting every unread type "1" notice. Example: [type 1 unread, type 2, type 1
     * read] gives an unread count of 1.
     */
    private MyConversation getActivityNoticeConversation() {
        int unReadNum = 0;
        ActivityNoticeBean activityNoticeBean = null;
        if (mActivityNotices != null && mActivityNotices.size() > 0) {
            if (mActivityNotices.get(0).getType().equals("1")) {
                activityNoticeBean = mActivityNotices.get(0);
                for (int i = 0; i < mActivityNotices.size(); i++) {
                    if (mActivityNotices.get(i).getIsRead() != 1 && mActivityNotices.get(i).getType().equals("1")) {
                        unReadNum += 1;
                    }
                }
            }
        }
        // Resetting the list means the next build reads the database unless handleMessage refills
        // it first.
        mActivityNotices = null;
        if (activityNoticeBean == null) {
            // The database fallback recounts unread notices only when the stored last notice is
            // type "1"; otherwise no entry is built.
            activityNoticeBean = MsgDbHelper.getInstance(context).getLastActivityNotice(sharedPreferencesUtils.getStringValues("userId"));
            if (activityNoticeBean != null && "1".equals(activityNoticeBean.getType())) {
                unReadNum = MsgDbHelper.getInstance(context).getUnReadActivityNoticeNum(sharedPreferencesUtils.getStringValues("userId"));
            }
        }
        MyConversation myConversation = null;
        if (activityNoticeBean != null && activityNoticeBean.getType().equals("1")) {
            myConversation = new MyConversation();
            myConversation.setName("向上网活动");
            myConversation.setUnReadNum(unReadNum);
            myConversation.setMessage(activityNoticeBean.getName());
            // The time is set to now, but this entry sits in the unsorted pinned section, so the
            // value has no effect on ordering.
            myConversation.setLastTime(TimeUtils.getLongDate(TimeUtils.getCurrentTime(TimeUtils.dateFormat)));
            myConversation.setType(4);
            myConversation.setAvatar(R.drawable.img_activity_notice_icon);
        }
        return myConversation;
    }

    /**
     * Shows the latest stored category 1 notice as the class entry with type 5, or returns null
     * when none is stored.
     */
    private MyConversation geClasstNoticeConversation() {
        MyConversation myConversation = null;
        NoticeBean noticeBean = noticeDBHelper.getLastNoticeInbox(1);
        int unReadNoticeNum = noticeDBHelper.getUnReadNoticeNum(1);
        if (noticeBean != null) {
            myConversation = new MyConversation();
            myConversation.setName("班级通知");
            myConversation.setUnReadNum(unReadNoticeNum);
            myConversation.setMessage(noticeBean.getContent());
            myConversation.setLastTime(TimeUtils.getLongDate(noticeBean.getSendTime()));
            myConversation.setType(5);
            myConversation.setAvatar(R.drawable.img_notice_class_icon);
        }
        return myConversation;
    }


    /**
     * Uses category 8 and type 8, and follows the same null rule as the class entry.
     */
    private MyConversation getWholeSchoolNoticeConversation() {
        MyConversation myConversation = null;
        NoticeBean noticeBean = noticeDBHelper.getLastNoticeInbox(8);
        int unReadNoticeNum = noticeDBHelper.getUnReadNoticeNum(8);
        if (noticeBean != null) {
            myConversation = new MyConversation();
            myConversation.setName("全校通知");
            myConversation.setUnReadNum(unReadNoticeNum);
            myConversation.setMessage(noticeBean.getContent());
            myConversation.setLastTime(TimeUtils.getLongDate(noticeBean.getSendTime()));
            myConversation.setType(8);
            myConversation.setAvatar(R.drawable.img_notice_whole_school_icon);
        }
        return myConversation;
    }

    /**
     * Uses category 4 and type 9, and follows the same null rule.
     */
    private MyConversation getHomeworkNoticeConversation() {
        MyConversation myConversation = null;
        NoticeBean noticeBean = noticeDBHelper.getLastNoticeInbox(4);
        int unReadNoticeNum = noticeDBHelper.getUnReadNoticeNum(4);
        if (noticeBean != null) {
            myConversation = new MyConversation();
            myConversation.setName("作业通知");
            myConversation.setUnReadNum(unReadNoticeNum);
            myConversation.setMessage(noticeBean.getContent());
            myConversation.setLastTime(TimeUtils.getLongDate(noticeBean.getSendTime()));
            myConversation.setType(9);
            myConversation.setAvatar(R.drawable.img_notice_homework_icon);
        }
        return myConversation;
    }

    /**
     * Shows category 2 notices using their title rather than their content. When none is stored,
     * it builds a fixed welcome message stamped with the current time, which places it near the
     * top of the sorted list.
     */
    private MyConversation getSystemNotice() {
        MyConversation myConversation = null;
        NoticeBean noticeBean = noticeDBHelper.getLastNoticeInbox(2);
        int unReadNoticeNum = noticeDBHelper.getUnReadNoticeNum(2);
        if (noticeBean != null) {
            myConversation = new MyConversation();
            myConversation.setName(context.getResources().getString(R.string.system_notices));
            myConversation.setUnReadNum(unReadNoticeNum);
            myConversation.setMessage(noticeBean.getTitle());
            myConversation.setLastTime(TimeUtils.getLongDate(noticeBean.getSendTime()));
            myConversation.setType(6);
            myConversation.setAvatar(R.drawable.img_notice_system_icon);
        } else {
            myConversation = new MyConversation();
            myConversation.setName(context.getResources().getString(R.string.system_notices));
            myConversation.setUnReadNum(0);
            myConversation.setMessage("感谢您使用向上网。向上网团队竭力为基础教育服务，希望我们的产品能为您带来帮助。");
            myConversation.setLastTime(TimeUtils.getLongDate(TimeUtils.getCurrentTime(TimeUtils.dateFormat)));
            myConversation.setType(6);
            myConversation.setAvatar(R.drawable.img_notice_system_icon);
        }
        return myConversation;
    }

    /**
     * 学习动态
     *
     * @return
     */
    private MyConversation getStudyStateConversation() {
        // The in-memory batch takes precedence: its first item is shown, and its full size becomes
        // the unread count. Example: a response with three type 9 items shows the first one with 3
        // unread.
        MyConversation myConversation = null;
        StudyStateBean studyStateBean = null;
        int unReadStudyStateNum = 0;
        if (mStudyStates != null && mStudyStates.size() > 0) {
            studyStateBean = mStudyStates.get(0);
            unReadStudyStateNum = mStudyStates.size();
        }
        // Clearing here means the batch counts as unread only once; later builds use the
        // database's unread count.
        mStudyStates.clear();
        if (studyStateBean == null) {
            studyStateBean = studyStateDbHelper.getLastStudyState();
            unReadStudyStateNum = studyStateDbHelper.getUnreadCount();
        }
        if (studyStateBean != null) {
            myConversation = new MyConversation();
            myConversation.setName("学习动态");
            myConversation.setUnReadNum(unReadStudyStateNum);
            myConversation.setMessage(studyStateBean.getContent());
            myConversation.setLastTime(TimeUtils.getLongDate(studyStateBean.getSendTime()));
            myConversation.setType(10);
            myConversation.setAvatar(R.drawable.img_notice_study_state_icon);
        } else {
            myConversation = new MyConversation();
            myConversation.setName("学习动态");
            myConversation.setUnReadNum(0);
            myConversation.setMessage("暂无学习动态");
            // A placeholder gets time 0. This does not affect ordering because the entry is in the
            // pinned section.
            myConversation.setLastTime(0);
            myConversation.setType(10);
            myConversation.setAvatar(R.drawable.img_notice_study_state_icon);
        }
        return myConversation;
    }

    /**
     * Matches the conversation's user name against each group's hx group id. On a match, it writes
     * the group avatars (as JSON) and the group name into the last message's attributes and
     * returns the conversation. It returns null when the group list has not arrived or when no
     * group matches.
     */
    private EMConversation getNewConversation(EMConversation conversation) {
        EMMessage newMessage = conversation.getLastMessage();
        if (groupBeans != null) {
            for (GroupBean groupBean : groupBeans) {
                if (groupBean.getHxGroupId().equals(conversation.getUserName()) && conversation.getIsGroup()) {
                    newMessage.setAttribute("groupPic", JSON.toJSONString(groupBean.getAvatars())); // 保存到接收的消息中去(备用)
                    newMessage.setAttribute("groupName", groupBean.getGroupName()); // 保存到接收的消息中去(备用)
                    return conversation;
                }
            }

        }
        return null;
    }

    @Override
    public void getAllLocalNotice() {
        // Rebuilds the list from local data without a network request; any unconsumed in-memory
        // activity notices or study states are used up by this build.
        onConversationsListener.onGetAllConversationsSuccess(getAllConversations());
    }
}
