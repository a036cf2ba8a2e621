package com.belvara.xoom.models;

/**
 * A code read by the barcode reader: its text and format.
 */
public class BarcodeReaderModel
{
    public String text;
    public String format;
}
