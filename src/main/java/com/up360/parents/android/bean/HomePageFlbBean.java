package com.up360.parents.android.bean;

import java.io.Serializable;

public class HomePageFlbBean implements Serializable {
}
