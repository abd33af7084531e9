package com.up360.parents.android.enums;

/**
 * Action codes for temporary group chats. The values are strings, not ints, and are sent as the
 * "action" value shown in the examples.
 */
public interface GroupAction {
	/**
	 * 临时群聊起 分好组以后 每个组一个组聊天用到的 行为
	 * 
	 * 请求stuIds
	 * {"classId":691,"action":1,"stuIds":[{"studentId":525},{"studentId":
	 * 798}],"groupId":"","groupName":""}
	 */
	String REQUEST_REQUEST = "10";
	/**
	 * 同意 {"classId":691,"action":1,"stuIds":[],"groupId":1,"groupName":""}
	 */
	String REQUEST_ACCEPT = "11";
	/**
	 * 拒绝 {"classId":691,"action":1,"stuIds":[],"groupId":1,"groupName":""}
	 */
	String REQUEST_DELINED = "12";
}
