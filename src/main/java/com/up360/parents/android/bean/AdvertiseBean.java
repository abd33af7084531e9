/*
 * Describes one advertisement as a plain serializable bean. It holds what the ad shows (images,
 * titles, button text), where a tap leads (an address, a module code with its parameters, or a
 * book, unit and lesson), and tags such as grade and term. The getters and setters do no checking.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields, and any field change
 * breaks reading older serialized copies.
 */
public class AdvertiseBean implements Serializable {

    /**
     * Numeric ids read 0 until set, which cannot be told apart from a 0 the server actually sent.
     */
    private long advertiseId;
    private String name;
    private String image;
    private String bgImage;
    private String title;
    private String subTitle;
    private String buttonName;
    /**
     * url and moduleCode are separate fields; both may be set or both null, and nothing here picks
     * between them.
     */
    private String url;
    private String moduleCode;
    /**
     * params is one string stored as received; nothing here splits it into parts.
     */
    private String params;
    /**
     * pushType, grade and term are kept as text, so compare them as strings.
     */
    private String pushType;
    private String grade;
    private String term;
    /**
     * The book, unit, lesson and experience ids are independent longs, and no link between them is
     * checked.
     */
    private long bookId;
    private long unitId;
    private long lessonId;
    private long experienceId;
    /**
     * adSource is an int, unlike the text fields around it, so it compares numerically.
     */
    private int adSource;
    private String pid;
    private String key;
    /** Where the home page shows it: "1" the banner, "2" the reading-contest line, "3" the UP store. */
    private String type;

    public long getAdvertiseId() {
        return advertiseId;
    }

    public void setAdvertiseId(long advertiseId) {
        this.advertiseId = advertiseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(long experienceId) {
        this.experienceId = experienceId;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
