package com.up360.parents.android.bean;

import java.io.Serializable;

public class WordListBean implements Serializable {
}
