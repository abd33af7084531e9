/*
 * Holds one scoring result and offers adjusted views of its scores. ResultBean.getOverall(int) and
 * DetailBean.getScore(int) both pass the stored value through the static adjust, while the plain
 * getters return it untouched. The adjusting getters store nothing, so a second call with a
 * different adjustment starts again from the same raw value. errId and result are independent
 * fields, and nothing here sets one from the other.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A SingSound scoring result, parsed by fastjson from the engine's JSON: the reference text, the
 * record id, an error id when no result came, and the result with its per-word details.
 */
public class SingSoundResultBean implements Serializable {
    private String refText;
    private String recordId;
    /**
     * Stays 0 when never set, so 0 can't be told apart from an absent error id.
     */
    private int errId;
    private ResultBean result;

    public String getRefText() { return refText; }
    public void setRefText(String refText) { this.refText = refText; }
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public int getErrId() { return errId; }
    public void setErrId(int errId) { this.errId = errId; }
    public ResultBean getResult() { return result; }
    public void setResult(ResultBean result) { this.result = result; }

    /** A raw score plus the grade's adjustment, kept within 0..100; a raw 0 stays 0. */
    public static int adjust(int raw, int adjustment) {
        // Any raw value at or below zero comes back as is and skips the adjustment, so a raw -1
        // returns -1, not 0.
        if (raw <= 0) return raw;
        // Adds first and clamps after. Raw 85 with 10 gives 95; raw 95 with 10 gives 105, which is
        // cut to 100; raw 5 with -10 gives -5, which is raised to 0.
        return Math.max(0, Math.min(100, raw + adjustment));
    }

    public static class ResultBean implements Serializable {
        private int overall;
        private int accuracy;
        private int integrity;
        private int rank;
        /**
         * Stored as an int as given; this class reads it nowhere.
         */
        private int wavetime;
        private FluencyBean fluency;
        private InfoBean info;
        private ArrayList<DetailBean> details;

        public int getOverall() { return overall; }
        /**
         * Reads the stored overall through adjust and leaves the field itself unchanged.
         */
        public int getOverall(int adjustment) { return adjust(overall, adjustment); }
        public void setOverall(int overall) { this.overall = overall; }
        public int getAccuracy() { return accuracy; }
        public void setAccuracy(int accuracy) { this.accuracy = accuracy; }
        public int getIntegrity() { return integrity; }
        public void setIntegrity(int integrity) { this.integrity = integrity; }
        public int getRank() { return rank; }
        public void setRank(int rank) { this.rank = rank; }
        public int getWavetime() { return wavetime; }
        public void setWavetime(int wavetime) { this.wavetime = wavetime; }
        public FluencyBean getFluency() { return fluency; }
        public void setFluency(FluencyBean fluency) { this.fluency = fluency; }
        public InfoBean getInfo() { return info; }
        public void setInfo(InfoBean info) { this.info = info; }
        public ArrayList<DetailBean> getDetails() { return details; }
        public void setDetails(ArrayList<DetailBean> details) { this.details = details; }

        public static class FluencyBean implements Serializable {
            private int overall;
            public int getOverall() { return overall; }
            public void setOverall(int overall) { this.overall = overall; }
        }

        public static class InfoBean implements Serializable {
            private int tipId;
            public int getTipId() { return tipId; }
            public void setTipId(int tipId) { this.tipId = tipId; }
        }

        /**
         * Only score has an adjusted getter; the three text fields come back exactly as set.
         */
        public static class DetailBean implements Serializable {
            /**
             * Because the accessors are getChar and setChar, the bean property is named char, not
             * _char, so a mapper that goes by accessors uses the key char.
             */
            private String _char;
            private String chn_char;
            private String cnword;
            private int score;

            public String getChar() { return _char; }
            public void setChar(String c) { this._char = c; }
            public String getChn_char() { return chn_char; }
            public void setChn_char(String chn_char) { this.chn_char = chn_char; }
            public String getCnword() { return cnword; }
            public void setCnword(String cnword) { this.cnword = cnword; }
            public int getScore() { return score; }
            /**
             * Like getOverall(int): it adjusts on each read and never writes the result back.
             */
            public int getScore(int adjustment) { return adjust(score, adjustment); }
            public void setScore(int score) { this.score = score; }
        }
    }
}
