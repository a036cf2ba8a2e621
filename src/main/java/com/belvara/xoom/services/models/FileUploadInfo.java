package com.belvara.xoom.services.models;

/**
 * A file being sent in parts, handed to Interfaces.VoidIFileUploadInfo listeners.
 */
public class FileUploadInfo
{
}
