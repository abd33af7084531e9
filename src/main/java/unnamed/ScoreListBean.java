/*
 * Holds the parsed data in private fields with getters; only the outer result has a setter. The
 * toString methods nest, so printing gives, for example, ScoreListBean{result={overall=80,
 * words=[good:90]}}, and a missing result or word list prints as null.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A dubbing sentence's stored score list, read with Gson: the result and its scored words.
 */
public class ScoreListBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ScoreListBean{result=" + result + "}";
    }

    public static class ResultBean {
        private int overall;
        private ArrayList<WordsBean> words;

        public int getOverall() {
            return overall;
        }

        public ArrayList<WordsBean> getWords() {
            return words;
        }

        @Override
        public String toString() {
            return "{overall=" + overall + ", words=" + words + "}";
        }
    }

    public static class WordsBean {
        private String text;
        /**
         * The score is kept as text, not as a number, so callers must parse it themselves.
         */
        private String score;

        public String getText() {
            return text;
        }

        public String getScore() {
            return score;
        }

        @Override
        public String toString() {
            return text + ":" + score;
        }
    }
}
