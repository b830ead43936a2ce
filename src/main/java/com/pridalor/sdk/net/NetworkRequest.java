/*
 * Holds one outgoing request: its code, listener, HTTP method, URL and parameter tables. The
 * constructor fixes the base URL from the request code, and callers then add path segments, query
 * parameters, POST parameters and return values. HTTPConnectionHandler later calls getRequestURL,
 * which appends the query string, and getPostData, which serialises the POST table as a flat JSON
 * object and sets the content type. Return values are never sent; they ride along for the response
 * handler.
 */
package com.pridalor.sdk.net;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is responsible in constructing the URI for the request being sent for each methods, also it maintains
 * the post and get parameters for each network request sent.
 */


public class NetworkRequest {

    private static final String TAG = "NetworkRequest";
    private final int requestCode;
    private final NetworkResponseListener networkResponseListener;

    protected enum RequestMethod{GET,POST,PUT,DELETE};//This is an internal enum which defines the HTTP methods used

    public NetworkRequest(int requestCode, NetworkResponseListener networkResponseListener) {
        this.requestCode = requestCode;
        this.networkResponseListener = networkResponseListener;
        uriSetup();
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    public NetworkResponseListener getNetworkResponseListener()
    {
        return networkResponseListener;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * Null until setRequestMethod is called; it must be set before the request is executed,
     * because the handler reads its name.
     */
    private RequestMethod requestMethod;

    /**
     * Codes 5 and 6 both map to the same endpoint path; any other code leaves the URL at the bare
     * serverURL, ending in a slash.
     */
    private void uriSetup()
    {
        //Creating the base url
        requestURL = new StringBuilder(NetworkConstants.serverURL);
        //Appending the last part of the url
        switch(requestCode)
        {
            case NetworkConstants.REQUESTCODE_START_NEW_AD_SESSION:
                requestURL.append("startNewAdSession_2");
                break;
            case NetworkConstants.REQUESTCODE_SEND_STATS_ONPAUSE:
                requestURL.append("startNewAdSession_2");
                break;
        }

    }

    /**
     * appendPathParam must run before this, because the query string is appended to the same
     * builder here.
     */
    public String getRequestURL() throws NetworkException
    {
        //Append all the stuff and then return the requestURL
        if(urlParamsStore!=null)getQueryParameters();
        return requestURL.toString();
    }

    private Hashtable<String,Object> returnValuesStore = null;

    public void addReturnValue(String key,Object value)
    {
        if(returnValuesStore == null)returnValuesStore = new Hashtable<String,Object>();
        returnValuesStore.put(key,value);
    }

    public Object getReturnValue(String key)
    {
        if(returnValuesStore== null)return null;
        return returnValuesStore.get(key);
    }



    private StringBuilder requestURL = null;

    /**
     * Each non-null segment is prefixed with a slash and form-encoded, so "a/b" becomes "/a%2Fb"
     * and a space becomes "+"; a null segment is ignored.
     */
    public void appendPathParam(String elementId) throws NetworkException
    {
        if(elementId!=null)
        {
            try {
                requestURL.append("/").append(URLEncoder.encode(elementId, "UTF-8"));
            }catch(UnsupportedEncodingException e)
            {
                throw new NetworkException(e.getMessage());
            }
        }
    }

    private Hashtable<String,String> urlParamsStore = null;
    private Hashtable<Object,Object> postParamsStore = null;


    /**
     * Null values are ignored and a repeated key replaces the earlier value; Hashtable rejects a
     * null key with a NullPointerException.
     */
    public void addPostParameter(Object key, Object value) {
        if(value == null)
            return;

        if(postParamsStore==null)
        postParamsStore = new Hashtable<Object, Object>();

        postParamsStore.put(key,value);
    }

    public String getPostData() throws UnsupportedEncodingException {
        if(postParamsStore!=null)
        {
            StringBuilder sb = new StringBuilder();

            // Hashtable enumeration is not insertion order, so the order of fields in the JSON
            // depends on the keys.
            Enumeration e = postParamsStore.keys();

            // Set here as a side effect, so getContentType returns null until getPostData has run;
            // HTTPConnectionHandler calls this first.
            contentType = "application/json";

            sb.append("{");

            while (e.hasMoreElements())
            {
                Object key = e.nextElement();
                Object value = postParamsStore.get(key);
                // stats, height and width are written unquoted; everything else as a JSON string
                if("stats".equals(key)){
                    // Values are appended as-is via toString, so stats must already be JSON text;
                    // appKey "k" with width 320 gives {"width":320,"appKey":"k"}, in either order.
                    sb.append("\""+key+"\":").append(value);
                }else if("height".equals(key)||"width".equals(key)){
                    sb.append("\""+key+"\":").append(value);
                }
                else{
                    sb.append("\""+key+"\":\"").append(value).append("\"");
                }
                if(e.hasMoreElements()) sb.append(',');
            }

            sb.append("}");

            Log.d("AdSdkDebug", "NetworkRequest getPostData() length = " + sb.length());

            return sb.toString();
        }
        // With no POST parameters the body is empty and contentType stays null.
        return "";
    }

    public void addQueryParameter(String parameterName,String parameterValue)
    {
        if(parameterName == null || parameterValue == null)
            return;

        if(urlParamsStore==null)urlParamsStore = new Hashtable<String, String>();

        urlParamsStore.put(parameterName,parameterValue);
    }

    /**
     * Adds "/?" and then key=value pairs joined by '&'; only the values are encoded, so q="a b"
     * yields "/?q=a+b".
     */
    private void getQueryParameters() throws NetworkException
    {
        if(urlParamsStore!=null)
        {
            try
            {
                Enumeration<String> e = urlParamsStore.keys();

                //Append the Query Parameter stuff
                requestURL.append("/?");

                while(e.hasMoreElements())
                {
                    String key = e.nextElement();
                    String value = urlParamsStore.get(key);
                    requestURL.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                    if(e.hasMoreElements())
                        requestURL.append('&');
                }

            }catch(UnsupportedEncodingException e)
            {
                e.printStackTrace();
                throw new NetworkException(e.getMessage());
            }
        }
    }

    public String getContentType() {
        return contentType;
    }

    private String contentType = null;

}
