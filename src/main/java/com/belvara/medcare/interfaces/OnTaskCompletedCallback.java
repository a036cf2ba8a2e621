/*
 * Completion callback that receives one string parameter.
 */
package com.belvara.medcare.interfaces;

public interface OnTaskCompletedCallback {
    void run(String callbackParam);
}
