// Stand-in for the Qiyu customer-service SDK (com.qiyukf): no service here; the visitor's id and data (a JSON array).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
