// Stand-in for the Qiyu customer-service SDK (com.qiyukf): no service here; the status bar notice settings.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
