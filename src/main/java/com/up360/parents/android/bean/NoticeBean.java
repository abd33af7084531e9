/*
 * Holds one notice record as a flat, mutable bean. The @Table annotation ties it to a database
 * table, and it is serializable. Every method only reads or writes one public field, with no
 * validation, conversion or derived values. The public fields and the accessors are therefore two
 * interchangeable ways to reach the same state.
 */
package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Notice")
public class NoticeBean extends EntityBase implements java.io.Serializable {
    /**
     * Fixed at 1L, so Java serialization still accepts earlier serialized instances after fields
     * are added or removed, as long as the types of kept fields stay compatible.
     */
    public static final long serialVersionUID = 1L;
    // 当前用户的id(即parent_id)
    public String userId;
    	
    /**
     * A primitive long, so an unset notice id reads as 0 rather than null; code that looks for a
     * missing id has to treat 0 as absent.
     */
    public long   noticeId;
    public String tag; 				             // String
    public String status; 			             // String 业务状态 
    public String sendTime; 		                 // String 消息发送时间  
    public String title; 			                 // String 消息标题   
    public String content; 		                 // String 消息内容  
    public long   sendUserId; 		                 // long 发送方id
    public String sendRealName;                     // String 发送方姓名
    public String sendAvatar;                       // String 发送方头像 url
    /**
     * The array is stored and returned by reference, not copied, so changing an element through
     * getClasses or through the array given to setClasses changes this bean too; it may be null.
     */
    public ClassBean[] classes;                     // ClassBean[] 归属班级信息列表
    public String className;		                 // 班级名 , 通知消息中使用
    public String receiveUserName;                  // String 接收方姓名
    /**
     * Two accessor pairs, getRUserId/setRUserId and getrUserId/setrUserId, both read and write
     * this single field.
     */
    public long   rUserId;                          // long 接收方id
    public String classId;                          // String 班级id
    public String classCode; 		                 // String 班级编号
    public String contentId; 		                 // String 内容id
	
    /**
     * An int code with no range check anywhere in this class; any value is stored as given,
     * including 0 when it was never set.
     */
    public int    noticeType; 			             // int  消息类型
    /**
     * objectType, objectIds and objects are kept as raw strings; nothing here splits or parses
     * them, so any structure inside them must be decoded by the caller.
     */
    public String objectType;                       // String
    public String objectIds;                        // String
    public String objects;                          // String
 	public int    sendStatus ; 			         // int 发送状态
 	
 	public String homeworkId ;                      // String 作业id
 	public String homeworkType;                     // String 作业类型
 	public String image ;                           // String 图片
 	public String imageThumb ;                      // String 缩略图
 	
 	public String getClassCode() {
        return classCode;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public ClassBean[] getClasses() {
        return classes;
    }

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public String getImage() {
        return image;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getObjectIds() {
        return objectIds;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjects() {
        return objects;
    }

    /**
     * Reads the same field as getrUserId, so the two getters always return the same value.
     */
    public long getRUserId() {
        return rUserId;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public String getSendRealName() {
        return sendRealName;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public String getSendTime() {
        return sendTime;
    }

    public long getSendUserId() {
        return sendUserId;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Lower-case variant of getRUserId, returning the identical field.
     */
    public long getrUserId() {
        return rUserId;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClasses(ClassBean[] classes) {
        this.classes = classes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setObjectIds(String objectIds) {
        this.objectIds = objectIds;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjects(String objects) {
        this.objects = objects;
    }

    /**
     * Writes the same field as setrUserId, so whichever of the two is called last wins.
     */
    public void setRUserId(long rUserId) {
        this.rUserId = rUserId;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public void setSendRealName(String sendRealName) {
        this.sendRealName = sendRealName;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setrUserId(long rUserId) {
        this.rUserId = rUserId;
    }
}
