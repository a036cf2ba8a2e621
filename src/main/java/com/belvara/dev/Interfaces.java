/*
 * Declares a callback that receives a selected date and its float value.
 */
package com.belvara.dev;

import java.util.Date;

public class Interfaces {
    public interface OnValueSelectListener {
        void onValueSelected(Date date, float value);
    }
}
