/*
 * Models one row of the notice_object table: a notice with its class and user identifiers,
 * marketing-system fields, homework fields and a raw JSON copy. Most accessors only read or write
 * their public field. The exceptions are setSendTime and setUpdateTime, which also parse the text
 * through DateUtil.dateFormat to fill the matching millisecond fields. Those numeric fields are
 * filled only through these two setters; assigning sendTime or updateTime directly, as the public
 * fields allow, leaves them unchanged.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.text.ParseException;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;
import unnamed.DateUtil;

@Table(name = "notice_object")
public class NoticeObjectTableBean extends EntityBase implements Serializable {
	/**当前用户的id(即parent_id)*/
	public long userId;
	/**
	 * cid/cname and uid/uname are set independently; nothing here ties an id to its name, so the
	 * caller must keep each pair consistent.
	 */
	public long cid; 
	public String cname; 

	public long uid;
	public String uname;

	/**总通知条数*/
	public int allRecvCnt;
	/**通知id*/
	public long noticeId;
	public String content;
	/**
	 * 2:公告;3:预警;4:评估
	 */
	public String type;

	/**
	 * An int here, whereas NoticeObjectBean keeps status as a String; moving a value between the
	 * two needs an explicit conversion.
	 */
	public int status;
	/**确认状态*/
	public String confirmStatus;
	/**
	 * 通知发送时间
	 */
	public String sendTime;
	
	/**
	 * Milliseconds since the epoch, parsed from sendTime by setSendTime; stays 0 on a new object
	 * until a parse succeeds or setSendTimeMilliSecond is called.
	 */
	public long sendTimeMilliSecond;
	
	public String updateTime;
	
	/**
	 * Milliseconds since the epoch, derived from updateTime by setUpdateTime under the same rules
	 * as sendTimeMilliSecond.
	 */
	public long updateTimeMilliSecond;
	
	public String title;
	
	
	/**智途通知*/
	//营销系统消息分类 1:文本;2:消息;3:推进动作;4:购券资源;6:家长文章 20:学伴好友 30:NOTICE_TYPE_SEA_ANALYSIS
	public String systemType;
	/**
	 * Holds the message classification code listed in the comment above systemType; the voucher
	 * fields below are documented as set only when this is 4, though nothing here enforces it.
	 */
	public String systemMsgType;
	//链接
	public String url;

	//购券状态 当systemMsgType=4时有值 0:未购;1:已购
	public String moduleStatus;
	//作业类型，当systemMsgType=4时有值 1:自由留言;2:命题作业(具体见各个学科的作业类型列表)
	public String moduleType;
	//智途类型 当systemMsgType=4时有值 0:线下购券,1:线上购券
	public String serviceCode;
	//价格 当systemMsgType=4时有值
	public String price;
	//templateCode
	public String moduleCode;
	//模式id
	public Long moduleId;
	//模式名
	public String moduleName;
	
	
	/*----层级新增字段----*/
	/**
	 * 通知类型
	 */
	public int noticeType;
	//1:文本 2:通用文本ACK 3:点击率统计 4:礼品券轮询 5:点击OK无理由退款逻辑 6:点击OK双倍退款逻辑 7:点击OK时有，预约作业申请
	public int noticeSubType;
	//跳转的名称
	public String buttonName;
	//布置作业时间
	public String homeworkEndTime;
	//1:线下教师布置,2:在线老师布置
	public String homeworkStatus;
	//作业类型
	public String homeworkType;
	//通知点击数量
	public int clickBarCnt;
	
	/**
	 * 学生信息
	 */
	public String studentInfo;
	
	/**
	 * A primitive long, so an unset business id reads as 0.
	 */
	public long businessId;
	//教师头像信息
	public String senderAvatar;
	//教师姓名
	public String senderRealName;

	/**
	 * Raw JSON text kept alongside the separate columns; nothing here parses or refreshes it, so
	 * it can drift from the other fields if they change later.
	 */
	public String noticeJson;
	
	public int getAllRecvCnt() {
		return allRecvCnt;
	}

	public long getBusinessId() {
		return businessId;
	}

	public String getButtonName() {
		return buttonName;
	}

	public long getCid() {
		return cid;
	}

	public int getClickBarCnt() {
		return clickBarCnt;
	}

	public String getCname() {
		return cname;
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

	public String getModuleCode() {
		return moduleCode;
	}

	/**
	 * Returns the boxed Long, which can be null; assigning it to a primitive long unboxes it and
	 * throws NullPointerException when null.
	 */
	public Long getModuleId() {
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

	public String getNoticeJson() {
		return noticeJson;
	}

	public int getNoticeSubType() {
		return noticeSubType;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public String getPrice() {
		return price;
	}

	public String getSendTime() {
		return sendTime;
	}

	public long getSendTimeMilliSecond() {
		return sendTimeMilliSecond;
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

	public int getStatus() {
		return status;
	}

	public String getStudentInfo() {
		return studentInfo;
	}

	public String getSystemMsgType() {
		return systemMsgType;
	}

	public String getSystemType() {
		return systemType;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public long getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public long getUpdateTimeMilliSecond() {
		return updateTimeMilliSecond;
	}

	public String getUrl() {
		return url;
	}

	public long getUserId() {
		return userId;
	}

	public void setAllRecvCnt(int allRecvCnt) {
		this.allRecvCnt = allRecvCnt;
	}

	public void setBusinessId(long businessId) {
		this.businessId = businessId;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public void setClickBarCnt(int clickBarCnt) {
		this.clickBarCnt = clickBarCnt;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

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

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public void setModuleId(Long moduleId) {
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

	public void setNoticeJson(String noticeJson) {
		this.noticeJson = noticeJson;
	}

	public void setNoticeSubType(int noticeSubType) {
		this.noticeSubType = noticeSubType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSendTime(String sendTime) {
		// Parses before storing the text; on a ParseException the stack trace is printed and
		// sendTimeMilliSecond keeps its previous value, while sendTime is still updated below.
		try {
			this.sendTimeMilliSecond = DateUtil.dateFormat.parse(sendTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Assigned after the parse, so an unchecked exception thrown by the parse call leaves
		// sendTime at its old value as well.
		this.sendTime = sendTime;
	}

	/**
	 * Sets the number alone without touching sendTime; a later setSendTime call overwrites it with
	 * the parsed value.
	 */
	public void setSendTimeMilliSecond(long sendTimeMilliSecond) {
		this.sendTimeMilliSecond = sendTimeMilliSecond;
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

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStudentInfo(String studentInfo) {
		this.studentInfo = studentInfo;
	}

	public void setSystemMsgType(String systemMsgType) {
		this.systemMsgType = systemMsgType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUpdateTime(String updateTime) {
		try {
			// Same parse-then-store order as setSendTime: a ParseException only prints its trace
			// and leaves updateTimeMilliSecond unchanged, while the text is still stored.
			this.updateTimeMilliSecond = DateUtil.dateFormat.parse(updateTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.updateTime = updateTime;
	}

	/**
	 * Changes only the numeric copy; updateTime keeps its text.
	 */
	public void setUpdateTimeMilliSecond(long updateTimeMilliSecond) {
		this.updateTimeMilliSecond = updateTimeMilliSecond;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
