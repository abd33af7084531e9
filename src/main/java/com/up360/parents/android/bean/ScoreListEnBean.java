/*
 * Mirrors ScoreListCnBean's shape for English recordings. Its DetailBean carries a word and a
 * state_code instead of text and os, and the detail, fluency and info classes sit inside
 * ResultBean rather than beside it. Fields are only stored and returned: int fields default to 0
 * and object fields to null. Property names come straight from the accessor names, so renaming a
 * field or accessor changes the key it maps to in any bean-based JSON mapping.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The score of an English recording as it is uploaded (JSON): the reference text, the record id,
 * and the result with its overall scores, per-word details, fluency and tip.
 */
public class ScoreListEnBean implements Serializable {
    private String refText;
    private String recordId;
    /**
     * Null until set, so a caller reading the score must check it before reaching into details,
     * fluency or info.
     */
    private ResultBean result;

    public String getRefText() { return refText; }
    public void setRefText(String refText) { this.refText = refText; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public ResultBean getResult() { return result; }
    public void setResult(ResultBean result) { this.result = result; }

    public static class ResultBean implements Serializable {
        private int accuracy;
        private int integrity;
        private int overall;
        private int rank;
        /**
         * The list is stored by reference, and no copy is made on get or set.
         */
        private ArrayList<DetailBean> details;
        private FluencyBean fluency;
        private InfoBean info;

        public int getAccuracy() { return accuracy; }
        public void setAccuracy(int accuracy) { this.accuracy = accuracy; }
        public int getIntegrity() { return integrity; }
        public void setIntegrity(int integrity) { this.integrity = integrity; }
        public int getOverall() { return overall; }
        public void setOverall(int overall) { this.overall = overall; }
        public int getRank() { return rank; }
        public void setRank(int rank) { this.rank = rank; }
        public ArrayList<DetailBean> getDetails() { return details; }
        public void setDetails(ArrayList<DetailBean> details) { this.details = details; }
        public FluencyBean getFluency() { return fluency; }
        public void setFluency(FluencyBean fluency) { this.fluency = fluency; }
        public InfoBean getInfo() { return info; }
        public void setInfo(InfoBean info) { this.info = info; }

        /**
         * One scored word; state_code is stored as given and is not read anywhere in this class.
         */
        public static class DetailBean implements Serializable {
            private String word;
            private int score;
            /**
             * The underscore in the name carries into the accessors getState_code and
             * setState_code, so the property name matches the field.
             */
            private int state_code;

            public String getWord() { return word; }
            public void setWord(String word) { this.word = word; }
            public int getScore() { return score; }
            public void setScore(int score) { this.score = score; }
            public int getState_code() { return state_code; }
            public void setState_code(int state_code) { this.state_code = state_code; }
        }

        /**
         * A single fluency overall, separate from ResultBean's overall.
         */
        public static class FluencyBean implements Serializable {
            private int overall;

            public int getOverall() { return overall; }
            public void setOverall(int overall) { this.overall = overall; }
        }

        /**
         * Only a tip id, which stays 0 when never set.
         */
        public static class InfoBean implements Serializable {
            private int tipId;

            public int getTipId() { return tipId; }
            public void setTipId(int tipId) { this.tipId = tipId; }
        }
    }
}
