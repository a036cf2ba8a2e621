/*
 * Runs a screen for creating or editing one medication reminder: its name, an optional photo, one
 * or more daily times, and an optional repeat schedule (a start date, a duration, and a mode of
 * every day, chosen weekdays or every N days). When the user taps done, the screen checks the form
 * and requires a connection. It then writes the Medication row, rebuilds its MedicationAlarm rows
 * for each day and time in the window, and schedules each row with AlarmManager to start
 * MedicationReminderService. It then sends every unsynced Medication row to the server. The static
 * medication set by initParam carries the record into the screen, and the times, days and
 * daysInterval fields carry the form's state from the UI handlers to save. loadUI must run before
 * loadData, because loadData fills the times list that loadUI creates.
 */
package com.belvara.medcare.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.medication.SyncMedication;
import com.belvara.medcare.models.api.sync.SyncRequest;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.Medication;
import com.belvara.medcare.models.db.MedicationAlarm;
import com.belvara.medcare.models.internal.ReminderTime;
import com.belvara.medcare.models.internal.SelectedDay;
import com.belvara.medcare.models.internal.SyncDataMapping;
import com.belvara.medcare.services.MedicationReminderService;
import com.belvara.xdesign.togglebutton.iToggleButton;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.Click;
import com.belvara.xoom.annotations.Touch;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.ccontrols.CircleImageView;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iCheckBox;
import com.belvara.xoom.controls.iEditText;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iRadioButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.controls.iTimePickerDialog;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class MedicationReminderActivity extends BaseYActivity {

    /**
     * The record being edited. Only initParam and loadData assign it, so a caller must pass null
     * to initParam before starting the screen to get a new medication. Otherwise the previous one
     * stays in place.
     */
    private static Medication medication;

    @UI
    private Toolbar toolbar;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    private iTextView tv_toolbar_title;
    @UI
    CircleImageView ivMedicationImage;
    @UI(font = "VAGRoundedStd-Light.otf")
    iEditText etMedicineName;
    @UI
    iListView lvAddTime;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    iButton btnAddTime;
    @UI(font = "VAGRoundedStd-Light.otf")
    iEditText etStartDate;
    @UI(font = "VAGRoundedStd-Light.otf")
    iEditText etDuration;
    @UI
    private iToggleButton sRepeat;
    @UI
    iLinearLayout llRepeat;
    @UI(font = "VAGRoundedStd-Light.otf")
    iRadioButton rbEveryDay;
    @UI(font = "VAGRoundedStd-Light.otf")
    iRadioButton rbSpesificDays;
    @UI(font = "VAGRoundedStd-Light.otf")
    iRadioButton rbDaysInterval;
    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvDays;
    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvSpesificDays;
    @UI(font = "VAGRoundedStd-Light.otf")
    private iTextView tvSwitch;
    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvDaysInterval;

    /**
     * Call before starting the activity. A non-null medication is shown for editing, and null
     * makes loadData create a new one.
     */
    public static void initParam(Medication medicationIn) {
        medication = medicationIn;
    }

    @Override
    protected void MAIN(boolean starter, int layoutResId) {
        // The passed arguments are ignored, and this screen's own layout is always used. loadUI
        // runs first because it creates the times list and list adapter that loadData fills for an
        // existing medication.
        super.MAIN(false, R.layout.activity_medication_reminder);
        loadUI();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes the screen without saving anything.
        if(id==android.R.id.home){
            finish();
        }
        else if (id == R.id.action_done) {
            // The save runs only after validation and a connectivity check. Saving then happens
            // inside the loading dialog's listener, and the sync starts only once the local save
            // reports success.
            if(isValid()){
                if(util().isConnecToInternet()){
                    msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(baseLoadingDialog -> save(o->{
                        if(o){
                            // The sync callback can complete away from the UI thread, so each
                            // branch goes through OnUI before it touches the dialogs.
                            SyncData(o1 -> {
                                if(o1)
                                    OnUI(()->{
                                        baseLoadingDialog.dismiss();
                                        // The screen closes only when the user acknowledges the
                                        // success message.
                                        msg().msgParams(res().getString(R.string.message_data_saved)).setButton(res().getString(R.string.ok))
                                                .onClicked(v -> finish()).runOnUI().show();
                                    });
                                else
                                    OnUI(()-> {
                                        baseLoadingDialog.dismiss();
                                        msg().msgParams("Error",res().getString(R.string.error_failed_save_data)).runOnUI().show();
                                    });
                            });
                        }
                        else OnUI(()-> {
                            baseLoadingDialog.dismiss();
                            // This branch is reached when save caught an exception and reported
                            // false, so nothing was synced.
                            Util.showErrorAPIDialog(this);
                        });
                    })).show();
                }
                else Util.showOfflineDialog(this);
            }
        }
        else {
            // Any other menu items are left to the base class.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private Uri imgUri;
    private int indexSelected;
    /**
     * One entry per time row on screen, shared by the list adapter, isValid and save. An entry's
     * hour and minute stay null until the user picks a time.
     */
    private List<ReminderTime> times;
    /**
     * The week's day list with a selected flag on each day. The specific-days popup replaces it
     * with its edited copy, and save stores the positions of the selected entries as RepeatData.
     */
    private List<SelectedDay> days;
    /**
     * Stays null until the interval popup or loadData sets it. It is the step in days between
     * repeats for repeat type 3.
     */
    private Integer daysInterval;
    /**
     * Taken from the first CustomerProfile row. It supplies MembershipId for a new medication and
     * for the sync request.
     */
    private CustomerProfile activeMember;

    private long getAlert(int hourOfDay,int minuteOfHour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minuteOfHour);
        calendar.add(Calendar.HOUR_OF_DAY, hourOfDay);
        return calendar.getTimeInMillis();
    }

    private long getAlertTime(int minuteOfHour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minuteOfHour);
        return calendar.getTimeInMillis();
    }

    private void loadData() {
        // Starts with the default week list. For repeat type 2, this list is replaced below by the
        // one parsed from RepeatData.
        days = Util.getOneWeekDays(res());
        try {
            activeMember = db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile LIMIT 1");
        } catch (Exception e) {
            LOG(e);
        }

        if (medication == null) {
            medication = new Medication();
            // The id is built from the current epoch milliseconds, for example "MEDICATION-"
            // followed by the millisecond count.
            medication.MedicationId = "MEDICATION-" + System.currentTimeMillis();
            medication.MembershipId = activeMember.MembershipID;
            medication.DateTimeCreated = new Date();
        }
        else {
            // Fills the form for an existing record inside a loading dialog, on the UI thread, and
            // dismisses the dialog once every field is set.
            msg().ringParams(res().getString(R.string.loading_message)).
                    setListener(dialog->OnUI(()-> {
                if (medication.Image != null) {
                    img().load(medication.Image, ivMedicationImage);
                }
                etMedicineName.setText(medication.Name);
                if (!util().isNullOrEmpty(medication.Image)) {
                    // Image holds only a file name, and the full path is rebuilt from the image
                    // folder. This matches how the photo handlers store it.
                    File imgFile = new File(Constants.XOOM_IMG_FOLDER, medication.Image);
                    ivMedicationImage.setImageURI(Uri.fromFile(imgFile));
                }

                // Time is the comma list that save writes, with no zero padding. For example,
                // "8:0,20:30" becomes ReminderTime(8,0) and ReminderTime(20,30).
                String[] totalTime = medication.Time.split(",");
                for (int i = 0; i < totalTime.length; i++) {
                    String[] t = totalTime[i].split(":");
                    times.add(new ReminderTime(to()._int(t[0]), to()._int(t[1])));
                }

                // RepeatType 0 is a one-time reminder, and the repeat fields are left at their
                // loadUI defaults. Type 1 is every day, 2 is specific weekdays and 3 is every N
                // days.
                if (medication.RepeatType != 0) {
                    sRepeat.setChecked(true);
                    etStartDate.setText(to()._string(medication.StartDate, "dd MMM yyyy"));

                    long difference = medication.EndDate.getTime() - medication.StartDate.getTime();
                    // This reverses save's EndDate of start plus (duration - 1) days at 23:59:59.
                    // With duration 3 and a start at midnight, the difference is 2 days 23:59:59.
                    // toDays truncates that to 2, and adding 1 gives back 3.
                    long durationDays = TimeUnit.MILLISECONDS.toDays(difference) + 1;
                    etDuration.setText("" + durationDays);

                    if (medication.RepeatType == 1) {
                        rbEveryDay.setChecked(true);
                        rbSpesificDays.setChecked(false);
                        rbDaysInterval.setChecked(false);
                    }
                    else if (medication.RepeatType == 2) {
                        // For type 2, RepeatData holds positions in the week list, and they are
                        // turned back into selected flags here.
                        days = Util.getSelectedDaysFromString(medication.RepeatData,res());
                        String labelDays = Util.formatStringFromSelectedDays(days);
                        tvSpesificDays.setText(labelDays);
                        rbEveryDay.setChecked(false);
                        rbSpesificDays.setChecked(true);
                        rbDaysInterval.setChecked(false);
                    }
                    else if (medication.RepeatType == 3) {
                        // For type 3, RepeatData holds the interval as a plain number.
                        daysInterval = to()._int(medication.RepeatData);
                        String formatDays = res().getQuantityString(R.plurals.label_every_x_day, daysInterval,daysInterval);
                        tvDaysInterval.setText(String.format(formatDays));
                        rbEveryDay.setChecked(false);
                        rbSpesificDays.setChecked(false);
                        rbDaysInterval.setChecked(true);
                    }
                }
                dialog.dismiss();
            })).runOnUI().show();
        }
    }

    private void loadUI() {
        setSupportActionBar(toolbar);
        tv_toolbar_title.setText(getTitle().toString());
        if (actionBar() != null) {
            actionBar().setDisplayShowTitleEnabled(false);
            actionBar().setDisplayHomeAsUpEnabled(true);
            actionBar().setDisplayShowHomeEnabled(true);
        }

        // The defaults are repeat off and every-day mode. INVISIBLE hides the repeat panel but
        // keeps its space in the layout.
        sRepeat.setChecked(false);
        rbEveryDay.setChecked(true);
        llRepeat.setVisibility(View.INVISIBLE);

        // medication image
        ivMedicationImage.setOnClickListener(v -> {
            // Index 0 opens the camera and 1 opens the gallery. Any other index, including Cancel,
            // does nothing.
            popup().listString().setFont("VAGRoundedStd-Light.otf").
                    setItems(new String[]{
                            res().getString(R.string.camera),
                            res().getString(R.string.gallery),
                            res().getString(R.string.cancel)
                    }).setCancelable(true).onClicked(index ->{
                indexSelected = index;
                if (index == 0) {
                    // Camera permission is checked first, then the capture runs with request code
                    // 1002, and storage permission is checked before the file is moved.
                    util().captureImage_checkPermission(a->{
                        if(a){
                            util().captureImage(1002, uri -> {
                                imgUri = uri;
                                if (imgUri != null) {
                                    util().saveFile_checkPermission(b->{
                                        if (b) {
                                            // The capture is renamed to a random UUID name in the
                                            // image folder. If the rename fails, the original file
                                            // and its name are kept instead.
                                            String oriPath = Util.oriFileName(imgUri.getPath());
                                            String imgName = UUID.randomUUID().toString() + ".jpg";
                                            File imgOri = new File(oriPath);
                                            File imgFile = new File(Constants.XOOM_IMG_FOLDER, imgName);
                                            if (!imgOri.renameTo(imgFile)) {
                                                imgName = imgOri.getName();
                                                imgFile = imgOri;
                                            }

                                            // medication.Image changes only when compression
                                            // succeeds. Otherwise the preview and the stored name
                                            // keep their previous values.
                                            if (Util.doCompressImage(imgFile.getAbsolutePath())){
                                                medication.Image = imgName;
                                                ivMedicationImage.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
                                            }
                                        } else msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                                    });
                                }
                            });
                        }
                        else msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                    });

                } else if (index == 1) {
                    access().pathPhoto(s -> {
                        if (s != null) {
                            util().saveFile_checkPermission(b->{
                                if (b) {
                                    // A gallery pick is compressed into a new UUID-named file in
                                    // the image folder, and the picked source is not changed.
                                    String imgName = UUID.randomUUID().toString() + ".jpg";
                                    File imgFile = new File(Constants.XOOM_IMG_FOLDER, imgName);
                                    try {
                                        if (Util.doCompressImage(s,new FileOutputStream(imgFile))){
                                            medication.Image = imgName;
                                            ivMedicationImage.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }else msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                            });
                        }
                    });
                }
            }).show();
        });

        // The list is created here, empty, so that the adapter and loadData share the same
        // instance.
        times = new ArrayList<>();
        // The row binder gets the row view as n and its position as p. Every handler in the row
        // reads and writes times.get(p).
        lvAddTime.setAdapter((ArrayList<ReminderTime>) times, R.layout.item_add_time_reminder, (n, o, p) -> {
            iEditText etAddTime = ui().iFind(R.id.etAddTime,n);
            iImageView ivRemove = ui().iFind(R.id.ivRemove,n);
            etAddTime.setFont(new XCCFont("VAGRoundedStd-Light.otf"));

            // The same etAddTime view is looked up as a time picker, so tapping the field opens
            // the picker. The chosen hour and minute go straight into the row's ReminderTime.
            iTimePickerDialog timePickerDialog = ui().find(R.id.etAddTime,n, iTimePickerDialog.class);
            timePickerDialog.setObjectType(XTypes.DateTimeObjectType.EditText);
            timePickerDialog.setListener((a,b)-> {

                times.get(p).hour = a;
                times.get(p).minute = b;
                times.get(p).minute = b;
                etAddTime.setText(Util.formatHourAndMinute(a,b));
            });

            ivRemove.setOnClickListener(()->{
                // Removing the entry and then calling update rebinds the remaining rows, so the
                // positions stay in line with the list.
                times.remove(p);
                lvAddTime.update(times);
            });

            // A new row added by btnAddTime has no time yet and shows blank until one is picked.
            if(times.get(p).hour!=null && times.get(p).minute!=null)
                etAddTime.setText(Util.formatHourAndMinute(times.get(p).hour,times.get(p).minute));
            else
                etAddTime.setText("");
        });

        // Hiding the panel does not reset the start date, duration or mode. save ignores those
        // fields while the toggle is off.
        sRepeat.setOnCheckedChanged(isChecked -> {
            if (isChecked) {
                llRepeat.setVisibility(View.VISIBLE);
            }else {
                llRepeat.setVisibility(View.INVISIBLE);
            }
        });

        // The three mode buttons are kept mutually exclusive by hand. Each handler checks its own
        // button and unchecks the other two.
        rbEveryDay.setOnClickListener(()->{
            rbEveryDay.setChecked(true);
            rbSpesificDays.setChecked(false);
            rbDaysInterval.setChecked(false);
        });

        rbSpesificDays.setOnClickListener(()->{
            popup().listView(R.layout.popup_repeat_specific_days).setCancelable(false).setItem(new Object(), (root, o, position, dialog) -> {
                iTextView tvRepeat = ui().iFind(R.id.tvRepeat,root);
                iListView lvDays = ui().iFind(R.id.lvDays,root);
                iButton btnCancel = ui().iFind(R.id.btnCancel,root);
                iButton btnOk = ui().iFind(R.id.btnOk,root);

                tvRepeat.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                btnCancel.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                btnOk.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

                // The popup edits a copy, so Cancel leaves days unchanged.
                ArrayList<SelectedDay> selectedDays = new ArrayList<>();
                for (int i = 0;i<days.size();i++) {
                    selectedDays.add(new SelectedDay(days.get(i).dayName, days.get(i).isSelected,days.get(i).DAY_OF_WEEK));
                }
                lvDays.setAdapter(selectedDays, R.layout.item_days, (m, n, p) -> {
                    iTextView tvDay = ui().iFind(R.id.tvDay,m);
                    iCheckBox cbDay = ui().iFind(R.id.cbDay,m);
                    tvDay.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                    tvDay.setText(selectedDays.get(p).dayName);
                    cbDay.setChecked(selectedDays.get(p).isSelected);
                    // Ticking a box writes into the copy. Tapping anywhere on the row flips the
                    // box, which fires this same listener.
                    cbDay.setOnCheckedChange(x -> selectedDays.get(p).isSelected = x);
                    m.setOnClickListener(v -> cbDay.setChecked(!cbDay.isChecked()));
                });

                btnCancel.setOnClickListener(()-> {
                    // The click may already have checked this button. It is unchecked only when
                    // another mode is already chosen, so cancelling keeps the previous mode.
                    if(rbEveryDay.isChecked() || rbDaysInterval.isChecked())
                        rbSpesificDays.setChecked(false);
                    dialog.dismiss();
                });
                btnOk.setOnClickListener(()-> {
                    String labelDays = Util.formatStringFromSelectedDays(selectedDays);
                    // An empty label means no day was ticked. In that case OK does nothing and the
                    // popup stays open.
                    if (!util().isNullOrEmpty(labelDays)) {
                        days = selectedDays;
                        // If the label splits into seven comma parts, every day is ticked, so the
                        // choice is saved as every-day mode. days still takes the copy with all
                        // flags set.
                        if (labelDays.split(",").length==7){
                            rbEveryDay.setChecked(true);
                            rbSpesificDays.setChecked(false);
                            rbDaysInterval.setChecked(false);
                        }
                        else{
                            tvSpesificDays.setText(labelDays);
                            rbEveryDay.setChecked(false);
                            rbSpesificDays.setChecked(true);
                            rbDaysInterval.setChecked(false);
                        }
                        dialog.dismiss();
                    }
                });
            }).runOnUI().show();
        });

        rbDaysInterval.setOnClickListener(()-> {
            popup().listView(R.layout.popup_day_interval).setCancelable(false).setItem(new Object(), (root, o, position, dialog) -> {
                iTextView tvRepeat = ui().iFind(R.id.tvRepeat,root);
                iEditText etDay = ui().iFind(R.id.etDay,root);
                iTextView tvDayLabel = ui().iFind(R.id.tvDayLabel,root);
                iButton btnCancel = ui().iFind(R.id.btnCancel,root);
                iButton btnOk = ui().iFind(R.id.btnOk,root);

                tvRepeat.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                etDay.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                tvDayLabel.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
                btnOk.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));
                btnCancel.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"));

                // The field is prefilled with the current interval, whether it came from a
                // previous OK or from loadData.
                if (daysInterval != null)
                    etDay.setText("" + daysInterval);

                btnCancel.setOnClickListener(()-> {
                    // As with the specific-days popup, this button is unchecked only when another
                    // mode is already chosen.
                    if(rbEveryDay.isChecked() || rbSpesificDays.isChecked())
                        rbDaysInterval.setChecked(false);
                    dialog.dismiss();
                });
                btnOk.setOnClickListener(()-> {
                    // the interval steps the alarm loop forward, so it must be at least one day
                    if (util().isNullOrEmpty(etDay.getText()) || to()._int(etDay.getText()) <= 0)
                        return;
                    daysInterval = to()._int(etDay.getText());
                    String formatDays = res().getQuantityString(R.plurals.label_every_x_day, daysInterval,daysInterval);
                    // The label uses the plural resource, so an interval of 1 and an interval of 3
                    // can read differently.
                    tvDaysInterval.setText(String.format(formatDays));
                    rbEveryDay.setChecked(false);
                    rbSpesificDays.setChecked(false);
                    rbDaysInterval.setChecked(true);
                    dialog.dismiss();
                });
            }).runOnUI().show();
        });
    }

    private void onImageCaptured(Uri uriSelected) {
        imgUri = uriSelected;
        if (imgUri != null) {
            String oriPath = Util.oriFileName(imgUri.getPath());
            String imgName = UUID.randomUUID().toString() + ".jpg";
            File imgOri = new File(oriPath);
            File imgFile = new File(Constants.XOOM_IMG_FOLDER, imgName);
            if (!imgOri.renameTo(imgFile)) {
                imgName = imgOri.getName();
                imgFile = imgOri;
            }

            if (Util.doCompressImage(imgFile.getAbsolutePath())){
                medication.Image = imgName;
                ivMedicationImage.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
            }
        }
    }

    @Click(viewID = R.id.btnAddTime)
    private void onClickBtnAddTime() {
        // The new row has a null hour and minute, so isValid rejects the form until a time is
        // picked for it.
        times.add(new ReminderTime());
        lvAddTime.update(times);
    }

    @Touch(viewID = R.id.etStartDate, isEnableKeyboard = false)
    private void onClickEtStartDate(final int year, final int month, final int date) {
        // The month arrives 1-based and is shifted to Calendar's 0-based index, so month 3 becomes
        // index 2, March. The time of day is midnight.
        GregorianCalendar calendar = new GregorianCalendar(year, month-1, date);
        medication.StartDate = calendar.getTime();
        etStartDate.setText(to()._string(calendar, "dd MMM yyyy"));
    }

    /**
     * At least one time row is needed, and every row must have its time picked. Start date,
     * duration and repeat mode are required only when repeat is on.
     */
    private boolean isValid() {
        // The medicine name is required.
        if (util().isNullOrEmpty(etMedicineName.getText())) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        }
        else if (times.size() == 0 || hasUnsetTime()) {
            msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
            return false;
        }
        else if (sRepeat.isChecked()) {
            if (util().isNullOrEmpty(etStartDate.getText())) {
                msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
                return false;
            }
            if (util().isNullOrEmpty(etDuration.getText())) {
                msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
                return false;
            }
            // The duration must be at least 1, because save adds (duration - 1) days to the start
            // date to get the end date.
            if (to()._int(etDuration.getText()) <= 0) {
                msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
                return false;
            }
            // One of the three repeat modes must be chosen.
            if (!rbSpesificDays.isChecked() && !rbDaysInterval.isChecked() && !rbEveryDay.isChecked()) {
                msg().msgParams(res().getString(R.string.please_fill_required_field)).runOnUI().show();
                return false;
            }
        }

        return true;
    }

    private boolean hasUnsetTime() {
        // Returns true as soon as any row is missing its hour or its minute.
        for (ReminderTime t : times) {
            if (t.hour == null || t.minute == null)
                return true;
        }
        return false;
    }

    /**
     * Builds the Medication from the form, writes it, and rebuilds its alarms. The listener gets
     * true only if every step got through without an exception.
     */
    private void save(OnTaskCompleted listener) {
        boolean saved = false;

        try {
            medication.Name = etMedicineName.getText();
            medication.IsActive = 1;
            // IsSync = 0 marks the row as unsent, and SyncData selects rows by exactly this flag.
            medication.IsSync = 0;
            medication.DateTimeUpdated = new Date();

            String time = "";
            for (int i=0;i<times.size();i++) {
                // Each row adds "hour:minute," to the string, and the final comma is then cut off.
                // For example, rows (8,0) and (20,30) become "8:0,20:30".
                time += (times.get(i).hour + ":" + times.get(i).minute) + ",";
            }
            medication.Time = time.substring(0, time.length() - 1);

            if (sRepeat.isChecked()) {
                Calendar startCalendar = new GregorianCalendar();
                // StartDate comes from the date picker at midnight, so the alarm walk begins at
                // the start of that day.
                startCalendar.setTime(medication.StartDate);

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(medication.StartDate);
                // The end is the last day of the window at 23:59:59. With duration 3 from day D,
                // the end is D+2 at 23:59:59, so days D, D+1 and D+2 get alarms.
                endCalendar.add(Calendar.DAY_OF_MONTH, to()._int(etDuration.getText())-1);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                medication.EndDate = endCalendar.getTime();

                // Determine the repeat interval
                int repeatInterval = 1;
                if (rbEveryDay.isChecked()) {
                    repeatInterval = 1;
                    medication.RepeatType = 1;
                }
                //Specific Days
                else if (rbSpesificDays.isChecked()) {
                    repeatInterval = 1;
                    medication.RepeatType = 2;
                    String repeatData = "";
                    // The selected positions in the week list are stored, for example "1,3" when
                    // the entries at positions 1 and 3 are ticked. The specific-days OK button
                    // requires at least one tick.
                    for (int i = 0;i<days.size();i++) {
                        if (days.get(i).isSelected)
                            repeatData += i + ",";
                    }
                    repeatData = repeatData.substring(0, repeatData.length() - 1);
                    medication.RepeatData = repeatData;
                }
                //Days Interval
                else if (rbDaysInterval.isChecked()) {
                    // Unboxes the value set by the interval popup or by loadData.
                    repeatInterval = daysInterval;
                    medication.RepeatType = 3;
                    medication.RepeatData = "" + daysInterval;
                }

                // Insert-or-replace means that editing an existing MedicationId overwrites its
                // row.
                db().execute(Util.generateInsertOrReplaceQuery(medication));
                populateMedicationAlarm(times, startCalendar, endCalendar, medication, repeatInterval, days);
            }
            else {
                Calendar startCalendar = new GregorianCalendar();
                // A one-time reminder covers the time from now until 23:59:59 today. With a step
                // of one day, the alarm walk runs once, and only times still ahead today get
                // alarms.
                medication.StartDate = startCalendar.getTime();

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(medication.StartDate);
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                medication.EndDate = endCalendar.getTime();

                medication.RepeatType = 0;
                db().execute(Util.generateInsertOrReplaceQuery(medication));
                populateMedicationAlarm(times, startCalendar, endCalendar, medication, 1, null);
            }

            saved = true;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        listener.run(saved);
    }

    /**
     * Drops and cancels this medication's existing alarms, then walks the window one step at a
     * time and collects alarms for each day it lands on. It stores the whole list and schedules
     * it.
     */
    public void populateMedicationAlarm(List<ReminderTime> times, Calendar startCal, Calendar endCal, Medication medication, int intervalDays, List<SelectedDay> selectedDays) {
        cleanAlarm(medication);
        List<MedicationAlarm> medicationAlarms = new ArrayList<>();
        // The walk stops once startCal reaches the end. For example, with an interval of 2 over D
        // through D+4 at 23:59:59, the days visited are D, D+2 and D+4.
        while (startCal.getTime().before(endCal.getTime())) {
            Date alarmDate = startCal.getTime();
            // A separate Calendar is used because createMedicationAlarms changes its hour and
            // minute, and that must not shift startCal.
            Calendar cal = Calendar.getInstance();
            cal.setTime(alarmDate);

            // The weekday filter depends on the mode button as well as the list. If every day or
            // an interval is chosen, all days in the walk are used even when a list is passed.
            if (selectedDays != null && rbSpesificDays.isChecked()) {
                for (int i = 0;i<selectedDays.size();i++) {
                    // A day gets alarms only if the ticked entry's DAY_OF_WEEK matches the day's
                    // Calendar weekday.
                    if (cal.get(Calendar.DAY_OF_WEEK) == selectedDays.get(i).DAY_OF_WEEK)
                        if (selectedDays.get(i).isSelected) {
                            List<MedicationAlarm> arrayAlarms = createMedicationAlarms(cal,medication,times);
                            medicationAlarms.addAll(arrayAlarms);
                        }
                }
            }
            else {
                List<MedicationAlarm> arrayAlarms = createMedicationAlarms(cal, medication, times);
                medicationAlarms.addAll(arrayAlarms);
            }
            startCal.add(Calendar.DAY_OF_MONTH, intervalDays);
        }

        try {
            // The alarms are written as one statement for the whole list. If it throws, the error
            // is logged and setAlarm still runs.
            db().execute(Util.generateInsertOrReplaceQuery(medicationAlarms));
        } catch (Exception e) {
            LOG(e);
            e.printStackTrace();
        }
        // setAlarm reads the alarms back from the table instead of using this list, since these
        // objects have no MedicationAlarmId set and the request code is built from that id.
        setAlarm(medication);
    }

    /**
     * The alarm must be cancelled with a PendingIntent that matches the one setAlarm registered:
     * the same service and the same request code. Extras play no part in PendingIntent matching.
     */
    private void cleanAlarm(Medication medication) {
        try {
            List<MedicationAlarm> data = db().getDataList(MedicationAlarm.class,"SELECT * FROM MedicationAlarm WHERE MedicationId = '" + medication.MedicationId + "'");
            for (MedicationAlarm alarm : data) {
                Intent intent = new Intent(this, MedicationReminderService.class);
                intent.putExtra("id",medication.MedicationId);
                intent.putExtra("alarmId",alarm.MedicationAlarmId);

                PendingIntent pendingIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // The request code is "101" put in front of the alarm id, so id 42 gives
                    // 10142. An id long enough to pass the int range makes parseInt throw, and the
                    // catch then ends the loop before the delete.
                    pendingIntent = PendingIntent.getService(MedicationReminderActivity.this, Integer.parseInt("101" + alarm.MedicationAlarmId),intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getService(MedicationReminderActivity.this, Integer.parseInt("101" + alarm.MedicationAlarmId),intent, PendingIntent.FLAG_IMMUTABLE);
                }
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }

            // The rows are deleted only after their system alarms have been cancelled. Once the
            // rows are gone, their ids are no longer available to rebuild the PendingIntents.
            db().execute("DELETE FROM MedicationAlarm WHERE MedicationId = '" + medication.MedicationId + "'");
        }
        catch (Exception e) {
            e.printStackTrace();
            LOG(e);
        }
    }

    /**
     * For each time, moves cal to that time on the given day and keeps only the times still in the
     * future. For example, at 10:00 today, times 8:00 and 20:00 give a single alarm at 20:00.
     */
    private List<MedicationAlarm> createMedicationAlarms(Calendar cal, Medication medication, List<ReminderTime> times) {
        List<MedicationAlarm> medicationAlarms = new ArrayList<>();
        for (int j=0;j<times.size();j++) {
            // Unboxing is safe here because isValid rejects any row with a null hour or minute.
            cal.set(Calendar.HOUR_OF_DAY, times.get(j).hour);
            cal.set(Calendar.MINUTE, times.get(j).minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            Calendar now = Calendar.getInstance();
            if (now.before(cal)) {
                MedicationAlarm medicationAlarm = new MedicationAlarm();
                medicationAlarm.MembershipId = medication.MembershipId;
                medicationAlarm.MedicationId = medication.MedicationId;
                medicationAlarm.AlarmTime = cal.getTime();
                medicationAlarm.IsActive = 1;
                medicationAlarms.add(medicationAlarm);
            }
        }
        return medicationAlarms;
    }

    public void setAlarm(Medication medication) {
        try {
            // Only rows with IsActive = 1 are scheduled. createMedicationAlarms always creates
            // rows with that value.
            List<MedicationAlarm> data = db().getDataList(MedicationAlarm.class,String.format("Select * from MedicationAlarm WHERE MedicationId='%s' and IsActive = 1",medication.MedicationId));
            for (int i = 0;i<data.size();i++) {
                MedicationAlarm alarm = data.get(i);
                Intent intent = new Intent(this, MedicationReminderService.class);
                intent.putExtra("id",medication.MedicationId);
                intent.putExtra("alarmId",alarm.MedicationAlarmId);

                PendingIntent pendingIntent=null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // The same "101" + id request code as in cleanAlarm is used, so a later edit
                    // can find and cancel this alarm.
                    pendingIntent = PendingIntent.getService(this, Integer.parseInt("101" + alarm.MedicationAlarmId), intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getService(this, Integer.parseInt("101" + alarm.MedicationAlarmId), intent, PendingIntent.FLAG_IMMUTABLE);
                }
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                //note, careful when comparing AM vs PM, always use 24 hours (e.g. 20:10) time when setting
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarm.AlarmTime.getTime(), pendingIntent);
            }
        } catch (Exception ex) {
            LOG(ex);
            ex.printStackTrace();
        }
    }

    public void setNotificationAlarm(Medication medication) {
        try {
            List<MedicationAlarm> data = db().getDataList(MedicationAlarm.class, String.format("Select * from MedicationAlarm WHERE MedicationId='%s' and IsActive = 1", medication.MedicationId));
            for (int i = 0; i < data.size(); i++) {
                MedicationAlarm alarm = data.get(i);
                long alarmDate = new Date().getTime();

                long longTimePeriod = data.get(i).AlarmTime.getTime();

                String text = String.format(res().getString(R.string.medication_reminder_text),
                        new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(data.get(i).AlarmTime),
                        medication.Name);
            }
        } catch (Exception e) {
            LOG(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends every Medication row with IsSync = 0, not only the one just saved. With no such rows,
     * it reports success straight away, and an exception reports failure.
     */
    public void SyncData(OnTaskCompleted listener) {
        SyncRequest requestModel = new SyncRequest();
        SyncDataMapping objectMapping = new SyncDataMapping();
        List<SyncDataMapping> objectMappings = new ArrayList<>();

        try {
            // Newest updates come first in the request.
            List<Medication> data = db().getDataList(Medication.class,"SELECT * FROM Medication WHERE IsSync=0 ORDER BY DATETIME(DateTimeUpdated) DESC");
            if (data!=null){
                if (data.size() > 0) {
                    requestModel.Medication = new ArrayList<>();
                    SyncDataMapping medicationMapping = new SyncDataMapping();
                    medicationMapping.setTableName("Medication");

                    String medicationIds = "";
                    for (int a=0;a<data.size();a++) {
                        SyncMedication medication = new SyncMedication();
                        medication.MedicationId = data.get(a).MedicationId;
                        medication.MembershipId = data.get(a).MembershipId;
                        medication.ImagePath = data.get(a).Image;
                        medication.Name = data.get(a).Name;
                        // The start and end dates go out as day-month-year strings with no
                        // separators. The created and updated stamps use full date and time.
                        medication.StartDate = to()._string(data.get(a).StartDate, "ddMMyyyy");
                        medication.EndDate = to()._string(data.get(a).EndDate, "ddMMyyyy");
                        medication.Time = data.get(a).Time;
                        medication.RepeatOption = data.get(a).RepeatType;
                        medication.RepeatData = data.get(a).RepeatData;
                        medication.DateTimeCreated = to()._string(data.get(a).DateTimeCreated, "yyyy-MM-dd HH:mm:ss");
                        medication.DateTimeUpdated = to()._string(data.get(a).DateTimeUpdated, "yyyy-MM-dd HH:mm:ss");
                        medication.IsActive = data.get(a).IsActive;
                        // Each id is escaped and followed by a comma, and the last comma is cut
                        // off when the IN clause is built below.
                        medicationIds += Util.sqlEscapeString(data.get(a).MedicationId) + ",";
                        requestModel.MembershipId = activeMember.MembershipID;
                        requestModel.Medication.add(medication);
                    }

                    medicationMapping.setTableName("Medication");
                    medicationMapping.setClauses("MedicationID IN (" + medicationIds.substring(0, medicationIds.length() - 1) + ")");
                    objectMappings.add(medicationMapping);

                    // The request, the mapping with its IN clause, and the listener go to
                    // Util.SyncData, which handles the upload and calls back when it is done.
                    Util.SyncData(this,requestModel,medicationMapping,listener);
                }
                else listener.run(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            listener.run(false);
        }
    }
}
