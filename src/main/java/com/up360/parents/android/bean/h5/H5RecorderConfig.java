/*
 * Plain data holder for recorder settings: system type, rate scale, language, category, student
 * id, upload module and upload file path, each a string with a getter and setter.
 */
package com.up360.parents.android.bean.h5;

public class H5RecorderConfig {
    public String systemType;
    /**
     * Kept as a string with no range check, so any numeric conversion is left to the code that
     * reads it.
     */
    public String rateScale;
    public String language;
    public String category;
    public String studentId;
    /**
     * uploadModule and uploadFilePath also appear in H5StartRecorderInfo, and this class does not
     * check that the two agree.
     */
    public String uploadModule;
    public String uploadFilePath;

    public String getCategory() {
        return category;
    }

    public String getLanguage() {
        return language;
    }

    public String getRateScale() {
        return rateScale;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getUploadModule() {
        return uploadModule;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRateScale(String rateScale) {
        this.rateScale = rateScale;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public void setUploadModule(String uploadModule) {
        this.uploadModule = uploadModule;
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order; a null field prints as the text null inside
        // the quotes.
        return "H5RecorderConfig{" +
                "systemType='" + systemType + '\'' +
                ", rateScale='" + rateScale + '\'' +
                ", language='" + language + '\'' +
                ", category='" + category + '\'' +
                ", studentId='" + studentId + '\'' +
                ", uploadModule='" + uploadModule + '\'' +
                ", uploadFilePath='" + uploadFilePath + '\'' +
                '}';
    }
}
