// Stand-in for the Umeng share SDK's (old controller API) share entity handed to the post listener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
