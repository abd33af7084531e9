/*
 * Carries two separate lists of CharacterDetailBean, favList and result, and nothing ties one to
 * the other. Each is null until set. Because the class and its element type are both Serializable,
 * the whole object can pass through Java serialization.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CharacterBookBean implements Serializable {
    public ArrayList<CharacterDetailBean> favList;
    public ArrayList<CharacterDetailBean> result;

    public ArrayList<CharacterDetailBean> getFavList() {
        return favList;
    }

    public ArrayList<CharacterDetailBean> getResult() {
        return result;
    }

    public void setFavList(ArrayList<CharacterDetailBean> favList) {
        this.favList = favList;
    }

    public void setResult(ArrayList<CharacterDetailBean> result) {
        this.result = result;
    }
}
