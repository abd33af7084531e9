/*
 * Groups four identifiers into one plain object. The two user ids are long, while bookId and
 * syncClassId are strings, so the latter keep the exact text they are given, including any leading
 * zeros.
 */
package com.up360.parents.android.bean;

public class MathSyncClassForH5 {

	public long uid;
	public long studentUserId;
	public String bookId;
	public String syncClassId;

	public String getBookId() {
		return bookId;
	}

	public long getStudentUserId() {
		return studentUserId;
	}

	public String getSyncClassId() {
		return syncClassId;
	}

	public long getUid() {
		return uid;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public void setStudentUserId(long studentUserId) {
		this.studentUserId = studentUserId;
	}

	public void setSyncClassId(String syncClassId) {
		this.syncClassId = syncClassId;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}
}
