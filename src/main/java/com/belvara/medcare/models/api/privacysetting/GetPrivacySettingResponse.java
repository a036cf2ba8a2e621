/*
 * Privacy settings held as int flags, plus a status string.
 */
package com.belvara.medcare.models.api.privacysetting;

public class GetPrivacySettingResponse {
    public int IsPrivacy;
    public int IsShowLocation;
    public int IsShowLocationExist;
    public String Status;
}
