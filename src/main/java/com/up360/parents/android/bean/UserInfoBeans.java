/*
 * Carries one user's profile as plain fields with a getter and setter each: ids, names and avatar,
 * school and class placement, group membership, account and password strings, and nested lists of
 * classes, child records and further UserInfoBeans. It has no logic of its own, so values are
 * returned exactly as they were set. The @Table annotation names the xUtils database table for
 * this type, and Serializable lets the whole object, nested lists included, be serialized.
 */
package com.up360.parents.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The table name is given explicitly, so renaming the class does not change the table it maps to.
 */
@Table(name = "UserInfoBeans")
public class UserInfoBeans extends EntityBase implements Serializable{
	/**
	 * Kept fixed at 1L; if fields change without it changing, older serialized copies are still
	 * read under Java's serialization compatibility rules.
	 */
	private static final long serialVersionUID = 1L;
	private long userId;
	private int guId;
	private String userName;
	private String header;
	private String avatar;
	private String mobile;
	private String realName;
	private String userType;
	/**
	 * Several yes/no flags here (isHxUser, isFirstLogin, isMaster, isManager, isInvite,
	 * isChargeUser) are Strings rather than booleans, so compare them with equals, not ==.
	 */
	private String isHxUser;
	private String isFirstLogin;
	private String className;
	private int groupId;
	private String groupNickName;
	private int ismain;
	private String relation;
	private String schoolName;
	/**
	 * schoolId is a String while groupId and guId are int, so ids in this class do not share one
	 * type.
	 */
	private String schoolId;
	private int rightLevel;
	/**
	 * The only field with an explicit initial value; every other field starts at Java's default of
	 * 0, false or null.
	 */
	private boolean canBeMove = false;
	private String account;                //账号
	/**
	 * password and passwordPlaintext are separate strings; this class never derives one from the
	 * other, so each must be set on its own.
	 */
	private String password;                //密码
	private String passwordPlaintext;
	private String subject;
	private String accountMobile;           //	该账号绑定的手机号
	private String likeAccount;             //查询出来的模糊信息
	private String status;                //用户状态

	private String dataOrigin;

	private String sex;
	private String isInvite;
	private String isChargeUser;//是否是负责人
	private int colleagueCount; //同事数量
	private int grade;
	/**
	 * Boxed Long, unlike the primitive ids, so it can be null, and unboxing a null value into a
	 * long throws NullPointerException.
	 */
	private Long classId;
	/**
	 * These collections are kept by reference: setters store the given instance and getters return
	 * it, so a caller's later changes to a list show up in this object.
	 */
	private ArrayList<ClassBean> classes;
	private ArrayList<GenearChild> genearChilds;
	/**
	 * Nests this same type, so a user can hold further users, and serialization follows those
	 * nested objects as well.
	 */
	private ArrayList<UserInfoBeans> likeChilds;
	private String isMaster;
	/**
	 * Subjects as a String-to-String map; it is null until setSubjects is called.
	 */
	private Map<String, String> subjects;
	private String isManager;
	private int headerNum;
	private String schoolStage;
	private String firstLetter;
	private int businessType;
	private int groupCount;
	private int realHeadFlag;
	/**
	 * Held as Strings, not numbers; null until setAges is called.
	 */
	private List<String> ages;

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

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

	/**
	 * Static accessor for the serial version constant; it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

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

  public Map<String, String> getSubjects() {
		return subjects;
	}

	public void setSubjects(Map<String, String> subjects) {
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

	public void setGroupId(int groupId){
		this.groupId = groupId;
	}

	public String getIsMaster() {
		return isMaster;
	}

	public void setIsMaster(String isMaster){this.isMaster = isMaster;}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount){
		this.groupCount = groupCount;
	}

	public int getRightLevel() {
		return rightLevel;
	}

	public void setRightLevel(int rightLevel) {
		this.rightLevel = rightLevel;
	}

	/**
	 * This boolean getter uses the is- prefix, while the String flags above use get-, such as
	 * getIsMaster.
	 */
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

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordPlaintext() {
		return passwordPlaintext;
	}

	public void setPasswordPlaintext(String passwordPlaintext) {
		this.passwordPlaintext = passwordPlaintext;
	}

	public String getAccountMobile() {
		return accountMobile;
	}

	public void setAccountMobile(String accountMobile) {
		this.accountMobile = accountMobile;
	}

	public String getLikeAccount() {
		return likeAccount;
	}

	public void setLikeAccount(String likeAccount) {
		this.likeAccount = likeAccount;
	}

	public int getColleagueCount() {
		return colleagueCount;
	}

	public void setColleagueCount(int colleagueCount) {
		this.colleagueCount = colleagueCount;
	}
	public String getIsChargeUser() {
		return isChargeUser;
	}

	public void setIsChargeUser(String isChargeUser) {
		this.isChargeUser = isChargeUser;
	}

	/**
	 * Returns the stored list itself, or null if setLikeChilds was never called.
	 */
	public ArrayList<UserInfoBeans> getLikeChilds() {
		return likeChilds;
	}

	public void setLikeChilds(ArrayList<UserInfoBeans> likeChilds) {
		this.likeChilds = likeChilds;
	}

	public String getIsInvite() {
		return isInvite;
	}

	public void setIsInvite(String isInvite) {
		this.isInvite = isInvite;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
