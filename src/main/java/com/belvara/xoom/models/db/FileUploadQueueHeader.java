/*
 * Row type of the upload queue; XOOMService inserts one per file and deletes it once every part is
 * sent or its file is gone.
 */
package com.belvara.xoom.models.db;

import com.belvara.xoom.annotations.AI;
import com.belvara.xoom.annotations.PK;

/**
 * A file waiting in the framework's database to go up to the file transfer API (XOOMService).
 */
public class FileUploadQueueHeader
{
    @AI
    @PK
    public Integer ID;
    public String FileName;
    public String AdditionalInfo;
    public String FilePath;
}
