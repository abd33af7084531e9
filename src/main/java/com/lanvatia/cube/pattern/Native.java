/*
 * Builds the native-resource section of a request: an enable flag written as 1 or 0, plus one JSON
 * entry per resource, keyed by its core type. Each entry gives the absolute path of the resource
 * file and, when both parts are set, of its lm resource. The constructor always sets enable to
 * true. In release builds, a missing core type or a resource file that does not exist on disk
 * stops serialization with a JSONException.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.NativeResource;
import com.lanvatia.cube.util.TextUtils2;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Native
{
	public static final String TAG = "Native";
	public List<NativeResource> nativeResources;
	public boolean enable;

	public Native(List<NativeResource> nativeResources)
	{
		String message = "nativeResources->" + nativeResources;

		this.setEnable(true);
		setNativeResources(nativeResources);

	}

	public List<NativeResource> getNativeResources()
	{
		return nativeResources;
	}

	public boolean isEnable()
	{
		return enable;
	}

	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	public void setNativeResources(List<NativeResource> nativeResources)
	{
		this.nativeResources = nativeResources;
	}

	public JSONObject toJsonObject() throws JSONException
	{
		JSONObject rv = new JSONObject();
		rv.put("enable", isEnable() ? 1 : 0);
		// A null or empty list yields an object holding only the enable field.
		if(nativeResources != null && !nativeResources.isEmpty())
		{
			for(NativeResource item : nativeResources)
			{
				CoreType coreType = item.getCoreType();
				String resDir = item.getResDir();
				String resName = item.getResName();
				String lmResDir = item.getLmResDir();
				String lmResName = item.getLmResName();

				// The core type is checked for null only in release builds.
				if(TextUtils2.isReleaseBuild() && coreType == null)
					throw new JSONException("CoreType undefined.");

				File resFile;
				// new File(parent, child) throws a NullPointerException when resName is null, and
				// that is rethrown as a JSONException naming the core type. A null resDir is
				// accepted and makes resName resolve against the working directory.
				try{
					resFile = new File(resDir, resName);
				}catch (Exception e){
					throw new JSONException(coreType+" resource not exist!");
				}

				if(TextUtils2.isReleaseBuild() && !resFile.exists())
					throw new JSONException("native resource of "+coreType+" not exist!");

				String message = "coreType->"+coreType;

				JSONObject obj_ = new JSONObject();
				obj_.put("resDirPath", resFile.getAbsolutePath());
				// The lm entry is added only when both the lm dir and the lm name are non-null,
				// and it is put as a File object.
				if(lmResDir!=null && lmResName!=null)
					obj_.put("reslm", new File(lmResDir, lmResName).getAbsoluteFile());
				// Entries are keyed by coreType.toString(), so when two resources share a core
				// type only the last one is kept.
				rv.put(coreType.toString(), obj_);
			}
		}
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
