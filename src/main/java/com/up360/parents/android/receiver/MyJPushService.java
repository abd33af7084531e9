/*
 * Empty subclass of JCommonService, so everything it does comes from that base class.
 */
package com.up360.parents.android.receiver;

import cn.jpush.android.service.JCommonService;

public class MyJPushService extends JCommonService {
}
