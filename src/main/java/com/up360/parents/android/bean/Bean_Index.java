/*
 * Holds one book's outline as a three-level tree: the book keeps its own descriptive fields and a
 * list of units, each unit keeps a list of lessons, and each lesson carries an id, a name and a
 * score. All fields are public, and the getters and setters only read or assign them, so direct
 * field access and the accessors have the same effect. The class fills in nothing itself, so until
 * assigned the ints read 0 and the strings and lists read null.
 */
package com.up360.parents.android.bean;

import java.util.List;

public class Bean_Index {

    public String bookGrade;
    public int bookId;
    public String bookName;
    public String bookTerm;
    /**
     * cpFlag, cpSchoolFlag and isVip are kept as strings rather than booleans, so callers must
     * test them by string comparison, and null means the field was never set.
     */
    public String cpFlag;
    public String cpSchoolFlag;
    public String helpId;
    public String isVip;
    /**
     * A plain int with no check that it matches any unitId in units; a value of 0 cannot be told
     * apart from an unset one.
     */
    public int unitIdSelected;

    public List<UnitsBean> units;

    public String getBookGrade() {
        return bookGrade;
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookTerm() {
        return bookTerm;
    }

    public String getCpFlag() {
        return cpFlag;
    }

    public String getCpSchoolFlag() {
        return cpSchoolFlag;
    }

    public String getHelpId() {
        return helpId;
    }

    public String getIsVip() {
        return isVip;
    }

    public int getUnitIdSelected() {
        return unitIdSelected;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * bean; the result may be null.
     */
    public List<UnitsBean> getUnits() {
        return units;
    }

    public void setBookGrade(String bookGrade) {
        this.bookGrade = bookGrade;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookTerm(String bookTerm) {
        this.bookTerm = bookTerm;
    }

    public void setCpFlag(String cpFlag) {
        this.cpFlag = cpFlag;
    }

    public void setCpSchoolFlag(String cpSchoolFlag) {
        this.cpSchoolFlag = cpSchoolFlag;
    }

    public void setHelpId(String helpId) {
        this.helpId = helpId;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setUnitIdSelected(int unitIdSelected) {
        this.unitIdSelected = unitIdSelected;
    }

    public void setUnits(List<UnitsBean> units) {
        this.units = units;
    }

    public static class UnitsBean {
        public int unitId;
        public String unitName;

        public List<LessonsBean> lessons;

        public List<LessonsBean> getLessons() {
            return lessons;
        }

        public int getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setLessons(List<LessonsBean> lessons) {
            this.lessons = lessons;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public static class LessonsBean {
            public int lessonId;
            public String lessonName;
            /**
             * The score is a string, so it must be parsed before any arithmetic, and it may be
             * null or non-numeric.
             */
            public String score;

            public int getLessonId() {
                return lessonId;
            }

            public String getLessonName() {
                return lessonName;
            }

            public String getScore() {
                return score;
            }

            public void setLessonId(int lessonId) {
                this.lessonId = lessonId;
            }

            public void setLessonName(String lessonName) {
                this.lessonName = lessonName;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
