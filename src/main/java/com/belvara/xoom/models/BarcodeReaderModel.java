/*
 * Plain holder of two display strings; both stay null until the caller sets them.
 */
package com.belvara.xoom.models;

/**
 * The barcode reader screen as the caller sets it up: its title and the message under the camera.
 */
public class BarcodeReaderModel
{
    public String actionBarTitle;
    public String bottomMessage;
}
