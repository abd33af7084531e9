/*
 * Holds one notice in a single flat, mutable bean: general notice data, marketing-system message
 * data, homework data and teacher comment data. It also carries the int and String code constants
 * that classify a notice. The NOTICE_TYPE_* ints are 1, 2, 3, 5, 6 and 7, with no constant for 4.
 * LOCAL_TELEPHONE_BOOK is -1, below all of them, so it cannot collide with those codes. Each
 * getter and setter only reads or writes its public field, with no checks against these constants.
 * Unlike NoticeObjectTableBean, it has no @Table annotation and keeps status as a String and
 * moduleId as a primitive long.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

import com.lidroid.xutils.cache.entity.EntityBase;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes previously serialized instances unreadable.
 */
public class NoticeObjectBean extends EntityBase implements Serializable {

	/**
	 * 学生信息
	 */
	public String studentInfo;
	/**总通知条数*/
	public int allRecvCnt;
	/**通知id*/
	public long noticeId;
	public String content;
	/**
	 * A primitive long, so an absent business id reads as 0.
	 */
	public long businessId;
	
	/**2:公告;3:预警;4:评估*/
	public String type;
	/**已阅状态 0:未阅 1:已阅*/
	public String status;
	/**确认状态 0:未确认 1:已确认*/
	public String confirmStatus;
	/**通知发送时间*/
	public String sendTime;
	/**
	 * updateTime is kept as text only; unlike NoticeObjectTableBean there is no millisecond copy,
	 * so ordering by time requires parsing the string first.
	 */
	public String updateTime;
	public String title;

	/**通知类型*/
	public int noticeType;
	/**通知子类型 需要本地设置 1:智途;2:家校;3:作业*/
	public int noticeSubType;
	
	//发送人姓名
	public String senderRealName;
	
	//发送人头像
	public String senderAvatar;

	/**智途通知*/
	//消息摘要
	public String summary;
	/**
	 * systemType has no documented codes here; the SYSTEM_NOTICE_TYPE_* constants below are
	 * Strings, like systemMsgType, so they must be compared with equals rather than ==.
	 */
	public String systemType;
	//营销系统消息分类 1:文本;2:消息;3:推进动作;4:购券资源;6:家长文章;
	public String systemMsgType;
	//链接
	public String url;
	//购券状态 当systemMsgType=4时有值 0:未购;1:已购
	public String moduleStatus;
	//学科
	public String subject;
	//作业类型，当systemMsgType=4时有值 1:自由留言;2:命题作业(具体见各个学科的作业类型列表)
	public String moduleType;
	//智途类型 当systemMsgType=4时有值 0:线下购券,1:线上购券
	public String serviceCode;
	//价格 当systemMsgType=4时有值
	public String price;
	//templateCode
	public String moduleCode;
	//模式id
	public long moduleId;
	//模式名
	public String moduleName;
	
	/*作业默认通知*/
	//智途绑定业务 0:无需绑定;1:需要绑定
	public String isUpdatedAfterSend;
	/**
	 * androidVersion is a String, so any comparison with an app version must parse it; nothing in
	 * this class does.
	 */
	public String androidVersion;		//作业版本
	/**
	 * The attachment object is stored and returned by reference, not copied, and is null until
	 * set.
	 */
	public AttachmentBean attach;		//附件
	
	/*----层级新增字段----*/
	//1:文本 2:通用文本ACK 3:点击率统计 4:礼品券轮询-未到智途作业 5:点击OK无理由退款逻辑
	//6:点击OK双倍退款逻辑 7:点击OK时有，预约作业申请 8:VIP推荐通知 9:VIP推荐激活通知 10:VIP推荐待激活的通知
	public int openType;
	//跳转的名称
	public String buttonName;
	//布置作业时间
	public String homeworkEndTime;
	//1:线下教师布置,2:在线老师布置
	public String homeworkStatus;
	//作业类型
	public String homeworkType;

	/**
	 * 教师评语语音文件地址
	 */
	public String teacherCmtAudio;
	/**
	 * 教师评语文字内容
	 */
	public String teacherCommentText;
	/**
	 * 教师评语语音播放时长
	 */
	public int teacherCmtAudioLength;
	
	/**
	 * 通知跳转类型
	 */
	//UP360系统通知
	public final static int NOTICE_TYPE_UP360 = 1;
	//家校沟通通知
	public final static int NOTICE_TYPE_SCHOOL = 2;
	//普通作业布置通知
	public final static int NOTICE_TYPE_HOMEWORK = 3;
	//点评学伴模块，学生、班级学情状况列表
	public final static int NOTICE_TYPE_STUDY_STATUS = 5;
	//点评学伴模块，学习报告单
	public final static int NOTICE_TYPE_STUDY_REPORT = 6;
	//点评学伴模块，家校沟通首页一级菜单，显示的点评学伴，学情点评，作业点评等，或者家校互动首页二级菜单，如送奖品、兑换奖品等
	public final static int NOTICE_TYPE_HOME_SCHOOL_MODULE_LIST = 7;
	
	/**
     * 系统通知消息分类：
	 */
	//文本
	public static final String SYSTEM_NOTICE_TYPE_TEXT = "1";
	//消息
	public static final String SYSTEM_NOTICE_TYPE_MESSAGE = "2";
	//推进动作
	public static final String SYSTEM_NOTICE_TYPE_PROPELLING_MOVEMENT = "3";
	//购券资源
	public static final String SYSTEM_NOTICE_TYPE_VOUCHERS = "4";
	//家长文章
	public static final String SYSTEM_NOTICE_TYPE_PARENTS_ARTICLE = "6";
	//VIP推荐通知
	public static final String SYSTEM_NOTICE_TYPE_VIP_RECOMMEND = "8";
	//VIP推荐激活通知
	public static final String SYSTEM_NOTICE_TYPE_VIP_TICKET_ACTIVATE = "9";
	//VIP推荐待激活的通知
	public static final String SYSTEM_NOTICE_TYPE_VIP_TICKET_TO_GET = "10";
	//礼品券轮询-未到智途作业
	public static final String SYSTEM_NOTICE_TYPE_VIP_TICKET = "7";
	
	// 点击查看原内容的类型
	public static final int LOCAL_TELEPHONE_BOOK = -1;


	/**
	 * Each accessor below is a plain read or write of the public field of the same name, so direct
	 * field access and the accessors see the same state; none of them validates codes against the
	 * constants above.
	 */
	public int getAllRecvCnt() {
		return allRecvCnt;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public AttachmentBean getAttach() {
		return attach;
	}

	public long getBusinessId() {
		return businessId;
	}

	public String getButtonName() {
		return buttonName;
	}

	public String getConfirmStatus() {
		return confirmStatus;
	}

	public String getContent() {
		return content;
	}

	public String getHomeworkEndTime() {
		return homeworkEndTime;
	}

	public String getHomeworkStatus() {
		return homeworkStatus;
	}

	public String getHomeworkType() {
		return homeworkType;
	}

	public String getIsUpdatedAfterSend() {
		return isUpdatedAfterSend;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public long getModuleId() {
		return moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getModuleStatus() {
		return moduleStatus;
	}

	public String getModuleType() {
		return moduleType;
	}

	public long getNoticeId() {
		return noticeId;
	}

	public int getNoticeSubType() {
		return noticeSubType;
	}

	public int getNoticeType() {
		return noticeType;
	}

	/**
	 * openType is an int code; 0, its value when unset, is not among the documented values 1 to
	 * 10.
	 */
	public int getOpenType() {
		return openType;
	}

	public String getPrice() {
		return price;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public String getSenderRealName() {
		return senderRealName;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getStatus() {
		return status;
	}

	public String getStudentInfo() {
		return studentInfo;
	}

	public String getSubject() {
		return subject;
	}

	public String getSummary() {
		return summary;
	}

	public String getSystemMsgType() {
		return systemMsgType;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getTeacherCmtAudio() {
		return teacherCmtAudio;
	}

	/**
	 * Returns the stored length unchanged; no unit conversion happens here, and an unset value
	 * reads as 0.
	 */
	public int getTeacherCmtAudioLength() {
		return teacherCmtAudioLength;
	}

	public String getTeacherCommentText() {
		return teacherCommentText;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUrl() {
		return url;
	}

	public void setAllRecvCnt(int allRecvCnt) {
		this.allRecvCnt = allRecvCnt;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public void setAttach(AttachmentBean attach) {
		this.attach = attach;
	}

	public void setBusinessId(long businessId) {
		this.businessId = businessId;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	/**
	 * The confirmation code is a String (0 unconfirmed, 1 confirmed per the field comment) stored
	 * without validation, so any other text is kept as given.
	 */
	public void setConfirmStatus(String confirmStatus) {
		this.confirmStatus = confirmStatus;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHomeworkEndTime(String homeworkEndTime) {
		this.homeworkEndTime = homeworkEndTime;
	}

	public void setHomeworkStatus(String homeworkStatus) {
		this.homeworkStatus = homeworkStatus;
	}

	public void setHomeworkType(String homeworkType) {
		this.homeworkType = homeworkType;
	}

	public void setIsUpdatedAfterSend(String isUpdatedAfterSend) {
		this.isUpdatedAfterSend = isUpdatedAfterSend;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public void setModuleId(long moduleId) {
		this.moduleId = moduleId;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setModuleStatus(String moduleStatus) {
		this.moduleStatus = moduleStatus;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}

	/**
	 * The field comment says noticeSubType is set locally, so it stays 0 unless client code calls
	 * this; 0 matches none of the NOTICE_TYPE_* codes or LOCAL_TELEPHONE_BOOK.
	 */
	public void setNoticeSubType(int noticeSubType) {
		this.noticeSubType = noticeSubType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setSenderAvatar(String senderAvatar) {
		this.senderAvatar = senderAvatar;
	}

	public void setSenderRealName(String senderRealName) {
		this.senderRealName = senderRealName;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStudentInfo(String studentInfo) {
		this.studentInfo = studentInfo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Only this text is stored; moduleStatus, moduleType, serviceCode and price are documented as
	 * filled only when this is 4, but nothing here clears or checks them.
	 */
	public void setSystemMsgType(String systemMsgType) {
		this.systemMsgType = systemMsgType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public void setTeacherCmtAudio(String teacherCmtAudio) {
		this.teacherCmtAudio = teacherCmtAudio;
	}

	public void setTeacherCmtAudioLength(int teacherCmtAudioLength) {
		this.teacherCmtAudioLength = teacherCmtAudioLength;
	}

	public void setTeacherCommentText(String teacherCommentText) {
		this.teacherCommentText = teacherCommentText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * type is a String code per the field comment, so a value such as 2 is stored as text and must
	 * be compared with equals.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
