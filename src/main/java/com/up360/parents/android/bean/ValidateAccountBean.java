package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * The answer to an account check.
 */
public class ValidateAccountBean implements Serializable {
}
