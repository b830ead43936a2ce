/*
 * Builds the record of a promoted app by reading one JSON object from a streaming JsonReader. It
 * keeps a numeric ID, a package identifier and two flags that say whether the default frame and
 * close images are used. Campaign reads these flags and the ID to decide which images it must
 * load.
 */
package com.pridalor.sdk.model;

import android.util.JsonReader;

import java.io.IOException;

/***
 * Encapsulates information needed for promoting app
 */
public class AppToPromote
{
	private long appToPromoteID;
	private String packageId;
	private Boolean usesDefaultFrameImage = false;
	private Boolean usesDefaultCloseImage = false;
	
	public long getAppToPromoteID()
	{
		return appToPromoteID;
	}

	public void setAppToPromoteID(long appToPromoteID)
	{
		this.appToPromoteID = appToPromoteID;
	}

	public String getPackageId()
	{
		return packageId;
	}
	
	public void setPackageId(String packageId)
	{
		this.packageId = packageId;
	}

	public AppToPromote(JsonReader reader) throws IOException
	{
		reader.beginObject();
	    while (reader.hasNext()) {
	    	String keyName = reader.nextName();
	    	
	    	if("appToPromoteID".equals(keyName))
	    	{
	    		appToPromoteID = reader.nextLong();
	    	}
	    	else if("marketURL".equals(keyName))
	    	{
	    		// Both "marketURL" and "packageID" write packageId, so whichever key comes later
	    		// in the object wins.
	    		packageId = reader.nextString();
	    	}
	    	else if("packageID".equals(keyName))
	    	{
	    		packageId = reader.nextString();
	    	}
	    	else if("usesDefaultFrameImage".equals(keyName)) 
	    	{
	    		// Only the exact value "1" sets the flag; any other string leaves it false.
	    		usesDefaultFrameImage = "1".equals(reader.nextString());
	    	}
	    	else if("usesDefaultCloseImage".equals(keyName)) 
	    	{
	    		usesDefaultCloseImage = "1".equals(reader.nextString());
	    	}
	    	else
	    	{
	    		// Unknown keys are skipped so the reader stays in step for the next name.
	    		reader.skipValue();
	    	}
	    }
	    reader.endObject();
	}
	
	public Boolean getUsesDefaultFrameImage()
	{
		return usesDefaultFrameImage;
	}

	public Boolean getUsesDefaultCloseImage()
	{
		return usesDefaultCloseImage;
	}
	
}
