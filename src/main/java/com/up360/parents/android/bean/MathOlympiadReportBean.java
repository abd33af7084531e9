package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A maths olympiad report.
 */
public class MathOlympiadReportBean implements Serializable {
}
