package com.up360.parents.android.bean;

import java.io.Serializable;

public class MemorizeWordSelectUnitBean implements Serializable {
}
