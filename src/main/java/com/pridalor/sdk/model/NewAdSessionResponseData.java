/*
 * Parses the response to a new ad session from one JSON object. It reads the mode, session token,
 * CDN path, aspect ratio and a campaigns array whose elements are parsed by Campaign's
 * constructor. All these constructors share the same reader, so each one must consume exactly its
 * own object and leave the reader at the next element.
 */
package com.pridalor.sdk.model;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewAdSessionResponseData
{
	/**
	 * Stays Testing when the response has no "mode" key.
	 */
	private ApplicationMode applicationMode = ApplicationMode.Testing; 
	private String cdnPath = null;
	private String sessionToken = null;
	/**
	 * Null when the response has no "aspectRatio" key.
	 */
	private String aspectRatio;
	public String getAspectRatio() {
		return aspectRatio;
	}

	/**
	 * Starts empty, and campaigns are added in array order; a repeated "campaigns" key appends to
	 * it rather than replacing it.
	 */
	private List<Campaign> campaigns = new ArrayList<Campaign>(); 
	
	public ApplicationMode getApplicationMode()
	{
		return applicationMode;
	}

	public List<Campaign> getCampaigns()
	{
		return campaigns;
	}

	public String getSessionToken()
	{
		return sessionToken;
	}

	public NewAdSessionResponseData(JsonReader reader) throws IOException
	{
		reader.beginObject();
	    while (reader.hasNext()) {
	    	String keyName = reader.nextName();
	    	
	    	if("mode".equals(keyName))
	    	{
	    		// valueOf needs the exact constant name, and any other string throws
	    		// IllegalArgumentException, not IOException.
	    		applicationMode = ApplicationMode.valueOf(reader.nextString());
	    	} 
	    	else if("sessionToken".equals(keyName))
	    	{
	    		sessionToken = reader.nextString();
	    	}
	    	else if("cdnPath".equals(keyName))
	    	{
	    		cdnPath = reader.nextString();
	    	}
	    	else if("aspectRatio".equals(keyName))
	    	{
	    		aspectRatio = reader.nextString();
	    	}
	    	else if("campaigns".equals(keyName))
	    	{
	    		reader.beginArray();
	    		while (reader.hasNext()) {
	    			Campaign campaign = new Campaign(reader);
	    			campaigns.add(campaign);
	    		}
	    		reader.endArray();
	    	}
	    	else
	    	{
	    		// Unrecognized keys are skipped whole, including nested objects or arrays.
	    		reader.skipValue();
	    	}
	    }
	    reader.endObject();
	}

	public String getCdnPath()
	{
		return cdnPath;
	}

	public void setCdnPath(String cdnPath)
	{
		this.cdnPath = cdnPath;
	}
}
