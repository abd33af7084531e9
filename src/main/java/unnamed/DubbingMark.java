/*
 * Serializable bean pairing the isMark flag, held as a String rather than a boolean, with a long
 * markStudentId, both exposed through plain getters and setters.
 */
package unnamed;

import java.io.Serializable;

public class DubbingMark implements Serializable{

    public String isMark;
    public long markStudentId;

    public String getIsMark() {
        return isMark;
    }

    public long getMarkStudentId() {
        return markStudentId;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }

    public void setMarkStudentId(long markStudentId) {
        this.markStudentId = markStudentId;
    }
}
