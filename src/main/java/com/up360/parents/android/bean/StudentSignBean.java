/*
 * Holds sign-in data: a server time string, ad entries, a history of strings, tips, events, and
 * two lists of per-student sign state (students and studentsToday) with the same three fields.
 * Every value is a public field with a plain getter and setter, and the setters keep the caller's
 * list references. StudentBean and StudentsTodayBean are inner, non-static classes, so each needs
 * an enclosing StudentSignBean to exist; EventsBean and TipsBean are static.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The lists mix ArrayList and List types. All nested bean classes implement Serializable, so
 * EventsBean or TipsBean entries in events or tips are serialized with the outer object.
 */
public class StudentSignBean implements Serializable {

    /**
     * sysTime is a raw string; no format is parsed or checked here.
     */
    public String sysTime;
    /**
     * Serializing this bean also writes ads, which works only if AdvertiseBean is Serializable.
     */
    public ArrayList<AdvertiseBean> ads;
    /**
     * signHistory holds plain strings whose format this class does not define.
     */
    public ArrayList<String> signHistory;
    public List<TipsBean> tips;
    public ArrayList<StudentBean> students;
    public List<EventsBean> events;
    public ArrayList<StudentsTodayBean> studentsToday;
    /**
     * A fixed serialVersionUID of 1 lets compatible field changes still read earlier serialized
     * copies instead of failing with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;

    public ArrayList<AdvertiseBean> getAds() {
        return ads;
    }

    public List<EventsBean> getEvents() {
        return events;
    }

    public ArrayList<String> getSignHistory() {
        return signHistory;
    }

    public ArrayList<StudentBean> getStudents() {
        return students;
    }

    public ArrayList<StudentsTodayBean> getStudentsToday() {
        return studentsToday;
    }

    public String getSysTime() {
        return sysTime;
    }

    public List<TipsBean> getTips() {
        return tips;
    }

    public void setAds(ArrayList<AdvertiseBean> ads) {
        this.ads = ads;
    }

    public void setEvents(List<EventsBean> events) {
        this.events = events;
    }

    public void setSignHistory(ArrayList<String> signHistory) {
        this.signHistory = signHistory;
    }

    public void setStudents(ArrayList<StudentBean> students) {
        this.students = students;
    }

    public void setStudentsToday(ArrayList<StudentsTodayBean> studentsToday) {
        this.studentsToday = studentsToday;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public void setTips(List<TipsBean> tips) {
        this.tips = tips;
    }

    /**
     * Because this is an inner class, serializing a StudentBean also writes its enclosing
     * StudentSignBean through the hidden outer reference. Creating one needs outer.new
     * StudentBean().
     */
    public class StudentBean implements Serializable {

        public static final long serialVersionUID = 1L;
        /**
         * isSign is a String, not a boolean, so its states are compared as text. userId is a boxed
         * Long that may be null, and unboxing it without a check throws NullPointerException.
         */
        public String isSign;
        public int creditAdd;
        public Long userId;

        public int getCreditAdd() {
            return creditAdd;
        }

        public String getIsSign() {
            return isSign;
        }

        public Long getUserId() {
            return userId;
        }

        public void setCreditAdd(int creditAdd) {
            this.creditAdd = creditAdd;
        }

        public void setIsSign(String isSign) {
            this.isSign = isSign;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }
    }

    /**
     * This class has the same three fields as StudentBean but is a separate type. A list of one
     * cannot be assigned to the other, so values must be copied field by field.
     */
    public class StudentsTodayBean implements Serializable {

        public static final long serialVersionUID = 1L;
        public String isSign;
        public int creditAdd;
        public Long userId;

        public int getCreditAdd() {
            return creditAdd;
        }

        public String getIsSign() {
            return isSign;
        }

        public Long getUserId() {
            return userId;
        }

        public void setCreditAdd(int creditAdd) {
            this.creditAdd = creditAdd;
        }

        public void setIsSign(String isSign) {
            this.isSign = isSign;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }
    }

    /**
     * Static and Serializable, so it can be stored in the outer object's serialized form.
     */
    public static class EventsBean implements Serializable {

        /**
         * mname, mcode and uname are free strings, and point is an int that reads 0 when absent.
         */
        public String mname;
        public int point;
        public String mcode;
        public String uname;

        public String getMcode() {
            return mcode;
        }

        public String getMname() {
            return mname;
        }

        public int getPoint() {
            return point;
        }

        public String getUname() {
            return uname;
        }

        public void setMcode(String mcode) {
            this.mcode = mcode;
        }

        public void setMname(String mname) {
            this.mname = mname;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }

    /**
     * Static and Serializable; mcode and micon may be empty strings, as the sample shows.
     */
    public static class TipsBean implements Serializable {
        /**
         * desc : 签到必须时间为每天终端首次弹出！签到奖励的积分是多个签到积分之和！
         * mcode :
         * micon :
         */

        public String desc;
        public String mcode;
        public String micon;

        public String getDesc() {
            return desc;
        }

        public String getMcode() {
            return mcode;
        }

        public String getMicon() {
            return micon;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setMcode(String mcode) {
            this.mcode = mcode;
        }

        public void setMicon(String micon) {
            this.micon = micon;
        }
    }
}
