/*
 * Shows the result of a weight change, schedules follow-up reminders, and sends the user back when
 * they tap Continue. Callers must call initParam before starting the screen, because MAIN reads
 * the type, texts and weights from static fields that initParam fills. On each display, three
 * reminders (ids 807, 808 and 809) are cancelled and then rescheduled relative to today. setFont
 * sets a default heading that the type switch then overwrites for types 1 to 3.
 */
package com.belvara.medcare.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.fragments.WeightTabBarFragment;
import com.belvara.medcare.models.internal.NotificationData;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YActivity;
import com.belvara.xoom.controls.iButton;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCDate;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.Calendar;
import java.util.Date;

public class WeightChangedActivity extends YActivity {
    /**
     * These static fields are shared by every instance and keep their last values until initParam
     * is called again.
     */
    public static String CONTEXT,SUBCONTEXT;
    @UI iTextView txt_context,txt_sub_context;
    @UI iButton btn_continue;
    public static int TYPE;
    public static Double WEIGHT1,WEIGHT2;
    @Override
    protected void MAIN(boolean splash,int layoutId){
        super.MAIN(false,R.layout.activity_weight_changed);
        setReminderOneMonthWeight();
        setReminderTwoMonthWeight();
        setReminderThreeMonthWeight();
        // setFont must run before the switch, because it writes the default heading text that the
        // switch replaces.
        setFont();
        // Type 1 shows both texts as given. Types 2 and 3 prefix the sub text with the absolute
        // weight difference, passed through to()._money with 1. For weights 70.0 and 68.5, the
        // difference is 1.5 and goes before SUBCONTEXT. Any other type keeps the default heading
        // from setFont.
        switch(TYPE){
            case 1:
                txt_context.setText(CONTEXT).setFont(new XCCFont("VAGRoundedStd-Bold.ttf"))
                        .setTextHtml(Util.getTextWithFontColor(CONTEXT,res().getColor(R.color.white)));
                txt_sub_context.setText(SUBCONTEXT).setFont(new XCCFont("VAGRoundedStd-Light.otf"))
                        .setTextHtml(Util.getTextWithFontColor(SUBCONTEXT,res().getColor(R.color.white)));
                break;
            case 2:
                txt_context.setText(CONTEXT).setFont(new XCCFont("VAGRoundedStd-Bold.ttf"))
                        .setTextHtml(Util.getTextWithFontColor(CONTEXT,res().getColor(R.color.white)));
                txt_sub_context.setText(to()._string(to()._money(Math.abs(WEIGHT2 - WEIGHT1),1))+" "+SUBCONTEXT)
                        .setFont(new XCCFont("VAGRoundedStd-Light.otf"))
                        .setTextHtml(Util.getTextWithFontColor(to()._string(to()._money(Math.abs(WEIGHT2 - WEIGHT1),1))+" "+SUBCONTEXT
                                ,res().getColor(R.color.white)));
                break;
            case 3:
                txt_context.setText(CONTEXT).setFont(new XCCFont("VAGRoundedStd-Bold.ttf"))
                        .setTextHtml(Util.getTextWithFontColor(CONTEXT,res().getColor(R.color.white)));
                txt_sub_context.setText(to()._string(to()._money(Math.abs(WEIGHT2 - WEIGHT1),1))+" "+SUBCONTEXT)
                        .setFont(new XCCFont("VAGRoundedStd-Light.otf"))
                        .setTextHtml(Util.getTextWithFontColor(to()._string(to()._money(Math.abs(WEIGHT2 - WEIGHT1),1))+" "+SUBCONTEXT
                                ,res().getColor(R.color.white)));
                break;
        }

        // Continue goes through the superclass back handling, the same path as the home button.
        btn_continue.setOnClickListener(() -> {
           super.onBackPressed();
        });
        Util.sendFirebaseParam("WeightResult", SplashActivity.emailAddress);
    }

    /**
     * Each reminder first cancels whatever is pending under its id, so every visit restarts the
     * countdown from today instead of adding a duplicate.
     */
    private void setReminderOneMonthWeight(){
        notif().cancel(807);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        NotificationData data = new NotificationData();
        data.NID = 807;
        data.ID = null;
        data.Message = "You haven't update your weight data for a month. You can update it now";
        data.Category = "enter";
        data.Target = MainActivityWithoutXoom.class;
        data.Fragment = WeightTabBarFragment.class;
        // The month passed to XCCDate is Calendar's zero-based month plus 2, at 09:00. The two-
        // and three-month reminders add 3 and 4.
        data.NotifyDate = new XCCDate(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+2,c.get(Calendar.DAY_OF_MONTH),9,0,0);
        createNotification(data);
    }
    private void setReminderTwoMonthWeight(){
        notif().cancel(808);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        NotificationData data = new NotificationData();
        data.NID = 808;
        data.ID = null;
        data.Message = "You haven't update your weight data for two month. You can update it now";
        data.Category = "enter";
        data.Target = MainActivityWithoutXoom.class;
        data.Fragment = WeightTabBarFragment.class;
        data.NotifyDate = new XCCDate(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+3,c.get(Calendar.DAY_OF_MONTH),9,0,0);
        createNotification(data);
    }
    private void setReminderThreeMonthWeight(){
        notif().cancel(809);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        NotificationData data = new NotificationData();
        data.NID = 809;
        data.ID = null;
        data.Message = "You haven't update your weight data for three month. You can update it now";
        data.Category = "enter";
        data.Target = MainActivityWithoutXoom.class;
        data.Fragment = WeightTabBarFragment.class;
        data.NotifyDate = new XCCDate(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+4,c.get(Calendar.DAY_OF_MONTH),9,0,0);
        createNotification(data);
    }
    /**
     * Copies the reminder into the notification model and keeps the whole NotificationData as its
     * payload, along with the target activity and fire date.
     */
    private void createNotification(NotificationData data){
        notif().create(model -> {
            model.ID = data.NID;
            model.Title = res().getString(R.string.notification_title);
            model.Icon = R.drawable.action_launcher;
            model.Message = data.Message;
            model.Data = data;
            model.ActivityAction = data.Target;
            model.ExecuteDate = data.NotifyDate;
        });
    }
    private void setFont(){
        txt_context.setFont(new XCCFont("VAGRoundedStd-Bold.ttf"))
                .setTextHtml(Util.getTextWithFontColor(getResources().getString(R.string.weightLoss2),res().getColor(R.color.state_activated_color)));
        txt_sub_context.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
        btn_continue.setFont(new XCCFont("VAGRoundedStd-Light.otf"));
    }

    /**
     * Must be called before the activity starts. Types 2 and 3 need both weights to be non-null,
     * because MAIN subtracts them.
     */
    public static void initParam(int type,String context,String subcontext,Double weight1,Double weight2){
        TYPE = type;
        CONTEXT = context;
        SUBCONTEXT = subcontext;
        WEIGHT1 = weight1;
        WEIGHT2 = weight2;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weight_changed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
