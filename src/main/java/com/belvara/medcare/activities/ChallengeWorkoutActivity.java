/*
 * Shows one ChallengeWorkout as an HTML page in a web view. The workout id is stored statically
 * through initParam before launch. MAIN loads the row, closes if it is missing, and titles the
 * action bar with the workout name. setBody then builds the page: optional image or video media
 * from MediaURL followed by the Info text.
 */
package com.belvara.medcare.activities;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.belvara.medcare.R;
import com.belvara.medcare.models.db.ChallengeWorkout;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iWebView;

public class ChallengeWorkoutActivity extends BaseYActivity
{
	/**
	 * Read once by getData; set through initParam before starting the activity.
	 */
	public static int WORKOUTID;
	@UI iWebView wvContent;

	private ChallengeWorkout thisChallenge;

	@Override
	protected void MAIN(boolean fromSavedInstanceState, int savedInstanceState) {
		super.MAIN(false, R.layout.activity_challenge_workout);

		getData();
		// A missing row or a failed query leaves thisChallenge null, so the screen closes before
		// anything reads it.
		if (thisChallenge == null) {
			finish();
			return;
		}

		actionBar().setDisplayHomeAsUpEnabled(true);
		actionBar().setHomeButtonEnabled(true);
		actionBar().setTitle(thisChallenge.Name, "VAGRoundedStd-Bold.ttf");

		setBody();
	}

	private void setBody() {
		String style = "\nbody {max-width: 100%;} \npre {white-space: pre-wrap;} \nimg {width: 100%;}\n\n" +
				".vag-bold *{\n" +
				"\tfont-family: 'VAGRoundedStd-Bold';\n" +
				"}\n\n" +
				".vag-light *{\n" +
				"\tfont-family: 'VAGRoundedStd-Light';\n" +
				"}\n";

		String fontLight = "@font-face {\n"+
				"font-family: 'VAGRoundedStd-Light';"+
				"src: url('file:///android_asset/fonts/VAGRoundedStd-Light.otf');\n" +
				"}\n";

		String fontBold = "@font-face {\n"+
				"font-family: 'VAGRoundedStd-Bold';"+
				"src: url('file:///android_asset/fonts/VAGRoundedStd-Bold.ttf');\n" +
				"}\n";

		String content = "";
		// The spacer after the media is added only when media is shown, so a workout without media
		// has no extra gap.
		String dataSpace = "";

		// MediaType 1 is an image, 0 a video; anything else shows no media
		if (!util().isNullOrEmpty(thisChallenge.MediaURL))
		{
			if (thisChallenge.MediaType == 1) {
				content = "\t<img src = '" + TextUtils.htmlEncode(thisChallenge.MediaURL) + "'>\n";
				dataSpace = "<div style='min-height:20px;'></div>\n";
			} else if (thisChallenge.MediaType == 0) {
				// The video is declared as mp4 and given native controls, at full page width.
				content = "\t<video style='width:100%;' controls><source src='" + TextUtils.htmlEncode(thisChallenge.MediaURL) + "' type='video/mp4'></video>\n";
				dataSpace = "<div style='min-height:20px;'></div>\n";
			}
		}

		// The h2 and span stay empty; the Info text goes in a pre block whose CSS keeps its line
		// breaks while wrapping.
		String body = "<body>\n" +
				"<div class='vag-bold'>\n" +
				"\t<h2></h2>\n" +
				"</div>\n" +
				"<div class='vag-light'>\n" +
				"\t<span></span>\n" +
				"</div>\n" +
				"<div style='min-height:20px;'></div>\n" +
				"<div>\n" +
				content +
				"</div>\n" +
				dataSpace +
				"<div class='vag-light'>\n" +
				"<pre>"+TextUtils.htmlEncode(String.valueOf(thisChallenge.Info))+"</pre>\n" +
				"</div>\n" +
				"<div style='min-height:20px;'></div>\n" +
				"</body>\n" +
				"</html>";

		String html = "<html>\n" +
				"<head>\n" +
				"<meta charset=\"UTF-8\">\n" +
				"<style>\n"+
				fontLight +
				fontBold +
				style +
				"</style></head>\n\n"+
				body;

		wvContent.loadHTML(html);

	}

	private void getData() {
		try {

			thisChallenge = db().getData(ChallengeWorkout.class, "SELECT * FROM ChallengeWorkout WHERE WorkoutID = " + WORKOUTID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initParam(int workoutID)
	{
		WORKOUTID = workoutID;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_challenge_workout, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if(id == android.R.id.home){
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
