/*
 * Carries the server's hint for a saved word score through one getter and one setter.
 */
package unnamed;

/**
 * The server's answer to a saved dubbing word score: the hint to show under the word.
 */
public class WordScoreBean {
    private String hintMsg;

    public String getHintMsg() {
        return hintMsg;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }
}
