package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * 分页
 */

public class PageBean implements Serializable {

	/**
	 * Page values are plain ints with no range check. pageIndex could start at 0 or 1; this class
	 * does not fix either.
	 */
	private int totalOfPage;

	private int pageIndex;
	private int pageSize;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalOfPage() {
		return totalOfPage;
	}

	public void setTotalOfPage(int totalOfPage) {
		this.totalOfPage = totalOfPage;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
