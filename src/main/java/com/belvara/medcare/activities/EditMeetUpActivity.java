/*
 * Edits a stored meet-up chosen by the "meetupID" intent extra: it shows the name, member total
 * and image, and lets the user pick a new photo from the camera or gallery. Saving from the menu
 * checks the name, shows a loading dialog, then calls editMeetUp in the background. editMeetUp
 * posts the edit and, on success, updates the local MeetUp row, queues a silent image upload and
 * calls getMeetUpList, which pulls and upserts changed meet-ups. The photoPath field carries the
 * picked image from the picker to the save step, and the result field hands each HTTP response to
 * its background step.
 */
package com.belvara.medcare.activities;

import android.net.Uri;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.meetup.EditMeetUpRequest;
import com.belvara.medcare.models.api.meetup.MeetUpListResponse;
import com.belvara.medcare.models.api.meetup.StatusResponse;
import com.belvara.medcare.models.db.Account;
import com.belvara.medcare.models.db.MeetUp;
import com.belvara.medcare.models.db.MeetUpImage;
import com.belvara.medcare.models.internal.AdditionalInfo;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

@SuppressWarnings("unchecked")
public class EditMeetUpActivity extends BaseMeetUpActivity {
	/**
	 * Overwritten by each service listener so the OnBackground lambda that follows can read the
	 * response text.
	 */
	private String result;
	@UI iEditText etMeetUpName;
	@UI ImageView ivPhoto;
	@UI iTextView tvMember, tvTotal;
	private Uri mUri;
	private MeetUp meetUpDetail;
	/**
	 * Empty means no new image was picked; editMeetUp then sends an empty ImageURL and keeps the
	 * stored MeetUpImageURL.
	 */
	private String photoPath = "";

	/**
	 * Request code handed to captureImage for the camera result.
	 */
	private final int CAPTURE_IMG_REQ_CODE = 446;

	@Override
	protected void MAIN(boolean isCached, int layoutId) {
		// The arguments are ignored; this screen always uses the edit layout with isCached false.
		super.MAIN(false, R.layout.activity_edit_meet_up);

		actionBar().setDisplayHomeAsUpEnabled(true);
		actionBar().setHomeButtonEnabled(true);
		actionBar().setTitle(res().getString(R.string.edit_meet_up_title), "VAGRoundedStd-Bold.ttf");
		Util.sendFirebaseParam("EditMeetUp", SplashActivity.emailAddress);

		etMeetUpName.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
		tvMember.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
		tvTotal.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
		Util.sendFirebaseParam("EditMeetUp", SplashActivity.emailAddress);

		// With no meetupID extra there is nothing to edit, so the activity closes at once.
		if (!util().isNullOrEmpty(getIntent().getStringExtra("meetupID"))) {
			try {
				// The id is passed through Util.sqlEscapeString before being joined into the
				// query.
				meetUpDetail = db().getData(MeetUp.class, "SELECT * FROM MeetUp WHERE MeetUpID=" + Util.sqlEscapeString(getIntent().getStringExtra("meetupID")));

				// With an empty URL no image is loaded and the ImageView keeps its layout default.
				if(!util().isNullOrEmpty(meetUpDetail.MeetUpImageURL)) {
					img().load(meetUpDetail.MeetUpImageURL, ivPhoto);
				}

				etMeetUpName.setText(meetUpDetail.Name);
				tvTotal.setText(meetUpDetail.TotalMember);

				// Item order sets the positions below: 0 is camera, 1 is gallery, and 2 (cancel)
				// matches neither branch, so it only closes the popup.
				ivPhoto.setOnClickListener(v -> {
					popup().listString()
						.setItems(new String[]{
							res().getString(R.string.camera),
							res().getString(R.string.gallery),
							res().getString(R.string.cancel)})
						.setFont("VAGRoundedStd-Light.otf")
						.setCancelable(false)
						.onClicked(position -> {
							if (position == 0) {
								util().captureImage_checkPermission(granted -> {
									if (granted) {
										// The lambda parameter is a Uri that shadows the photoPath
										// field, so the field is written through this.photoPath.
										util().captureImage(CAPTURE_IMG_REQ_CODE, photoPath -> {
											mUri = photoPath;
											if (null != mUri) {
												if (!util().isNullOrEmpty(mUri.getPath())) {
													this.photoPath = new File(mUri.getPath()).getAbsolutePath();
													// The captured file is compressed in place; the
													// preview changes only when compression reports
													// success.
													boolean success = Util.doCompressImage(this.photoPath);
													if (success)
														ivPhoto.setImageURI(mUri);
												}
											}
										});
									} else msg().ringParams(res().getString(R.string.error_permission)).runOnUI().show();
								});
							} else if (position == 1) {
								access().pathPhoto(path -> {
									if (!util().isNullOrEmpty(path)) {
										// Gallery images are compressed into a new randomly named
										// .jpg in XOOM_IMG_FOLDER, and photoPath points at that
										// copy only when compression succeeds.
										String fileName = UUID.randomUUID().toString() + ".jpg";
										File file = new File(Constants.XOOM_IMG_FOLDER, fileName);
										try {
											boolean success = Util.doCompressImage(path, new FileOutputStream(file));
											if (success) {
												this.photoPath = file.getAbsolutePath();
												ivPhoto.setImageURI(Uri.fromFile(file));
											}
										} catch (Exception e) {
											// On failure photoPath keeps any earlier pick.
											e.printStackTrace();
										}
									}
								});
							}
						}).show();
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else finish();
	}

	/**
	 * Sends the edit to the server and reports completion through onTaskCompleted, either directly
	 * (empty response) or through getMeetUpList.
	 */
	private void editMeetUp(OnTaskCompleted onTaskCompleted) {
		String url = Constants.API_EDIT_MEET_UP_URL;
		Account account = null;
		try {
			// Uses the first Account row; if none is found, accountMobileID is sent as an empty
			// string.
			account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// One generated name, a random UUID plus "_" and the device id, is sent in the request,
		// written to the local row and given to silentUpload, so all three refer to the same
		// image.
		String imageURL = UUID.randomUUID().toString() + "_" + Util.getClientDeviceID(this);

		EditMeetUpRequest editMeetUpRequest = new EditMeetUpRequest();
		editMeetUpRequest.setApplicationID("1");
		editMeetUpRequest.setAccountMobileID(account == null ? "" : "" + account.AccountMobileID);
		editMeetUpRequest.setMeetUpID(meetUpDetail.MeetUpID);
		editMeetUpRequest.setName(etMeetUpName.getText().trim());
		editMeetUpRequest.setImageURL(util().isNullOrEmpty(photoPath) ? "" : imageURL);

		service()
			.setURL(url)
			.setHeader(Util.getAuthenticationHeader(service(), json()))
			.setHttp(XTypes.HTTP.POST)
			.setType(XTypes.Service.Asynchronous)
			.setComplexParameter(editMeetUpRequest)
			.setListener((result, waitDialog) -> {
				// The response is stored in the field before the background hop, where the lambda
				// reads this.result.
				this.result = result;
				OnBackground(() -> {
					if (!util().isNullOrEmpty(this.result)) {
						StatusResponse statusResponse = json().deserialize(this.result, new JsonModel<StatusResponse>() {
						});
						// On a true status the list refresh runs with isFromUserInput true, which
						// closes the screen; otherwise it runs with false, which shows the API
						// error.
						if (statusResponse.isStatus()) {
							try {
								// With no new photo the SQL sets MeetUpImageURL=MeetUpImageURL,
								// leaving the column unchanged.
								db().execute(
									"UPDATE MeetUp SET Name=" + Util.sqlEscapeString(etMeetUpName.getText().trim()) +
										",MeetUpImageURL=" + (util().isNullOrEmpty(photoPath) ? "MeetUpImageURL" : Util.sqlEscapeString(imageURL)) +
										" WHERE MeetUpID=" + Util.sqlEscapeString(meetUpDetail.MeetUpID)
								);
							} catch (Exception e) {
								e.printStackTrace();
							}

							AdditionalInfo additionalInfo = new AdditionalInfo();
							additionalInfo.setType("MeetUp");
							additionalInfo.setKey("MeetUpID");
							additionalInfo.setValue(meetUpDetail.MeetUpID);
							// The serialized AdditionalInfo (type "MeetUp", key "MeetUpID", value
							// the id) links the upload to this meet-up.
							Util.silentUpload(util(), db(), photoPath, imageURL, json().serialize(additionalInfo));
							EditMeetUpActivity.this.getMeetUpList(true, onTaskCompleted);
						} else {
							EditMeetUpActivity.this.getMeetUpList(false, onTaskCompleted);
						}
					} else {
						// An empty response skips the list refresh; the callback still gets true,
						// so the loading dialog is dismissed and the screen stays open.
						msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();
						onTaskCompleted.run(true);
					}
				});
			}).execute();
	}

	/**
	 * Does nothing for an empty path; otherwise writes a MeetUpImage row through an
	 * insert-or-replace query.
	 */
	private void storeMeetUpImagePath(String meetUpId, String photoPath) {
		if (!util().isNullOrEmpty(photoPath)) {
			try {
				MeetUpImage meetUpImage = new MeetUpImage();
				meetUpImage.MeetUpId = meetUpId;
				meetUpImage.ImagePath = photoPath;

				db().execute(Util.generateInsertOrReplaceQuery(new Object[]{meetUpImage}));
			} catch (Exception e) {
				LOG(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches meet-ups changed since the newest local one and upserts them, then closes the screen
	 * or shows an error depending on isFromUserInput.
	 */
	private void getMeetUpList(boolean isFromUserInput, OnTaskCompleted onTaskCompleted) {
		String url = Constants.API_MEET_UP_LIST_URL;

		MeetUp meetUp = null;
		try {
			// The newest local ModifiedDate becomes lastModified; with no local rows or a failed
			// query, the fixed fallback timestamp below is sent instead.
			meetUp = db().getData(MeetUp.class, "SELECT * FROM MeetUp ORDER BY DATETIME([ModifiedDate]) DESC LIMIT 1", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Account account = null;
		try {
			account = db().getData(Account.class, "SELECT * FROM [Account]", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String[][] parameters =
			{
				{"applicationID", "1"}
				,{"accountMobileID", account == null ? "" : "" + account.AccountMobileID}
				,{"lastModified", meetUp == null ? "1990-01-01 00:00:00.000" : meetUp.ModifiedDate}
			};

		service()
			.setURL(url)
			.setHeader(Util.getAuthenticationHeader(service(), json()))
			.setHttp(XTypes.HTTP.GET)
			.setType(XTypes.Service.Asynchronous)
			.setParameter(parameters)
			.setListener((result, waitDialog) -> {
				this.result = result;
				OnBackground(() -> {
					if (!util().isNullOrEmpty(this.result)) {
						// A "[]" body is treated as no changes, so parsing and writing are
						// skipped.
						if (!this.result.equalsIgnoreCase("[]")) {
							try {
								ArrayList<MeetUpListResponse> meetUpListResponse = json().deserialize(this.result, new JsonModel<ArrayList<MeetUpListResponse>>() {
								});
								if (meetUpListResponse != null && meetUpListResponse.size() > 0) {
									ArrayList<MeetUp> listMeetUp = new ArrayList<>();
									for (MeetUpListResponse response : meetUpListResponse) {
										MeetUp mUp = new MeetUp();
										// Numeric ids become strings via "" +, null strings become
										// "", and booleans become 1 or 0 to fit the MeetUp
										// columns.
										mUp.MeetUpID = "" + response.getMeetUpID();
										mUp.Name = response.getName() == null ? "" : response.getName();
										mUp.MeetUpImageURL = response.getMeetUpImageURL() == null ? "" : response.getMeetUpImageURL();
										mUp.TotalMember = "" + response.getTotalMember();
										mUp.TargetTypeID = response.getTargetTypeID();
										mUp.RefID = "" + response.getRefID();
										mUp.RefName = response.getRefName() == null ? "" : response.getRefName();
										mUp.Lat = response.getLat() == null ? "" : response.getLat();
										mUp.Long = response.getLong() == null ? "" : response.getLong();
										mUp.Location = response.getLocation() == null ? "" : response.getLocation();
										mUp.TargetImageURL = response.getTargetImageURL() == null ? "" : response.getTargetImageURL();
										mUp.IsPushNotification = response.isPushNotification() ? 1 : 0;
										mUp.Radius = response.getRadius();
										mUp.NotifyTypeID = response.getNotifyTypeID();
										mUp.Status = response.isStatus() ? 1 : 0;
										mUp.CreatedDate = response.getCreatedDate() == null ? "" : response.getCreatedDate();
										mUp.ModifiedDate = response.getModifiedDate() == null ? "" : response.getModifiedDate();

										listMeetUp.add(mUp);

										/**
										 * Rule buangan di local
										 * **/
										if (mUp.TargetTypeID == 0 || mUp.Status == 0) {
											// A meet-up with TargetTypeID 0 or Status 0 has its
											// MemberNotified rows removed, while the meet-up
											// itself is still upserted below.
											db().execute("DELETE FROM MemberNotified WHERE MeetUpID=" + Util.sqlEscapeString(mUp.MeetUpID));
										}
									}
									// Rows are written in slices of up to 400 per
									// insert-or-replace statement; for example, 900 rows give
									// slices of 400, 400 and 100.
									Util.sliceArrayListAndDoTheJob(listMeetUp, 400, (arrayListSlice) -> {
										try {
											db().execute(Util.generateInsertOrReplaceQuery(arrayListSlice));
										} catch (Exception e) {
											e.printStackTrace();
										}
									});
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else
						msg().msgParams(res().getString(R.string.error_connection_failed)).runOnUI().setGravity(Gravity.CENTER).show();

					// This runs after parsing whether or not the fetch returned data.
					if (isFromUserInput)
						finish();
					else {
						msg().msgParams(res().getString(R.string.error_api)).setGravity(Gravity.CENTER).runOnUI().show();
					}
					// The callback always gets true here, so the caller's broadcast and dialog
					// dismissal run after every list fetch.
					onTaskCompleted.run(true);
				});
			}).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add_new_meet_up, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			// A name that is blank after trimming is rejected before any network call.
			if (etMeetUpName.getText().trim().equalsIgnoreCase("")) {
				msg().msgParams(res().getString(R.string.validate_new_meet_up_name)).runOnUI().setGravity(Gravity.CENTER).show();
			} else {
				// The edit starts from the dialog's listener, so the loading dialog is already up
				// when the request runs.
				msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(dlg -> {
					OnBackground(() -> {
						editMeetUp(refresh -> {
							if (refresh) {
								// Sends key "refresh" with value "1" through the broadcaster, and
								// then the dismissal is posted to the UI thread.
								util().broadcaster().sendData("refresh", "1");
								OnUI(dlg::dismiss);
							}
						});
					});
				}).show();
			}
			return true;
		} else if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
