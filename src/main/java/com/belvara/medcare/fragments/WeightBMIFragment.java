/*
 * Shows one day's weight record for the first stored customer profile, with its current and target
 * weight, a BMI worked out from the Bio height, a BMI-range scale image with a matching challenge
 * link, and a grid of photos attached to that record. loadData fills the shared fields: the
 * profile, its Bio, the newest-first WeightTarget list, and the row at offset getToday. When no
 * row is dated today, loadData first inserts a temporary one. setData then draws from those
 * fields, so the two always run in that order: arrow presses rerun btnActive, loadData and
 * setData, and the weight dialog reruns loadData and setData. Photos from the camera or gallery
 * are saved in Constants.XOOM_IMG_FOLDER under a UUID file name that also serves as the
 * WeightImageID. Replacing or deleting a photo marks the old row IsActive 0. On opening, if no
 * Challenge row exists, challenges are fetched from the API behind a progress dialog.
 */
package com.belvara.medcare.fragments;

import android.app.Dialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvara.dev.ProportionalImageView;
import com.belvara.dev.characterpickerview.PickerView;
import com.belvara.medcare.R;
import com.belvara.medcare.activities.BaseYActivity;
import com.belvara.medcare.activities.ChallengeDetailActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.activities.WeightChangedActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.codes.Utility;
import com.belvara.medcare.interfaces.OnTaskCompleted;
import com.belvara.medcare.models.api.challenge.ChallengeListResponse;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.Challenge;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.WeightImage;
import com.belvara.medcare.models.db.WeightTarget;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iGridView;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iLinearLayout;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;
import com.belvara.xoom.models.JsonModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class WeightBMIFragment extends YFragment {

    @UI
    iButton btn_weight_bmi_left, btn_weight_bmi_right;
    @UI
    LinearLayout ll_vertical_currentweight, ll_vertical_targetweight;
    @UI(font = "VAGRoundedStd-Bold.ttf")
    iTextView tvScoreBmi;
    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvWeightBmi;
    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvHeightBmi;
    @UI(font = "VAGRoundedStd-Light.otf")
    iTextView tvBmi;

    @UI
    iTextView txt_weight_bmi_date, txt_currentweight, txt_targetweight, txt_weight_bmi_current_weight_num,
            txt_weight_bmi_target_weight_num, txt_unit_kg_1, txt_unit_kg_2, txt_daily_photo;
    @UI
    iImageView img_weight_1, img_weight_2, img_weight_3;
    @UI
    ProportionalImageView ivScale;
    @UI
    iTextView txt_weight_lose_challenge_1, txt_weight_lose_challenge_2;
    @UI
    iLinearLayout ll_weight_challenge;
    @UI
    iGridView gridViewBMI;
    @UI
    LinearLayout llElements;

    /**
     * Bio row for activeCustomer, reloaded by getMembershipAndBio. Its Height is the divisor in
     * showBMI. Its Weight seeds the current-weight picker and every auto-created WeightTarget row.
     */
    private Bio bioActiveCustomer;

    /**
     * bmi is written by showBMI and read straight after by setData to choose the scale image and
     * the challenge category.
     */
    private float height = 160f, weight = 75.3f, bmi;

    private CustomerProfile activeCustomer;
    /**
     * Active rows for the member, newest DateWeight first. Index getToday selects the day shown,
     * so index 0 is the most recent record.
     */
    List<WeightTarget> weightTargetDataList;
    /**
     * The row actually displayed and edited: the list entry at offset getToday, whatever its date.
     * It is set only in the final else of loadData.
     */
    WeightTarget weightTargetToday;
    /**
     * Row whose date part equals the current date, or null. A null value makes loadData insert a
     * temporary row before anything is shown.
     */
    WeightTarget weightTargetDataToday;
    /**
     * Backing list of gridViewBMI: active photos for the shown row, plus a trailing BUTTON_PLUS
     * placeholder when that row counts as today's.
     */
    List<WeightImage> weightImageList;
    /**
     * The WeightImage most recently inserted by the camera, gallery or captured-URI paths.
     */
    WeightImage weightImageToday;
    /**
     * Moment used by the is-this-today checks; it is refreshed only when loadData runs, so rows
     * saved later fall outside it until the next reload.
     */
    Date today;

    private Utility utils;
    /**
     * Result of the last camera capture, read again inside the nested save-permission callback.
     */
    private Uri imgUri;
    Context mContext;

    /**
     * The two picker columns: whole kilograms (0 to 200) and one digit after the point (0 to 9).
     * For example, 72 and 5 show as "72.5" in the label when Done is pressed.
     */
    int kilogram = 0, seratusgram = 0;
    /**
     * 0 means the dialog edits the current weight and 1 means the target. loadKg and loadG read it
     * to seed the pickers, so it must be set before buildDialog runs.
     */
    int typeWeight = 0;

    /**
     * Outcome codes for WeightChangedActivity.initParam. The Done handler passes TYPE_1 when the
     * weight equals the target, TYPE_2 when it equals the previous Bio weight, and TYPE_3
     * otherwise.
     */
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;

    /**
     * Offset into weightTargetDataList, where 0 is the newest row. The left arrow increments it to
     * reach older rows and the right arrow decrements it.
     */
    int getToday = 0;
    /**
     * Sentinel WeightImageID that marks the add-photo cell; it never names a file.
     */
    String BUTTON_PLUS = "Plus";

    /**
     * The arguments bundle is empty, so the fragment carries no parameters; all its state comes
     * from the queries in loadData.
     */
    public static WeightBMIFragment newInstance() {
        WeightBMIFragment fragment = new WeightBMIFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void MAIN(boolean state,  int layout) {
        super.MAIN(false,R.layout.fragment_weight_bmi);
        utils = new Utility();
        mContext = getContext();
        btnActive();
        loadData();
        setData();

        // A failing query is caught and leaves dataChallenge null, which leads to the same fetch
        // as an empty table.
        Challenge dataChallenge = null;
        try{
            dataChallenge = db().getData(Challenge.class, "SELECT * FROM Challenge");
        }catch (Exception e){ e.printStackTrace();}

        if (dataChallenge == null) {
            // The progress dialog's listener hands getChallenge to OnBackground and the dismiss to
            // OnUI. getChallenge calls back with true after the response is handled, whether or
            // not it held challenges.
            msg().ringParams(res().getString(R.string.loading_message)).runOnUI().setListener(progressDialog -> {
                OnBackground(() -> getChallenge(aBoolean -> OnUI(() -> progressDialog.dismiss())));

            }).show();
        }
        Util.sendFirebaseParam("WeightBMI", SplashActivity.emailAddress);
    }

    private void btnActive() {
        // Each arrow press reruns btnActive, loadData and setData, so the buttons' enabled state,
        // the selected row and the screen all follow the new offset. The range limits come only
        // from loadData disabling an arrow at either end of the list.
        btn_weight_bmi_left.setOnClickListener(() -> {
            getToday = getToday + 1;
            btnActive();
            loadData();
            setData();
        });

        btn_weight_bmi_right.setOnClickListener(() -> {
            getToday = getToday - 1;
            btnActive();
            loadData();
            setData();
        });

        // getMembershipAndBio runs before buildDialog so that loadKg and loadG seed the pickers
        // from the latest Bio row. typeWeight is set first because both loaders branch on it.
        ll_vertical_currentweight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeWeight = 0;
                getMembershipAndBio();
                buildDialog(0, typeWeight);
            }
        });

        ll_vertical_targetweight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typeWeight = 1;
                getMembershipAndBio();
                buildDialog(0, typeWeight);
            }
        });


        // Each fixed image view maps to one list index. When the list is shorter, null is passed,
        // so the chooser offers no Delete entry.
        img_weight_1.setOnClickListener(() -> {
            dispatchImageChooser(img_weight_1, weightImageList.size() > 0? weightImageList.get(0) : null);
        });

        img_weight_2.setOnClickListener(() -> {
            dispatchImageChooser(img_weight_2, weightImageList.size() > 1? weightImageList.get(1) : null);
        });

        img_weight_3.setOnClickListener(() -> {
            dispatchImageChooser(img_weight_3, weightImageList.size() > 2? weightImageList.get(2) : null);
        });
    }

    /**
     * Takes the first CustomerProfile row, then the Bio with its MembershipID. If the profile
     * comes back null, reading MembershipID throws, the catch prints it, and bioActiveCustomer
     * keeps its previous value.
     */
    private void getMembershipAndBio() {
        try{
            activeCustomer = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile LIMIT 1");
            // sqlLiteral quotes the ID, so it is compared as a text literal.
            bioActiveCustomer = db().getData(Bio.class, "SELECT * FROM Bio WHERE MembershipID = "+sqlLiteral(activeCustomer.MembershipID));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the row to show and enables the arrows. It may insert a temporary row for today and
     * call itself again. Exceptions are printed and leave weightTargetToday at its previous value.
     */
    private void loadData() {
        try{
            getMembershipAndBio();
            // today1 is the current time sent through to() with the millisecond pattern and back.
            // It becomes the field today, which setLabelTodayAndDisable, getPicture2 and
            // buildGridView compare against.
            Date today1 = to()._date(to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"),"yyyy-MM-dd HH:mm:ss.SSS");
            today = today1;

            weightTargetDataList = null;
            // The DESC order puts the newest row at index 0, which the getToday offset and the
            // target copy below rely on.
            weightTargetDataList = db().getDataList(WeightTarget.class, "SELECT * FROM WeightTarget WHERE MembershipID = "+sqlLiteral(activeCustomer.MembershipID)+" AND IsActive = 1 ORDER BY DateWeight DESC");

            weightTargetDataToday = null;
            // SQLite's DATE() reduces the stored DateWeight text to its date part before comparing
            // it with today's yyyy-MM-dd string.
            weightTargetDataToday = db().getData(WeightTarget.class, "SELECT * FROM WeightTarget WHERE MembershipID = "+sqlLiteral(activeCustomer.MembershipID)+" AND DATE(DateWeight) = "+sqlLiteral(to()._string(today, "yyyy-MM-dd"))+" AND IsActive = 1");

            // The left arrow is enabled only if an older row exists. With 3 rows and getToday 1, 2
            // > 2 is false, so it is enabled; at getToday 2, 3 > 2 disables it. An empty list
            // gives size-1 = -1, which also disables it.
            if(getToday+1 > weightTargetDataList.size()-1)
                btn_weight_bmi_left.setEnable(false);
            else
                btn_weight_bmi_left.setEnable(true);

            // At offset 0 there is nothing newer, so the right arrow is disabled.
            if(getToday-1 < 0)
                btn_weight_bmi_right.setEnable(false);
            else
                btn_weight_bmi_right.setEnable(true);

            // The local Calendar named today shadows the Date field of the same name in this
            // method. Calendar.set with year through second does not touch MILLISECOND, so date
            // keeps the milliseconds getInstance read from the clock.
            Calendar date = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            today.setTime(today1);

            // The member has no active rows at all and the newest position is being viewed. A
            // temporary row is inserted carrying the Bio weight, a target of 0, IsTemp 1 and
            // IsSync 0.
            if(getToday == 0 && weightTargetDataList.size() < 1){
                WeightTarget weightTarget = new WeightTarget();
                weightTarget.WeightTargetID = UUID.randomUUID().toString();
                weightTarget.MembershipID = activeCustomer.MembershipID;
                weightTarget.WeightCurrent = bioActiveCustomer.Weight;
                weightTarget.WeightTarget = 0D;
                date.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE), today.get(Calendar.SECOND));
                weightTarget.DateWeight = to()._string(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
                weightTarget.LastUpdatedTime = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                weightTarget.IsSync = 0;
                weightTarget.IsTemp = 1;
                db().execute(Util.generateInsertOrReplaceQuery(new Object[]{weightTarget}));
                // The recursive call re-reads the list and today's row; once the insert is
                // visible, that pass reaches the final else.
                loadData();
            }else if(weightTargetDataToday == null){
                WeightTarget weightTarget = new WeightTarget();
                weightTarget.WeightTargetID = UUID.randomUUID().toString();
                weightTarget.MembershipID = activeCustomer.MembershipID;
                weightTarget.WeightCurrent = bioActiveCustomer.Weight;
                // Index 0 is the newest row, so today's temporary row inherits the most recent
                // target.
                weightTarget.WeightTarget = weightTargetDataList.get(0).WeightTarget != 0? weightTargetDataList.get(0).WeightTarget : 0D;
                date.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE), today.get(Calendar.SECOND));
                weightTarget.DateWeight = to()._string(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
                weightTarget.LastUpdatedTime = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                weightTarget.IsSync = 0;
                weightTarget.IsTemp = 1;
                db().execute(Util.generateInsertOrReplaceQuery(weightTarget));
                loadData();
            }else{
                // The only place weightTargetToday is assigned. Both insert branches reach it
                // through their recursive call.
                weightTargetToday = weightTargetDataList.get(getToday);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs at the end of every setData, so labels get their strings and typeface after each
     * reload.
     */
    private void setFont(){
        txt_weight_bmi_date.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        btn_weight_bmi_left.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        btn_weight_bmi_right.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_currentweight.setText(getResources().getString(R.string.current_weight)).setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_targetweight.setText(getResources().getString(R.string.target_weight)).setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_unit_kg_1.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_unit_kg_2.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        txt_daily_photo.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
    }

    /**
     * Requires weightTargetToday and bioActiveCustomer from loadData. It redraws the numbers, the
     * BMI block, the scale and challenge link, the photo grid and the fonts.
     */
    private void setData(){
        // Each number is first set as plain text, then replaced by setTextHtml with the same value
        // wrapped in the blue_weight colour.
        txt_weight_bmi_current_weight_num.setText(weightTargetToday.WeightCurrent.toString()).setFont(new XCCFont("VAGRoundedStd-Bold.ttf")).setTextHtml(Util.getTextWithFontColor(weightTargetToday.WeightCurrent.toString(), res().getColor(R.color.blue_weight)));
        txt_weight_bmi_target_weight_num.setText(weightTargetToday.WeightTarget.toString()).setFont(new XCCFont("VAGRoundedStd-Bold.ttf")).setTextHtml(Util.getTextWithFontColor(weightTargetToday.WeightTarget.toString(), res().getColor(R.color.blue_weight)));

        // showBMI must run first because dataBMI copies the bmi field it writes.
        showBMI();
        float dataBMI = bmi;
        // The ranges are: 18.5 or below, above 18.5 up to 25.0, and above 25.0. A BMI of 24.9 gets
        // the normal scale and the 'SF' lookup; 25.1 falls to the last branch and 'LW'.
        if(dataBMI <= 18.5){
            ivScale.setImageDrawable(getResources().getDrawable(R.drawable.ic_bmi_scale_under));
            txt_weight_lose_challenge_1.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setText(getResources().getString(R.string.gain_weight_1));
            txt_weight_lose_challenge_2.setFont(new XCCFont("VAGRoundedStd-Bold.ttf")).setText(getResources().getString(R.string.gain_weight_2)).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.gain_weight_2),res().getColor(R.color.state_activated_color)));
            // The Challenge lookup runs when tapped, not when drawn, so challenges stored later by
            // getChallenge are found. If no row has the category, the error message is shown
            // instead.
            ll_weight_challenge.setOnClickListener(() -> {
                try{
                    Challenge challenge = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE Category = 'GW'");
                    if(challenge != null){
                        ChallengeDetailActivity.initParam(challenge.ChallengeID, challenge.HeaderImageURL);
                        util().startActivity(ChallengeDetailActivity.class);
                    }else{
                        msg().msgParams(res().getString(R.string.error_while_get_data)).runOnUI().show();
                    }
                } catch (Exception e) { e.printStackTrace();}

            });
        }else if(dataBMI > 18.5 && dataBMI <= 25.0){
            ivScale.setImageDrawable(getResources().getDrawable(R.drawable.ic_bmi_scale_normal));
            txt_weight_lose_challenge_1.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setText(getResources().getString(R.string.stay_fit_1));
            txt_weight_lose_challenge_2.setFont(new XCCFont("VAGRoundedStd-Bold.ttf")).setText(getResources().getString(R.string.stay_fit_2)).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.stay_fit_2),res().getColor(R.color.state_activated_color)));
            ll_weight_challenge.setOnClickListener(() -> {
                try{
                    Challenge challenge = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE Category = 'SF'");
                    if(challenge != null){
                        ChallengeDetailActivity.initParam(challenge.ChallengeID, challenge.HeaderImageURL);
                        util().startActivity(ChallengeDetailActivity.class);
                    }else{
                        msg().msgParams(res().getString(R.string.error_while_get_data)).runOnUI().show();
                    }
                } catch (Exception e) { e.printStackTrace();}

            });
        }else{
            ivScale.setImageDrawable(getResources().getDrawable(R.drawable.ic_bmi_scale_over));
            txt_weight_lose_challenge_1.setFont(new XCCFont("VAGRoundedStd-Light.otf")).setText(getResources().getString(R.string.weight_loss_1));
            txt_weight_lose_challenge_2.setFont(new XCCFont("VAGRoundedStd-Bold.ttf")).setText(getResources().getString(R.string.weight_loss_2)).setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.weight_loss_2),res().getColor(R.color.state_activated_color)));
            ll_weight_challenge.setOnClickListener(() -> {
                try{
                    Challenge challenge = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE Category = 'LW'");
                    if(challenge != null){
                        ChallengeDetailActivity.initParam(challenge.ChallengeID, challenge.HeaderImageURL);
                        util().startActivity(ChallengeDetailActivity.class);
                    }else{
                        msg().msgParams(res().getString(R.string.error_while_get_data)).runOnUI().show();
                    }
                } catch (Exception e) { e.printStackTrace();}
            });
        }
        // getPicture2 also runs setLabelTodayAndDisable, so the date label and the clickability of
        // the weight panels are refreshed here.
        getPicture2();
        setFont();
    }

    /**
     * The shown row counts as today's when its DateWeight is after the bound that
     * Util.addDateMonthYear gives for today with "Day" and -1, and before the today field. Only
     * then are the weight panels clickable and the label set to the today string.
     */
    private void setLabelTodayAndDisable(){
        if( to()._date(weightTargetDataList.get(getToday).DateWeight, "yyyy-MM-dd").after( Util.addDateMonthYear(today, "Day", -1) )
                && to()._date(weightTargetDataList.get(getToday).DateWeight, "yyyy-MM-dd HH:mm:ss.SSS").before( today ) ){
            txt_weight_bmi_date.setText(getResources().getString(R.string.today2)).setFont(new XCCFont("VAGRoundedStd-Light.otf"));
            llElements.setClickable(true);
            ll_vertical_currentweight.setClickable(true);
            ll_vertical_targetweight.setClickable(true);
        }else{
            llElements.setClickable(false);
            ll_vertical_currentweight.setClickable(false);
            ll_vertical_targetweight.setClickable(false);
            // Outside today, the label shows the record's own date as short weekday, comma, day,
            // short month and year.
            txt_weight_bmi_date.setText(to()._string(to()._date(weightTargetDataList.get(getToday).DateWeight, "yyyy-MM-dd HH:mm:ss.SSS"), "EEE',' dd MMM yyyy")).setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        }
    }

    /**
     * BMI is kilograms divided by the height in centimetres squared over 10000, which is metres
     * squared. For 70 kg and 175 cm: 30625 / 10000 = 3.0625, and 70 / 3.0625 ≈ 22.86.
     */
    private void showBMI() {
        // The same formula runs twice: once in float for the range check in setData, and once in
        // double for the two-decimal text. With a height of 0 the double division gives Infinity,
        // which lands in the last range.
        bmi = (float) (weightTargetToday.WeightCurrent / ((bioActiveCustomer.Height * bioActiveCustomer.Height) / 10000.0));
        tvScoreBmi.setText(String.format(Locale.getDefault(), "%.2f", (weightTargetToday.WeightCurrent / ((bioActiveCustomer.Height * bioActiveCustomer.Height) / 10000.0))));
        // %.0f rounds the height to whole centimetres and %.1f gives the weight one decimal. Both
        // use the default locale, so the decimal mark can be a comma.
        tvHeightBmi.setText(String.format(Locale.getDefault(), "%.0f", bioActiveCustomer.Height) + " cm height");
        tvWeightBmi.setText(String.format(Locale.getDefault(), "%.1f", weightTargetToday.WeightCurrent) + " kg weight");
    }

    /**
     * TYPE follows typeWeight: 0 edits the current weight, any other value edits the target.
     * animations is passed straight to Utility.showAnimateDialog.
     */
    private void buildDialog(int animations, int TYPE) {
        Dialog dialog = utils.showAnimateDialog(mContext, R.layout.custom_animate_dialog, animations);

        PickerView pvKg = dialog.findViewById(R.id.pvKg);
        PickerView pvG = dialog.findViewById(R.id.pvG);
        TextView tvWeightInfo = dialog.findViewById(R.id.tvWeightInfo);

        if(TYPE == 0){
            tvWeightInfo.setText(getResources().getString(R.string.current_weight_2));
        }else{
            tvWeightInfo.setText(getResources().getString(R.string.target_weight_2));
        }

        // Both loaders reset the shared kilogram and seratusgram fields from stored values and
        // then track scrolling, so Done always reads the latest picker positions.
        loadKg(pvKg);
        loadG(pvG);

        dialog.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Any exception inside is printed and skips dialog.dismiss, which leaves the dialog open.
        dialog.findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Current-weight path: a new Bio row copies the old one with the picked weight
                    // and IsSync 0. The shown WeightTarget then gets its WeightCurrent updated.
                    if (TYPE == 0) {
                        txt_weight_bmi_current_weight_num.setText(String.valueOf(kilogram) + "." + String.valueOf(seratusgram));
                        Bio bio = new Bio();
                        bio.MembershipId = bioActiveCustomer.MembershipId;
                        bio.Gender = bioActiveCustomer.Gender;
                        bio.Height = bioActiveCustomer.Height;
                        bio.Weight = to()._double(String.valueOf(kilogram) + "," + String.valueOf(seratusgram));
                        bio.ActivityType = bioActiveCustomer.ActivityType;
                        bio.IsSync = 0;
                        bio.DateTimeUpdated = new Date();
                        db().execute(Util.generateInsertOrReplaceQuery(new Object[]{bio}));

                        // Reuses the shown row's WeightTargetID so the update hits that row. It
                        // stamps DateWeight with now, keeps LastUpdatedTime, and sets IsTemp 0 so
                        // the row is no longer marked temporary.
                        WeightTarget weightTarget = new WeightTarget();
                        weightTarget.WeightTargetID = weightTargetToday.WeightTargetID;
                        weightTarget.MembershipID = weightTargetToday.MembershipID;
                        weightTarget.WeightCurrent = to()._double(String.valueOf(kilogram) + "," + String.valueOf(seratusgram));
                        weightTarget.WeightTarget = weightTargetToday.WeightTarget;
                        Calendar date = Calendar.getInstance();
                        Calendar now = Calendar.getInstance();
                        date.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
                        weightTarget.DateWeight = to()._string(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
                        weightTarget.LastUpdatedTime = weightTargetToday.LastUpdatedTime;
                        weightTarget.IsTemp = 0;

                        // The UPDATE statement is built by
                        // WeightTarget.getQueryUpdateWeightCurrent from this object and to().
                        db().execute(weightTarget.getQueryUpdateWeightCurrent(to()));

                        // bioActiveCustomer still holds the weight from before the edit, because
                        // it is reloaded only after these checks. For a target of 65.0, an old
                        // weight of 70.0 and a new weight of 68.5, neither equals test matches, so
                        // TYPE_3 is sent.
                        if(bio.Weight.equals(weightTargetToday.WeightTarget)) {
                            //Komparasi dengan Weight berat badan di Bio dengan Weight berat badan di weightTarget.
                            WeightChangedActivity.initParam(TYPE_1,
                                    getResources().getString(R.string.title_congratulatory_1),
                                    getResources().getString(R.string.subtitle_congratulatory_1),
                                    bio.Weight,
                                    weightTargetToday.WeightTarget
                            );

                            // initParam reads weightTargetToday before loadData replaces it, so
                            // the activity receives the edited row's target. The screen is then
                            // refreshed before WeightChangedActivity starts.
                            loadData();
                            setData();
                            util().startActivity(WeightChangedActivity.class);
                        }else if(!bio.Weight.equals(weightTargetToday.WeightTarget) && bio.Weight.equals(bioActiveCustomer.Weight)){
                            WeightChangedActivity.initParam(TYPE_2,
                                    getResources().getString(R.string.title_congratulatory_2),
                                    getResources().getString(R.string.subtitle_congratulatory_2),
                                    bio.Weight,
                                    weightTargetToday.WeightTarget
                            );

                            loadData();
                            setData();

                            util().startActivity(WeightChangedActivity.class);
                        }else{
                            WeightChangedActivity.initParam(TYPE_3,
                                    getResources().getString(R.string.title_congratulatory_3),
                                    getResources().getString(R.string.subtitle_congratulatory_2),
                                    bio.Weight,
                                    weightTargetToday.WeightTarget
                            );

                            loadData();
                            setData();
                            util().startActivity(WeightChangedActivity.class);
                        }
                    }else{
                        // Target path: only WeightTarget changes, through getQueryUpdateWeight,
                        // with a fresh LastUpdatedTime. Bio is left untouched.
                        txt_weight_bmi_target_weight_num.setText(String.valueOf(kilogram) + "." + String.valueOf(seratusgram));
                        WeightTarget weightTarget = new WeightTarget();
                        weightTarget.WeightTargetID = weightTargetToday.WeightTargetID;
                        weightTarget.MembershipID = weightTargetToday.MembershipID;
                        weightTarget.WeightCurrent = weightTargetToday.WeightCurrent;
                        weightTarget.WeightTarget = to()._double(String.valueOf(kilogram) + "," + String.valueOf(seratusgram));
                        Calendar date = Calendar.getInstance();
                        Calendar now = Calendar.getInstance();
                        date.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
                        weightTarget.DateWeight = to()._string(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
                        weightTarget.LastUpdatedTime = to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                        weightTarget.IsTemp = 0;

                        db().execute(weightTarget.getQueryUpdateWeight(to()));

                        // Celebrates only when the stored Bio weight already equals the new
                        // target; no other outcome is sent on this path.
                        if(bioActiveCustomer.Weight.equals(weightTarget.WeightTarget)) {
                            //Komparasi dengan Weight berat badan di Bio dengan Weight berat badan di weightTarget.
                            WeightChangedActivity.initParam(TYPE_1,
                                    getResources().getString(R.string.title_congratulatory_1),
                                    getResources().getString(R.string.subtitle_congratulatory_1),
                                    bioActiveCustomer.Weight,
                                    weightTarget.WeightTarget
                            );

                            util().startActivity(WeightChangedActivity.class);
                        }

                        // The reload runs whether or not the activity was started, so the new
                        // target appears on screen.
                        loadData();
                        setData();
                    }
                    dialog.dismiss();
                }catch (Exception e) { e.printStackTrace(); }
            }
        });
    }

    /**
     * Builds 201 labels, "0" to "200". Each index equals its kilogram value, so
     * setCurrentItems(kilogram) selects the matching entry and the listener can store the option
     * index directly.
     */
    private void loadKg(PickerView pv) {
        List<String> plist = new ArrayList<>();
        for (int i = 0; i < 201; i++) {
            plist.add(String.valueOf(i));
        }
        pv.setPicker(plist);
        if(typeWeight == 0){
            // Seeded with to()._int of the Bio weight when editing the current weight, or of the
            // shown row's target otherwise. A target of 0 starts the picker at "0".
            kilogram = to()._int(bioActiveCustomer.Weight.doubleValue());
            pv.setCurrentItems(kilogram);
        }else{
            kilogram = to()._int(weightTargetToday.WeightTarget.doubleValue());
            pv.setCurrentItems(kilogram);
        }

        pv.setOnOptionChangedListener(option -> kilogram = option);
    }

    /**
     * Ten labels, "0" to "9", for the single digit after the decimal point. As in loadKg, each
     * index is its own value.
     */
    private void loadG(PickerView pv) {
        List<String> plist = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            plist.add(String.valueOf(i));
        }
        pv.setPicker(plist);
        if(typeWeight == 0){
            // The fractional part times 10 gives the digit. For 72.5: 72.5 - 72 = 0.5, and 0.5 ×
            // 10 = 5, so the picker starts on "5".
            Double dataGram = (bioActiveCustomer.Weight - Math.floor(bioActiveCustomer.Weight)) * 10;
            seratusgram = to()._int(dataGram.doubleValue());
            pv.setCurrentItems(seratusgram);
        }else{
            Double dataGram = (weightTargetToday.WeightTarget - Math.floor(weightTargetToday.WeightTarget)) * 10;
            seratusgram = to()._int(dataGram.doubleValue());
            pv.setCurrentItems(seratusgram);
        }

        pv.setOnOptionChangedListener(option -> seratusgram = option);
    }

    /**
     * Rebuilds the grid for the shown row and refreshes the date label first. Errors go to LOG
     * rather than printStackTrace.
     */
    private void getPicture2(){
        try{
            setLabelTodayAndDisable();
            // The SQL keeps only IsActive = 1 rows, so photos retired by replace or delete drop
            // out of the grid.
            weightImageList = new ArrayList<>();
            weightImageList = db().getDataList(WeightImage.class, "SELECT * FROM WeightImage WHERE WeightTargetID = "+sqlLiteral(weightTargetToday.WeightTargetID)+" AND IsActive = 1" );

            // This uses the same today window as setLabelTodayAndDisable, but parses both sides
            // with the millisecond pattern. The add cell is offered only on today's record.
            if(to()._date(weightTargetDataList.get(getToday).DateWeight, "yyyy-MM-dd HH:mm:ss.SSS").after( Util.addDateMonthYear(today, "Day", -1) )
                    && to()._date(weightTargetDataList.get(getToday).DateWeight, "yyyy-MM-dd HH:mm:ss.SSS").before( today ) ){
                WeightImage weightImage = new WeightImage();
                weightImage.WeightImageID = BUTTON_PLUS;
                weightImage.DateWeight = null;
                weightImage.WeightTargetID = null;
                // Adding at size() puts the placeholder last, after every stored photo.
                weightImageList.add(weightImageList.size(), weightImage);
            }

            OnUI(() -> {
                // The adapter is attached once with buildGridView as the cell binder. Later calls
                // only hand the new list to update, so the grid keeps the binder that was first
                // given to it.
                if(!gridViewBMI.isAdapterExist) gridViewBMI.setAdapter(weightImageList, R.layout.gridview_item_gallery, (view, item, position) -> buildGridView(view, (WeightImage) item, position));
                else gridViewBMI.update(weightImageList);
            });
        }catch (Exception e) { LOG(e); }
    }

    /**
     * Binds one grid cell and caches the looked-up image view in the view's tag, so ui().find runs
     * once per recycled cell.
     */
    private void buildGridView(View view, WeightImage item, int position) {
        try{
            ViewHolder.WeightGalleryGridView holder;
            if(view.getTag() == null){
                holder = new ViewHolder.WeightGalleryGridView();
                holder.img_weight = ui().find(R.id.img_weight, view, iImageView.class);
                view.setTag(holder);
            }else{
                holder = (ViewHolder.WeightGalleryGridView)view.getTag();
            }

            // The placeholder shows the add_photo drawable. Any other item loads the file named by
            // its WeightImageID from the image folder; BitmapFactory.decodeFile gives null for a
            // missing or unreadable file, which leaves the cell blank.
            if(item.WeightImageID.equals(BUTTON_PLUS)) {
                holder.img_weight.getObject().setImageResource(R.drawable.add_photo);
            }else {
                holder.img_weight.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER + "/" + item.WeightImageID));
            }

            // Taps work only on today's record. The add cell opens the chooser with null, so the
            // choice adds a new photo. A photo cell passes its item, so the choice replaces or
            // deletes it.
            if(to()._date(weightTargetDataList.get(getToday).DateWeight, "yyyy-MM-dd HH:mm:ss.SSS").after( Util.addDateMonthYear(today, "Day", -1) )
                    && to()._date(weightTargetDataList.get(getToday).DateWeight, "yyyy-MM-dd HH:mm:ss.SSS").before( today ) ){
                holder.img_weight.setOnClickListener(() -> {
                    if(item.WeightImageID.equals(BUTTON_PLUS)) {
                        dispatchImageChooser(holder.img_weight, null);
                    }else {
                        dispatchImageChooser(holder.img_weight, item);
                    }
                });
            }else{
                // The listener is cleared explicitly, because a recycled cell could still carry
                // one from a today page.
                holder.img_weight.setOnClickListener(null);
            }
        }catch (Exception e) { LOG(e); }
    }

    /**
     * Fills the three fixed image views from the row's photos, including rows of any IsActive
     * value. It shows up to the stored count and puts add_photo in the next slot. With 1 photo:
     * slot 1 shows it, slot 2 shows the add icon, slot 3 is gone.
     */
    private void getPicture(){
        try{
            weightImageList = new ArrayList<>();
            weightImageList = db().getDataList(WeightImage.class, "SELECT * FROM WeightImage WHERE WeightTargetID = "+sqlLiteral(weightTargetToday.WeightTargetID) );

            // Only counts 0 to 3 have a case; with more photos, no branch runs and the views keep
            // their current state.
            switch (weightImageList.size()){
                case 3: {
                    img_weight_1.setVisibility(View.VISIBLE);
                    img_weight_1.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER + "/" +weightImageList.get(0).WeightImageID));
                    img_weight_2.setVisibility(View.VISIBLE);
                    img_weight_2.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER + "/" +weightImageList.get(1).WeightImageID));
                    img_weight_3.setVisibility(View.VISIBLE);
                    img_weight_3.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER + "/" +weightImageList.get(2).WeightImageID));
                    break;
                }
                case 2: {
                    img_weight_1.setVisibility(View.VISIBLE);
                    img_weight_1.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER + "/" +weightImageList.get(0).WeightImageID));
                    img_weight_2.setVisibility(View.VISIBLE);
                    img_weight_2.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER + "/" +weightImageList.get(1).WeightImageID));
                    img_weight_3.setVisibility(View.VISIBLE);
                    img_weight_3.getObject().setImageResource(R.drawable.add_photo);
                    break;
                }
                case 1: {
                    img_weight_1.setVisibility(View.VISIBLE);
                    img_weight_1.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER + "/" +weightImageList.get(0).WeightImageID));
                    img_weight_2.setVisibility(View.VISIBLE);
                    img_weight_2.getObject().setImageResource(R.drawable.add_photo);
                    img_weight_3.setVisibility(View.GONE);
                    break;
                }
                case 0: {
                    img_weight_1.setVisibility(View.VISIBLE);
                    img_weight_1.getObject().setImageResource(R.drawable.add_photo);
                    img_weight_2.setVisibility(View.GONE);
                    img_weight_3.setVisibility(View.GONE);
                    break;
                }
            }
        }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Offers Camera and Gallery, adds Delete only when weightImage has a non-empty ID, and always
     * adds Cancel last. The image folder is created before the popup, so any later write has a
     * destination.
     */
    private void dispatchImageChooser(iImageView iv, WeightImage weightImage) {
        boolean haveImg = false;
        if (weightImage != null && ! util().isNullOrEmpty(weightImage.WeightImageID)) haveImg=true;
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.camera));
        items.add(getString(R.string.gallery));

        // With a photo the indexes are 0 Camera, 1 Gallery, 2 Delete and 3 Cancel. Without one,
        // index 2 is Cancel.
        if (haveImg) items.add(getString(R.string.delete));
        items.add(getString(R.string.cancel));

        // Copied to a final local because haveImg is reassigned above and a lambda may only
        // capture effectively final variables.
        boolean finalHaveImg = haveImg;

        File oXoomFolder = new File(Constants.XOOM_IMG_FOLDER);
        if (!oXoomFolder.exists()) {
            oXoomFolder.mkdirs();
        }

        popup().listString().setFont("VAGRoundedStd-Light.otf").setItems(items).onClicked(index -> {
            switch (index)
            {
                case 0:
                    dispatchTakePictureIntent(iv,weightImage);
                    break;
                case 1:
                    dispatchTakeGalleryIntent(iv, weightImage);
                    break;
                // finalHaveImg keeps index 2 from deleting when it is really Cancel. Cancel at any
                // index falls out of the switch and does nothing.
                case 2:
                    if (finalHaveImg)
                    {
                        dispatchDeleteImage(iv,weightImage);
                        break;
                    }
                    break;
            }
        }).setCancelable(true).show();
    }

    /**
     * Asks for capture permission, takes the photo, then asks for save permission. Only after all
     * three succeed is the file moved, compressed and recorded. Each refusal shows the permission
     * error.
     */
    private void dispatchTakePictureIntent(iImageView iv, WeightImage weightImage) {
        util().captureImage_checkPermission(granted -> {
            if(granted){
                util().captureImage(imgUrl -> {
                    imgUri = imgUrl;
                    if(imgUri != null){
                        util().saveFile_checkPermission(granted1 -> {
                            if(granted1){
                                String imagePath = imgUri.getPath();
                                // The captured path goes through Util.oriFileName before the file
                                // is moved into the image folder under a UUID.jpg name.
                                File from = new File(Util.oriFileName(imagePath));
                                String filename = UUID.randomUUID().toString() + ".jpg";
                                File to = new File(Constants.XOOM_IMG_FOLDER, filename);
                                // If the move fails, the file stays where it was and its own name
                                // becomes the WeightImageID.
                                if (!from.renameTo(to)) {
                                    to = from;
                                    filename = to.getName();
                                }
                                // Nothing is retired or inserted unless Util.doCompressImage
                                // reports success for the moved file.
                                if(Util.doCompressImage(to.getAbsolutePath())){
                                    //Delete Image Berdasarkan IdImage
                                    if (weightImage != null){
                                        // The old photo's file name is its WeightImageID, so the
                                        // ID alone finds the file to delete. Its row is then
                                        // marked IsActive 0 and IsSync 0 rather than removed.
                                        File f = new File(Constants.XOOM_IMG_FOLDER + "/" + weightImage.WeightImageID);
                                        if(f.exists()) f.delete();

                                        try {
                                            weightImage.IsActive = 0;
                                            weightImage.IsSync = 0;
                                            weightImage.DateTimeUpdated = new Date();
                                            db().execute(Util.generateInsertOrReplaceQuery(weightImage));
                                        } catch (Exception e){ e.printStackTrace(); }
                                    }

                                    //Insert Data Image Ke Database
                                    try {
                                        // The new row links the photo to the shown WeightTarget,
                                        // with DateWeight stamped at the current second and IsSync
                                        // 0.
                                        weightImageToday = new WeightImage();
                                        weightImageToday.WeightImageID = filename;
                                        weightImageToday.WeightTargetID = weightTargetToday.WeightTargetID;

                                        Calendar date = Calendar.getInstance();
                                        Calendar today = Calendar.getInstance();
                                        Date todayFormat = to()._date(to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"), "yyyy-MM-dd HH:mm:ss.SSS");
                                        today.setTime(todayFormat);

                                        date.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE), today.get(Calendar.SECOND));

                                        weightImageToday.DateWeight = to()._string(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
                                        weightImageToday.IsSync = 0;

                                        db().execute(Util.generateInsertOrReplaceQuery(weightImageToday));
                                        // A record that has a photo is marked IsTemp 0, the same
                                        // as after a weight edit in the dialog.
                                        db().execute("UPDATE WeightTarget SET IsTemp=0 WHERE WeightTargetID=" + sqlLiteral(weightTargetToday.WeightTargetID));

                                        // The grid is rebuilt through OnUI so it shows the new
                                        // photo and drops the retired one.
                                        OnUI(() -> getPicture2());

                                    }catch (Exception e){ e.printStackTrace(); }

                                }
                            }else{
                                msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
                            }
                        });
                    }
                });
            }else{
                msg().msgParams(res().getString(R.string.error_permission)).runOnUI().show();
            }
        });
    }

    /**
     * Runs the same move, compress, retire and insert sequence as the camera path, for a URI
     * already at hand. It does not change WeightTarget.IsTemp.
     */
    private void handleCapturedImage(WeightImage weightImage, Uri imgUrl) {
        imgUri = imgUrl;

        if (imgUri != null) {
            String imagePath = imgUri.getPath();

            File from = new File(imagePath);
            String filename = UUID.randomUUID().toString() + ".jpg";
            File to = new File(Constants.XOOM_IMG_FOLDER, filename);
            // As in the camera path, a failed move keeps the original file, and its name becomes
            // the ID.
            if (!from.renameTo(to)) {
                to = from;
                filename = to.getName();
            }

            if (Util.doCompressImage(to.getAbsolutePath())) {
                if(weightImage != null){
                    File f = new File(Constants.XOOM_IMG_FOLDER + "/" + weightImage.WeightImageID);
                    if(f.exists()) f.delete();
                    try {
                        weightImage.IsActive = 0;
                        weightImage.IsSync = 0;
                        weightImage.DateTimeUpdated = new Date();
                        db().execute(Util.generateInsertOrReplaceQuery(weightImage));
                    } catch (Exception e){ e.printStackTrace(); }
                }

                //Insert Data Image Ke Database
                try {
                    weightImageToday = new WeightImage();
                    weightImageToday.WeightImageID = filename;
                    weightImageToday.WeightTargetID = weightTargetToday.WeightTargetID;

                    Calendar date = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();
                    Date todayFormat = to()._date(to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"), "yyyy-MM-dd HH:mm:ss.SSS");
                    today.setTime(todayFormat);

                    date.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), today.get(Calendar.HOUR), today.get(Calendar.MINUTE), today.get(Calendar.SECOND));

                    weightImageToday.DateWeight = to()._string(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
                    weightImageToday.IsSync = 0;

                    db().execute(Util.generateInsertOrReplaceQuery(weightImageToday));

                    OnUI(() -> getPicture2());

                }catch (Exception e){ e.printStackTrace(); }
            }
        }
    }

    /**
     * Gets a URI through BaseYActivity.access().uriPhoto. The picture is decoded once at full size
     * only to pick a sample size, then decoded again from a fresh stream because the first stream
     * has been consumed.
     */
    private void dispatchTakeGalleryIntent(iImageView iv, WeightImage weightImage) {
        ((BaseYActivity) activity()).access().uriPhoto(uri -> {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = false;

            try {
                InputStream input = activity().getContentResolver().openInputStream( uri );
                Bitmap bOri = BitmapFactory.decodeStream(input);

                // An approximate in-memory size in kilobytes: bytes per row times rows, divided by
                // 1024. A 1000×1000 ARGB_8888 image gives 4000 × 1000 / 1024 ≈ 3906 KB.
                long sizeInKb = bOri.getRowBytes()*bOri.getHeight()/1024;

                // 400 KB or more decodes at a quarter of each side, 100 KB or more at half, and
                // anything smaller at full size. The 3906 KB example becomes 250×250.
                if (sizeInKb >= 400) {
                    bmOptions.inSampleSize = 4;
                } else if (sizeInKb >= 100) {
                    bmOptions.inSampleSize = 2;
                }else{
                    bmOptions.inSampleSize = 1;
                }

                String filename = UUID.randomUUID().toString() + ".jpeg";
                File file = new File(Constants.XOOM_IMG_FOLDER, filename);

                if (input != null) {
                    input.close();
                }

                Bitmap bitmapCompressed = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri), null, bmOptions);

                // Writes the sampled bitmap as JPEG at quality 90 under a UUID.jpeg name; the rows
                // below are added even if copyPicture logged a failure.
                copyPicture(bitmapCompressed, file);

                // A photo being replaced has its file deleted and its row marked inactive and
                // unsynced before the new row goes in.
                if (weightImage != null){
                    File f = new File(Constants.XOOM_IMG_FOLDER + "/" + weightImage.WeightImageID);
                    if(f.exists()) f.delete();

                    try {
                        weightImage.IsActive = 0;
                        weightImage.IsSync = 0;
                        weightImage.DateTimeUpdated = new Date();
                        db().execute(Util.generateInsertOrReplaceQuery(weightImage));
                    } catch (Exception e){ e.printStackTrace(); }
                }


                //Insert Data Image Ke Database
                try {
                    weightImageToday = new WeightImage();
                    weightImageToday.WeightImageID = filename;
                    weightImageToday.WeightTargetID = weightTargetToday.WeightTargetID;

                    Calendar date = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();
                    Date todayFormat = to()._date(to()._string(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"), "yyyy-MM-dd HH:mm:ss.SSS");
                    today.setTime(todayFormat);

                    date.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE), today.get(Calendar.SECOND));

                    weightImageToday.DateWeight = to()._string(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
                    weightImageToday.IsSync = 0;

                    db().execute(Util.generateInsertOrReplaceQuery(weightImageToday));
                    // As with the camera, adding a photo clears IsTemp on the shown record.
                    db().execute("UPDATE WeightTarget SET IsTemp=0 WHERE WeightTargetID="+sqlLiteral(weightTargetToday.WeightTargetID));

                    // Called directly here; getPicture2 itself sends the adapter work through
                    // OnUI.
                    getPicture2();

                }catch (Exception e){ e.printStackTrace(); }

            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Called from the chooser only when haveImg is true, so weightImage is non-null with a
     * non-empty ID.
     */
    private void dispatchDeleteImage(iImageView iv, WeightImage weightImage) {
        File fdelete = new File(Constants.XOOM_IMG_FOLDER, weightImage.WeightImageID);
        // The row is changed only after the file itself is deleted. If the delete fails, the
        // database is left alone and a toast is shown.
        if (fdelete.delete())
        {
            if (weightImage != null){
                File f = new File(Constants.XOOM_IMG_FOLDER + "/" + weightImage.WeightImageID);
                if(f.exists()) f.delete();

                try {
                    weightImage.IsActive = 0;
                    weightImage.IsSync = 0;
                    weightImage.DateTimeUpdated = new Date();
                    db().execute(Util.generateInsertOrReplaceQuery(weightImage));
                    // The record is marked IsTemp 0 here as well, matching the add-photo paths.
                    db().execute("UPDATE WeightTarget SET IsTemp=0 WHERE WeightTargetID="+sqlLiteral(weightTargetToday.WeightTargetID));
                } catch (Exception e){ e.printStackTrace(); }
            }
            getPicture2();

        }else{
            msg().toast("Failed to delete file!");
        }

    }

    /**
     * Writes the bitmap at the default JPEG quality of 90.
     */
    private void copyPicture(Bitmap bitmap, File to) {
        copyPicture(bitmap,to,90);
    }

    /**
     * Exceptions are logged and swallowed, so callers carry on as if the write succeeded.
     */
    private void copyPicture(Bitmap bitmap, File to, int quality) {
        try {
            OutputStream fOut = new FileOutputStream(to);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            LOG("copyPicture", e);
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous GET to API_GET_CHALLENGE_URL, with an application ID and the newest stored
     * ModifiedDate as query parameters. The listener passes the response handling to OnBackground,
     * and onTaskCompleted is called with true at the end.
     */
    private void getChallenge(OnTaskCompleted onTaskCompleted){
        HashMap<String,String> headers = new HashMap<>();
        headers.put("Content-Type","application/json");

        // getChallengeLastModified falls back to its fixed timestamp when no usable date is
        // stored.
        String modified = getChallengeLastModified();

        String[][] parameters = new String[][]{
                {"applicationid","1"},
                {"lastmodified",modified}
        };

        service()
                .setURL(Constants.API_GET_CHALLENGE_URL)
                .setHttp(XTypes.HTTP.GET)
                .setHeader(headers)
                .setParameter(parameters)
                .setType(XTypes.Service.Asynchronous)
                .setListener((response, message) -> OnBackground(() -> {
                    // An empty body or the literal "[]" skips all database work but still reaches
                    // the completion callback.
                    if(!util().isNullOrEmpty(response) && !response.equalsIgnoreCase("[]")){
                        ArrayList<ChallengeListResponse> listChallenges = (ArrayList<ChallengeListResponse>) json().deserialize(response, new JsonModel<List<ChallengeListResponse>>(){});

                        try{
                            // Every challenge is stamped with this profile's MembershipID. A
                            // failure here skips the whole list, because the loop sits inside this
                            // try.
                            CustomerProfile customerProfile = db().getData(CustomerProfile.class, "SELECT * FROM CustomerProfile");

                            for(int i = 0; i < listChallenges.size(); i++){
                                try{
                                    // Each item has its own try, so one failing lookup or write
                                    // skips only that challenge.
                                    Challenge challenge = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE ChallengeID = " + sqlLiteral(String.valueOf(listChallenges.get(i).ChallengeID)));
                                    if(challenge != null){
                                        challenge.ChallengeID = listChallenges.get(i).ChallengeID;
                                        challenge.MembershipID = customerProfile.MembershipID;
                                        challenge.SeqNo = listChallenges.get(i).SeqNo;
                                        challenge.ApplicationID = listChallenges.get(i).ApplicationID;
                                        challenge.Name = listChallenges.get(i).Name;
                                        challenge.Info = listChallenges.get(i).Info;
                                        challenge.ImageURL = listChallenges.get(i).ImageURL;
                                        challenge.HeaderImageURL = listChallenges.get(i).HeaderImageURL;
                                        challenge.InfoURL = listChallenges.get(i).InfoURL;
                                        challenge.IsPermanent = listChallenges.get(i).IsPermanent? 1 : 0;
                                        challenge.Status = listChallenges.get(i).Status? 1 : 0;
                                        challenge.Category = listChallenges.get(i).Category;
                                        challenge.CreatedDate = listChallenges.get(i).CreatedDate;
                                        challenge.ModifiedDate = listChallenges.get(i).ModifiedDate;

                                        // An existing row takes every server field but keeps its
                                        // local IsStart, IsNotification and IsSync values, which
                                        // are not assigned here.
                                        db().execute(Util.generateInsertOrReplaceQuery(challenge));

                                    }else {
                                        // A challenge new to this device starts with IsStart 0,
                                        // IsNotification 1 and IsSync 1.
                                        Challenge newChallenge = new Challenge();
                                        newChallenge.ChallengeID = listChallenges.get(i).ChallengeID;
                                        newChallenge.MembershipID = customerProfile.MembershipID;
                                        newChallenge.SeqNo = listChallenges.get(i).SeqNo;
                                        newChallenge.ApplicationID = listChallenges.get(i).ApplicationID;
                                        newChallenge.Name = listChallenges.get(i).Name;
                                        newChallenge.Info = listChallenges.get(i).Info;
                                        newChallenge.ImageURL = listChallenges.get(i).ImageURL;
                                        newChallenge.HeaderImageURL = listChallenges.get(i).HeaderImageURL;
                                        newChallenge.InfoURL = listChallenges.get(i).InfoURL;
                                        newChallenge.IsPermanent = listChallenges.get(i).IsPermanent? 1 : 0;
                                        newChallenge.Status = listChallenges.get(i).Status? 1 : 0;
                                        newChallenge.CreatedDate = listChallenges.get(i).CreatedDate;
                                        newChallenge.ModifiedDate = listChallenges.get(i).ModifiedDate;
                                        newChallenge.Category = listChallenges.get(i).Category;
                                        newChallenge.IsStart = 0;
                                        newChallenge.IsNotification = 1;
                                        newChallenge.IsSync = 1;
                                        db().execute(Util.generateInsertOrReplaceQuery(new Object[]{newChallenge}));
                                    }
                                }catch (Exception e) { e.printStackTrace();}
                            }

                        } catch (Exception e) { e.printStackTrace();}
                    }
                    // Runs after the response is handled, whatever it held, which is what lets
                    // MAIN dismiss its progress dialog.
                    onTaskCompleted.run(true);
                })).execute();
    }

    /**
     * String.valueOf turns null into the text "null". DatabaseUtils.sqlEscapeString wraps the
     * value in single quotes and doubles any inner quote, so it's becomes 'it''s'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Returns the ModifiedDate of the first row when Challenge is ordered by ModifiedDate
     * descending. The fixed fallback is returned when there is no row, the date is empty, or the
     * query throws.
     */
    private String getChallengeLastModified(){
        String modified = "1990-01-01 01:01:01.000";
        try{
            Challenge challenge = db().getData(Challenge.class, "SELECT * FROM Challenge ORDER BY ModifiedDate DESC",0);
            if(challenge != null){
                if(!util().isNullOrEmpty(challenge.ModifiedDate)){
                    modified = challenge.ModifiedDate;
                }
            }
        }catch (Exception e) { e.printStackTrace(); }
        return modified;
    }

}
