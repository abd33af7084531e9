/*
 * Carries room details (a module code, the room id and name, room and role type codes, and a
 * student's id and name) with plain accessors, Serializable support and a readable toString.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class ClassLiveRoomResult implements Serializable {

    public String moduleCode;
    public String roomId;
    public long studentUserId;
    public String studentUserName;
    public String roomName;
    /**
     * roleType and roomType are int codes with no constants defined here, and both read 0 until
     * set.
     */
    public int roleType;
    public int roomType;

    public String getModuleCode() {
        return moduleCode;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public String getStudentUserName() {
        return studentUserName;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }

    public void setStudentUserName(String studentUserName) {
        this.studentUserName = studentUserName;
    }

    /**
     * Builds the text by string concatenation, so a null string prints as null inside its quotes.
     * studentUserId is wrapped in quotes although it is a long, while the two int types are not.
     * For example, an id of 42 with roleType 1 prints as studentUserId='42' and roleType=1.
     */
    @Override
    public String toString() {
        return "ClassLiveRoomResult{" +
                "moduleCode='" + moduleCode + '\'' +
                ", roomId='" + roomId + '\'' +
                ", studentUserId='" + studentUserId + '\'' +
                ", studentUserName='" + studentUserName + '\'' +
                ", roomName='" + roomName + '\'' +
                ", roleType=" + roleType +
                ", roomType=" + roomType +
                '}';
    }
}
