/*
 * Shares two int flag values as implicit constants: OFF is 0 and ON is 1.
 */
package com.up360.parents.android.activity.ui.homework;

public interface HomeworkVariableInterface {
    static final int OFF = 0;
    static final int ON = 1;
}
