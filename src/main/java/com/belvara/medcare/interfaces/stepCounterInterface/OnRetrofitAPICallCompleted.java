/*
 * Callback interface that reports a finished call as either a response string or an error message.
 */
package com.belvara.medcare.interfaces.stepCounterInterface;

public interface OnRetrofitAPICallCompleted {
    void OnResponse(String response);
    void OnError(String message);
}
