/*
 * Shows weight progress photos grouped by month. An outer list has one row per month with active
 * photos, and each row holds a grid of that month's photos for the first stored customer.
 * loadDataGallery fetches the month list, buildView runs a second query per row to fill its grid,
 * and buildGridView decodes each photo file and opens it full-screen on tap. The customer is
 * reloaded and the list refreshed on creation, on becoming visible and on resume.
 */
package com.belvara.medcare.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.belvara.medcare.R;
import com.belvara.medcare.activities.ShowPictureGalleryActivity;
import com.belvara.medcare.activities.SplashActivity;
import com.belvara.medcare.codes.Constants;
import com.belvara.medcare.codes.Util;
import com.belvara.medcare.models.db.Bio;
import com.belvara.medcare.models.db.CustomerProfile;
import com.belvara.medcare.models.db.WeightImage;
import com.belvara.medcare.models.db.WeightTarget;
import com.belvara.medcare.models.internal.ViewHolder;
import com.belvara.xoom.annotations.UI;
import com.belvara.xoom.api.YFragment;
import com.belvara.xoom.controls.iGridView;
import com.belvara.xoom.controls.iImageView;
import com.belvara.xoom.controls.iListView;
import com.belvara.xoom.controls.iTextView;
import com.belvara.xoom.crosscontrol.XCCFont;

import java.util.Calendar;
import java.util.List;

public class WeightGalleryFragment extends YFragment {

    @UI
    iListView listViewWeightGallery;
    @UI
    iGridView gridViewImage;
    /**
     * Loaded from the first CustomerProfile row; the grid query filters by its MembershipID.
     */
    private CustomerProfile activeCustomer;
    private Bio bioActiveCustomer;
    /**
     * One WeightTarget per month carrying only DateWeight; list rows map to entries by position.
     */
    List<WeightTarget> dataWeightTargetList;
    /**
     * Field overwritten by each row's query and handed to that row's grid.
     */
    List<WeightImage> dataWeightImageList;

    @Override
    protected void MAIN(boolean isFragment, int layout) {
        super.MAIN(false,R.layout.fragment_weight_gallery);

        getMembershipAndBio();
        loadDataGallery();
        Util.sendFirebaseParam("WeightGalery",SplashActivity.emailAddress);
    }

    public static WeightGalleryFragment newInstance() {

        Bundle args = new Bundle();

        WeightGalleryFragment fragment = new WeightGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void getMembershipAndBio(){
        try{
            // On failure the previous values stay; if activeCustomer is null, buildView's query
            // throws and that row is only logged.
            activeCustomer=db().getData(CustomerProfile.class,"SELECT * FROM CustomerProfile LIMIT 1");
            bioActiveCustomer=db().getData(Bio.class,"SELECT * FROM Bio WHERE MembershipID = '"+activeCustomer.MembershipID+"'");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void loadDataGallery() {
        try{
            dataWeightTargetList=null;
            // Select weight target dates, one per month and year, for the gallery sections
            dataWeightTargetList=db().getDataList(WeightTarget.class,
                    "SELECT wt.DateWeight from WeightTarget wt, WeightImage wi WHERE wi.WeightTargetID = wt.WeightTargetID " +
                            "AND wt.IsActive = 1 AND wi.IsActive = 1 GROUP BY STRFTIME('%Y%m', wt.`DateWeight`) ORDER BY wt.DateWeight DESC");

            // The adapter is created once, and later loads push the new list into it, which is how
            // the resume and visibility refreshes update the screen.
            OnUI(()->{
                if(!listViewWeightGallery.isAdapterExist) {
                    listViewWeightGallery.setAdapter(dataWeightTargetList, R.layout.list_gallery_picture, (view, object, i) -> {
                        buildView(view, (WeightTarget)object, i);
                    });
                }else {
                    listViewWeightGallery.update(dataWeightTargetList);
                }

            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void buildView(View view, WeightTarget item, int position) {
        try {
            ViewHolder.WeightGallery holder;
            // Rows are recycled, and the holder cached in the tag avoids repeating the view
            // lookups for a reused row.
            if(view.getTag()==null)
            {
                holder=new ViewHolder.WeightGallery();

                holder.txt_month_year=ui().find(R.id.txt_month_year, view, iTextView.class);
                holder.gridView=ui().find(R.id.gridView, view, iGridView.class);

                view.setTag(holder);
            }else {holder=(ViewHolder.WeightGallery)view.getTag();}
            // Filter date range
            final Calendar dateFirst = Calendar.getInstance();
            final Calendar dateLast = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();

            // Month bounds come from this row's date: dateFirst is day 1 at midnight and dateLast
            // is the first of the next month. For December, month 11 plus 1 rolls into January of
            // the next year because Calendar is lenient by default.
            calendar.setTime(to()._date(dataWeightTargetList.get(position).DateWeight));
            dateFirst.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1,0,0,0);
            dateLast.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, 1,0,0,0);

            dataWeightImageList=null;
            // Strict comparisons on both sides select this member's active images inside the
            // month, newest first.
            dataWeightImageList=db().getDataList(WeightImage.class,
                    "SELECT wi.* FROM WeightImage wi, WeightTarget wt WHERE wi.WeightTargetID = wt.WeightTargetID " +
                            "AND wt.MembershipID = '"+ activeCustomer.MembershipID + "' " +
                            "AND wi.DateWeight > '"+to()._string(dateFirst.getTime(), "yyyy-MM-dd HH:mm:ss.SSS")+"' " +
                            "AND wi.DateWeight < '"+to()._string(dateLast.getTime(), "yyyy-MM-dd HH:mm:ss.SSS")+"' " +
                            "AND wt.IsActive = 1 AND wi.IsActive = 1 " +
                            "ORDER BY wi.DateWeight DESC");

            // An empty month hides its heading and clears the grid instead of showing an empty
            // section.
            if(dataWeightImageList.size()<1) {
                holder.txt_month_year.setVisibility(View.GONE);
                holder.gridView.gc();
            }else
            {
                // Heading shows the full month name and year, parsed with the stored timestamp
                // pattern.
                holder.txt_month_year.setText(to()._string(to()._date(dataWeightTargetList.get(position).DateWeight, "yyyy-MM-dd HH:mm:ss.SSS"),"MMMM yyyy"))
                        .setFont(new XCCFont("VAGRoundedStd-Light.otf"));


                // Copied to a final local because holder is assigned in two branches and the
                // lambda needs an effectively final variable.
                ViewHolder.WeightGallery gallery=holder;

                OnUI(()->{
                    if(!gallery.gridView.isAdapterExist) {
                        gallery.gridView.setAdapter(dataWeightImageList, R.layout.gridview_item_gallery, (view1, object, i) -> {
                            buildGridView(view1, (WeightImage)object, i);
                        });
                    }else {
                        gallery.gridView.update(dataWeightImageList);
                    }
                });
            }

        }catch (Exception e){
            LOG(e);
        }
    }

    private void buildGridView(View view, WeightImage item, int position) {
        try {
            ViewHolder.WeightGalleryGridView holder;
            if(view.getTag()==null)
            {
                holder=new ViewHolder.WeightGalleryGridView();

                holder.img_weight = ui().find(R.id.img_weight, view, iImageView.class);



                view.setTag(holder);
            }else {holder=(ViewHolder.WeightGalleryGridView)view.getTag();}


            // Each photo is a file in the app image folder named by WeightImageID and is decoded
            // in full on each bind.
            holder.img_weight.getObject().setImageBitmap(BitmapFactory.decodeFile(Constants.XOOM_IMG_FOLDER+"/"+item.WeightImageID));

            holder.img_weight.setOnClickListener(()->{
                // Parameters are passed through the static initParam, so they must be set before
                // the activity starts.
                ShowPictureGalleryActivity.initParam(item.WeightImageID, item.DateWeight);
                util().startActivity(ShowPictureGalleryActivity.class);
            });

        }catch (Exception e){
            LOG(e);
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Reloads on becoming visible and again on resume, so returning from the picture viewer
        // refreshes the grid.
        getMembershipAndBio();
        loadDataGallery();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMembershipAndBio();
        loadDataGallery();
    }
}
