/*
 * Holds one term's report for a student and subject: accuracy level bands, a knowledge summary,
 * headline scores and a per-week score series. Each JSON object in the sample above has a matching
 * type, and the nested ones are static nested classes, so they can be created without an enclosing
 * TermReportBean. The fields only store values; no band lookup, totals or ordering happen here, so
 * callers that place a score in a band or plot the weeks do that work themselves. Reference fields
 * are null and numeric fields 0 until set.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class TermReportBean {

    /**
     * accuracyLevels : [{"end":60,"levelDes":"错误最多的知识点","levelId":"1010000000000000","levelName":"最差","start":0},{"end":80,"levelDes":"错误稍多的知识点","levelId":"1020000000000000","levelName":"较差","start":60},{"end":100,"levelDes":"错误较少的知识点","levelId":"1030000000000000","levelName":"较好","start":79},{"end":100,"levelDes":"错误最少的知识点","levelId":"1040000000000000","levelName":"最好","start":93},{"end":100,"levelDes":"没有错误的知识点","levelId":"1050000000000000","levelName":"掌握程度","start":100}]
     * grade : 2
     * knowledges : {"accuracy":"89","knowledgeLevels":[{"knowledgeNum":0,"levelDes":"错误最多的知识点","levelId":"1010000000000000","levelName":"最差"},{"knowledgeNum":0,"levelDes":"错误稍多的知识点","levelId":"1020000000000000","levelName":"较差"},{"knowledgeNum":1,"levelDes":"错误较少的知识点","levelId":"1030000000000000","levelName":"较好"},{"knowledgeNum":2,"levelDes":"错误最少的知识点","levelId":"1040000000000000","levelName":"最好"},{"knowledgeNum":3,"levelDes":"没有错误的知识点","levelId":"1050000000000000","levelName":"掌握程度"}],"knowledgeStudied":6,"knowledgeUngrasp":5,"questionNum":42}
     * reportIdTerm : 8
     * subject : 1
     * term : 2
     * termScoreMine : [{"scoreName":"我的平均分","type":"1","value":"89"},{"scoreName":"当前最高分","type":"2","value":"94"},{"scoreName":"与班级人平相比","type":"5","value":"+23"},{"scoreName":"我的排名","type":"3","value":"2"},{"scoreName":"我的潜力","type":"4","value":"9.4"}]
     * weeksScore : [{"avgScoreClass":65,"avgScoreMine":75,"reportIdWeek":870000007005715,"weekNo":7},{"avgScoreClass":60,"avgScoreMine":70,"reportIdWeek":870000007005717,"weekNo":8}]
     * yearNo : 2015
     */

    public String grade;
    /**
     * In the sample, knowledgeNum over the five levels sums to 0+0+1+2+3 = 6, the same as
     * knowledgeStudied; nothing here checks that the two agree.
     */
    public KnowledgesBean knowledges;
    /**
     * An int here, while SubjectsBean and WeeksScoreBean hold report ids as long, so ids above
     * 2147483647 do not fit in this field.
     */
    public int reportIdTerm;
    public long studentUserId;
    public String subject;
    public String term;
    public int yearNo;
    public List<AccuracyLevelsBean> accuracyLevels;
    /**
     * Entries use the type codes defined in TermReportSocreBean and keep the source's order; in
     * the sample the rank entry, type 3, comes after the class comparison, type 5, so look an
     * entry up by its type, not by its index.
     */
    public List<TermReportSocreBean> termScoreMine;
    /**
     * One element per week in the source's order, each holding the student's and the class's
     * average for that week.
     */
    public List<WeeksScoreBean> weeksScore;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public KnowledgesBean getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(KnowledgesBean knowledges) {
        this.knowledges = knowledges;
    }

    public int getReportIdTerm() {
        return reportIdTerm;
    }

    public void setReportIdTerm(int reportIdTerm) {
        this.reportIdTerm = reportIdTerm;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public int getYearNo() {
        return yearNo;
    }

    public void setYearNo(int yearNo) {
        this.yearNo = yearNo;
    }

    public List<AccuracyLevelsBean> getAccuracyLevels() {
        return accuracyLevels;
    }

    public void setAccuracyLevels(List<AccuracyLevelsBean> accuracyLevels) {
        this.accuracyLevels = accuracyLevels;
    }

    public List<TermReportSocreBean> getTermScoreMine() {
        return termScoreMine;
    }

    public void setTermScoreMine(List<TermReportSocreBean> termScoreMine) {
        this.termScoreMine = termScoreMine;
    }

    public List<WeeksScoreBean> getWeeksScore() {
        return weeksScore;
    }

    public void setWeeksScore(List<WeeksScoreBean> weeksScore) {
        this.weeksScore = weeksScore;
    }

    /**
     * accuracy arrives as text, 89 in the sample, while the counts beside it are ints, so parse it
     * before doing any arithmetic.
     */
    public static class KnowledgesBean {
        /**
         * accuracy : 89
         * knowledgeLevels : [{"knowledgeNum":0,"levelDes":"错误最多的知识点","levelId":"1010000000000000","levelName":"最差"},{"knowledgeNum":0,"levelDes":"错误稍多的知识点","levelId":"1020000000000000","levelName":"较差"},{"knowledgeNum":1,"levelDes":"错误较少的知识点","levelId":"1030000000000000","levelName":"较好"},{"knowledgeNum":2,"levelDes":"错误最少的知识点","levelId":"1040000000000000","levelName":"最好"},{"knowledgeNum":3,"levelDes":"没有错误的知识点","levelId":"1050000000000000","levelName":"掌握程度"}]
         * knowledgeStudied : 6
         * knowledgeUngrasp : 5
         * questionNum : 42
         */

        public String accuracy;
        public int knowledgeStudied;
        public int knowledgeUngrasp;
        public int questionNum;
        /**
         * One entry per accuracy level; in the sample the levelIds repeat those of accuracyLevels,
         * and that shared id is the only link between the two lists.
         */
        public List<KnowledgeLevelsBean> knowledgeLevels;

        public String getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(String accuracy) {
            this.accuracy = accuracy;
        }

        public int getKnowledgeStudied() {
            return knowledgeStudied;
        }

        public void setKnowledgeStudied(int knowledgeStudied) {
            this.knowledgeStudied = knowledgeStudied;
        }

        public int getKnowledgeUngrasp() {
            return knowledgeUngrasp;
        }

        public void setKnowledgeUngrasp(int knowledgeUngrasp) {
            this.knowledgeUngrasp = knowledgeUngrasp;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(int questionNum) {
            this.questionNum = questionNum;
        }

        public List<KnowledgeLevelsBean> getKnowledgeLevels() {
            return knowledgeLevels;
        }

        public void setKnowledgeLevels(List<KnowledgeLevelsBean> knowledgeLevels) {
            this.knowledgeLevels = knowledgeLevels;
        }

        /**
         * knowledgeNum defaults to 0, which the sample also uses for levels with no knowledge
         * points, so a missing count and an empty level look the same.
         */
        public static class KnowledgeLevelsBean {
            /**
             * knowledgeNum : 0
             * levelDes : 错误最多的知识点
             * levelId : 1010000000000000
             * levelName : 最差
             */

            public int knowledgeNum;
            public String levelDes;
            /**
             * A long although the sample sends it quoted; 1010000000000000 has 16 digits, above
             * the int limit of 2147483647 but well inside the long limit of about 9.2e18.
             */
            public long levelId;
            public String levelName;

            public int getKnowledgeNum() {
                return knowledgeNum;
            }

            public void setKnowledgeNum(int knowledgeNum) {
                this.knowledgeNum = knowledgeNum;
            }

            public String getLevelDes() {
                return levelDes;
            }

            public void setLevelDes(String levelDes) {
                this.levelDes = levelDes;
            }

            public long getLevelId() {
                return levelId;
            }

            public void setLevelId(long levelId) {
                this.levelId = levelId;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }
        }
    }

    /**
     * Each band has an int start and end; in the sample neighbouring bands share endpoints, 0 to
     * 60 and 60 to 80, and later bands overlap, 79 to 100 and 93 to 100, so the band a value such
     * as 60 or 95 lands in depends on how a caller searches them.
     */
    public static class AccuracyLevelsBean {
        /**
         * end : 60
         * levelDes : 错误最多的知识点
         * levelId : 1010000000000000
         * levelName : 最差
         * start : 0
         */

        public int end;
        public String levelDes;
        public long levelId;
        public String levelName;
        public int start;

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public String getLevelDes() {
            return levelDes;
        }

        public void setLevelDes(String levelDes) {
            this.levelDes = levelDes;
        }

        public long getLevelId() {
            return levelId;
        }

        public void setLevelId(long levelId) {
            this.levelId = levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }

    /**
     * One week's point in the series; the sample's weeks 7 and 8 show the student 10 points above
     * the class each time, 75 against 65 and 70 against 60, a difference this class leaves for
     * callers to compute.
     */
    public static class WeeksScoreBean {
        /**
         * avgScoreClass : 65
         * avgScoreMine : 75
         * reportIdWeek : 870000007005715
         * weekNo : 7
         */

        public int avgScoreClass;
        public int avgScoreMine;
        /**
         * A long because the sample id 870000007005715 has 15 digits, far past the int limit of
         * 2147483647.
         */
        public long reportIdWeek;
        public int weekNo;

        public int getAvgScoreClass() {
            return avgScoreClass;
        }

        public void setAvgScoreClass(int avgScoreClass) {
            this.avgScoreClass = avgScoreClass;
        }

        public int getAvgScoreMine() {
            return avgScoreMine;
        }

        public void setAvgScoreMine(int avgScoreMine) {
            this.avgScoreMine = avgScoreMine;
        }

        public long getReportIdWeek() {
            return reportIdWeek;
        }

        public void setReportIdWeek(long reportIdWeek) {
            this.reportIdWeek = reportIdWeek;
        }

        public int getWeekNo() {
            return weekNo;
        }

        public void setWeekNo(int weekNo) {
            this.weekNo = weekNo;
        }
    }
}
