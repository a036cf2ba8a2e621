/*
 * Shows one Challenge's information as an HTML page in a web view. initParam stores the id
 * statically before launch. MAIN loads that row, closes at once if it is missing, and sets the
 * action bar title to the challenge name. setBody then builds a page with font faces from the
 * app's assets, an image from InfoURL and the Info text.
 */
package com.belvara.medcare.activities;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.belvara.medcare.R;
import com.belvara.medcare.models.db.Challenge;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iWebView;

public class ChallengeDetailInfoActivity extends BaseYActivity
{
	/**
	 * Read once by getData; it must be set through initParam before the activity starts.
	 */
	public static int CHALLENGEID;

	@UI private iWebView wvContent;

	private Challenge thisChallenge;

	@Override
	protected void MAIN(boolean fromSavedInstanceState, int savedInstanceState) {
		super.MAIN(false, R.layout.activity_challenge_detail_info);

		getData();
		// A missing row or a failed query both leave thisChallenge null, so the screen closes
		// before the action bar or page uses it.
		if (thisChallenge == null) {
			finish();
			return;
		}

		actionBar().setDisplayHomeAsUpEnabled(true);
		actionBar().setHomeButtonEnabled(true);
		actionBar().setTitle(thisChallenge.Name, "VAGRoundedStd-Bold.ttf");

		setBody();
	}

	private void getData() {
		try {
			thisChallenge = db().getData(Challenge.class, "SELECT * FROM Challenge WHERE ChallengeID = " + CHALLENGEID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initParam(int challengeID) {
		CHALLENGEID = challengeID;
	}

	private void setBody() {
		// pre-wrap keeps the line breaks in Info while still wrapping long lines, and images are
		// scaled to the page width. The font rules use a descendant selector, so they style the
		// elements inside each div, not the div itself.
		String style = "\nbody {max-width: 100%;} \npre {white-space: pre-wrap;} \nimg {width: 100%;}\n\n" +
						".vag-bold *{\n" +
						"\tfont-family: 'VAGRoundedStd-Bold';\n" +
						"}\n\n" +
						".vag-light *{\n" +
						"\tfont-family: 'VAGRoundedStd-Light';\n" +
						"}\n";

		// Font faces load from the asset fonts folder so the vag-light and vag-bold classes can
		// use them inside the web view.
		String fontLight = "@font-face {\n"+
						   "font-family: 'VAGRoundedStd-Light';"+
						   "src: url('file:///android_asset/fonts/VAGRoundedStd-Light.otf');\n" +
						   "}\n";

		String fontBold = "@font-face {\n"+
						  "font-family: 'VAGRoundedStd-Bold';"+
						  "src: url('file:///android_asset/fonts/VAGRoundedStd-Bold.ttf');\n" +
						  "}\n";

		// htmlEncode escapes quotes and angle brackets so the URL stays inside the src attribute;
		// String.valueOf turns a null into the text "null".
		String content = "\t<img src = '"+TextUtils.htmlEncode(String.valueOf(thisChallenge.InfoURL))+"'>\n";

		// The h2 and span are empty; only the image and the preformatted Info carry content. This
		// string also closes the html element.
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
					  "<div style='min-height:20px;'></div>\n" +
					  "<div class='vag-light'>\n" +
					  "<pre>"+TextUtils.htmlEncode(String.valueOf(thisChallenge.Info))+"</pre>\n" +
					  "</div>\n" +
					  "<div style='min-height:20px;'></div>\n" +
					  "</body>\n" +
					  "</html>";

		// The head is prepended to body, which already ends the document.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_challenge_detail_info, menu);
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
