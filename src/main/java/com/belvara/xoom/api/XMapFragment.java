/*
 * Gives a fragment the same map behaviour as XMapActivity, driving a GoogleMapCore through the
 * same four callbacks. Because this fragment receives no finish or focus callbacks of its own, it
 * adds handlers to the host XActivity's listener lists before building the core. Services, view
 * lookup, service stopping and receiver registration all go through activity(). The getter adds id
 * 16 for the child fragment manager, and receivers are registered as not exported.
 */
package com.belvara.xoom.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belvara.xoom.Interfaces;
import com.belvara.xoom.R;
import com.belvara.xoom.XStore;
import com.belvara.xoom.XTypes;
import com.belvara.xoom.core.GoogleMapCore;
import com.belvara.xoom.layoutattributes.RLGoogleMap;
import com.belvara.xoom.models.PlaceDetails;
import com.belvara.xoom.services.ServiceLocation;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XMapFragment extends XFragment {

    private GoogleMapCore gmc;

    protected GoogleMapCore.MAP map;

    protected GoogleMapCore.MAPBuild mapBuild;

    protected volatile List<Marker> googleMarkers = new ArrayList<>();

    protected volatile HashMap<LatLng, PlaceDetails> placeDetails = new HashMap<>();

    //region Protected Method
    @Override
    protected void MAIN(boolean isFirstInstance, int layoutID) {
        // As in the activity, 0 selects activity_map, which must hold googleMapAttr.
        super.MAIN(isFirstInstance, (layoutID == 0 ? R.layout.activity_map : layoutID));
        //region GoogleMapCore
        registerloadFragmentMethodListener();
        // The listeners registered just above read gmc only when they fire, so registering them
        // before gmc is built leaves no gap.
        loadGMC();
        //endregion
    }
    //endregion

    private void registerloadFragmentMethodListener() {
        // Requires the host to be an XActivity, or MAIN throws ClassCastException.
        XActivity xa = (XActivity) activity();
        // The casts give each method reference its functional type for the host's listener lists.
        xa.fmlOnFinish.add((Interfaces.iRun0) this::onFinish);
        xa.fmlOnWindowFocusChanged.add((Interfaces.iRun3) this::onWindowFocusChanged);
    }

    private void onFinish() {
        // Called through the host's fmlOnFinish list, since a fragment has no finish of its own.
        gmc.onFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes MAIN already built gmc.
        gmc.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        gmc.onPause();
    }

    private void onWindowFocusChanged(boolean hasFocus) { gmc.onWindowFocusChanged(hasFocus); }

    private void loadGMC(){
        gmc= new GoogleMapCore((id)->{
            Object ret;
            switch (id){

                //region Attributes
                case 1:{ ret=map; break;}
                case 2:{ ret=mapBuild; break;}
                case 3:{ ret=googleMarkers; break;}
                case 4:{ ret=placeDetails; break;}
                //endregion

                //region Core Needs
                case 10:{ ret=activity().getSystemService(Context.LAYOUT_INFLATER_SERVICE); break;}
                case 11:{ ret=util(); break;}
                case 12:{ ret=context(); break;}
                case 13:{ ret=fragmentManager(); break;}
                case 14:{ ret=google(); break;}
                case 15:{ ret=res(); break;}
                // Id 16 exists only here and supplies the fragment's child manager in addition to
                // the manager at id 13.
                case 16:{ ret=getChildFragmentManager(); break;}
                //endregion

                //region Default
                default:{ ret=null; }
                //endregion
            }
            return ret;
        },(id,value)->{
            Object ret=null;
            switch (id){
                // Searches the host activity's view hierarchy, not only this fragment's view.
                case 1:{ ret=activity().findViewById((int)value); break;}
                default:{ ret=null; }
            }
            return ret;
        },(id,value)->{
            switch (id){
                case 1:{ this.map=(GoogleMapCore.MAP)value; break;} //map attribute changed
                case 2:{ this.mapBuild=(GoogleMapCore.MAPBuild)value; break;} //mapBuild attribute changed
                case 3:{ this.googleMarkers=(List<Marker>)value; break;} //googleMarkers attribute changed
                // Stops ServiceLocation through the host activity, which builds the Intent.
                case 10:{ activity().stopService(new Intent(activity(), ServiceLocation.class)); break;} //stop when google is OK event trigger
                case 11:{ LOG(XTypes.LOGType.Error, "XOTHG", XStore.LogTag, ((Exception)value)); break;} //Log error
                case 12:{ OnUI(((Interfaces.iThread)value)); break;} //Action Run On UI Thread
                default:{ break; }
            }
        },(id, object, object1) -> {
            switch (id){
                // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from within the app
                // itself.
                case 1:{ activity().registerReceiver((BroadcastReceiver)object, (IntentFilter) object1, Context.RECEIVER_NOT_EXPORTED); break;}
                case 2:{ activity().unregisterReceiver((BroadcastReceiver)object); break;}
                default:{ break; }
            }
        });
        // Runs after gmc is assigned, so the core's callbacks can read this fragment's fields.
        final RLGoogleMap map = (RLGoogleMap) ui().find(R.id.googleMapAttr);
        gmc.MAIN(map);
    }

    //region Public Method
    public void drawDirectionLogic(double destinationLat,double destinationLng){
        gmc.drawDirectionLogic(destinationLat,destinationLng);
    }

    protected void updateFromGoogle(double latitude, double longitude,String snippet) {
        gmc.updateFromGoogle(latitude,longitude,snippet);
    }

    protected void updateFromGoogle(double latitude, double longitude,String snippet,BitmapDescriptor icon) {
        gmc.updateFromGoogle(latitude,longitude,snippet,icon);
    }

    protected void updateFromGoogle(double latitude, double longitude,String snippet,int strokeColor,BitmapDescriptor icon) {
        gmc.updateFromGoogle(latitude,longitude,snippet,strokeColor,icon);
    }

    /**
     * Declared with radius before strokeColor, whereas XMapActivity's overloads take strokeColor
     * first; the core takes strokeColor first.
     */
    protected void setCircle(double latitude, double longitude, int radius, int strokeColor){
        // Reorders into the core's order, so setCircle(lat, lng, 50, color) forwards color first
        // and then 50.
        gmc.setCircle(latitude,longitude,strokeColor,radius);
    }

    /**
     * Same swap, with strokeWidth passed unchanged as the last argument.
     */
    protected void setCircle(double latitude,double longitude,int radius,int strokeColor,int strokeWidth){
        gmc.setCircle(latitude,longitude,strokeColor,radius,strokeWidth);
    }
    //endregion
}
