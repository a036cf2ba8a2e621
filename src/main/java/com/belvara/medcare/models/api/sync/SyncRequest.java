/*
 * Sync request body with a membership identifier, one bio object, one customer profile object, and
 * one list per record kind. The element types live in their own packages; this class only groups
 * them. Unset fields stay null, so an absent list and an empty list are different states.
 */
package com.belvara.medcare.models.api.sync;

import com.belvara.medcare.models.api.bio.SyncBio;
import com.belvara.medcare.models.api.challenge.SyncChallenge;
import com.belvara.medcare.models.api.challenge.SyncChallengeDetail;
import com.belvara.medcare.models.api.dailyactivity.SyncWellness;
import com.belvara.medcare.models.api.event.SyncEventReminder;
import com.belvara.medcare.models.api.inbox.SyncInbox;
import com.belvara.medcare.models.api.medicalcontrol.SyncMedicalControl;
import com.belvara.medcare.models.api.medication.SyncMedication;
import com.belvara.medcare.models.api.profile.SyncCustomerProfile;
import com.belvara.medcare.models.api.water.SyncWaterCustom;
import com.belvara.medcare.models.api.water.SyncWaterCustomReminderTime;
import com.belvara.medcare.models.api.water.SyncWaterDaily;
import com.belvara.medcare.models.api.water.SyncWaterReminderTime;
import com.belvara.medcare.models.api.water.SyncWaterTotalDaily;
import com.belvara.medcare.models.api.weight.SyncWeightImage;
import com.belvara.medcare.models.api.weight.SyncWeightTarget;

import java.util.List;

public class SyncRequest {

    public String MembershipId;
    /**
     * Bio and CustomerProfile are single objects; every other field after MembershipId is a list.
     */
    public SyncBio Bio;
    public SyncCustomerProfile CustomerProfile;
    public List<SyncChallenge> Challenge;
    public List<SyncInbox> Inbox;
    public List<SyncChallengeDetail> ChallengeDetail;
    public List<SyncMedicalControl> MedicalControl;
    public List<SyncMedication> Medication;
    public List<SyncWellness> Wellness;
    public List<SyncWaterDaily> WaterDaily;
    public List<SyncEventReminder> EventReminder;
    public List<SyncWeightTarget> WeightTarget;
    public List<SyncWeightImage> WeightImage;
    public List<SyncWaterCustom> WaterCustom;
    public List<SyncWaterReminderTime> WaterReminderTime;
    public List<SyncWaterCustomReminderTime> WaterCustomReminderTime;
    /**
     * Unlike the other water element types here, SyncWaterTotalDaily does not extend
     * MedcareDataResponse.
     */
    public List<SyncWaterTotalDaily> WaterTotalDaily;
}
