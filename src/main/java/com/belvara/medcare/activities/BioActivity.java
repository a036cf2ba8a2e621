/*
 * Lets the member enter gender, height, weight and activity level, stores them in the local
 * database and sends the newest unsynced Bio row to the server. MAIN builds the toolbar and both
 * spinners from string-array resources, then prefills the form from the first CustomerProfile and
 * that member's Bio row. On the done action, isValid checks all four inputs and a loading dialog
 * runs save, which writes the Bio row and creates or updates the member's WeightTarget for the
 * last day. Only after that does syncBioData send the data. The screen closes with a toast only
 * when both steps report true; otherwise the dialog is dismissed and an error is shown. The static
 * FRAGMENT_CODE, set through initParam before launch, makes save open MainActivityWithoutXoom when
 * it is 1 or 2.
 */
package com.belvara.medcare.activities;

import android.content.res.TypedArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.bio.SyncBio;
import com.belvara.medcare.models.api.sync.SyncRequest;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.WeightTarget;
import com.belvara.medcare.models.internal.CustomSpinnerItem;
import com.belvara.medcare.models.internal.SyncDataMapping;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iSpinner;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BioActivity extends BaseYActivity
{
	/**
	 * Static, so it outlives this instance: it is reset to 0 when leaving through home or after
	 * save has forwarded it to MainActivityWithoutXoom.
	 */
	public static int FRAGMENT_CODE;
	@UI(font = "VAGRoundedStd-Bold.ttf") private iTextView tv_toolbar_title;
	@UI private Toolbar toolbar;
	@UI(font = "VAGRoundedStd-Light.otf") private iTextView tvBioGender;
	@UI private iSpinner spBioGender;
	@UI(font = "VAGRoundedStd-Light.otf") private iTextView tvBioHeight;
	@UI(font = "VAGRoundedStd-Light.otf") private iTextView tvLabelCm;
	@UI(font = "VAGRoundedStd-Light.otf") private iEditText etBioHeight;
	@UI(font = "VAGRoundedStd-Light.otf") private iTextView tvBioWeight;
	@UI(font = "VAGRoundedStd-Light.otf") private iTextView tvLabelKg;
	@UI(font = "VAGRoundedStd-Light.otf") private iEditText etBioWeight;
	@UI(font = "VAGRoundedStd-Light.otf") private iTextView tvBioActivity;
	@UI private iSpinner spBioActivity;
	/**
	 * Set by loadData; save and syncBioData read its MembershipID, so if no profile row exists,
	 * save throws inside its try and reports false.
	 */
	private CustomerProfile activeMember;

	@Override
	protected void MAIN(boolean fromSavedInstanceState, int savedInstanceState)
	{
		super.MAIN(false, R.layout.activity_bio);

		// initView must run before loadData, because loadData selects spinner positions, which
		// only exist once the items are set.
		initView();
		loadData();

		Util.sendFirebaseParam("BIO", SplashActivity.emailAddress);

	}

	public static void initParam(int fromParam)
	{
		FRAGMENT_CODE = fromParam;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// Clearing the code here means a later open of this screen does not redirect after saving
		// unless initParam is called again.
		if(id == android.R.id.home) {
			FRAGMENT_CODE = 0;
			finish();
			return true;
		}
		else if (id == R.id.action_done) {
			if (isValid()) {
				// Validation comes before the connectivity check. Saving is only attempted online,
				// because the local write is chained straight into the server sync.
				if(util().isConnecToInternet()){
					msg().ringParams(res().getString(R.string.loading_message)).runOnUI()
							.setListener(d -> save(f -> {
						if (f) {
							syncBioData(f2 -> {
								if(f2){
									OnUI(() -> {
										d.dismiss();
										msg().toast(getString(R.string.message_data_saved));
										finish();
									});
								} else {
									// Sync failure leaves the rows already written by save in
									// place and keeps the screen open behind the error dialog.
									OnUI(() -> {
										d.dismiss();
										Util.showErrorAPIDialog(BioActivity.this);
									});
								}
							});
						} else {
							// Only a local save failure reaches here, so no sync is attempted.
							OnUI(() -> {
								d.dismiss();
								msg().msgParams("Error", res().getString(R.string.error_failed_save_data)).runOnUI().show();
							});
						}
					})).runOnUI().show();


				} else {
					msg().msgParams(getString(R.string.error_connection_failed)).show();
				}
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initView(){
		setSupportActionBar(toolbar);
		tv_toolbar_title.setText(getTitle().toString());

		if(actionBar() != null){

			actionBar().setDisplayShowTitleEnabled(false);
			actionBar().setDisplayHomeAsUpEnabled(true);
			actionBar().setDisplayShowHomeEnabled(true);
		}

		// Each spinner item's id is its array index, so stored Gender and ActivityType are
		// positions in these arrays, and reordering an array changes what saved rows mean.
		TypedArray bioGenderType = res().obtainTypedArray(R.array.bio_gender);
		List<String> sBioGenderType = new ArrayList<>();
		List<CustomSpinnerItem> bioGenderItems = new ArrayList<>();

		for (int i = 0; i < bioGenderType.length(); i++) {
			sBioGenderType.add(bioGenderType.getString(i));
			bioGenderItems.add(new CustomSpinnerItem(String.valueOf(i), sBioGenderType.get(i)));
		}

		spBioGender.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextSize(14);
		spBioGender.setItems(bioGenderItems.toArray(), sBioGenderType.toArray(new String[sBioGenderType.size()]));
		// A TypedArray must be recycled once read; the strings were already copied into the lists.
		bioGenderType.recycle();

		TypedArray bioActivities = res().obtainTypedArray(R.array.bio_activities);
		List<String> sBioActivities = new ArrayList<>();
		List<CustomSpinnerItem> bioActivitiesItems = new ArrayList<>();

		for (int i = 0; i < bioActivities.length(); i++) {
			sBioActivities.add(bioActivities.getString(i));
			bioActivitiesItems.add(new CustomSpinnerItem(String.valueOf(i), sBioActivities.get(i)));
		}

		spBioActivity.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setTextSize(14);
		spBioActivity.setItems(bioActivitiesItems.toArray(), sBioActivities.toArray(new String[sBioActivities.size()]));
		bioActivities.recycle();
	}

	private void loadData(){
		try {
			// Only the first profile row is used, whatever else the table holds.
			activeMember = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");

			Bio bio = db().getData(Bio.class,String.format("SELECT * FROM Bio WHERE MembershipId = '%s'", activeMember.MembershipID));

			if (bio != null) {
				// The stored position is applied directly, relying on the spinner items set in
				// initView.
				spBioGender.setSelection(bio.Gender);
				etBioHeight.setText(Util.parseCommaValue(bio.Height));
				etBioWeight.setText(Util.parseCommaValue(bio.Weight));
				spBioActivity.setSelection(bio.ActivityType);
			}


		} catch (Exception ex) {
			LOG(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Checks the inputs in order and shows the same empty-field message for the first one missing.
	 * A spinner position of -1 means nothing is selected. Text that is present but not numeric
	 * passes here and makes save report false when parsing fails.
	 */
	private boolean isValid() {
		if (spBioGender.getSelectedItemPosition() == -1) {
			msg().msgParams(res().getString(R.string.error_empty_field)).runOnUI().show();

			return false;
		} else if (util().isNullOrEmpty(etBioHeight.getText())) {
			msg().msgParams(res().getString(R.string.error_empty_field)).runOnUI().show();

			return false;
		} else if (util().isNullOrEmpty(etBioWeight.getText())) {
			msg().msgParams(res().getString(R.string.error_empty_field)).runOnUI().show();

			return false;
		} else if (spBioActivity.getSelectedItemPosition() == -1) {
			msg().msgParams(res().getString(R.string.error_empty_field)).runOnUI().show();

			return false;
		}

		return true;
	}

	/**
	 * Runs synchronously and calls callback exactly once, with true only if every write and the
	 * optional redirect completed without an exception.
	 */
	private void save(OnTaskCompleted callback){
		boolean success = false;
		try {

			Bio bio = new Bio();
			bio.MembershipId = activeMember.MembershipID;
			bio.Gender = spBioGender.getSelectedItemPosition();
			bio.Height = Double.parseDouble(etBioHeight.getText());
			bio.Weight = Double.parseDouble(etBioWeight.getText());
			bio.ActivityType = spBioActivity.getSelectedItemPosition();

			db().execute(Util.generateInsertOrReplaceQuery(bio));

			// The current time passed through the same "yyyy-MM-dd HH:mm:ss.SSS" format used for
			// the stored DateWeight strings.
			Date nowDate = to()._date(to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"), "yyyy-MM-dd HH:mm:ss.SSS");

			List<WeightTarget> lastWeightTarget = db().getDataList(WeightTarget.class, "SELECT * FROM WeightTarget WHERE MembershipID = '" + activeMember.MembershipID + "' AND IsActive = 1 ORDER BY DateWeight DESC");

			// Finds an active target whose DateWeight falls strictly between one day before
			// nowDate (as computed by Util.addDateMonthYear) and nowDate; a row exactly at either
			// bound is not matched.
			WeightTarget currentWeightTarget = db().getData(WeightTarget.class, "SELECT * FROM WeightTarget WHERE MembershipID = '" + activeMember.MembershipID + "' AND DATETIME(DateWeight) > '" + to()._string(Util.addDateMonthYear(nowDate, "Day", -1), "yyyy-MM-dd HH:mm:ss.SSS") + "' AND DATETIME(DateWeight) < '" + to()._string(nowDate, "yyyy-MM-dd HH:mm:ss.SSS") + "' AND IsActive = 1");

			// No recent target: a new row gets a fresh UUID, the entered weight as current weight,
			// a target of 0.0 and IsSync 0.
			if (currentWeightTarget == null) {
				Calendar cal = Calendar.getInstance();
				Calendar cal2 = Calendar.getInstance();
				cal2.setTime(nowDate);

				currentWeightTarget = new WeightTarget();
				currentWeightTarget.WeightTargetID = UUID.randomUUID().toString();
				currentWeightTarget.MembershipID = activeMember.MembershipID;
				currentWeightTarget.WeightCurrent = bio.Weight;
				currentWeightTarget.WeightTarget = 0.0;

				// Calendar.set with six fields leaves MILLISECOND untouched, so DateWeight takes
				// seconds from nowDate but milliseconds from when cal was created.
				cal.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH), cal2.get(Calendar.HOUR_OF_DAY), cal2.get(Calendar.MINUTE), cal2.get(Calendar.SECOND));

				currentWeightTarget.DateWeight = to()._string(cal.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
				currentWeightTarget.LastUpdatedTime = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
				currentWeightTarget.IsSync = 0;
				currentWeightTarget.IsTemp = 0;

				db().execute(Util.generateInsertOrReplaceQuery(currentWeightTarget));
			} else {
				// A recent target exists: its id, member and target weight are kept, while current
				// weight and DateWeight become the new values. LastUpdatedTime is carried over,
				// and the row is written through its own update query.
				WeightTarget newExistingTarget = new WeightTarget();

				newExistingTarget.WeightTargetID = currentWeightTarget.WeightTargetID;
				newExistingTarget.MembershipID = currentWeightTarget.MembershipID;
				newExistingTarget.WeightCurrent = bio.Weight;
				newExistingTarget.WeightTarget = currentWeightTarget.WeightTarget;

				Calendar cal = Calendar.getInstance();
				Calendar cal2 = Calendar.getInstance();

				// Unlike the branch above, the fields are copied from a fresh current time, not
				// from nowDate.
				cal.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH), cal2.get(Calendar.HOUR_OF_DAY), cal2.get(Calendar.MINUTE), cal2.get(Calendar.SECOND));

				newExistingTarget.DateWeight = to()._string(cal.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
				newExistingTarget.LastUpdatedTime = currentWeightTarget.LastUpdatedTime;
				newExistingTarget.IsTemp = 0;

				db().execute(newExistingTarget.getQueryUpdateWeightCurrent(to()));
			}

			// The redirect happens before callback runs, on the thread save was called on.
			if (FRAGMENT_CODE == 1 || FRAGMENT_CODE == 2) {
				MainActivityWithoutXoom.initParam(FRAGMENT_CODE);
				FRAGMENT_CODE = 0;
				util().startActivity(MainActivityWithoutXoom.class);
			}

			success = true;
		} catch (Exception x) {
			LOG(x);
			x.printStackTrace();
		}
		callback.run(success);
	}

	private void syncBioData(OnTaskCompleted callback){
		Bio bio = null;

		// Takes the most recently updated unsynced Bio row from the whole table, not filtered by
		// member.
		String query = "SELECT * FROM Bio WHERE IsSync = 0 ORDER BY DATETIME(DateTimeUpdated) DESC";
		try {
			// A failing query leaves bio null, which ends in callback(false) below.
			bio = db().getData(Bio.class, query, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SyncRequest sr = new SyncRequest();
		SyncBio bioApi = new SyncBio();
		SyncDataMapping sdm = new SyncDataMapping();

		sr.MembershipId = activeMember.MembershipID;

		if (bio != null) {
			bioApi.Gender = bio.Gender;
			// Weight and height are sent as strings, and both timestamps are cut to whole seconds.
			bioApi.Weight = to()._string(bio.Weight);
			bioApi.Height = to()._string(bio.Height);
			bioApi.ActivityType = bio.ActivityType;
			bioApi.DateTimeCreated = to()._string(bio.DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
			bioApi.DateTimeUpdated = to()._string(bio.DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");

			sr.Bio = bioApi;

			// sdm names the Bio table and a clause for this member's rows; it is passed with the
			// request to Util.SyncData, which reports back through the same callback.
			sdm.setTableName("Bio");
			sdm.setClauses("MembershipId = '" + activeMember.MembershipID + "'");

			Util.SyncData(BioActivity.this, sr, sdm, callback);
		} else {
			// With no unsynced row nothing is sent, and the caller shows its API error dialog.
			callback.run(false);
		}
	}
}
