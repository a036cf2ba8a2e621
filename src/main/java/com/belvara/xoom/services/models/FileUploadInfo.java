package com.belvara.xoom.services.models;

/**
 * Progress of a file sent in parts by XOOMService: the file, its size, the parts sent so far and
 * the server's id of the upload.
 */
public class FileUploadInfo
{
    public String uploadID;
    public String filePath;
    public long fileLength;
    public int partSent;
    public int partTotal;
}
