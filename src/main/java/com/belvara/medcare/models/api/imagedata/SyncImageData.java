/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.belvara.medcare.models.api.imagedata;

public class SyncImageData{
    public SyncImageData() {}
}
