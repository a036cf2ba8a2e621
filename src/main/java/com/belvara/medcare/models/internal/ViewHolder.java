/*
 * Groups view references for many separate screens as static nested holder classes inside one
 * outer class. Each holder has only public, mutable fields and no methods or constructors, so
 * filling and reading the fields is left to callers. No state is shared between instances. Every
 * field starts null except the urlPhoto strings, which start empty. Fields mix the project's
 * i-prefixed controls with platform types such as ImageView, TextView, View, WebView and the
 * layout classes.
 */
package com.belvara.medcare.models.internal;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.xdesign.togglebutton.iToggleButton;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iGridView;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;

/**
 * The outer class has no members of its own and only namespaces the holders. Each holder is
 * static, so it can be created without an outer instance.
 */
public class ViewHolder {
	public static class WellnessReminderViewHolder {
		public iTextView tvActivityName;
		public iTextView tvActivityLocation;
		public iTextView tvActivityTime;
	}

	public static class MedicalControlReminderViewHolder {
		public iTextView tvMedicalControlName;
		public iTextView tvMedicalControlLocation;
		public iTextView tvMedicalControlTime;
	}

	public static class MedicationReminderViewHolder {
		public iTextView tvMedicineName;
		public iTextView tvMedicineTime;
	}

	/**
	 * Declares the same four fields as ExitDialog, but the two are distinct types, so one cannot
	 * be passed where the other is expected.
	 */
	public static class CustomDataHasChange
	{
		public iTextView tvVerify;
		public iTextView tvComplete;
		public iButton buttonOk;
		public iButton buttonCancel;
	}

	public static class Knowledge {
		public iTextView tvKnowledgeTitle;
		public iTextView tvKnowlegeDate;
		public iImageView ivKnowledge;
	}

	/**
	 * Unlike most holders here, the image and title use the platform ImageView and TextView types,
	 * while the date uses iTextView.
	 */
	public static class Inbox {
		public ImageView ivInbox;
		public TextView textViewTitle;
		public iTextView textViewDate;
	}

	public static class EventList {
		public iTextView tvEventName;
		public iTextView tvEventPlace;
		public iTextView tvDay;
		public iTextView tvMonth;
		public iImageView ivEventPhoto;
		
	}
	
	/**
	 * Declares the same five fields as EventList, but a change to one class does not change the
	 * other.
	 */
	public static class HolderEventList {
		public iTextView tvEventName;
		public iTextView tvEventPlace;
		public iTextView tvDay;
		public iTextView tvMonth;
		public iImageView ivEventPhoto;
	}
	
	public static class NearMeCategory {
		public iTextView tvNearMe;
		public iImageView ivNearMe;
	}
	
	public static class NearMeList {
		public iTextView tvPlaceName;
		public iTextView tvAddress;
		public iTextView tvDistance;
		public iImageView ivPlace;
	}
	
	public static class HolderChooseTripLeaderOtherMemberList {
		/**
		 * Starts as an empty string rather than null, so calling urlPhoto.equals(...) on a fresh
		 * holder does not throw a NullPointerException. The other urlPhoto fields below follow the
		 * same rule.
		 */
		public String urlPhoto = "";
		public ImageView ivPhoto;
		public iTextView tvName;
	}
	
	public static class HolderMeetUpList {
		public String urlPhoto = "";
		public ImageView ivPhoto;
		public iTextView tvName;
		public iTextView tvCountMember;
	}
	
	/**
	 * The decline and add buttons and the pending marker are typed as plain ImageView, so only
	 * ImageView methods are reachable through them without a cast.
	 */
	public static class HolderMeetUpMemberUpList {
		public String urlPhoto = "";
		public ImageView ivPhoto;
		public iTextView tvName;
		public iTextView tvDistance;
		public iTextView tvTime;
		public iTextView tvAdmin;
		public ImageView ivIndicator;
		public ImageView btnDecline;
		public ImageView btnAdd;
		public ImageView ivPending;
	}
	
	public static class HolderNewAdminList {
		public ImageView ivPhoto;
		public iTextView tvName;
	}
	
	public static class HolderAddMemberMeetUpList {
		public String urlPhoto = "";
		public ImageView ivPhoto;
		public iTextView tvName;
		public iImageView imgUnselected;
		public iImageView imgSelected;
		
	}
	
	/**
	 * The types are mixed: ivIcon1 is a platform ImageView and ivIcon2 an iImageView, and tvSub1
	 * is a platform TextView while the other texts are iTextView.
	 */
	public static class HolderReminderList {
		public ImageView ivPhoto;
		public iTextView tvTitle;
		public iTextView tvDesc;
		public iTextView tvSub2;
		
		public ImageView ivIcon1;
		public iImageView ivIcon2;
		
		public TextView tvSub1;
	}
	
	public static class HolderTimelineList {
		public ImageView ivSubLeft;
		
		public iImageView ivSwipe;
		public iImageView ivTimelineImage;
		public iImageView ivFirstDay;
		
		public iTextView tvTitleTimeline;
		public iTextView tvTitleSub;
		public iTextView tvMonth;
		public iTextView tvMonthCategory;
		public iTextView tvDate;
		public iTextView tvSubLeft;
		
		public iLinearLayout wrapperSubLeft;
		public iLinearLayout wrapperSub;
		
		/**
		 * The three line fields are declared as plain View, so they can hold any view but expose
		 * only the base View API.
		 */
		public View lineBottom;
		public View lineTop;
		public View lineHorizontal;
		public ImageView ivIconTimeline;
	}
	
	public static class HolderFriendList {
		public String urlPhoto = "";
		public ImageView ivPhoto;
		public iTextView tvName;
		public iTextView tvDesc;
	}
	
	public static class HolderFriendRequestList {
		public String urlPhoto = "";
		public ImageView ivPhoto;
		public iTextView tvName;
		public iImageView btnDecline;
		public iImageView btnAccept;
	}
	
	public static class AddFriendResultList {
		public String urlPhoto = "";
		public iTextView tvName;
		public ImageView ivPhoto;
		public iImageView btnDecline;
		public iImageView btnAdd;
		public iImageView ivPending;
	}
	
	public static class WorkoutList {
		public iTextView tvWorkout;
		public iImageView ivWOrkout;
	}
	
	public static class BenefitList {
		public iTextView tvBenefitType;
		public iImageView ivBenefitIcon;
	}
	
	public static class BenefitDetailList {
		public iTextView tvBenefitValue;
		public iTextView tvBenefitDescription;
		public iTextView tvBenefitPer;
	}
	
	public static class ClaimHistoryList {
		public iTextView tvHistoryDetail;
		public iTextView tvHistoryCost;
		public iTextView tvStatus;
		public iImageView ivIconHistory;
		public LinearLayout llStatus;
	}
	
	public static class PinDialog {
		public iTextView tvVerify;
		public iButton buttonOk;
	}
	
	public static class PinHome {
		public iTextView tvPinMenu;
	}
	
	public static class ExitDialog {
		public iTextView tvVerify;
		public iTextView tvComplete;
		public iButton buttonOk;
		public iButton buttonCancel;
	}
	
	/**
	 * Has ExitDialog's fields minus buttonCancel, so only one button reference is kept.
	 */
	public static class CustomRegisterDialog {
		public iTextView tvVerify;
		public iTextView tvComplete;
		public iButton buttonOk;
	}
	
	public static class PrivacyPolicyDialog {
		public WebView webViewPrivacyPolicy;
		public iButton buttonAgree;
	}
	
	public static class ChallengeHome {
		public ImageView bg_challenge_home;
	}
	
	/**
	 * Besides the texts and the done marker, it keeps references to a list control and two wrapper
	 * layouts.
	 */
	public static class ChallengeDetailList {
		public iTextView tvDay;
		public iTextView tvTxtDay;
		public iTextView tvNameChallenge;
		public iImageView ivDone;
		public iListView listWorkout;
		public iLinearLayout llChallengeDetailList;
		public iLinearLayout llListWorkout;
	}
	
	public static class WeightGallery {
		public iGridView gridView;
		public iTextView txt_month_year;
	}

	public static class WeightGalleryGridView {
		public iImageView  img_weight;
	}

	public static class WeightHistory {
		public iTextView tvWeight;
		public iTextView tvDateWeight;
		public iTextView tvWeight_unit;
		public iTextView tvChangedWeight;
		public FrameLayout flWeightDelete;
	}
	
	/**
	 * The toggle comes from the xdesign togglebutton package rather than the xoom controls used
	 * elsewhere. It sits beside a RelativeLayout reference named wrapperSwitch.
	 */
	public static class CustomReminderTime {
		public iToggleButton sw_customreminder;
		public iTextView txtRpeat;
		public RelativeLayout wrapperSwitch;
	}
	
	/**
	 * Mixes a platform ImageView with LinearLayout and FrameLayout references, so callers can
	 * reach these containers as well as the texts and the image.
	 */
	public static class WaterDiaryHistory {
		public iTextView tvWaterDiaryAmount;
		public iTextView tvWaterDiaryTime;
		public ImageView ivWaterDiaryHistoryPhoto;
		public LinearLayout llWaterDiaryHistory;
		public FrameLayout flWaterDiaryTime;
	}
}
