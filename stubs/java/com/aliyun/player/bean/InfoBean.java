// Stand-in for the Aliyun player SDK's player information: a kind and its value (positions in milliseconds).
package com.aliyun.player.bean;

public class InfoBean {
    private final InfoCode code;
    private final long extraValue;

    public InfoBean(InfoCode code, long extraValue) {
        this.code = code;
        this.extraValue = extraValue;
    }

    public InfoCode getCode() {
        return code;
    }

    public long getExtraValue() {
        return extraValue;
    }
}
