/*
 * Describes a resource set: a dataServer string, a filesSize kept as an int, and the list of
 * PageBean pages. filesSize is not computed from pages; it holds whatever was set, and as an int
 * it tops out at 2,147,483,647.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadingMachineResourceBean implements Serializable{
    public String dataServer;
    public int filesSize;
    public ArrayList<PageBean> pages;

    public String getDataServer() {
        return dataServer;
    }

    public int getFilesSize() {
        return filesSize;
    }

    public ArrayList<PageBean> getPages() {
        return pages;
    }

    public void setDataServer(String dataServer) {
        this.dataServer = dataServer;
    }

    public void setFilesSize(int filesSize) {
        this.filesSize = filesSize;
    }

    public void setPages(ArrayList<PageBean> pages) {
        this.pages = pages;
    }
}
