package com.up360.parents.android.bean;

import java.io.Serializable;

public class StatusBean implements Serializable {
}
