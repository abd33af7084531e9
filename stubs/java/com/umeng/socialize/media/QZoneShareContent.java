// Stand-in for the Umeng share SDK's Qzone share content.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
