package com.belvara.medcare;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belvara.medcare";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "regular";
  public static final int VERSION_CODE = 260;
  public static final String VERSION_NAME = "6.8.0";
  public static final String CMS_BASE_URL = "https://api.insurer.example/mobilecmsapi";
  public static final String CMS_BASE_URL_2 = "https://api.insurer.example/mobilecmsapi/";
  public static final String FIND_MY_DOCTOR_MAP_URL = "https://app.insurer.example/AskDoctor/SetLocation";
  public static final String GARDA_HEALTHTECH_BASE_URL = "https://health.carbrand.example/medcare";
  public static final String GARDA_HEALTHTECH_URL = "https://api.insurer.example/Medcare";
  public static final String GARDA_MEDIKA_REACT_API_BASE_URL = "https://gateway.insurer.example/PublicAPI/HealthReactAPI/";
  public static final String GARMED_BASE_URL = "https://app.insurer.example";
  public static final String GARMED_CLAIM_DETAIL_URL = "https://app.insurer.example/claimDetailsHistory";
  public static final String GARMED_CLAIM_URL = "https://app.insurer.example/claim";
  public static final String GARMED_HOME_URL = "https://app.insurer.example/home";
  public static final String MEDCARE_BASE_URL = "https://api.insurer.example/Medcare";
  public static final String MEDCARE_BASE_URL_2 = "https://api.insurer.example/Medcare/";
  public static final String WELLNESS_API_BASE_URL = "https://gateway.insurer.example/PublicAPI/WellnessReactAPI/";
  public static final String WELLNESS_BASE_URL = "https://fitness.insurer.example/";
  public static final String XOOMURL = "https://meet.insurer.example";
  public static final String gardaOtoImageURL = "https://api.insurer.example/otoimages";
}
