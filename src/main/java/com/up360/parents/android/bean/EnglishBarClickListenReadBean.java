/*
 * Top-level holder for a list of pages plus a data server domain string; each page's picture and
 * bubble list live in EnglishBarClickListenReadPageBean.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishBarClickListenReadBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
     * compatible.
     */
    public static final long serialVersionUID = 1L;
    public ArrayList<EnglishBarClickListenReadPageBean> pages;
    public String  dataServerDomain;

    public String getDataServerDomain() {
        return dataServerDomain;
    }

    public void setDataServerDomain(String dataServerDomain) {
        this.dataServerDomain = dataServerDomain;
    }

    public ArrayList<EnglishBarClickListenReadPageBean> getPages() {
        return pages;
    }
    public void setPages(ArrayList<EnglishBarClickListenReadPageBean> pages) {
        this.pages = pages;
    }
}
