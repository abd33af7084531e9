/*
 * Holds the free-item check result as two strings, both null until set. Being Serializable, it can
 * be passed inside an Intent or a Bundle.
 */
package unnamed;

import java.io.Serializable;

/**
 * The answer of the free-item check (/vip/freeItems/check): status "1" when the module is free for
 * a limited time, with content the text of the notice.
 */
public class CheckFreeItemBean implements Serializable {
    private String status;
    private String content;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
