/*
 * Pairs an int type with a list of privilege records, each holding an end time, membership id,
 * name and level. Both classes are serializable, so the whole tree can be written out together.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

public class MemberPersonBean implements Serializable {

	public int type;
	/**
	 * privList is null until it is set, and the getter returns the stored list itself, so changes
	 * made through it affect this object.
	 */
	public List<PersonPrivilegeBean> privList;

	public List<PersonPrivilegeBean> getPrivList() {
		return privList;
	}

	public int getType() {
		return type;
	}

	public void setPrivList(List<PersonPrivilegeBean> privList) {
		this.privList = privList;
	}

	public void setType(int type) {
		this.type = type;
	}

	public static class PersonPrivilegeBean implements Serializable {
		/**
		 * endTime is kept as text and is not parsed here, so any date comparison must parse it
		 * where it is used.
		 */
		public String endTime;
		public long memberShipId;
		public String memberShipName;
		public long memberShipLevel;

		public String getEndTime() {
			return endTime;
		}

		public long getMemberShipId() {
			return memberShipId;
		}

		public long getMemberShipLevel() {
			return memberShipLevel;
		}

		public String getMemberShipName() {
			return memberShipName;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public void setMemberShipId(long memberShipId) {
			this.memberShipId = memberShipId;
		}

		public void setMemberShipLevel(long memberShipLevel) {
			this.memberShipLevel = memberShipLevel;
		}

		public void setMemberShipName(String memberShipName) {
			this.memberShipName = memberShipName;
		}
	}
}
