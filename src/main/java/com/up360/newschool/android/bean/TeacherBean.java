/*
 * Holds a teacher's id, name, subject, avatar as an int id or a URL, and a class-teacher flag, all
 * read and written without checks.
 */
package com.up360.newschool.android.bean;

public class TeacherBean {
    private String id;			   // id
    private String name;			   // 姓名
    private int iconImgID;			// 头像ID
    private String iconImgUrl;		// 头像url
    private String subject;         // 科目
    private boolean isClassTeacher; // 是否是班主任

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconImgID() {
        return iconImgID;
    }

    public void setIconImgID(int iconImgID) {
        this.iconImgID = iconImgID;
    }

    public String getIconImgUrl() {
        return iconImgUrl;
    }

    public void setIconImgUrl(String iconImgUrl) {
        this.iconImgUrl = iconImgUrl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The boolean getter uses the is prefix and the setter drops it, so JavaBeans tools see a
     * property named classTeacher; the field is false until set.
     */
    public boolean isClassTeacher() {
        return isClassTeacher;
    }

    public void setClassTeacher(boolean isClassTeacher) {
        this.isClassTeacher = isClassTeacher;
    }
}
