/*
 * Holds a serializable response with three string fields, each with a getter and setter.
 */
package unnamed;

import java.io.Serializable;

public class FollowReadResponse implements Serializable {
    public String completeListId; // 操作表ID
    public String errMsg; // 错误信息
    public String wordId; //idx

    public String getCompleteListId() {
        return completeListId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getWordId() {
        return wordId;
    }

    public void setCompleteListId(String completeListId) {
        this.completeListId = completeListId;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    @Override
    public String toString() {
        // The label printed is "RespFollowRead", not the class name, and null fields print as
        // 'null' inside quotes.
        return "RespFollowRead{" +
                "completeListId='" + completeListId + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", wordId='" + wordId + '\'' +
                '}';
    }
}
