/*
 * Models one account as a large mutable record of public fields with plain getters and setters.
 * The fields cover identity, school and class placement, login and password data, VIP service
 * state, homework and error counters, group membership and a weekly report. Only three methods do
 * more than read or write a field: getVipTypeString and getGradeStr turn codes into display text,
 * and setProtocolFlag replaces an empty value with "0". The type refers to itself through three
 * child lists, so one instance can hold a tree of related users. Because the fields are public,
 * any code can change them without going through a setter.
 */
package com.up360.parents.android.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The nested WeekReportBean and SubjectsBean also implement Serializable. Serializing an instance
 * writes every non-null object it references, such as the child lists, classes, weekReport and
 * statistic. Those types must be serializable too, or writeObject throws NotSerializableException.
 */
public class UserInfoBean implements Serializable {

    /**
     * Primitive ids such as userId, cid, parentUserId, studentUserId and uid read as 0 when never
     * set, so a 0 cannot be told apart from a missing value.
     */
    public long userId;
    public long cid;
    /**
     * remainingDays is an int with no range check. Nothing here ties it to expireDate, so the two
     * can disagree unless the caller sets both.
     */
    public int remainingDays;
    public String userType;
    public String realName;
    public String relation;
    public String schoolId;
    public String schoolName;
    public String className;
    public String cname;
    public String sex;

    public String account;
    /**
     * password, passwordPlaintext and the later studentPassword are three separate fields. No code
     * in this class derives one from another, so each must be set on its own.
     */
    public String password;
    public String passwordPlaintext;
    public String auth;
    public String notice;
    public String expireDate;

    public String serviceName;
    public String serviceCode;
    /**
     * vipType is the code string that getVipTypeString reads. Only "1" and "2" produce a label.
     */
    public String vipType;
    public int rightLevel;

    public String status;
    /**
     * ismain is an int flag, while most other yes/no style fields here, such as isManager and
     * isOftenParent, are Strings. Compare each one using the type it actually has.
     */
    public int ismain;
    /**
     * mobileAsAccount and accountMobile are distinct Strings with no link in this class, so
     * setting one leaves the other unchanged.
     */
    public String mobileAsAccount;
    public String accountMobile;
    public int realHeadFlag;
    public long parentUserId;
    public long studentUserId;
    public int errCount;
    public int wrongCount;
    public int wrongExplainCnt;
    public int clickBarCnt;
    public String schoolStage;
    public String avatar;
    public WeekReportBean weekReport; //周报
    public ArrayList<ClassBean> classes; //所有班级
    public String userName;

    /**
     * rank here is an int, unlike the String rank in SubjectsBean.
     */
    public int rank;
    public String uname;
    public String birthday;
    public String isOftenParent;
    public String area;
    public String mobile;
    /**
     * classId is a boxed Long, unlike the other ids, so it stays null until set. Unboxing
     * getClassId() into a long while it is null throws NullPointerException.
     */
    public Long classId;
    public String classCode;
    /**
     * getMobiles returns this same map, so changes made through it change this bean.
     */
    public HashMap<String, String> mobiles;
    public String areaCode;
    public String province;
    public long uid;
    public String subjects;
    public String subject;
    public int groupId;
    public int score;
    public int grade;
    public String protocolFlag;//家长事项协议

    public String header;

    public boolean canBeMove;
    public String groupNickName;
    public int groupCount;
    /**
     * likeChilds, genearChilds and children are lists of this same type, which lets an instance
     * nest other users. Each getter returns the stored list itself, and a list that was never set
     * stays null rather than becoming empty.
     */
    public ArrayList<UserInfoBean> likeChilds;
    public ArrayList<UserInfoBean> genearChilds;
    public String likeAccount;
    public String firstLetter;
    /**
     * select starts false and changes only through setSelect or direct assignment. Nothing in this
     * class resets it.
     */
    public boolean select;

    public int headerNum;

    public int type;

    public ArrayList<UserInfoBean> children;
    public String dataOrigin;
    public String ages;
    public int businessType;
    /**
     * statistic and weekReport are nested objects that stay null until set, so callers must check
     * for null before reading their fields.
     */
    public HomeworkStatisticBean statistic;
    public String appNoticeFlag;
    public int unrevisedCount;

    public int guId;
    public String isInvite;
    public String isFirstLogin;

    public String getMobileAsAccount() {
        return mobileAsAccount;
    }

    public void setMobileAsAccount(String mobileAsAccount) {
        this.mobileAsAccount = mobileAsAccount;
    }

    /**
     * The isMaster and isManager accessors come before the fields they use. Java resolves fields
     * no matter where they are declared in the class.
     */
    public String getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public String isManager;//是否管理员
    public String isMaster;//是否群主
    public String isChargeUser;
    public String isHxUser;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSchoolStage() {
        return schoolStage;
    }

    public void setSchoolStage(String schoolStage) {
        this.schoolStage = schoolStage;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getClickBarCnt() {
        return clickBarCnt;
    }

    public void setClickBarCnt(int clickBarCnt) {
        this.clickBarCnt = clickBarCnt;
    }

    public int getWrongExplainCnt() {
        return wrongExplainCnt;
    }

    public void setWrongExplainCnt(int wrongExplainCnt) {
        this.wrongExplainCnt = wrongExplainCnt;
    }

    public int getErrCount() {
        return errCount;
    }

    public void setErrCount(int errCount) {
        this.errCount = errCount;
    }

    public String getStudentPassword() {
        return studentPassword;
    }

    public void setStudentPassword(String studentPassword) {
        this.studentPassword = studentPassword;
    }

    public String studentPassword;

    public int getRealHeadFlag() {
        return realHeadFlag;
    }

    public void setRealHeadFlag(int realHeadFlag) {
        this.realHeadFlag = realHeadFlag;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    /**
     * Maps the vipType code to a label: "1" gives "VIP" and "2" gives "体验VIP". Anything else,
     * including null, gives an empty string.
     */
    public String getVipTypeString() {
        String ret = "";
        // Calling equals on the literal means a null vipType does not throw; it simply fails both
        // tests.
        if ("1".equals(vipType)) {
            ret = "VIP";
        } else if ("2".equals(vipType)) {
            ret = "体验VIP";
        }
        return ret;
    }

    public String getStudentAccount() {
        return studentAccount;
    }

    public void setStudentAccount(String studentAccount) {
        this.studentAccount = studentAccount;
    }

    /**
     * studentAccount is separate from account. Nothing here copies one into the other.
     */
    public String studentAccount;

    public int getRightLevel() {
        return rightLevel;
    }

    public void setRightLevel(int rightLevel) {
        this.rightLevel = rightLevel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing classes through it changes
     * this bean.
     */
    public ArrayList<ClassBean> getClasses() {
        return classes;
    }

    public void setClasses(ArrayList<ClassBean> classes) {
        this.classes = classes;
    }

    public WeekReportBean getWeekReport() {
        return weekReport;
    }

    public void setWeekReport(WeekReportBean weekReport) {
        this.weekReport = weekReport;
    }

    public String getIsOftenParent() {
        return isOftenParent;
    }

    public void setIsOftenParent(String isOftenParent) {
        this.isOftenParent = isOftenParent;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public HashMap<String, String> getMobiles() {
        return mobiles;
    }

    /**
     * Stores the caller's map, so later edits the caller makes to that map show up here.
     */
    public void setMobiles(HashMap<String, String> mobiles) {
        this.mobiles = mobiles;
    }

    public Long getClassId() {
        return classId;
    }

    /**
     * Accepts null, which clears the class id. A primitive long argument is autoboxed.
     */
    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Turns the numeric grade into a Chinese grade label for grades 1 through 6. For example,
     * grade 3 returns "三年级".
     */
    public String getGradeStr() {
        String gradeStr = "--";
        switch (grade) {
            case 1:
                gradeStr = "一年级";
                break;
            case 2:
                gradeStr = "二年级";
                break;
            case 3:
                gradeStr = "三年级";
                break;
            case 4:
                gradeStr = "四年级";
                break;
            case 5:
                gradeStr = "五年级";
                break;
            case 6:
                gradeStr = "六年级";
                break;
            // Covers 0 when grade was never set, negative values and any value above 6, such as 7.
            // In all these cases gradeStr keeps its initial "--".
            default:
                break;
        }
        return gradeStr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getLikeAccount() {
        return likeAccount;
    }

    public void setLikeAccount(String likeAccount) {
        this.likeAccount = likeAccount;
    }

    public ArrayList<UserInfoBean> getLikeChilds() {
        return likeChilds;
    }

    public void setLikeChilds(ArrayList<UserInfoBean> likeChilds) {
        this.likeChilds = likeChilds;
    }

    public ArrayList<UserInfoBean> getGenearChilds() {
        return genearChilds;
    }

    public void setGenearChilds(ArrayList<UserInfoBean> genearChilds) {
        this.genearChilds = genearChilds;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public boolean isCanBeMove() {
        return canBeMove;
    }

    public void setCanBeMove(boolean canBeMove) {
        this.canBeMove = canBeMove;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getHeaderNum() {
        return headerNum;
    }

    public void setHeaderNum(int headerNum) {
        this.headerNum = headerNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPasswordPlaintext() {
        return passwordPlaintext;
    }

    public void setPasswordPlaintext(String passwordPlaintext) {
        this.passwordPlaintext = passwordPlaintext;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ArrayList<UserInfoBean> getChildren() {
        return children;
    }

    /**
     * Keeps the caller's list, so the same list object can end up shared by several beans.
     */
    public void setChildren(ArrayList<UserInfoBean> children) {
        this.children = children;
    }

    public int getColleagueCount() {
        return colleagueCount;
    }

    public void setColleagueCount(int colleagueCount) {
        this.colleagueCount = colleagueCount;
    }

    /**
     * colleagueCount is declared after its accessors and, like the other int counters, starts at
     * 0.
     */
    public int colleagueCount;


    public int getUnrevisedCount() {
        return unrevisedCount;
    }

    public void setUnrevisedCount(int unrevisedCount) {
        this.unrevisedCount = unrevisedCount;
    }

    public String getProtocolFlag() {
        return protocolFlag;
    }

    /**
     * Normalizes the flag so a null or empty argument is stored as "0". Any other string,
     * including whitespace, is stored as given. Because the field is public, a direct assignment
     * skips this replacement. A bean whose setter was never called still holds null.
     */
    public void setProtocolFlag(String protocolFlag) {
        if (TextUtils.isEmpty(protocolFlag)) {
            this.protocolFlag = "0";
        } else {
            this.protocolFlag = protocolFlag;
        }
    }

    public long getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(long parentUserId) {
        this.parentUserId = parentUserId;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }


    public String getAppNoticeFlag() {
        return appNoticeFlag;
    }

    public void setAppNoticeFlag(String appNoticeFlag) {
        this.appNoticeFlag = appNoticeFlag;
    }

    public HomeworkStatisticBean getStatistic() {
        return statistic;
    }

    public void setStatistic(HomeworkStatisticBean statistic) {
        this.statistic = statistic;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getAges() {
        return ages;
    }

    public void setAges(String ages) {
        this.ages = ages;
    }

    public String getDataOrigin() {
        return dataOrigin;
    }

    public void setDataOrigin(String dataOrigin) {
        this.dataOrigin = dataOrigin;
    }

    public int getGuId() {
        return guId;
    }

    public void setGuId(int guId) {
        this.guId = guId;
    }

    public String getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(String isInvite) {
        this.isInvite = isInvite;
    }

    public String getIsHxUser() {
        return isHxUser;
    }

    public void setIsHxUser(String isHxUser) {
        this.isHxUser = isHxUser;
    }

    public String getIsChargeUser() {
        return isChargeUser;
    }

    public void setIsChargeUser(String isChargeUser) {
        this.isChargeUser = isChargeUser;
    }

    public int getIsmain() {
        return ismain;
    }

    public void setIsmain(int ismain) {
        this.ismain = ismain;
    }

    public String getAccountMobile() {
        return accountMobile;
    }

    public void setAccountMobile(String accountMobile) {
        this.accountMobile = accountMobile;
    }

    /**
     * Holds the weekly report as a list of per-subject entries. The list is null until set, and
     * the class is Serializable so it can be written along with its owner.
     */
    public static class WeekReportBean implements Serializable {

        /**
         * subjects : [{"subject":"math","rank":"78.12","avgScore":17,"rankStatus":1},{"subject":"english","rank":"20","avgScore":50,"rankStatus":1}]
         */

        public List<SubjectsBean> subjects;

        /**
         * Returns the stored list or null; no empty list is created.
         */
        public List<SubjectsBean> getSubjects() {
            return subjects;
        }

        public void setSubjects(List<SubjectsBean> subjects) {
            this.subjects = subjects;
        }

        /**
         * One subject's line in the weekly report. rank is kept as text, while the score and
         * status are ints.
         */
        public static class SubjectsBean implements Serializable {
            /**
             * subject : math
             * rank : 78.12
             * avgScore : 17
             * rankStatus : 1
             */

            public String subject;
            /**
             * rank is a String, so a fractional value like 78.12 is kept as text. Parse it before
             * comparing numerically: string order puts "78.12" before "9".
             */
            public String rank;
            /**
             * avgScore is an int, so it holds whole numbers only.
             */
            public int avgScore;
            /**
             * rankStatus is a bare int code with no mapping in this class. It reads 0 when absent
             * from the data.
             */
            public int rankStatus;

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public int getAvgScore() {
                return avgScore;
            }

            public void setAvgScore(int avgScore) {
                this.avgScore = avgScore;
            }

            public int getRankStatus() {
                return rankStatus;
            }

            public void setRankStatus(int rankStatus) {
                this.rankStatus = rankStatus;
            }
        }
    }
}
