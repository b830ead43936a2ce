package com.pridalor.sdk.net;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

/**
 *This class is responsible in making the connection and initiating the request call to the network.
 */
class HTTPConnectionHandler {

    URLConnection connection = null;
    OutputStream outputStream;
    InputStream inputStream = null;

    /**
     * Starts as true, so only a 2xx status clears it; a request that throws before a status is
     * read still reports an error.
     */
    private boolean errorOccurred = true;

    /**
     * This method executes the actual network call to the server and it deals with the post request data setup.
     */
    public void executeRequest(NetworkRequest networkRequest) throws Exception {

        try {

            URI uri = new URI(networkRequest.getRequestURL());

            URL url = uri.toURL();

            Log.d("AdSdk","URL Called:" + uri);

            // The casts to HttpURLConnection below require an http or https URL; any other scheme
            // throws ClassCastException.
            connection = url.openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setAllowUserInteraction(false);

            ((HttpURLConnection) connection).setRequestMethod(networkRequest.getRequestMethod().name());

            if (networkRequest.getRequestMethod() == NetworkRequest.RequestMethod.POST) {
                String data = networkRequest.getPostData();

                connection.setRequestProperty("Content-Type", networkRequest.getContentType());
                connection.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());

                out.write(data);
                out.close();
            }

            // If writing the POST body has already opened the connection, this call is ignored.
            connection.connect();

            int responseCode = ((HttpURLConnection) connection).getResponseCode();

            Log.d("AdSdk", "Request Completed with Code:" + responseCode);

            // 2xx passes the body on as a success. 4xx passes the raw error stream on for JSON
            // parsing. Every other code (1xx, 3xx, 5xx) falls to the else branch.
            if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                inputStream = connection.getInputStream();
                errorOccurred = false;
            } else if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST && responseCode < HttpURLConnection.HTTP_INTERNAL_ERROR) {
                // A 4xx without a body leaves inputStream null, so getResponseInputStream will
                // throw.
                inputStream = ((HttpURLConnection) connection).getErrorStream();
                errorOccurred = true;
            } else {
                // Other codes: prefix the response code to the error body
                inputStream = ((HttpURLConnection) connection).getErrorStream();

                if (inputStream != null) {

                    // A 503 with body "down" becomes "503 : down". With no body it becomes just
                    // "503". errorOccurred stays true either way.
                    String response = responseCode + " : " + NetworkUtils.inputStreamToString(inputStream);

                    inputStream = NetworkUtils.stringToInputStream(response);
                }else
                {
                    inputStream = NetworkUtils.stringToInputStream(responseCode + "");
                }

            }
        } catch (URISyntaxException e) {
            // Every exception is rethrown unchanged; the caller turns it into an onError callback.
            throw e;
        } catch (MalformedURLException e) {
            throw e;
        } catch (ProtocolException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * This method returns the response inputstream of the last request, either the success or the error stream.
     */
    public InputStream getResponseInputStream() throws IOException {
        // Throws rather than returning null, so callers never get a null stream.
        if (inputStream == null) {
            throw new NullPointerException("inputStream was null.");
        }
        return this.inputStream;
    }


    public void closeConnection() throws Exception {
        // Streams and the connection are released in this order, and each field is nulled so a
        // second call does nothing.
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }

        if (connection != null) {
            ((HttpURLConnection) connection).disconnect();
            connection = null;
        }

        if (inputStream != null) {
            inputStream.close();
            inputStream = null;
        }
    }

    /**
     * False only after the last executeRequest received a 2xx status.
     */
    public boolean isErrorOccurred()
    {
        return this.errorOccurred;
    }
}
