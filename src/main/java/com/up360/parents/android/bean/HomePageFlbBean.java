/*
 * Models a home page split into a Chinese and a maths section. Each section holds a title and a
 * list of modules of the shared ListBean type. ChineseBean and MathematicsBean have identical
 * fields but are separate types, so code reading both sections must handle each type or copy its
 * list out. Fields are public as well as reachable through getters and setters, with no checks.
 * The nested classes are static and Serializable, so the whole page serializes together.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page for children abroad: a Chinese and a maths section of modules. Either may be null.
 */
public class HomePageFlbBean implements Serializable {
    /**
     * Callers must check each section for null before reading its title or list.
     */
    public ChineseBean chinese;
    public MathematicsBean mathematics;

    public ChineseBean getChinese() {
        return chinese;
    }

    public void setChinese(ChineseBean chinese) {
        this.chinese = chinese;
    }

    public MathematicsBean getMathematics() {
        return mathematics;
    }

    public void setMathematics(MathematicsBean mathematics) {
        this.mathematics = mathematics;
    }

    /**
     * The Chinese section: its title and its modules.
     */
    public static class ChineseBean implements Serializable {
        public String title;
        /**
         * Declared as List, not ArrayList, so the page serializes only if the list object stored
         * here is itself Serializable. The same holds for the maths list.
         */
        public List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * The maths section: its title and its modules.
     */
    public static class MathematicsBean implements Serializable {
        /**
         * Same two fields as ChineseBean, so shared display code must read the title and list from
         * each type separately.
         */
        public String title;
        public List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * One module of a section: its code, names, description, tag and background picture.
     */
    public static class ListBean implements Serializable {
        public String moduleCode;
        public String moduleName;
        public String moduleEnName;
        public String memo;
        /**
         * tagType and bgImage are Strings with no fixed set of values here. They are null when a
         * module gives none.
         */
        public String tagType;
        public String bgImage;

        public String getModuleCode() {
            return moduleCode;
        }

        public void setModuleCode(String moduleCode) {
            this.moduleCode = moduleCode;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getModuleEnName() {
            return moduleEnName;
        }

        public void setModuleEnName(String moduleEnName) {
            this.moduleEnName = moduleEnName;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        public String getBgImage() {
            return bgImage;
        }

        public void setBgImage(String bgImage) {
            this.bgImage = bgImage;
        }
    }
}
