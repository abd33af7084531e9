/*
 * Holds one user's profile, class, discussion-group and subject data as a mutable bean. @Table
 * names the xUtils table "UserInfoBeans", EntityBase is its xUtils cache base, and Serializable
 * lets an instance be put into an Intent or Bundle. Every member is a private field with a getter
 * and setter that store and return the reference as is, so lists and maps passed in or out are
 * shared with the caller, not copied. No method checks or derives a value, and nothing ties one
 * field to another.
 */
package com.up360.newschool.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户信息类
 */
@Table(name = "UserInfoBeans")
public class UserInfoBeans extends EntityBase implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable when compatible changes such as added fields
     * are made; changing it makes earlier serialized copies fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String header;

    /**
     * Primitive long, so an unset id reads as 0 rather than null, unlike the boxed classId.
     */
    private long userId;
    // 用户姓名
    private String userName;
    // 用户密码
    private String passwd;
    // 真实姓名
    private String realName;
    // 用户类别
    private String userType;
    // 用户性别
    private String sex;
    // 用户图像
    private String avatar;
    /**
     * Stored as an int beside avatar; nothing here reads or checks it, so any value a caller sets
     * is kept unchanged.
     */
    private int realHeadFlag;
    // 用户电话
    private String mobile;
    private int businessType;
    /**
     * Typed list held alongside the subjects map and the single subject string; the three are set
     * independently and this class never keeps them in step.
     */
    private ArrayList<SubjectBean> subjectBeans;
    private String firstLetter;
    private int ismain;
    private String relation;
    private String schoolName;
    private String className;
    private int grade;
    /**
     * The setter keeps the caller's list, so later changes to that list show through getAges.
     */
    private List<String> ages;
    private String schoolStage;

    /**
     * 班级id
     */
    private Long classId;

    private int guId;

    /**
     * Declared int, while the group flags below (isManager, isHxUser, isMaster) and isFirstLogin
     * are Strings, so each flag must be compared using its own declared type.
     */
    private int isAppUser;

    /**
     * 班级list
     */
    private ArrayList<ClassBean> classes;

    /**
     * Filled only through setGenearChilds; the getter hands back that same list, or null if it was
     * never set.
     */
    private ArrayList<GenearChild> genearChilds;
    private Map<String,String> subjects; // 学科
    private String groupNickName;//在讨论组中的别名
    private String isManager;//是否管理者
    private String isHxUser;//是否环信用户
    private int groupId;//讨论组ID
    private String isMaster;//是否群主
    private int groupCount;//讨论组人数

    private int rightLevel;//权限等级

    /**
     * The only boolean field; it reads false until setCanBeMove is called, and its getter follows
     * the isX naming.
     */
    private boolean canBeMove;

    private String isFirstLogin;
    private String subject;
    /**
     * An int kept separately from the header string; nothing in this class keeps the two
     * consistent.
     */
    private int headerNum;
    private String dataOrigin;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRealHeadFlag() {
        return realHeadFlag;
    }

    public void setRealHeadFlag(int realHeadFlag) {
        this.realHeadFlag = realHeadFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public ArrayList<SubjectBean> getSubjectBeans() {
        return subjectBeans;
    }

    /**
     * Stores the caller's list itself, so clearing or editing it afterwards also changes what
     * getSubjectBeans returns.
     */
    public void setSubjectBeans(ArrayList<SubjectBean> subjectBeans) {
        this.subjectBeans = subjectBeans;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getIsmain() {
        return ismain;
    }

    public void setIsmain(int ismain) {
        this.ismain = ismain;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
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

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Returns a boxed Long that is null until setClassId is called, so unboxing it into a long
     * without a null check throws NullPointerException.
     */
    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public int getGuId() {
        return guId;
    }

    public void setGuId(int guId) {
        this.guId = guId;
    }

    public int getIsAppUser() {
        return isAppUser;
    }

    public void setIsAppUser(int isAppUser) {
        this.isAppUser = isAppUser;
    }

    /**
     * Static accessor for the serialization constant, so it returns 1 without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Returns the stored list itself, or null if setClasses was never called; callers that add or
     * remove classes also change this bean's list.
     */
    public ArrayList<ClassBean> getClasses() {
        return classes;
    }

    public ArrayList<GenearChild> getGenearChilds() {
        return genearChilds;
    }

    public void setClasses(ArrayList<ClassBean> classes) {
        this.classes = classes;
    }

    public void setGenearChilds(ArrayList<GenearChild> genearChilds) {
        this.genearChilds = genearChilds;
    }

    public Map<String,String> getSubjects() {
        return subjects;
    }

    public void setSubjects(Map<String,String> subjects) {
        this.subjects = subjects;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public String getIsHxUser() {
        return isHxUser;
    }

    public void setIsHxUser(String isHxUser) {
        this.isHxUser = isHxUser;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getRightLevel() {
        return rightLevel;
    }

    public void setRightLevel(int rightLevel) {
        this.rightLevel = rightLevel;
    }

    public boolean isCanBeMove() {
        return canBeMove;
    }

    public void setCanBeMove(boolean canBeMove) {
        this.canBeMove = canBeMove;
    }

    public List<String> getAges() {
        return ages;
    }

    public void setAges(List<String> ages) {
        this.ages = ages;
    }

    public int getHeaderNum() {
        return headerNum;
    }

    public void setHeaderNum(int headerNum) {
        this.headerNum = headerNum;
    }

    public String getSchoolStage() {
        return schoolStage;
    }

    public void setSchoolStage(String schoolStage) {
        this.schoolStage = schoolStage;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDataOrigin() {
        return dataOrigin;
    }

    public void setDataOrigin(String dataOrigin) {
        this.dataOrigin = dataOrigin;
    }
}
