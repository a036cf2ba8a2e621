/*
 * Shows one stored weight image full screen and lets the user delete it. The file name and
 * timestamp arrive through the static fields set by initParam before the screen opens. The title
 * is the timestamp reformatted as a long date. Deleting removes the image file, writes a
 * WeightImage row marked inactive and unsynced, and then goes back.
 */
package com.belvara.medcare.activities;

import android.graphics.BitmapFactory;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.belvara.medcare.R;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.WeightImage;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.controls.iImageView;

import java.io.File;
import java.util.Date;

public class ShowPictureGalleryActivity extends BaseYActivity {

    @UI
    iImageView ivPictureGallery;
    @UI
    private Toolbar toolbar;
    /**
     * These static values outlive any single screen, so each launch must set them with initParam
     * first or it will show the previous image.
     */
    public static String IMAGEJPEG = "";
    public static String DATEJPEG = "";

    public static void initParam(String name, String date) {
        IMAGEJPEG = name;
        DATEJPEG = date;
    }

    @Override
    protected void MAIN(boolean restart, int stackTraceIndex) {
        super.MAIN(false, R.layout.activity_show_picture_gallery);
        actionBar().setDisplayHomeAsUpEnabled(true);
        actionBar().setHomeButtonEnabled(true);
        // DATEJPEG is parsed with the pattern "yyyy-MM-dd HH:mm:ss.SSS" and shown with "dd MMMM
        // yyyy", which uses the full month name.
        actionBar().setTitle(to()._string(to()._date(DATEJPEG, "yyyy-MM-dd HH:mm:ss.SSS"),"dd MMMM yyyy"));
        setImage();
    }

    private void setImage() {
        // decodeFile returns null for a missing or unreadable file, which leaves the image view
        // empty.
        ivPictureGallery.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER + "/" + IMAGEJPEG));
    }

    private void deleteImage() {
        try {
            File file = new File(Constants.XOOM_IMG_FOLDER + "/" + IMAGEJPEG);
            if (file.exists()) {
                file.delete();
            }
            // The row is keyed by the file name, with IsActive 0, IsSync 0 and the current time.
            // It is still written when the file was already gone.
            Object[] rows = new Object[1];
            WeightImage image = new WeightImage();
            image.WeightImageID = IMAGEJPEG;
            image.IsActive = 0;
            image.IsSync = 0;
            image.DateTimeUpdated = new Date();
            rows[0] = image;
            db().execute(Util.generateInsertOrReplaceQuery(rows));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_action_trash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Deletes first and then leaves, so the record is written before the screen closes.
        if (item.getItemId() == R.id.action_trash) {
            deleteImage();
            super.onBackPressed();
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

}
