/*
 * Wraps a list of StudentsBean entries. Each entry pairs a child's user id with three homework
 * counts and a UserInfoBean. The class has no logic beyond accessors.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class HomeworkChildrenListBean {

    public List<StudentsBean> students;

    public List<StudentsBean> getStudents() {
        return students;
    }

    public void setStudents(List<StudentsBean> students) {
        this.students = students;
    }

    /**
     * Static nested, so entries can be built on their own. Unlike HomeworkBean, it is not
     * Serializable.
     */
    public static class StudentsBean {

        public int finishedCount;
        public int studentUserId;
        public int toCorrectCount;
        public int todoCount;
        /**
         * The field carries an m prefix, but its accessors are named getUserInfoBean and
         * setUserInfoBean.
         */
        public UserInfoBean mUserInfoBean;

        public int getFinishedCount() {
            return finishedCount;
        }

        public int getStudentUserId() {
            return studentUserId;
        }

        public int getToCorrectCount() {
            return toCorrectCount;
        }

        public int getTodoCount() {
            return todoCount;
        }

        public UserInfoBean getUserInfoBean() {
            return mUserInfoBean;
        }

        public void setFinishedCount(int finishedCount) {
            this.finishedCount = finishedCount;
        }

        public void setStudentUserId(int studentUserId) {
            this.studentUserId = studentUserId;
        }

        public void setToCorrectCount(int toCorrectCount) {
            this.toCorrectCount = toCorrectCount;
        }

        public void setTodoCount(int todoCount) {
            this.todoCount = todoCount;
        }
        public void setUserInfoBean(UserInfoBean userInfoBean) {
            this.mUserInfoBean = userInfoBean;
        }
    }
}
