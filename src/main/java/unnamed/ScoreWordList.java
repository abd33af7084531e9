/*
 * Serializable holder for one evaluation result: a record id, the reference text, and a
 * ResultBean. The ResultBean keeps its overall, accuracy, integrity, fluency and rank scores as
 * strings, alongside per-word DetailsBean entries. The accessors only read and write the public
 * fields, with no parsing or checks. Every toString builds its text by concatenation, so null
 * fields print as "null".
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class ScoreWordList implements Serializable {

    /**
     * Any of these fields may be null, and toString prints them without guards.
     */
    public ResultBean result;
    public String recordId;
    public String refText;

    public String getRecordId() {
        return recordId;
    }

    public String getRefText() {
        return refText;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // recordId and refText are wrapped in single quotes, and result is rendered through
        // ResultBean.toString.
        return "ScoreWordList{" +
                "recordId='" + recordId + '\'' +
                ", refText='" + refText + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Static nested, so it serializes without an outer ScoreWordList instance. It and each bean
     * nested in it implement Serializable, so the whole tree can be written.
     */
    public static class ResultBean implements Serializable {

        /**
         * Scores are kept exactly as set, as strings, so callers must parse them before comparing
         * them as numbers.
         */
        public String accuracy;
        public FluencyBean fluency;
        public InfoBean2 info;
        public String integrity;
        public String overall;
        public String rank;
        /**
         * List is not itself Serializable, so serialization succeeds only if the actual list
         * implementation and its elements are.
         */
        public List<DetailsBean> details;

        public String getAccuracy() {
            return accuracy;
        }

        public FluencyBean getFluency() {
            return fluency;
        }

        public InfoBean2 getInfo() {
            return info;
        }

        public String getIntegrity() {
            return integrity;
        }

        public String getOverall() {
            return overall;
        }

        public String getRank() {
            return rank;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public void setFluency(FluencyBean fluency) {
            this.fluency = fluency;
        }

        public void setInfo(InfoBean2 info) {
            this.info = info;
        }

        public void setIntegrity(String integrity) {
            this.integrity = integrity;
        }

        public void setOverall(String overall) {
            this.overall = overall;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        @Override
        public String toString() {
            // Unlike the outer toString, no string field here is quoted.
            return "ResultBean{" +
                    "accuracy=" + accuracy +
                    ", fluency=" + fluency +
                    ", info=" + info +
                    ", integrity=" + integrity +
                    ", overall=" + overall +
                    ", rank=" + rank +
                    ", details=" + details +
                    '}';
        }

        /**
         * Holds only an overall fluency value.
         */
        public static class FluencyBean implements Serializable {

            public String overall;

            public String getOverall() {
                return overall;
            }

            public void setOverall(String overall) {
                this.overall = overall;
            }

            @Override
            public String toString() {
                return "FluencyBean{" +
                        "overall=" + overall +
                        '}';
            }
        }

        public static class InfoBean2 implements Serializable {

            public String tipId;

            public String getTipId() {
                return tipId;
            }

            public void setTipId(String tipId) {
                this.tipId = tipId;
            }

            @Override
            public String toString() {
                // The output is labeled InfoBean rather than the class name InfoBean2.
                return "InfoBean{" +
                        "tipId=" + tipId +
                        '}';
            }
        }

        public static class DetailsBean implements Serializable {

            /**
             * Per-word entry holding a score, a state code and the word, all as strings.
             */
            public String score;
            public String state_code;
            public String word;

            public String getScore() {
                return score;
            }

            /**
             * The accessor names use StateCode while the field keeps the name state_code.
             */
            public String getStateCode() {
                return state_code;
            }

            public String getWord() {
                return word;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setStateCode(String state_code) {
                this.state_code = state_code;
            }

            public void setWord(String word) {
                this.word = word;
            }

            @Override
            public String toString() {
                // Only word is quoted in this output.
                return "DetailsBean{" +
                        "score=" + score +
                        ", state_code=" + state_code +
                        ", word='" + word + '\'' +
                        '}';
            }
        }
    }

}
