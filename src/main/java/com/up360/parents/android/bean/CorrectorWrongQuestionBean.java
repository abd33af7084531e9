/*
 * Describes one book's wrong-question topics: the book's identity as Strings, a list of topic
 * groups, a second list of recommended groups and membership info. Both lists use BookTopicsBean,
 * whose isRecommend flag lets the two kinds be told apart once mixed. Each group holds TopicsBean
 * entries with question ids and error figures. The outer setters return this so several can be
 * chained in one expression, while the VipInfoBean setters return nothing.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;
import java.util.List;

public class CorrectorWrongQuestionBean {

    public String bookGrade;
    /**
     * bookId is a String here but an int in CorrectorIndexBean.CorrectorUp360Bean, so passing one
     * to the other needs a conversion.
     */
    public String bookId;
    public String bookName;
    public String bookSeries;
    public String bookTerm;
    public String subject;

    public List<BookTopicsBean> bookTopics;
    /**
     * Same item type as bookTopics; the two are told apart only by each item's isRecommend flag,
     * which defaults to false.
     */
    public List<BookTopicsBean> recommends;
    public VipInfoBean vipInfo;

    public String getBookGrade() {
        return bookGrade;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookSeries() {
        return bookSeries;
    }

    public String getBookTerm() {
        return bookTerm;
    }

    public List<BookTopicsBean> getBookTopics() {
        return bookTopics;
    }

    public List<BookTopicsBean> getRecommends() {
        return recommends;
    }

    public String getSubject() {
        return subject;
    }

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    /**
     * Returns this, so a caller can write e.g. bean.setBookId("12").setSubject("1") in one chain.
     */
    public CorrectorWrongQuestionBean setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
        return this;
    }

    public CorrectorWrongQuestionBean setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public CorrectorWrongQuestionBean setBookName(String bookName) {
        this.bookName = bookName;
        return this;
    }

    public CorrectorWrongQuestionBean setBookSeries(String bookSeries) {
        this.bookSeries = bookSeries;
        return this;
    }

    public CorrectorWrongQuestionBean setBookTerm(String bookTerm) {
        this.bookTerm = bookTerm;
        return this;
    }

    public CorrectorWrongQuestionBean setBookTopics(List<BookTopicsBean> bookTopics) {
        this.bookTopics = bookTopics;
        return this;
    }

    public CorrectorWrongQuestionBean setRecommends(List<BookTopicsBean> recommends) {
        this.recommends = recommends;
        return this;
    }

    public CorrectorWrongQuestionBean setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public CorrectorWrongQuestionBean setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
        return this;
    }

    /**
     * Holds the same two String fields as isVip and serviceCode on CorrectorIndexBean and
     * CorrectorMyErrorListData, nested here in its own object; both are null until set.
     */
    public static class VipInfoBean{
        public String isVip;
        public String serviceCode;

        public String getIsVip() {
            return isVip;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }
    }

    public static class BookTopicsBean {

        public String titleName;
        /**
         * topicId has no getter or setter, so code reads and writes it as a public field.
         */
        public int topicId;
        public boolean isRecommend;//true标示为推荐专题
        public List<TopicsBean> topics;

        public String getTitleName() {
            return titleName;
        }

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public boolean isRecommend() {
            return isRecommend;
        }

        /**
         * Unlike the other setters in this class, this one returns this, so a new group can be
         * flagged inline, e.g. new BookTopicsBean().setRecommend(true).
         */
        public BookTopicsBean setRecommend(boolean recommend) {
            isRecommend = recommend;
            return this;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public void setTopics(List<TopicsBean> topics) {
            this.topics = topics;
        }
    }

    public static class TopicsBean {

        /**
         * Ids are boxed Long values in an ArrayList; an element can be null, and unboxing it to a
         * long would throw a NullPointerException.
         */
        public ArrayList<Long> questionIds;
        /**
         * rate and userErrCount are Strings while star, topicId and topicNum are ints, so numeric
         * work on the first two needs parsing, e.g. Integer.parseInt("3").
         */
        public String rate;
        public int star;
        public int topicId;
        public int topicNum;
        public String userErrCount;

        public ArrayList<Long> getQuestionIds() {
            return questionIds;
        }

        public String getRate() {
            return rate;
        }

        public int getStar() {
            return star;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public String getUserErrCount() {
            return userErrCount;
        }

        public void setQuestionIds(ArrayList<Long> questionIds) {
            this.questionIds = questionIds;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public void setUserErrCount(String userErrCount) {
            this.userErrCount = userErrCount;
        }

    }
}
