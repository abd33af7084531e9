/*
 * Adds a getImgSmall accessor that returns the urlThumb field inherited from PictureBean, so both
 * give the thumbnail address.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/** A homework's picture as uploaded: the big picture at url, its thumbnail at urlThumb. */
public class HomeworkImageBean extends PictureBean implements Serializable {

    public String getImgSmall() {
        return urlThumb;
    }
}
