/*
 * Renders one timeline row from a TimelineListItem. bind picks a renderer by the item's timeline
 * type: loadTimeline for activities and loadTimelineReminder for reminders. It then points four
 * click targets back at the Timeline2Fragment. RecyclerView reuses holders, so each renderer first
 * resets the shared views to a baseline. It then applies the subtype's icon, titles and typefaces,
 * then fills the date column and the left sub line. The field today is refreshed inside the
 * renderers before any date comparison, and both fonts are loaded per holder from app assets.
 */
package com.belvara.medcare.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Enums;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.fragments.Timeline2Fragment;
import com.belvara.medcare.models.internal.TimelineListItem;
import com.facebook.FacebookSdk;
import com.google.android.material.card.MaterialCardView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Views are looked up once in the constructor and kept in public fields, so each bind only changes
 * their state instead of searching the view tree again.
 */
public class ViewHolderTimelineView extends RecyclerView.ViewHolder {
    public TextView tvMonthCategory, tvMonth, tvDate;
    public View lineTop, lineBottom, lineHorizontal;
    public ImageView ivIconTimeline, ivFirstDay, ivTimelineImage, ivSubLeft, ivArrowRight;
    public TextView tvTitleTimeline, tvTitleSub, tvSubLeft;
    public LinearLayout wrapperItemContent, wrapperSub, wrapperSubLeft;

    public View layoutAppointmentButton;
    public MaterialCardView cvSelfCheckIn;
    public MaterialCardView cvMonitorQueue;
    public MaterialCardView cvViewPatientJourney;

    /**
     * Set to the current time when an activity row or an EVENT reminder is rendered; the MCU
     * appointment check compares the booking start against it.
     */
    public Date today;

    /**
     * Loaded through the application context held by FacebookSdk, so no Context is needed at
     * construction; every new holder loads both font files again. vagBold is used for titles and
     * day numbers, vagLight for subtitles and month names.
     */
    private final Typeface vagBold =  Typeface.createFromAsset(FacebookSdk.getApplicationContext().getAssets(), "fonts/VAGRoundedStd-Bold.ttf");
    private final Typeface vagLight =  Typeface.createFromAsset(FacebookSdk.getApplicationContext().getAssets(), "fonts/VAGRoundedStd-Light.otf");


    /**
     * Resolves every child view by id from the inflated row. findViewById returns null for an id
     * that is absent from the layout, and bind and the renderers dereference these fields without
     * checks.
     */
    public ViewHolderTimelineView(View itemView) {
        super(itemView);

        tvMonthCategory = itemView.findViewById(R.id.tvMonthCategory);
        tvMonth = itemView.findViewById(R.id.tvMonth);
        tvDate = itemView.findViewById(R.id.tvDate);

        lineTop = itemView.findViewById(R.id.lineTop);
        ivIconTimeline = itemView.findViewById(R.id.ivIconTimeline);
        lineBottom = itemView.findViewById(R.id.lineBottom);
        ivFirstDay = itemView.findViewById(R.id.ivFirstDay);
        tvTitleTimeline = itemView.findViewById(R.id.tvTitleTimeline);
        tvTitleSub = itemView.findViewById(R.id.tvTitleSub);
        wrapperSub = itemView.findViewById(R.id.wrapperSub);
        wrapperSubLeft = itemView.findViewById(R.id.wrapperSubLeft);
        ivSubLeft = itemView.findViewById(R.id.ivSubLeft);
        tvSubLeft = itemView.findViewById(R.id.tvSubLeft);
        ivTimelineImage = itemView.findViewById(R.id.ivTimelineImage);
        lineHorizontal = itemView.findViewById(R.id.lineHorizontal);
        wrapperItemContent = itemView.findViewById(R.id.wrapperItemContent);
        ivArrowRight = itemView.findViewById(R.id.iv_arrow_right);

        layoutAppointmentButton = itemView.findViewById(R.id.layout_appointment_button);
        cvMonitorQueue = itemView.findViewById(R.id.cv_monitor_queue);
        cvSelfCheckIn = itemView.findViewById(R.id.cv_check_in);
        cvViewPatientJourney = itemView.findViewById(R.id.cv_patient_journey);
    }

    /**
     * getTimelineType must be non-null and is matched case-insensitively against the enum names. A
     * type that matches neither REMINDER nor ACTIVITY runs no renderer, so the row keeps the
     * content of whatever item it showed before. The listeners below are still replaced.
     */
    public void bind(TimelineListItem timelineListItem, Context context, boolean isShowMonthCategory, Timeline2Fragment fragment) {
        if (timelineListItem.getTimelineType().equalsIgnoreCase(Enums.TimelineType.REMINDER.toString())) {
            loadTimelineReminder(timelineListItem);
        } else if (timelineListItem.getTimelineType().equalsIgnoreCase(Enums.TimelineType.ACTIVITY.toString())) {
            loadTimeline(timelineListItem, context, isShowMonthCategory);
        }
        // Listeners are reassigned on every bind, so each lambda captures the item now shown
        // rather than one from an earlier binding of this recycled holder. The fragment decides
        // what each action does.
        wrapperItemContent.setOnClickListener(v -> fragment.onTimelineClick(timelineListItem));
        cvSelfCheckIn.setOnClickListener(view -> fragment.onSelfCheckIn(timelineListItem));
        cvMonitorQueue.setOnClickListener(view -> fragment.onMonitorQueueClick(timelineListItem));
        cvViewPatientJourney.setOnClickListener(view -> fragment.onViewPatientJourney(timelineListItem));
    }

    /**
     * Sets a baseline first: sub area visible, photo, first-day marker, arrow and subtitle hidden,
     * separators grey. The subtype branch then adjusts it. The date column, left sub line, photo
     * and month header are applied last, so they override choices the branches made.
     */
    private void loadTimeline(TimelineListItem timelineListItem, Context ctx, boolean isShowMonthCategory) {

        wrapperSub.setVisibility(View.VISIBLE);
        wrapperSubLeft.setVisibility(View.VISIBLE);
        ivSubLeft.setVisibility(View.GONE);
        tvSubLeft.setVisibility(View.VISIBLE);
        tvMonthCategory.setVisibility(View.VISIBLE);

        ivTimelineImage.setVisibility(View.GONE);
        ivFirstDay.setVisibility(View.GONE);
        ivArrowRight.setVisibility(View.GONE);
        lineHorizontal.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.nav_menu_separator_color));
        lineTop.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.nav_menu_separator_color));
        lineBottom.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.nav_menu_separator_color));
        tvTitleSub.setVisibility(View.GONE);
        // Refreshed on each bind so the MCU "at or before now" test uses the clock at render time,
        // not the time the holder was first bound.
        today = new Date();

        // A null title keeps the previous row's text unless a branch below sets its own title.
        if (timelineListItem.getTitle() != null) {
            tvTitleTimeline.setText(timelineListItem.getTitle());
            tvTitleTimeline.setTypeface(vagBold);
        }

        // getType must be non-null. Branches are tested in order and the first case-insensitive
        // match wins. A type matching none of them keeps the baseline plus the plain title.
        if (timelineListItem.getType().equalsIgnoreCase(Enums.TimelineActivityType.FIRSTINSTALL.toString())) {

            ivIconTimeline.setImageResource(R.drawable.ic_timeline_star);
            ivFirstDay.setVisibility(View.VISIBLE);
            lineBottom.setVisibility(View.VISIBLE);

            tvTitleTimeline.setTypeface(vagBold);
            tvTitleSub.setTypeface(vagLight);
            tvSubLeft.setTypeface(vagLight);
            tvTitleTimeline.setText(FacebookSdk.getApplicationContext().getResources().getString(R.string.first_day));
            layoutAppointmentButton.setVisibility(View.GONE);

        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.TimelineActivityType.WATER.toString())) {
            ivIconTimeline.setImageResource(R.drawable.timeline_water);
            tvTitleTimeline.setText(FacebookSdk.getApplicationContext().getResources().getString(R.string.water_title));
            tvTitleTimeline.setTypeface(vagBold);
            tvTitleSub.setTypeface(vagLight);
            layoutAppointmentButton.setVisibility(View.GONE);

        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.TimelineActivityType.WEIGHT.toString())) {
            ivIconTimeline.setImageResource(R.drawable.timeline_weight);
            tvTitleSub.setVisibility(View.VISIBLE);
            tvTitleTimeline.setTypeface(vagBold);
            tvTitleSub.setTypeface(vagLight);

            // The localized label plus a trailing space is wrapped by Util into coloured HTML.
            // Html.fromHtml then parses it into styled text, so the colour travels inside the text
            // rather than being set on the TextView.
            tvTitleTimeline.setText(Html.fromHtml(Util.getTextWithFontColor(FacebookSdk.getApplicationContext().getResources().getString(R.string.weight_title) + " ", FacebookSdk.getApplicationContext().getResources().getColor(R.color.black))));

            // sub1 is parsed as a double and printed with one decimal in Locale.US, so the
            // separator is always a dot; "72" becomes "72.0" and "68.37" becomes "68.4". A null or
            // non-numeric sub1 throws here, because this parse is not caught.
            tvTitleSub.setText(
                    Html.fromHtml(Util.getTextWithFontColor(
                            String.format(FacebookSdk.getApplicationContext().getResources().getString(R.string.weight_sub),
                                    String.format(Locale.US,"%.1f",Double.parseDouble(timelineListItem.getSub1()))),
                            FacebookSdk.getApplicationContext().getResources().getColor(R.color.sub_title_color))));
            layoutAppointmentButton.setVisibility(View.GONE);
        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.TimelineActivityType.CLAIM.toString())) {
            ivIconTimeline.setImageResource(R.drawable.ic_garmed_claim);
            tvTitleSub.setVisibility(View.GONE);
            tvTitleTimeline.setTypeface(vagBold);
            tvTitleSub.setTypeface(vagLight);
            layoutAppointmentButton.setVisibility(View.GONE);
            cvViewPatientJourney.setVisibility(View.GONE);

        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.TimelineActivityType.EVENT.toString())) {
            ivIconTimeline.setImageResource(R.drawable.ic_timeline_event);
            layoutAppointmentButton.setVisibility(View.GONE);

        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.TimelineActivityType.ADDEDFRIEND.toString())) {
            ivIconTimeline.setImageResource(R.drawable.ic_timeline_friend);
            tvTitleSub.setVisibility(View.VISIBLE);
            tvTitleTimeline.setTypeface(vagLight);
            tvTitleSub.setTypeface(vagBold);
            layoutAppointmentButton.setVisibility(View.GONE);

            tvTitleTimeline.setText(Html.fromHtml(Util.getTextWithFontColor(FacebookSdk.getApplicationContext().getResources().getString(R.string.added) + " ", FacebookSdk.getApplicationContext().getResources().getColor(R.color.sub_title_color))));
            tvTitleSub.setText(Html.fromHtml(Util.getTextWithFontColor(timelineListItem.getTitle(), FacebookSdk.getApplicationContext().getResources().getColor(R.color.black))));
        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.TimelineActivityType.BEFRIEND.toString())) {
            ivIconTimeline.setImageResource(R.drawable.ic_timeline_friend);
            tvTitleSub.setVisibility(View.VISIBLE);
            tvTitleTimeline.setTypeface(vagLight);
            tvTitleSub.setTypeface(vagBold);

            tvTitleTimeline.setText(Html.fromHtml(Util.getTextWithFontColor(FacebookSdk.getApplicationContext().getResources().getString(R.string.friends_with) + " ", FacebookSdk.getApplicationContext().getResources().getColor(R.color.sub_title_color))));
            tvTitleSub.setText(Html.fromHtml(Util.getTextWithFontColor(timelineListItem.getTitle(), FacebookSdk.getApplicationContext().getResources().getColor(R.color.black))));
            layoutAppointmentButton.setVisibility(View.GONE);
        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.TimelineActivityType.MEETUP.toString())) {
            ivIconTimeline.setImageResource(R.drawable.ic_timeline_group);
            tvTitleSub.setVisibility(View.VISIBLE);
            tvTitleTimeline.setTypeface(vagLight);
            tvTitleSub.setTypeface(vagBold);

            tvTitleTimeline.setText(Html.fromHtml(Util.getTextWithFontColor(FacebookSdk.getApplicationContext().getResources().getString(R.string.joined) + " ", FacebookSdk.getApplicationContext().getResources().getColor(R.color.sub_title_color))));
            tvTitleSub.setText(Html.fromHtml(Util.getTextWithFontColor(timelineListItem.getTitle(), FacebookSdk.getApplicationContext().getResources().getColor(R.color.black))));
            layoutAppointmentButton.setVisibility(View.GONE);
        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.TimelineActivityType.ECONSUL.toString())) {

            // getEConsultationType must be non-null. Only the EAPPOINTMENT subtype can show the
            // appointment button bar; any other subtype gets the econsul icon with the bar hidden.
            if (timelineListItem.getEConsultationType().equalsIgnoreCase("EAPPOINTMENT")) {
                ivIconTimeline.setImageResource(R.drawable.eappointment);
                // The booking start is parsed with the device's default locale. Missing booking
                // data or an unparsable string leaves dt at the current time, which makes the "is
                // today" tests below pass.
                String date = timelineListItem.getBookingData() != null ? timelineListItem.getBookingData().BookingStart : null;
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
                Date dt = new Date();
                try {
                    if (date != null) dt = formatter.parse(date);
                } catch (ParseException e) {
                    // unparsable booking start falls back to the current time
                }
                Resources r = ctx.getResources();
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        ctx.getResources().getDimension(R.dimen.spacing_small), r.getDisplayMetrics());


                // Remote bookings dated today with Status 3 or 7 show the bar with both the
                // monitor queue and self check-in cards. Check-in is shown but disabled, and the
                // patient journey card is hidden.
                if (timelineListItem.getBookingData() != null
                        && timelineListItem.getBookingData().ProviderGroup.equals("REMOTE")
                        && DateUtils.isToday(Objects.requireNonNull(dt).getTime())
                        && (timelineListItem.getBookingData().Status == 3 || timelineListItem.getBookingData().Status == 7)) {
                    cvMonitorQueue.setVisibility(View.VISIBLE);
                    cvSelfCheckIn.setEnabled(false);
                    layoutAppointmentButton.setVisibility(View.VISIBLE);
                    cvMonitorQueue.setVisibility(View.VISIBLE);
                    cvSelfCheckIn.setVisibility(View.VISIBLE);
                    cvViewPatientJourney.setVisibility(View.GONE);
                } else if (timelineListItem.getBookingData() != null
                        && timelineListItem.getBookingData().ProviderGroup.equals("MCU")
                        && (Objects.requireNonNull(dt).getTime() <= today.getTime()
                        || DateUtils.isToday(Objects.requireNonNull(dt).getTime()))
                        && (timelineListItem.getBookingData().Status == 3
                        || timelineListItem.getBookingData().Status == 7
                        || timelineListItem.getBookingData().Status == 5
                        ||timelineListItem.getBookingData().Status == 17
                        || timelineListItem.getBookingData().Status == 21)) {
                    // Reached by MCU bookings that start at or before now or at any time today,
                    // with Status 3, 5, 7, 17 or 21. Only the self check-in card is shown inside
                    // the bar.
                    cvMonitorQueue.setVisibility(View.GONE);
                    cvSelfCheckIn.setVisibility(View.VISIBLE);
                    cvViewPatientJourney.setVisibility(View.GONE);
                    layoutAppointmentButton.setVisibility(View.VISIBLE);

                    // The enabled state is set in both arms because a recycled card may still be
                    // disabled from the remote branch. Status 5 shows check-in greyed out; the
                    // other statuses make it clickable.
                    if(timelineListItem.getBookingData().Status == 5) {
                        cvSelfCheckIn.setEnabled(false);
                    } else{
                        cvSelfCheckIn.setEnabled(true);
                    }

                } else if (timelineListItem.getBookingData() != null
                        && !timelineListItem.getBookingData().ProviderGroup.equals("REMOTE")
                        && !timelineListItem.getBookingData().ProviderGroup.equals("MCU")
                        && DateUtils.isToday(Objects.requireNonNull(dt).getTime())) {
                    // Any provider group other than REMOTE or MCU, with a booking dated today,
                    // shows only the patient journey card.
                    layoutAppointmentButton.setVisibility(View.VISIBLE);
                    cvMonitorQueue.setVisibility(View.GONE);
                    cvSelfCheckIn.setVisibility(View.GONE);
                    cvViewPatientJourney.setVisibility(View.VISIBLE);
                } else {
                    // Everything else, including missing booking data, hides the whole bar. The
                    // visibility of the cards inside it is left as it was.
                    layoutAppointmentButton.setVisibility(View.GONE);
                }
            } else {
                ivIconTimeline.setImageResource(R.drawable.econsul);
                layoutAppointmentButton.setVisibility(View.GONE);
            }

            // Every ECONSUL row shows the arrow. Its title is rebuilt as black HTML text from
            // getTitle plus a space, replacing the plain title set at the top.
            ivArrowRight.setVisibility(View.VISIBLE);
            tvTitleTimeline.setTypeface(vagBold);
            tvTitleTimeline.setText(Html.fromHtml(Util.getTextWithFontColor(timelineListItem.getTitle() + " ", FacebookSdk.getApplicationContext().getResources().getColor(R.color.black))));
        }

        // The date column is derived from getDate through Util helpers, and the month text is
        // uppercased with the default locale.
        tvMonth.setText(Util.formattedMonth(timelineListItem.getDate()).toUpperCase());
        tvDate.setText(Util.getDayFromDate(timelineListItem.getDate()));
        tvDate.setTypeface(vagBold);
        tvMonth.setTypeface(vagLight);

        // sub1 controls the left sub line. When sub1 is null, both the text and its wrapper are
        // hidden, whatever the branch above chose.
        if (timelineListItem.getSub1() != null) {
            tvSubLeft.setVisibility(View.VISIBLE);
            tvSubLeft.setTypeface(vagLight);
            // This test is case-sensitive and needs exactly "CLAIM", while the branch above
            // accepted any case.
            if (timelineListItem.getType().equals("CLAIM")) {
                // For claims, sub1 becomes the title and sub2 is printed as a whole number with
                // grouping, so "1500000" shows as "1,500,000". If sub2 fails to parse, the stack
                // trace is printed and tvSubLeft keeps its earlier text.
                tvTitleTimeline.setText(Html.fromHtml(Util.getTextWithFontColor(timelineListItem.getSub1() + " ", FacebookSdk.getApplicationContext().getResources().getColor(R.color.black))));

                if (timelineListItem.getSub2() != null) {
                    try {
                        tvSubLeft.setText(String.format(Locale.US, "%,d",Integer.parseInt(timelineListItem.getSub2())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Other types show sub1 alone. When sub2 is also present, both go into the
                // water_sub format string, replacing the plain sub1.
                tvSubLeft.setText(timelineListItem.getSub1());

                if (timelineListItem.getSub2() != null) {
                    tvSubLeft.setText(String.format(FacebookSdk.getApplicationContext().getResources().getString(R.string.water_sub), timelineListItem.getSub1(), timelineListItem.getSub2()));
                }
            }

        } else {
            tvSubLeft.setVisibility(View.GONE);
            wrapperSubLeft.setVisibility(View.GONE);
        }

        // A photo hides both sub wrappers and reveals the image view. This method makes the image
        // view visible but sets no image on it.
        if (timelineListItem.getPhoto() != null) {
            ivTimelineImage.setVisibility(View.VISIBLE);
            wrapperSubLeft.setVisibility(View.GONE);
            wrapperSub.setVisibility(View.GONE);
        }

        // The caller's flag overrides the baseline VISIBLE set at the top. The header text is set
        // even when the header is hidden.
        tvMonthCategory.setVisibility(isShowMonthCategory ? View.VISIBLE : View.GONE);
        tvMonthCategory.setText(timelineListItem.getMonthCategory());
        tvMonthCategory.setTypeface(vagBold);
    }

    /**
     * Sets the reminder baseline first: no month header, marker icon visible, button bar and arrow
     * hidden. It then sets the icon and subtitle per reminder type, then the date column. Last
     * come the countdown rules for EVENT and for the other three types, which may overwrite the
     * left text and marker.
     */
    private void loadTimelineReminder(TimelineListItem timelineListItem) {

        wrapperSubLeft.setVisibility(View.VISIBLE);
        wrapperSub.setVisibility(View.VISIBLE);
        tvMonthCategory.setVisibility(View.GONE);
        lineHorizontal.setVisibility(View.VISIBLE);
        ivFirstDay.setVisibility(View.GONE);
        ivTimelineImage.setVisibility(View.GONE);
        tvSubLeft.setVisibility(View.VISIBLE);
        ivSubLeft.setVisibility(View.VISIBLE);
        layoutAppointmentButton.setVisibility(View.GONE);
        ivArrowRight.setVisibility(View.GONE);
        lineHorizontal.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.nav_menu_separator_color));
        lineTop.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.nav_menu_separator_color));
        lineBottom.setBackgroundColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.nav_menu_separator_color));
        tvTitleSub.setVisibility(View.VISIBLE);
        tvTitleSub.setTypeface(vagBold);
        tvDate.setTypeface(vagBold);
        tvMonth.setTypeface(vagLight);

        // As in activity rows, a null title keeps the previous text, though most branches below
        // set the title again anyway.
        if (timelineListItem.getTitle() != null) {
            tvTitleTimeline.setText(timelineListItem.getTitle());
            tvTitleTimeline.setTypeface(vagBold);
        }
        // The subtitle reads " <at> <sub1>" with a leading space so it follows the title. The left
        // line shows sub2 until the countdown rules below possibly replace it.
        if (timelineListItem.getType().equalsIgnoreCase(Enums.ReminderType.WELLNESS.toString())) {
            ivIconTimeline.setImageResource(R.drawable.ic_timeline_wellness);
            tvTitleTimeline.setText(timelineListItem.getTitle());
            tvTitleSub.setText(String.format(" %s %s", FacebookSdk.getApplicationContext().getResources().getString(R.string.at), timelineListItem.getSub1()));
            tvTitleSub.setTypeface(vagLight);
            ivSubLeft.setImageResource(R.drawable.marker_date);
            tvSubLeft.setText(timelineListItem.getSub2());
        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.ReminderType.MEDICAL_CONTROL.toString())) {
            ivIconTimeline.setImageResource(R.drawable.timeline_reminder_medcheck);
            tvTitleTimeline.setText(timelineListItem.getTitle());
            tvTitleTimeline.setTypeface(vagBold);
            tvTitleSub.setText(String.format(" %s %s", FacebookSdk.getApplicationContext().getResources().getString(R.string.at), timelineListItem.getSub1()));
            ivSubLeft.setImageResource(R.drawable.marker_date);
            tvSubLeft.setText(timelineListItem.getSub2());
        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.ReminderType.MEDICATION.toString())) {
            ivIconTimeline.setImageResource(R.drawable.timeline_reminder_medication);
            tvTitleTimeline.setText(timelineListItem.getTitle());
            tvTitleTimeline.setTypeface(vagBold);
            ivSubLeft.setImageResource(R.drawable.marker_date);
            tvSubLeft.setText(timelineListItem.getSub2());
            tvSubLeft.setTypeface(vagLight);
            // Medication reminders clear and hide the subtitle. tvSubLeft gets the light font here
            // because this branch and the EVENT branch have no other place that sets it.
            tvTitleSub.setText("");
            tvTitleSub.setVisibility(View.GONE);
        } else if (timelineListItem.getType().equalsIgnoreCase(Enums.ReminderType.EVENT.toString())) {
            // EVENT sets no left text here; the countdown block below always writes it for this
            // type.
            tvTitleSub.setVisibility(View.GONE);
            ivIconTimeline.setImageResource(R.drawable.ic_timeline_reminder_event);

        }

        // Reminders take the month text from getMonth instead of deriving it from the date, so
        // getMonth must be non-null.
        tvMonth.setText(timelineListItem.getMonth().toUpperCase());
        tvDate.setText(Util.getDayFromDate(timelineListItem.getDate()));

        if (timelineListItem.getType().equalsIgnoreCase(Enums.ReminderType.EVENT.toString())) {

            // The countdown is measured from local midnight today to the item's exact time. Item
            // at 15:00 today: about 15 h, toDays gives 0, so it shows "today". Item at 10:00
            // tomorrow: 34 h truncates to 1, so it shows a one-day countdown. An item earlier
            // today still counts as today, not overdue.
            today = new Date();
            Calendar calendarToday = Calendar.getInstance();
            calendarToday.set(Calendar.HOUR_OF_DAY, 0);
            calendarToday.set(Calendar.MINUTE, 0);
            calendarToday.set(Calendar.SECOND, 0);
            calendarToday.set(Calendar.MILLISECOND, 0);

            long countdownTime = timelineListItem.getDate().getTime() - calendarToday.getTimeInMillis();
            long day = TimeUnit.MILLISECONDS.toDays(countdownTime);

            // The && binds tighter than ||. An item time before local midnight today, or an
            // IsOverdue flag of exactly 1, shows overdue whatever the date is.
            if(countdownTime < 0 || timelineListItem.getIsOverdue() != null && timelineListItem.getIsOverdue() == 1) {
                tvSubLeft.setText(Html.fromHtml(Util.getTextWithFontColor(FacebookSdk.getApplicationContext().getResources().getString(R.string.overdue), FacebookSdk.getApplicationContext().getResources().getColor(R.color.colorAccent))));
                ivSubLeft.setImageResource(R.drawable.marker_date_overdue);
            } else if (day == 0) {
                tvSubLeft.setText(FacebookSdk.getApplicationContext().getResources().getString(R.string.today));
                ivSubLeft.setImageResource(R.drawable.marker_date);
            } else  {
                tvSubLeft.setText(String.format(FacebookSdk.getApplicationContext().getResources().getString(R.string.reminder_countdown), day + ""));
                ivSubLeft.setImageResource(R.drawable.marker_date);
            }
        }
        // The other three types use a different rule. Overdue is judged against the current
        // instant, so an item at 08:00 today already counts as overdue at 09:00.
        if (timelineListItem.getType().equalsIgnoreCase(Enums.ReminderType.MEDICAL_CONTROL.toString())
                || timelineListItem.getType().equalsIgnoreCase(Enums.ReminderType.WELLNESS.toString())
                || timelineListItem.getType().equalsIgnoreCase(Enums.ReminderType.MEDICATION.toString())) {

            Calendar calendarToday = Calendar.getInstance();
            Calendar calendarTimelineDate = Calendar.getInstance();
            calendarTimelineDate.setTime(timelineListItem.getDate());
            // This is a raw millisecond difference, not days. Only its sign is used, to decide
            // whether the item time has passed.
            long daysDiff = calendarTimelineDate.getTimeInMillis() - calendarToday.getTimeInMillis();

            if(!(daysDiff >= 0) ||
                    timelineListItem.getIsOverdue() != null && timelineListItem.getIsOverdue() == 1) {
                tvSubLeft.setText(Html.fromHtml(Util.getTextWithFontColor(FacebookSdk.getApplicationContext().getResources().getString(R.string.overdue), FacebookSdk.getApplicationContext().getResources().getColor(R.color.colorAccent))));
                ivSubLeft.setImageResource(R.drawable.marker_date_overdue);
            } else{
                // Both sides are cut to midnight so the day count follows calendar dates. Now
                // 22:00, item tomorrow 07:00: the raw gap is 9 h, but midnight to midnight gives
                // 24 h, so the day count is 1.
                calendarToday.set(Calendar.HOUR_OF_DAY, 0);
                calendarToday.set(Calendar.MINUTE, 0);
                calendarToday.set(Calendar.SECOND, 0);
                calendarToday.set(Calendar.MILLISECOND, 0);

                Calendar calendarTimeline = Calendar.getInstance();
                calendarTimeline.setTime(timelineListItem.getDate());
                calendarTimeline.set(Calendar.HOUR_OF_DAY, 0);
                calendarTimeline.set(Calendar.MINUTE, 0);
                calendarTimeline.set(Calendar.SECOND, 0);
                calendarTimeline.set(Calendar.MILLISECOND, 0);

                long countdownTime = calendarTimeline.getTimeInMillis() - calendarToday.getTimeInMillis();
                long day = TimeUnit.MILLISECONDS.toDays(countdownTime);

                // Only a positive day count replaces the text. An item later today keeps sub2 and
                // the normal marker from the type branch above.
                if(day > 0 ){
                    tvSubLeft.setText(String.format(FacebookSdk.getApplicationContext().getResources().getString(R.string.reminder_countdown), day + ""));
                    ivSubLeft.setImageResource(R.drawable.marker_date);
                }
            }
        }
    }
}
