package com.up360.parents.android.config;

/**
 * Keys of the chat (HX) settings kept in the app's shared preferences.
 */
public class HXConstant {
    /** JSON list of the chat group ids whose messages do not notify; the same key as the older screens use. */
    public static final String SHARED_KEY_NOT_NOTIFY_GROUP = "shared_key_not_nofify_group";
}
