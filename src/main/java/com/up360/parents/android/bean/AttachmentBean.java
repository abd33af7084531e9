/*
 * Groups attachments as an audio list and an image list; both start null and are stored and
 * returned by reference.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AttachmentBean implements Serializable{
	public ArrayList<AudioBean> audio;
	public ArrayList<PictureBean> image;

	public ArrayList<AudioBean> getAudio() {
		return audio;
	}

	public void setAudio(ArrayList<AudioBean> audio) {
		this.audio = audio;
	}

	public ArrayList<PictureBean> getImage() {
		return image;
	}

	public void setImage(ArrayList<PictureBean> image) {
		this.image = image;
	}

}
