/*
 * Holds the home page's list of modules, each a ModuleBean with a code, a name, a description and
 * a background. The outer bean only stores the list, and nothing here picks which background a
 * tile uses.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home page's study modules.
 */
public class IndexPageBean implements Serializable {
    /**
     * Null until set; entries keep the order in which they were given.
     */
    private ArrayList<ModuleBean> modules;

    public ArrayList<ModuleBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModuleBean> modules) {
        this.modules = modules;
    }

    /**
     * One module tile: its code, name, description and background (a picture address, or an
     * art resource shipped with the app).
     */
    public static class ModuleBean implements Serializable {
        private String moduleCode;
        private String moduleName;
        private String moduleDes;
        /**
         * Background picture address; null until set.
         */
        private String bgImage;
        /**
         * Local art resource id; it is 0 until set, and 0 is never a valid Android resource id, so
         * 0 means no local background.
         */
        private int bgResLocal;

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

        public String getModuleDes() {
            return moduleDes;
        }

        public void setModuleDes(String moduleDes) {
            this.moduleDes = moduleDes;
        }

        public String getBgImage() {
            return bgImage;
        }

        public void setBgImage(String bgImage) {
            this.bgImage = bgImage;
        }

        public int getBgResLocal() {
            return bgResLocal;
        }

        public void setBgResLocal(int bgResLocal) {
            this.bgResLocal = bgResLocal;
        }
    }
}
