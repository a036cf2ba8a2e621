package com.belvara.xoom.services.models;

/**
 * A file being sent in parts, handed to Interfaces.VoidIFileUploadInfo listeners: one part as the
 * file transfer API takes it (the bytes as Base64; the additional info ties the file to its row).
 */
public class FileUploadInfo
{
    public String FileName;
    public String AdditionalInfo;
    public int PartNumber;
    public int TotalPart;
    public String Data;
}
