-- The framework's log database, assets/database/xlog.db, opened by XOOMLog and XoomCoroutines.
-- The build makes the .db from this file with sqlite3 (build/android.xml); it is never committed.
-- Models: com/belvara/xoom/models/db/Parameters and xlog/XLog, XULog, XULog1.

CREATE TABLE Parameters (
    ID TEXT PRIMARY KEY,
    Value TEXT,
    Description TEXT
);

-- XOOMLog.reloadHeader fills in these two when their value is empty; it adds no rows.
INSERT INTO Parameters (ID, Value, Description) VALUES ('AppId', '', 'Application package');
INSERT INTO Parameters (ID, Value, Description) VALUES ('DeviceImei', '', 'Device IMEI');

-- As DatabaseUpgrader.XLog creates it when it is missing.
CREATE TABLE XULog (logID VARCHAR(40) NOT NULL,logDate BIGINT NOT NULL,appPackage VARCHAR(100) NOT NULL,apppVersion VARCHAR(20) NOT NULL,osName VARCHAR(20) NOT NULL,osVersion VARCHAR(20) NOT NULL,phoneBrand VARCHAR(50) NOT NULL,phoneModel VARCHAR(50) NOT NULL,logClass VARCHAR(200) NOT NULL,logStackTrace VARCHAR NOT NULL,pushToken VARCHAR(500) NOT NULL,PRIMARY KEY (logID));

CREATE TABLE XLog (
    LTag TEXT,
    LClass TEXT,
    LState TEXT,
    LMessage TEXT,
    LCode TEXT,
    LPackage TEXT,
    ID TEXT,
    LTime INTEGER,
    FieldChanged TEXT,
    PrimaryChanged TEXT,
    RowState TEXT,
    PRIMARY KEY (ID, LTime)
);

CREATE TABLE XULog1 (
    LTag TEXT,
    LClass TEXT,
    LState TEXT,
    LMessage TEXT,
    LCode TEXT,
    LPackage TEXT,
    ID TEXT,
    LTime INTEGER,
    FieldChanged TEXT,
    PrimaryChanged TEXT,
    RowState TEXT,
    PRIMARY KEY (ID, LTime)
);

