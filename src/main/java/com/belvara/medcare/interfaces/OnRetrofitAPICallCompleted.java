/*
 * Callback pair for an API call's response data or error data.
 */
package com.belvara.medcare.interfaces;

public interface OnRetrofitAPICallCompleted
{
    void OnResponse(String data);
    void OnError(String data);
}
