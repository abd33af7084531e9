/*
 * Holds voice-activity-detection settings and emits them in two JSON shapes. toCreateJsonObject
 * carries the enable flag, resource path, speechLowSeek, sample rate and strip flag.
 * toLaunchJsonObject carries the enable flag and the reference duration. The constructor sets
 * strip off, duration 0, speechLowSeek 60 and sample rate 16000, and takes the resource path from
 * the shared AIConfig.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.AIConfig;
import com.lanvatia.cube.util.TextUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Vad
{
	public AIConfig mConfig;
	public boolean vadEnable;
	public boolean strip;
	public int sampleRate;
	public long refDuration;
	public int speechLowSeek;
	public String vadPath;

	public Vad(boolean vadEnable)
	{
		this.setStrip(false);
		this.setRefDuration(0);
		this.setVadEnable(vadEnable);
		this.setSpeechLowSeek(60);
		this.setSampleRate(16000);
		// vadPath is set only when AIConfig has a vad resource. The path is made absolute at this
		// point, so a relative setting resolves against the working directory at construction
		// time.
		if(getConfig().getVadRes() != null){
			setVadPath(new File(getConfig().getVadRes()).getAbsolutePath());
		}
	}

	private AIConfig getConfig() {
		if (mConfig == null) {
			mConfig = AIConfig.getInstance();
		}
		return mConfig;
	}

	public long getRefDuration()
	{
		return refDuration;
	}

	public int getSampleRate()
	{
		return sampleRate;
	}

	public int getSpeechLowSeek()
	{
		return speechLowSeek;
	}
	
	public boolean getStrip(){
		return strip;
	}

	public String getVadPath()
	{
		return vadPath;
	}

	public boolean isVadEnable()
	{
		return vadEnable;
	}

	public void setRefDuration(long refDuration)
	{
		this.refDuration = refDuration;
	}

	public void setSampleRate(int sampleRate)
	{
		this.sampleRate = sampleRate;
	}

	public void setSpeechLowSeek(int speechLowSeek)
	{
		this.speechLowSeek = speechLowSeek;
	}
	
	public void setStrip(boolean strip){
		this.strip = strip;
	}

	public void setVadEnable(boolean vadEnable)
	{
		this.vadEnable = vadEnable;
	}

	public void setVadPath(String vadPath)
	{

		this.vadPath = vadPath;
	}

	public JSONObject toCreateJsonObject() throws JSONException
	{
		JSONObject rv = new JSONObject();
		rv.put("enable", isVadEnable() ? 1 : 0);
		// The path is required only when VAD is enabled in a release build; otherwise a null path
		// goes to put, and org.json leaves res out.
		if(TextUtils2.isReleaseBuild() && isVadEnable() && getVadPath() == null)
		{
			throw new JSONException("vad not exist!");
		}
		rv.put("res", getVadPath());
		rv.put("speechLowSeek", getSpeechLowSeek());
		rv.put("sampleRate", getSampleRate());
		rv.put("strip", getStrip() ? 1 : 0);
		return rv;
	}

	public JSONObject toLaunchJsonObject() throws JSONException
	{
		JSONObject rv = new JSONObject();
		// The launch parameters use the key vadEnable, while the create parameters use enable.
		rv.put("vadEnable", isVadEnable() ? 1 : 0);
		rv.put("refDuration", getRefDuration());
		return rv;
	}
}
