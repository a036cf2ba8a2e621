-- The app's database, assets/database/medcare_v2.db (XConfig.DBName, set in XApplication), opened through db().
-- The build makes the .db from this file with sqlite3 (build/android.xml); it is never committed.
-- One table per model under com/belvara/medcare/models/db: the table is the class's simple name, each public
-- field a column (DBInterface maps them by name), @PK the primary key, @PK @AI an AUTOINCREMENT integer key.
-- Affinities follow the Java types: String TEXT; int/Integer/long/Long/boolean/Boolean INTEGER;
-- double/Double REAL; Date TEXT in DBInterface.DATE_LAYOUT (yyyy-MM-dd HH:mm:ss.SSS).
-- Not tables here: BaseModel (a base of API models), TableInfo (a PRAGMA table_info row), Notification and
-- NearmeHospitalModel (no SQL reads or writes them); models/olddb are the tables of the old app's medcare.db,
-- which SplashActivity migrates from when it finds one on the device (it is not shipped).
-- No Setting or Parameter rows: a missing IsFirstInstall reads as a first install (SplashActivity.isFirstInstall),
-- IsShowPrivacyPolicy is inserted by the code when absent, the Parameter rows are written as the app runs.

CREATE TABLE Account (
    ID INTEGER PRIMARY KEY AUTOINCREMENT,
    AccountMobileID INTEGER,
    AccountMobileDeviceID INTEGER,
    CustomerID TEXT,
    QRCode TEXT,
    Email TEXT,
    HasPassword INTEGER
);

CREATE TABLE Banner (
    BannerID INTEGER PRIMARY KEY,
    ApplicationID INTEGER,
    BannerType TEXT,
    ImageURL TEXT,
    TargetURL TEXT,
    StartPeriod TEXT,
    OrderID INTEGER,
    EndPeriod TEXT,
    IsActive INTEGER
);

CREATE TABLE BenefitOfCoverage (
    BenefitID TEXT,
    MembershipId TEXT,
    MembershipNumber TEXT,
    CoverageType TEXT,
    CoverageSubType TEXT,
    Value TEXT,
    ValueHP TEXT,
    CheckHP INTEGER,
    SeqNo INTEGER,
    ProductType TEXT,
    PRIMARY KEY (BenefitID, MembershipId)
);

CREATE TABLE Bio (
    MembershipId TEXT PRIMARY KEY,
    Gender INTEGER,
    Height REAL,
    Weight REAL,
    ActivityType INTEGER,
    IsSync INTEGER DEFAULT 0,
    DateTimeCreated TEXT DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now')),
    DateTimeUpdated TEXT DEFAULT (strftime('%Y-%m-%d %H:%M:%f', 'now'))
);

CREATE TABLE Booking (
    BookingNo TEXT PRIMARY KEY,
    CustomerID TEXT,
    MemberNo TEXT,
    CreatedDate TEXT,
    Status INTEGER,
    StatusEn TEXT,
    StatusID TEXT,
    BookingStart TEXT,
    BookingEnd TEXT,
    ProviderGroup TEXT,
    EConsultationType TEXT,
    LinkGmeet TEXT,
    IsMember INTEGER
);

CREATE TABLE Category (
    ID INTEGER PRIMARY KEY,
    Title TEXT,
    TitleEn TEXT,
    Image TEXT,
    IsActive INTEGER,
    EntryUser TEXT,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    GooglePlacesType TEXT
);

CREATE TABLE Challenge (
    ChallengeID INTEGER PRIMARY KEY,
    MembershipID TEXT,
    SeqNo INTEGER,
    ApplicationID INTEGER,
    Name TEXT,
    Info TEXT,
    ImageURL TEXT,
    HeaderImageURL TEXT,
    InfoURL TEXT,
    IsPermanent INTEGER,
    Status INTEGER,
    CreatedDate TEXT,
    ModifiedDate TEXT,
    IsStart INTEGER,
    IsNotification INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    IsSync INTEGER,
    Category TEXT
);

CREATE TABLE ChallengeDetail (
    ChallengeDetailID INTEGER PRIMARY KEY,
    MembershipID TEXT,
    ChallengeID INTEGER,
    Day INTEGER,
    Name TEXT,
    ReminderTime TEXT,
    Status INTEGER,
    CreatedDate TEXT,
    ModifiedDate TEXT,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    Done INTEGER
);

CREATE TABLE ChallengeWorkout (
    WorkoutID INTEGER PRIMARY KEY,
    MembershipID TEXT,
    ChallengeDetailID INTEGER,
    SeqNo INTEGER,
    Name TEXT,
    ImageURL TEXT,
    MediaType INTEGER,
    MediaURL TEXT,
    Info TEXT,
    Status INTEGER,
    CreatedDate TEXT,
    ModifiedDate TEXT,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    IsSync INTEGER
);

-- Billed holds whole amounts: the timeline reads it as an integer (ViewHolderTimelineView), the model as a Double.
CREATE TABLE ClaimHistoriesHeader (
    ClaimNo TEXT,
    ClaimDate TEXT,
    Hospital TEXT,
    ProductType TEXT,
    Billed INTEGER,
    StatusEN TEXT,
    StatusIDN TEXT,
    MembershipNumber TEXT,
    PRIMARY KEY (ClaimNo, MembershipNumber)
);

CREATE TABLE ClaimHistory (
    ClaimNo TEXT,
    MembershipId TEXT,
    ClaimDate TEXT,
    Name TEXT,
    Age INTEGER,
    Hospital TEXT,
    TreatmentType TEXT,
    Diagnosis TEXT,
    AmountBilled REAL,
    Status TEXT,
    AmountCovered TEXT,
    Excess TEXT,
    SettledDate TEXT,
    AmountPaid TEXT,
    TransferTo TEXT,
    ProviderF INTEGER,
    ProductType TEXT,
    ApprovedStatus INTEGER,
    PRIMARY KEY (ClaimNo, MembershipId)
);

CREATE TABLE Contact (
    ID TEXT PRIMARY KEY,
    PhotoURI TEXT,
    DisplayName TEXT
);

CREATE TABLE ContactEmail (
    Id TEXT PRIMARY KEY,
    Email TEXT,
    ContactID TEXT
);

CREATE TABLE ContactPhone (
    Id TEXT PRIMARY KEY,
    PhoneNumber TEXT,
    ContactID TEXT
);

CREATE TABLE CustomerProfile (
    MembershipID TEXT PRIMARY KEY,
    MembershipNumber TEXT,
    CardNumber TEXT,
    NPK TEXT,
    DateOfBirth TEXT,
    PolicyNumber TEXT,
    CompanyId TEXT,
    FamilyType INTEGER,
    MainMembershipID TEXT,
    Name TEXT,
    Age INTEGER,
    Company TEXT,
    PhoneNumber TEXT,
    EmergencyNumberName TEXT,
    EmergencyNumber TEXT,
    ViewSetting INTEGER,
    InsuranceCardImageURL TEXT,
    IsEmployee INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    LastModified TEXT,
    Email TEXT,
    PhotoPath TEXT,
    Sex TEXT,
    Address TEXT,
    IsVerifiedSMS INTEGER,
    IsVerifiedEmail INTEGER,
    IsSync INTEGER,
    WellnessProfileID TEXT,
    ClientType TEXT,
    IsGMAOnly INTEGER,
    PIN TEXT,
    PinEntryDate TEXT,
    PinStatus INTEGER
);

CREATE TABLE Event (
    EventID TEXT PRIMARY KEY,
    ApplicationID TEXT,
    TitleId TEXT,
    TitleEn TEXT,
    ContentID TEXT,
    ContentEn TEXT,
    Location TEXT,
    Lat TEXT,
    Long TEXT,
    ImageURL TEXT,
    WebURL TEXT,
    StartDate TEXT,
    EndDate TEXT,
    CreatedBy TEXT,
    CreatedDate TEXT,
    ModifiedBy TEXT,
    RowStatus INTEGER,
    LastModified TEXT,
    Telephone TEXT,
    Distance REAL,
    TimeDiff INTEGER
);

CREATE TABLE EventReminder (
    Id TEXT PRIMARY KEY,
    IsRemind INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    IsSync INTEGER
);

CREATE TABLE FacebookFriendInfo (
    UserID TEXT PRIMARY KEY,
    Name TEXT,
    Email TEXT,
    ProfilPictureURLSmall TEXT,
    ProfilPictureURLMedium TEXT,
    ProfilPictureURLLarge TEXT
);

CREATE TABLE Friend (
    AccountMobileFriendID TEXT PRIMARY KEY,
    AccountMobileID TEXT,
    Name TEXT,
    Lat TEXT,
    Long TEXT,
    Location TEXT,
    PhoneNumber TEXT,
    ImageURL TEXT,
    ImageOfAccountMobileID TEXT,
    FriendStatusID INTEGER,
    Status INTEGER,
    IsLogin INTEGER,
    IsShowLocation INTEGER,
    FriendAccountMobileID TEXT,
    IsRequester INTEGER,
    LastModified TEXT
);

CREATE TABLE FriendLocation (
    AccountMobileID TEXT PRIMARY KEY,
    Lat TEXT,
    Long TEXT,
    Location TEXT,
    IsLogin INTEGER,
    IsShowLocation INTEGER,
    ModifiedDate TEXT
);

CREATE TABLE FriendsActivity (
    ActivityDate TEXT,
    ActivityType TEXT,
    Value TEXT,
    MembershipID TEXT,
    FriendActivityTypeID INTEGER,
    ModifiedDate TEXT,
    LastModified TEXT,
    PRIMARY KEY (ActivityDate, MembershipID, FriendActivityTypeID)
);

CREATE TABLE Knowledge (
    ID INTEGER PRIMARY KEY,
    Title TEXT,
    Detail TEXT,
    Image TEXT,
    IsActive INTEGER,
    IsActiveServer INTEGER,
    TitleEn TEXT,
    DetailEn TEXT,
    StartPeriodInt TEXT,
    EndPeriodInt TEXT,
    ShareLink TEXT,
    IsRead INTEGER
);

CREATE TABLE MedicalControl (
    MedicalControlId TEXT PRIMARY KEY,
    MembershipId TEXT,
    Name TEXT,
    Location TEXT,
    CheckUpTime TEXT,
    RepeatOption INTEGER,
    AlertOption INTEGER,
    IsActive INTEGER,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    LastModified TEXT
);

CREATE TABLE MedicalControlAlarm (
    MedicalControlAlarmId INTEGER PRIMARY KEY AUTOINCREMENT,
    MedicalControlId TEXT,
    CheckUpTime TEXT,
    AlarmTime TEXT,
    IsTemp INTEGER,
    IsActive INTEGER,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    LastModified TEXT,
    id TEXT
);

CREATE TABLE Medication (
    MedicationId TEXT PRIMARY KEY,
    MembershipId TEXT,
    Name TEXT,
    Image TEXT,
    StartDate TEXT,
    EndDate TEXT,
    Time TEXT,
    RepeatData TEXT,
    RepeatType INTEGER,
    IsActive INTEGER,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    IsTemp INTEGER
);

CREATE TABLE MedicationAlarm (
    MedicationAlarmId INTEGER PRIMARY KEY AUTOINCREMENT,
    MedicationId TEXT,
    MembershipId TEXT,
    AlarmTime TEXT,
    IsActive INTEGER,
    IsTemp INTEGER,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT
);

CREATE TABLE MeetUp (
    MeetUpID TEXT PRIMARY KEY,
    Name TEXT,
    Location TEXT,
    Lat TEXT,
    Long TEXT,
    Radius INTEGER,
    TargetTypeID INTEGER,
    RefID TEXT,
    RefName TEXT,
    TargetImageURL TEXT,
    NotifyTypeID INTEGER,
    IsPushNotification INTEGER,
    MeetUpImageURL TEXT,
    Status INTEGER,
    CreatedDate TEXT,
    ModifiedDate TEXT,
    TotalMember TEXT
);

CREATE TABLE MeetUpImage (
    MeetUpId TEXT PRIMARY KEY,
    ImagePath TEXT
);

CREATE TABLE MeetUpMember (
    MeetUpID TEXT,
    AccountMobileID TEXT,
    IsAdmin INTEGER,
    IsNotify INTEGER,
    Status INTEGER,
    Name TEXT,
    PhoneNumber TEXT,
    ImageURL TEXT,
    CreatedDate TEXT,
    ModifiedDate TEXT,
    FriendStatusID INTEGER,
    IsRequester INTEGER,
    AccountMobileFriendID TEXT,
    PRIMARY KEY (MeetUpID, AccountMobileID)
);

CREATE TABLE MeetUpMemberLocation (
    MeetUpID TEXT,
    AccountMobileID TEXT,
    Lat TEXT,
    Long TEXT,
    Location TEXT,
    LoginDate TEXT,
    IsLogin INTEGER,
    IsShowLocation INTEGER,
    Status INTEGER,
    ModifiedDate TEXT,
    CreatedDate TEXT,
    Distance REAL,
    PRIMARY KEY (MeetUpID, AccountMobileID)
);

CREATE TABLE Member (
    AccountMobileID TEXT,
    ID TEXT,
    Mode INTEGER,
    Name TEXT,
    ImageURL TEXT,
    Status INTEGER,
    IsPrivacy INTEGER,
    LastModified TEXT,
    PRIMARY KEY (AccountMobileID, ID, Mode)
);

CREATE TABLE MemberNotified (
    MeetUpID TEXT,
    AccountMobileID TEXT,
    NotifyTypeID INTEGER,
    IsNotified INTEGER,
    PRIMARY KEY (MeetUpID, AccountMobileID)
);

CREATE TABLE Membership (
    MembershipID TEXT PRIMARY KEY,
    MembershipNumber TEXT,
    NPK TEXT,
    CardNumber TEXT,
    PolicyNumber TEXT,
    CompanyId TEXT,
    IsEmployee INTEGER,
    FamilyType INTEGER,
    MainMembershipID TEXT,
    Name TEXT,
    DateOfBirth TEXT,
    Age INTEGER,
    Company TEXT,
    PhoneNumber TEXT,
    EmergencyNumberName TEXT,
    EmergencyNumber TEXT,
    ViewSetting INTEGER,
    InsuranceCardImageURL TEXT,
    IsLogin INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    LastModified TEXT,
    Email TEXT,
    PhotoPath TEXT,
    Sex TEXT,
    Address TEXT,
    IsSync INTEGER,
    isVIP INTEGER,
    ProductType TEXT,
    ShowLimit INTEGER,
    RemainingAnnualLimit INTEGER,
    LastClaimDate TEXT
);

CREATE TABLE Message (
    MessageID TEXT PRIMARY KEY,
    MessageHeader TEXT,
    MessageBody TEXT,
    ScheduleDate TEXT,
    IsActive INTEGER,
    MediaURL TEXT,
    ApplicationID INTEGER,
    SpecificDeviceID TEXT,
    MediaType INTEGER,
    IsSent INTEGER,
    RAssistanceUser TEXT,
    ProgramID INTEGER,
    DeviceId TEXT,
    IsUsed INTEGER,
    IsSwipe INTEGER,
    IsRedeemable INTEGER,
    IsRead INTEGER,
    StartPeriod TEXT,
    EndPeriod TEXT,
    ShareLink TEXT,
    ProgramTypeID INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    LastModified TEXT,
    IsSync INTEGER
);

CREATE TABLE Nearme (
    ID INTEGER PRIMARY KEY,
    Title TEXT,
    Detail TEXT,
    Image TEXT,
    Lat REAL,
    lon REAL,
    IsActive INTEGER,
    category INTEGER,
    TimeStamp TEXT,
    Telephone TEXT
);

CREATE TABLE NextGlassesAvailable (
    MembershipId TEXT PRIMARY KEY,
    NextAvailableClaimFrame TEXT,
    NextAvailableClaimLens TEXT
);

CREATE TABLE Parameter (
    ParameterType TEXT PRIMARY KEY,
    Value TEXT
);

CREATE TABLE Photo (
    Id TEXT PRIMARY KEY,
    Path TEXT,
    AdditionalInfo TEXT,
    SendDate TEXT,
    IsQueued INTEGER
);

CREATE TABLE ProviderHospital (
    ProviderID TEXT PRIMARY KEY,
    PlaceName TEXT,
    PNO INTEGER,
    fIP INTEGER,
    IsGMA INTEGER,
    fOP INTEGER,
    IsGMAOP INTEGER
);

CREATE TABLE ProviderRating (
    ClaimNo TEXT,
    MembershipId TEXT,
    ServiceRate INTEGER,
    FacilityRate INTEGER,
    Comment TEXT
);

CREATE TABLE Service (
    ServiceID TEXT PRIMARY KEY,
    ServiceTypeID INTEGER,
    VehicleID TEXT,
    ServiceName TEXT,
    Odometer REAL,
    ServiceDate TEXT,
    Cost REAL,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    IsSync INTEGER,
    IsActive INTEGER
);

CREATE TABLE ServiceReminder (
    ServiceReminderID INTEGER PRIMARY KEY AUTOINCREMENT,
    ServiceID TEXT,
    VehicleID TEXT,
    NextServiceDate TEXT,
    OdometerLimit REAL,
    NextReminder INTEGER,
    LastReminder INTEGER,
    IsRemindLater INTEGER,
    IsActive INTEGER,
    IsAlarmSet INTEGER
);

CREATE TABLE ServiceType (
    ServiceTypeID INTEGER PRIMARY KEY AUTOINCREMENT,
    Name TEXT,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    IsSync INTEGER,
    IsActive INTEGER
);

CREATE TABLE Setting (
    Key TEXT PRIMARY KEY,
    Value TEXT
);

CREATE TABLE StepCounter (
    WellnessProfileID TEXT PRIMARY KEY,
    DeviceID TEXT,
    Date TEXT,
    StepCount INTEGER
);

CREATE TABLE TwitterFriendInfo (
    UserID TEXT PRIMARY KEY,
    Name TEXT,
    ScreenName TEXT,
    Email TEXT,
    ProfilPictureURLLarge TEXT,
    ProfilPictureURLMedium TEXT,
    ProfilPictureURLSmall TEXT
);

CREATE TABLE WaterCustom (
    WaterCustomID INTEGER PRIMARY KEY,
    MembershipID TEXT,
    BigGlass1 INTEGER,
    BigGlass2 INTEGER,
    BigGlass3 INTEGER,
    BigGlass4 INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    IsSync INTEGER
);
-- The water diary's glass sizes in ml (WaterDiaryFragment, WaterCustomActivity read them, WaterCustom.getQueryUpdate
-- only updates): row 1 the sizes in use, row 2 the largest each glass can be set to.
INSERT INTO WaterCustom (WaterCustomID, BigGlass1, BigGlass2, BigGlass3, BigGlass4, IsSync) VALUES (1, 150, 250, 330, 500, 1);
INSERT INTO WaterCustom (WaterCustomID, BigGlass1, BigGlass2, BigGlass3, BigGlass4, IsSync) VALUES (2, 500, 750, 1000, 1500, 1);

CREATE TABLE WaterCustomReminderTime (
    Id TEXT PRIMARY KEY,
    Time TEXT,
    Switch INTEGER,
    IsActive INTEGER,
    MembershipID TEXT,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    IsSync INTEGER
);

CREATE TABLE WaterDaily (
    WaterDailyID TEXT PRIMARY KEY,
    WaterTotalDailyID TEXT,
    MembershipID TEXT,
    DatetimeWater TEXT,
    TypeOfWaterDaily INTEGER,
    ChangedAmountOfWater INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT,
    IsSync INTEGER,
    IsActive INTEGER
);

CREATE TABLE WaterReminderTime (
    Type TEXT PRIMARY KEY,
    Time TEXT,
    LastUpdatedTime TEXT,
    MembershipID TEXT,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT
);

CREATE TABLE WaterTotalDaily (
    WaterTotalDailyID TEXT PRIMARY KEY,
    MembershipID TEXT,
    DateWater TEXT,
    DailyTarget INTEGER,
    WaterRemaining INTEGER,
    WaterLevel INTEGER,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT
);

-- WeightImage and WeightTarget rows are written without IsActive and read with IsActive = 1: a new row is active.
CREATE TABLE WeightImage (
    WeightImageID TEXT PRIMARY KEY,
    WeightTargetID TEXT,
    MembershipID TEXT,
    DateWeight TEXT,
    IsActive INTEGER DEFAULT 1,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT
);

CREATE TABLE WeightTarget (
    WeightTargetID TEXT PRIMARY KEY,
    MembershipID TEXT,
    WeightCurrent REAL,
    WeightTarget REAL,
    DateWeight TEXT,
    LastUpdatedTime TEXT,
    IsActive INTEGER DEFAULT 1,
    IsTemp INTEGER,
    ImageWeight1 TEXT,
    ImageWeight2 TEXT,
    ImageWeight3 TEXT,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT
);

CREATE TABLE Wellness (
    WellnessId TEXT,
    MembershipId TEXT,
    ActivityName TEXT,
    ActivityLocation TEXT,
    ActivityTime TEXT,
    AlertOption INTEGER,
    RepeatData TEXT,
    RepeatType INTEGER,
    IsActive INTEGER,
    IsSync INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT
);

CREATE TABLE WellnessActivity (
    id INTEGER PRIMARY KEY,
    ActivityName TEXT,
    CustomText INTEGER,
    IsActive INTEGER,
    ModifiedDate TEXT
);

CREATE TABLE WellnessAlarm (
    id TEXT,
    WellnessId TEXT,
    WellnessAlarmId INTEGER PRIMARY KEY AUTOINCREMENT,
    AlarmTime TEXT,
    ActivityTime TEXT,
    IsTemp INTEGER,
    IsSync INTEGER,
    IsActive INTEGER,
    DateTimeCreated TEXT,
    DateTimeUpdated TEXT
);

