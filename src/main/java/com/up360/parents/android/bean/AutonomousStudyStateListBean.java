/*
 * Wraps a list of AutonomousStudyStateBean learning events; the setter keeps the caller's list and
 * the getter returns it, null until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AutonomousStudyStateListBean implements Serializable {

	public static final long serialVersionUID = 1L;
	public ArrayList<AutonomousStudyStateBean> learningEvents;

	public ArrayList<AutonomousStudyStateBean> getLearningEvents() {
		return learningEvents;
	}

	public void setLearningEvents(
			ArrayList<AutonomousStudyStateBean> learningEvents) {
		this.learningEvents = learningEvents;
	}

	

	
}
