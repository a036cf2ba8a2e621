/*
 * The result of a privacy update, held in a primitive flag that reads false when unset.
 */
package com.belvara.medcare.models.api.privacysetting;

public class UpdatePrivacySettingResponse {

    public boolean Status;

}
