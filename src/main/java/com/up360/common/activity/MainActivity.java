/*
 * Empty Activity subclass that inherits all Activity behaviour unchanged.
 */
package com.up360.common.activity;

import android.app.Activity;

public class MainActivity extends Activity {


}
