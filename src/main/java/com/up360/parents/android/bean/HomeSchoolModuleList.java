/*
 * Wraps a list of modules, each a title, a text line and an address to open, as public fields with
 * getters and setters. The outer and nested classes are Serializable. The nested class is static,
 * so modules can be created and kept without an outer object.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The school's modules shown on the home-school tab (/bm/homeSchool/module/list): each with a
 * title, a line of text and the page it opens.
 */
public class HomeSchoolModuleList implements Serializable {
    /**
     * Null until set. The getter returns the stored list itself, so edits through it change this
     * object's modules.
     */
    public ArrayList<Module> moduleList;

    public ArrayList<Module> getModuleList() {
        return moduleList;
    }

    public void setModuleList(ArrayList<Module> moduleList) {
        this.moduleList = moduleList;
    }

    public static class Module implements Serializable {
        public String moduleTitle;
        public String moduleText;
        public String moduleUrl;

        public String getModuleTitle() {
            return moduleTitle;
        }

        public void setModuleTitle(String moduleTitle) {
            this.moduleTitle = moduleTitle;
        }

        public String getModuleText() {
            return moduleText;
        }

        public void setModuleText(String moduleText) {
            this.moduleText = moduleText;
        }

        public String getModuleUrl() {
            return moduleUrl;
        }

        public void setModuleUrl(String moduleUrl) {
            this.moduleUrl = moduleUrl;
        }
    }
}
