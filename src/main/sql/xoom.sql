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

-- DatabaseUpgrader.XOOM adds FilePath when it is missing (and puts the asset back when the ALTER fails, as it
-- does when the table is absent). The queue's other columns come with the file transfer (XOOMService).
CREATE TABLE FileUploadQueueHeader (
    FilePath VARCHAR(300)
);
