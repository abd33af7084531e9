/*
 * Holds a string membership flag and a serializable list of unit beans; both fields are public, so
 * the getters and setters are only one way to reach them.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MathOlympiadUnitsBean implements Serializable {
	public String isVip;
	public ArrayList<MathOlympiadUnitBean> units;

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public ArrayList<MathOlympiadUnitBean> getUnits() {
		return units;
	}

	public void setUnits(ArrayList<MathOlympiadUnitBean> units) {
		this.units = units;
	}
}
