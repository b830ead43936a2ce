package com.pridalor.sdk.net;

public interface NetworkConstants
{

    //API Prefix Constants-----------------------------------------------------------------------//
    // A setting: -Dpridalor.serverRoot points the SDK at another server.
    String serverRoot  = System.getProperty("pridalor.serverRoot", "https://sdk.adserver.example/admin");
    /**
     * Endpoint names are appended directly after this trailing slash.
     */
    String serverURL  = serverRoot  + "/api_v1/";
    int port = 80;
    String apiVersion = "api_v1";

    int REQUESTCODE_START_NEW_AD_SESSION = 5;
    int REQUESTCODE_SEND_STATS_ONPAUSE = 6;
}
