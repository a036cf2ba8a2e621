/*
 * Reply to a sync post: a membership identifier, one profile entry, and one list per synced record
 * kind. Each element type wraps only identifiers, not full records. The element types are private
 * inner classes, so outside code can reach the public lists but cannot name their element types.
 * Any list the payload leaves unset stays null rather than empty.
 */
package com.belvara.medcare.models.api.sync;

import java.util.List;

public class SyncPostResponse {

    /**
     * The profile entry nests its own membership identifier and a list of disease history
     * identifiers.
     */
    public PSCustomerProfile CustomerProfile;
    public String MembershipId;
    public List<PSMedicalControl> MedicalControl;

    public List<PSChallenge> Challenge;

    public List<PSInbox> Inbox;

    public List<PSChallengeDetail> ChallengeDetail;

    public List<PSOvulationPeriod> OvulationPeriod;
    public List<PSOtherInformation> OtherInformation;
    public List<PSMedication> Medication;
    public List<PSSymptom> Symptom;
    public List<PSFoodGoal> FoodGoal;
    public List<PSGlassOfWaterGoal> GlassOfWaterGoal;
    public List<PSBodyWeightGoal> BodyWeightGoal;
    public List<PSCupOfCoffeeGoal> CupOfCoffeeGoal;
    public List<PSCupOfTeaGoal> CupOfTeaGoal;
    public List<PSSleepGoal> SleepGoal;
    public List<PSFoodDailyActivity> FoodDailyActivity;
    public List<PSGlassOfWaterDailyActivity> GlassOfWaterDailyActivity;
    public List<PSBodyWeightDailyActivity> BodyWeightDailyActivity;
    public List<PSCupOfCoffeeDailyActivity> CupOfCoffeeDailyActivity;
    public List<PSCupOfTeaDailyActivity> CupOfTeaDailyActivity;
    public List<PSSleepDailyActivity> SleepDailyActivity;
    public List<PSWellness> Wellness;

    /**
     * These are non-static inner classes, so each instance is tied to an enclosing
     * SyncPostResponse and needs one to be constructed.
     */
    private class PSCustomerProfile {
        public String MembershipId;
        public List<PSDiseaseHistory> DiseaseHistory;
    }

    private class PSDiseaseHistory {
        public String DiseaseHistoryId;
    }

    private class PSMedicalControl {
        public String MedicalControlId;
    }

    /**
     * Challenge, inbox and challenge detail identifiers are primitive numbers, so a missing value
     * reads as 0. The other wrappers hold String identifiers that stay null when missing.
     */
    private class PSChallenge {
        public int ChallengeID;
    }

    /**
     * Message identifiers use long, which is wider than the int used for challenges.
     */
    private class PSInbox {
        public long MessageId;
    }

    /**
     * Each detail holds its own identifier plus a ChallengeID of the same int type as
     * PSChallenge's field.
     */
    private class PSChallengeDetail {
        public int ChallengeDetailID;
        public int ChallengeID;
    }

    private class PSOvulationPeriod {
        public String OvulationPeriodId;
    }

    private class PSOtherInformation {
        public String OtherInformationId;
    }
    private class PSMedication {
        public String MedicationId;
    }
    private class PSSymptom {
        public String SymptomId;
    }
    private class PSFoodGoal {
        public String FoodGoalsId;
    }
    private class PSGlassOfWaterGoal {
        public String GlassOfWaterGoalsId;
    }
    private class PSBodyWeightGoal {
        public String BodyWeightGoalsId;
    }
    private class PSCupOfCoffeeGoal {
        public String CupOfCoffeeGoalsId;
    }
    private class PSCupOfTeaGoal {
        public String CupOfTeaGoalsId;
    }
    private class PSSleepGoal {
        public String SleepGoalsId;
    }
    private class PSFoodDailyActivity {
        public String FoodDailyActivityId;
    }
    private class PSGlassOfWaterDailyActivity {
        public String GlassOfWaterDailyActivityId;
    }
    private class PSBodyWeightDailyActivity {
        public String BodyWeightDailyActivityId;
    }
    private class PSCupOfCoffeeDailyActivity {
        public String CupOfCoffeeDailyActivityId;
    }
    private class PSCupOfTeaDailyActivity {
        public String CupOfTeaDailyActivityId;
    }
    private class PSSleepDailyActivity {
        public String SleepDailyActivityId;
    }
    private class PSWellness {
        public String WellnessId;
    }
}
