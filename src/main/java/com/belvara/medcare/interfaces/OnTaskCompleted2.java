/*
 * Completion callback carrying an integer return code and a string-keyed result map.
 */
package com.belvara.medcare.interfaces;

import java.util.HashMap;

public interface OnTaskCompleted2 {
    void run(int returnCode, HashMap<String, Object> hashResult);
}
