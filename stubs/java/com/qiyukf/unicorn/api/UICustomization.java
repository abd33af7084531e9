// Stand-in for the Qiyu customer-service SDK (com.qiyukf): no service here; the chat screen's look.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
}
