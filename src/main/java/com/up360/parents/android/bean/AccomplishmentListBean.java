package com.up360.parents.android.bean;

import java.io.Serializable;

public class AccomplishmentListBean implements Serializable {
}
