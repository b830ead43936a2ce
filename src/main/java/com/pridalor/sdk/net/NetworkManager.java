/*
 * Sends SDK requests to the server on background threads and routes each outcome back to the
 * request's listener. startNewAdSession builds a POST request and hands it to executeRequest,
 * which starts a new thread for each call. On that thread HTTPConnectionHandler runs the call,
 * then the success stream goes to ResponseManager.processResponse or the error stream to
 * processError. Any exception becomes an ErrorMessage with code 1000, and closeConnection is
 * always called in the finally block, so listener callbacks run on the worker thread.
 */
package com.pridalor.sdk.net;

import android.util.Log;

import com.pridalor.sdk.ApplicationConstants;

import java.io.InputStream;

/**
 * This is the entry point for all of the networking activities.
 * This class is responsible in initializing the connection and getting the response back.
 */
public class NetworkManager
{
    public static void startNewAdSession(String appKey, String deviceID, int screenWidth, int screenHeight,String sessionToken, String sessionStats, NetworkResponseListener networkResponseListener, int requestCode) {
        Log.d("AdSdkDebug", "NetworkManager sessionToken present = " + (sessionToken != null));
        NetworkRequest request = new NetworkRequest(requestCode, networkResponseListener);
        request.setRequestMethod(NetworkRequest.RequestMethod.POST);
        request.addPostParameter("appKey", appKey);
        request.addPostParameter("deviceID", deviceID);
        request.addPostParameter("sdkVersion", ApplicationConstants.sdkVersion);

        // A null token marks a first session, so only then are the screen dimensions sent;
        // addPostParameter drops null values, so a null sessionToken or stats is left out of the
        // JSON.
        if(sessionToken==null)
        {
            request.addPostParameter("width", screenWidth);
            request.addPostParameter("height", screenHeight);
        }

        request.addPostParameter("sessionToken",sessionToken);

        request.addPostParameter("stats", sessionStats);
        // Stored on the request but not sent, so ResponseManager can hand the appKey back to the
        // listener with the parsed response.
        request.addReturnValue("appKey", appKey);

        executeRequest(request, networkResponseListener);
    }


    private static void executeRequest(final NetworkRequest request, final NetworkResponseListener networkResponseListener)
    {
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                HTTPConnectionHandler connectionHandler = new HTTPConnectionHandler();

                try
                {
                    connectionHandler.executeRequest(request);
                    ResponseManager responseManager = ResponseManager.getInstance();

                    if(connectionHandler.isErrorOccurred())
                    {
                        Log.d("AdSdkDebug", "NetworkManager execute Request error");
                        //Return Error
                        InputStream inputStream = connectionHandler.getResponseInputStream();
                        // The whole error body is buffered into a string and rewrapped, so
                        // processError reads a fresh in-memory stream.
                        inputStream = NetworkUtils.stringToInputStream(NetworkUtils.inputStreamToString(inputStream));
                        responseManager.processError(inputStream, request);
                    }else{
                        //Return Stream
                        responseManager.processResponse(connectionHandler.getResponseInputStream(), request);
                    }
                }catch(Exception e)
                {
                    // Also reached when getResponseInputStream throws because a 4xx reply had no
                    // error body.
                    e.printStackTrace();
                    request.getNetworkResponseListener().onError(
                            new ErrorMessage(e.toString(),
                                    1000,
                                    e.getMessage()));
                }finally
                {
                    try {
                        // A close failure is reported too, so a listener can receive onError after
                        // a success callback or after an earlier onError for the same request.
                        connectionHandler.closeConnection();
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                        request.getNetworkResponseListener().onError(
                                new ErrorMessage(e.toString(),
                                        1000,
                                        e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
                    }
                }
            }
        };
        t.start();
    }

}
