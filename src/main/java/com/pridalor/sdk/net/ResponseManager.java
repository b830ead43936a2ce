/*
 * Turns server replies into callbacks on each request's listener. NetworkManager's worker thread
 * calls processResponse for success streams. It dispatches on the request code to a parser that
 * reads the body as lenient JSON into NewAdSessionResponseData and passes it, with the stored
 * appKey, to the matching listener method. processError instead parses an error body into an
 * ErrorMessage. getInstance lazily creates one shared instance, and SaveResponse separately
 * round-trips a string through a private file.
 */
package com.pridalor.sdk.net;

import android.content.Context;
import android.util.JsonReader;
import android.util.Log;

import com.pridalor.sdk.model.NewAdSessionResponseData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *This class is responsible in processing the response coming from the server. It processes in a way that it is easily
 * understood by the application developer.
 *
 */
public class ResponseManager {
    private static ResponseManager responseManager = null;
    private final String TAG = ResponseManager.class.getSimpleName();

    public static ResponseManager getInstance()
    {
        if(responseManager == null)
        {
            responseManager = new ResponseManager();
        }

        return responseManager;
    }

    /**
     * If ErrorMessage construction throws, the stream is not closed here and NetworkManager
     * reports the exception with code 1000 instead of this onError.
     */
    public void processError(InputStream inputStream, NetworkRequest request) throws Exception
    {
        JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream,"UTF-8"));
        ErrorMessage errorMessage = new ErrorMessage(jsonReader);
        inputStream.close();
        request.getNetworkResponseListener().onError(errorMessage);
    }

    public void processResponse(InputStream inputStream,NetworkRequest request) throws Exception
    {
        // A request code with no case here gets no callback at all; its stream is closed later by
        // closeConnection.
        switch (request.getRequestCode())
        {
            case NetworkConstants.REQUESTCODE_START_NEW_AD_SESSION:
                processOnStartNewAdSessionResponse(inputStream,request);
                break;
            case NetworkConstants.REQUESTCODE_SEND_STATS_ONPAUSE:
                processOnPauseNewAdSessionResponse(inputStream,request);
                break;

        }
    }

    private void processOnStartNewAdSessionResponse(InputStream inputStream,NetworkRequest request)throws IOException
    {
        // The body is read fully so it can be logged, then rewrapped as a new stream for the
        // parser.
        String message = NetworkUtils.inputStreamToString(inputStream);
        Log.d("AdSdkDebug RR Request", TAG + " Session Response:" + message);
        inputStream = NetworkUtils.stringToInputStream(message);
        JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream,"UTF-8"));

        // Lenient mode lets the reader accept JSON that strict parsing would reject, such as
        // unquoted names.
        jsonReader.setLenient(true);

        NewAdSessionResponseData modeResponseData = new NewAdSessionResponseData(jsonReader);

        // Null unless the request stored it through addReturnValue, as startNewAdSession does.
        String appKey = (String)request.getReturnValue("appKey");

        request.getNetworkResponseListener().onStartNewAdSession(appKey, modeResponseData);
    }

    private void processOnPauseNewAdSessionResponse(InputStream inputStream,NetworkRequest request)throws IOException
    {

        String message = NetworkUtils.inputStreamToString(inputStream);
        inputStream = NetworkUtils.stringToInputStream(message);
        JsonReader jsonReader = new JsonReader(new InputStreamReader(inputStream,"UTF-8"));

        jsonReader.setLenient(true);

        NewAdSessionResponseData modeResponseData = new NewAdSessionResponseData(jsonReader);

        String appKey = (String)request.getReturnValue("appKey");

        request.getNetworkResponseListener().onPauseNewAdSession(appKey, modeResponseData);
    }

    /**
     * Writes the message to the app-private file, replacing any earlier content, then reads it
     * back, logs it and deletes it; a write failure is only logged and the read still runs.
     */
    public void SaveResponse(String message, Context context)
    {
        String FILENAME = "ResponseFile";
        FileOutputStream fos = null;
        {
            try {
                fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
                fos.write(message.getBytes());
                fos.close();
            } catch (Exception e) {
                Log.d("AdSdkDebug", TAG + " SaveResponse catch");
                e.printStackTrace();
            }
        }

        BufferedReader bufferedReader = null;
        File file = null;
        try {
            file  = new File(context.getFilesDir(), FILENAME);
            if(file.exists())
            {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                StringBuffer buffer = new StringBuffer();
                String line;
                // readLine strips line breaks, so a multi-line message is logged as one joined
                // line.
                while ((line = bufferedReader.readLine()) != null)
                    buffer.append(line);
                bufferedReader.close();
                Log.d("AdSdkDebug", TAG + " read file \n " + buffer.toString());
                file.delete();
            }else{
                Log.d("AdSdkDebug", TAG + " No file found");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
