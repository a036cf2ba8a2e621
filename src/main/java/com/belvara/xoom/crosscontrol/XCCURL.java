/*
 * Keeps one address string in a private field with no getter, so readers use reflection.
 */
package com.belvara.xoom.crosscontrol;

/**
 * An address of an image or page handed to a control; the control reads it from the field url.
 */
public class XCCURL
{
    private String url;

    public XCCURL(String url)
    {
        this.url = url;
    }
}
