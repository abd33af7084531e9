package com.up360.parents.android.bean;

import java.io.Serializable;

public class ReadingMachineBooks implements Serializable {
}
