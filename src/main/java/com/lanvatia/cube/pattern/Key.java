/*
 * Holds the app key and secret key, both read from the shared AIConfig instance when the object is
 * built, and serializes them as a two-field JSON object. In release builds toJsonObject throws if
 * either key is null, while toString falls back to the default object string whenever
 * serialization fails.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.AIConfig;
import com.lanvatia.cube.util.TextUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class Key
{
	public static final String TAG = "Key";
	public String appKey;
    public String secretKey;
    public AIConfig mConfig;
	
	public Key()
	{
		// mConfig is still null here, so the first getConfig call fetches AIConfig.getInstance()
		// and caches it for the second call.
		setAppKey(getConfig().getAppKey());
		setSecretKey(getConfig().getSecretKey());
	}

    private AIConfig getConfig() {
        if (mConfig == null) {
            mConfig = AIConfig.getInstance();
        }
        return mConfig;
    }

	public String getAppKey()
	{
		return appKey;
	}

	public String getSecretKey()
	{
		return secretKey;
	}

	public void setAppKey(String appKey)
	{
		this.appKey = appKey;
	}

	public void setSecretKey(String secretKey)
	{
		this.secretKey = secretKey;
	}

	public JSONObject toJsonObject() throws JSONException
	{
		JSONObject rv = new JSONObject();
		// The null checks run only when TextUtils2.isReleaseBuild() is true; otherwise a null key
		// goes to put, and org.json then leaves that field out of the object.
		if(TextUtils2.isReleaseBuild() && getAppKey() == null)
		{
			throw new JSONException("appkey null.");
		}
		rv.put("appKey", getAppKey());

		if(TextUtils2.isReleaseBuild() && getSecretKey() == null)
		{
			throw new JSONException("secretKey null.");
		}
		rv.put("secretKey", getSecretKey());
		return rv;
	}

	@Override
	public String toString()
	{
		try
		{
			return toJsonObject().toString();
		}
		catch (Exception e)
		{

		}
		return super.toString();
	}
}
