package com.pridalor.sdk.net;

import com.pridalor.sdk.model.NewAdSessionResponseData;

/**
 * Every callback runs on the background request thread started by NetworkManager.
 */
public interface NetworkResponseListener {
    /**
     * Callback method for reading the processed response coming from the network through the NetworkManager
     * @param responseData Object of type <code>ResponseData</code>
     */
    public void onStartNewAdSession(String appKey, NewAdSessionResponseData responseData);

    /**
     * Callback method which notifies about errors of a request
     * @param msg Message describing the error
     */
    public void onError(ErrorMessage msg);

    /**
     * Callback method for reading the processed response coming from the network through the NetworkManager
     * on pause
     * @param responseData Object of type <code>ResponseData</code>
     */
    public void onPauseNewAdSession(String appKey, NewAdSessionResponseData responseData);

}
