-- The framework's database, assets/database/xoom.db (DBHelper knows it by name), opened through dbx().
-- The build makes the .db from this file with sqlite3 (build/android.xml); it is never committed.
-- Models: com/belvara/xoom/models/db/Parameters (@PK ID). XDB adds its own Parameters rows on the first start.

CREATE TABLE Parameters (
    ID TEXT PRIMARY KEY,
    Value TEXT,
    Description TEXT
);

-- XActivity/YActivity.MAIN read these three before XDB.Start runs, and hand them to XOOMDBUpdater.loadEMS.
INSERT INTO Parameters (ID, Value, Description) VALUES ('EMSStatus', '0', 'EMS Field');
INSERT INTO Parameters (ID, Value, Description) VALUES ('EMSMessageTitle', '', 'EMS Field');
INSERT INTO Parameters (ID, Value, Description) VALUES ('EMSMessageContent', '', 'EMS Field');

-- The files XOOMService sends to the file transfer API in parts (models/db/FileUploadQueueHeader); a row goes when
-- the file's last part is taken. DatabaseUpgrader.XOOM adds FilePath to a database that lacks it.
CREATE TABLE FileUploadQueueHeader (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    FileName TEXT,
    AdditionalInfo TEXT,
    FilePath VARCHAR(300)
);
