/*
 * Data model for one XULog row, with fields named after the columns DatabaseUpgrader creates and
 * logID marked @PK.
 */
package com.belvara.xoom.models.db.xlog;

import com.belvara.xoom.annotations.PK;

public class XULog {
    @PK
    public String logID;
    public long logDate;
    public String appPackage;
    public String apppVersion;
    public String osName;
    public String osVersion;
    public String phoneBrand;
    public String phoneModel;
    public String logClass;
    public String logStackTrace;
    public String pushToken;
}
