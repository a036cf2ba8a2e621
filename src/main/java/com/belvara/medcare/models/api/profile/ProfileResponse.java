/*
 * A full profile snapshot from the server: the customer profile, bio, and lists for medical
 * control, events, wellness, weight, water, medication, inbox and challenges, plus a new timestamp
 * and a membership id. It only carries data, with public fields and no logic of its own.
 */
package com.belvara.medcare.models.api.profile;

import com.belvara.medcare.models.api.bio.SyncBio;
import com.belvara.medcare.models.api.challenge.SyncChallenge;
import com.belvara.medcare.models.api.challenge.SyncChallengeDetail;
import com.belvara.medcare.models.api.challenge.SyncChallengeWorkout;
import com.belvara.medcare.models.api.dailyactivity.SyncWellness;
import com.belvara.medcare.models.api.event.SyncEventReminder;
import com.belvara.medcare.models.api.inbox.MessageResponse;
import com.belvara.medcare.models.api.medicalcontrol.SyncMedicalControl;
import com.belvara.medcare.models.api.medication.SyncMedication;
import com.belvara.medcare.models.api.water.SyncWaterCustom;
import com.belvara.medcare.models.api.water.SyncWaterCustomReminderTime;
import com.belvara.medcare.models.api.water.SyncWaterDaily;
import com.belvara.medcare.models.api.water.SyncWaterReminderTime;
import com.belvara.medcare.models.api.water.SyncWaterTotalDaily;
import com.belvara.medcare.models.api.weight.SyncWeightImage;
import com.belvara.medcare.models.api.weight.SyncWeightTarget;

import java.util.List;

public class ProfileResponse {
    /**
     * PIN, contact details and disease history come inside this nested profile, not at the top
     * level.
     */
    public SyncCustomerProfile CustomerProfile;
    public SyncBio Bio;
    /**
     * Each list stays null rather than empty when no value is set, so callers must check for null
     * before iterating.
     */
    public List<SyncMedicalControl> MedicalControl;
    public List<SyncEventReminder> EventReminder;
    public List<SyncWellness> Wellness;
    public List<SyncWeightTarget> WeightTarget;
    public List<SyncWeightImage> WeightImage;
    public List<SyncWaterDaily> WaterDaily;
    public List<SyncWaterTotalDaily> WaterTotalDaily;
    /**
     * Water data is spread over five separate lists: daily entries, daily totals, custom entries
     * and two kinds of reminder times.
     */
    public List<SyncWaterCustom> WaterCustom;

    public List<SyncMedication> Medication;

    public List<SyncWaterReminderTime> WaterReminderTime;

    public List<SyncWaterCustomReminderTime> WaterCustomReminderTime;

    public List<MessageResponse> Inbox;

    public List<SyncChallenge> Challenge;

    public List<SyncChallengeDetail> ChallengeDetail;

    public List<SyncChallengeWorkout> ChallengeWorkout;

    /**
     * A boxed Integer, so it is null when absent; unboxing it into an int without a check would
     * throw a NullPointerException.
     */
    public Integer NewLastTimestamp;

    public String MembershipId;

}
