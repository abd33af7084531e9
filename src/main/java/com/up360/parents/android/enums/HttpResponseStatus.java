/*
 * Integer result codes checked against a response's result field. Callers treat OK as success and
 * ERR_RESPONSE as a server-reported failure. FAIL and ERR_DEFAULT share the value 0.
 */
package com.up360.parents.android.enums;

public interface HttpResponseStatus {
	/**
	 * 请求失败状态
	 */
	int FAIL = 0;
	/**
	 * 请求成功状态
	 */
	int OK = 1;
	/**
	 * 自定义状态,session_key过期
	 */
	int SESSION_KEY_FAIL = 2;
	/**
	 * 自定义状态,数量超出上限
	 */
	int NUMBER_BEYOND = 4;

	/**
	 * 自定义状态,结果=6,跳到指定页面
	 */
	int SERVER_RESULT_6 = 6;
	
	/**
	 * 结果默认ERROR
	 */
	int ERR_DEFAULT = 0;
	
	/**
	 * 三方登录，不弹出错误信息
	 */
	int MSG_NOT_SHOW = 99;
	/**
	 * token过期
	 */
	int ERR_TOKEN_OVERDUE = 301;
	
	/**
	 * 自定义BEAN_JSON转换错误
	 */
	int ERR_JSON = 601;
	
	/**
	 * 自定义跳页
	 */
	int ERR_INTENT_PAGE =5;

	/**
	 * 服务器接口返回失败
	 */
	int ERR_RESPONSE = 100;
	
}
