/*
 * Adds a map screen on top of YActivity. MAIN inflates the given or default map layout, then
 * loadGMC builds a GoogleMapCore with four callbacks. Through them the core reads fields and
 * services, finds views, replaces fields or raises events, and registers receivers. The map view
 * is then passed to gmc.MAIN. Resume, pause, finish and focus changes are forwarded to the core,
 * and the drawing methods delegate to it. Since gmc is assigned only during MAIN, every forwarding
 * method needs MAIN to have completed.
 */
package com.belvara.xoom.api;

import android.content.BroadcastReceiver;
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

/**
 * AppCompat activity that hosts a map through GoogleMapCore, after XMapActivity. The core reads and changes this class's state
 * only through the numbered callbacks built in loadGMC.
 */
public class YMapActivity extends YActivity {

    /**
     * Null until loadGMC runs. onResume, onPause and finish dereference it.
     */
    private GoogleMapCore gmc;

    /**
     * Read by the core through getter id 1 and replaced through setter id 1. It is null unless
     * set.
     */
    protected GoogleMapCore.MAP map;

    /**
     * Read through getter id 2 and replaced through setter id 2.
     */
    protected GoogleMapCore.MAPBuild mapBuild;

    /**
     * The reference can be replaced by the core through setter id 3 and is read back through
     * getter id 3.
     */
    protected volatile List<Marker> googleMarkers = new ArrayList<>();

    /**
     * Getter id 4 exposes it, and no setter id replaces it, so the core always works on this same
     * instance.
     */
    protected volatile HashMap<LatLng,PlaceDetails> placeDetails=new HashMap<>();

    //region Protected Method
    @Override
    protected void MAIN(boolean isFirstInstance, int layoutID) {
        // A layoutID of 0 selects the default map layout. Any layout used must contain
        // R.id.googleMapAttr, which loadGMC looks up.
        super.MAIN(isFirstInstance, (layoutID == 0 ? R.layout.activity_map : layoutID));

        //region GoogleMapCore
        loadGMC();
        //endregion
    }
    //endregion

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // super runs first, so the activity's broadcaster is registered before the map core
        // resumes.
        gmc.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map core pauses after the activity's broadcaster has been unregistered.
        gmc.onPause();
    }

    @Override
    public void finish() {
        // The map core is told before the activity finishes, while the activity still exists.
        gmc.onFinish();
        super.finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { gmc.onWindowFocusChanged(hasFocus); }

    private void loadGMC(){
        // Getter callback: ids 1-4 expose this class's map state and ids 10-15 platform and
        // framework services. Any other id gives null.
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
                case 10:{ ret=getSystemService(LAYOUT_INFLATER_SERVICE); break;}
                case 11:{ ret=util(); break;}
                case 12:{ ret=context(); break;}
                case 13:{ ret=fragmentManager(); break;}
                case 14:{ ret=google(); break;}
                case 15:{ ret=res(); break;}
                //endregion

                //region Default
                default:{ ret=null; }
                //endregion
            }
            return ret;
        },(id,value)->{
            Object ret=null;
            switch (id){
                // Lookup callback: for id 1 the value must be a view id, and the matching view is
                // returned.
                case 1:{ ret=findViewById((int)value); break;}
                default:{ ret=null; }
            }
            return ret;
        },(id,value)->{
            // Setter and event callback: ids 1-3 replace fields, so later getter calls see the
            // core's new objects. Id 10 stops ServiceLocation, id 11 expects an Exception to log,
            // and id 12 expects an iThread to run on the UI thread. Unknown ids are ignored.
            switch (id){
                case 1:{ this.map=(GoogleMapCore.MAP)value; break;} //map attribute changed
                case 2:{ this.mapBuild=(GoogleMapCore.MAPBuild)value; break;} //mapBuild attribute changed
                // The cast is unchecked, so a list with another element type is accepted here and
                // fails only where one of its elements is used as a Marker.
                case 3:{ this.googleMarkers=(List<Marker>)value; break;} //googleMarkers attribute changed
                case 10:{
                    // Uses an explicit Intent for ServiceLocation. Stopping a service that is not
                    // running has no effect.
                    stopService(new Intent(this, ServiceLocation.class));
                    break;
                } //stop when google is OK event trigger
                case 11:{ LOG(XTypes.LOGType.Error, "XOTHG", XStore.LogTag, ((Exception)value)); break;} //Log error
                case 12:{ OnUI(((Interfaces.iThread)value)); break;} //Action Run On UI Thread
                default:{ break; }
            }
        },(id, object, object1) -> {
            switch (id){
                // Receiver callback: id 1 registers the receiver with the given filter and id 2
                // unregisters it.
                case 1:{ registerReceiver((BroadcastReceiver)object, (IntentFilter) object1, RECEIVER_NOT_EXPORTED); break;}
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered.
                case 2:{ unregisterReceiver((BroadcastReceiver)object); break;}
                default:{ break; }
            }
        });
        // Runs only after the core is built, because gmc.MAIN is given the view once the callbacks
        // exist.
        final RLGoogleMap map = (RLGoogleMap) ui().find(R.id.googleMapAttr);
        gmc.MAIN(map);
    }

    //region Public Method
    public void drawDirectionLogic(double destinationLat,double destinationLng){
        // Public, unlike the other drawing helpers, so code outside subclasses can pass
        // destination coordinates to the core.
        gmc.drawDirectionLogic(destinationLat,destinationLng);
    }

    /**
     * The three overloads pass their arguments to the matching core method unchanged. snippet,
     * strokeColor and icon are not checked here.
     */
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
     * Both overloads pass their values unchanged. Without strokeWidth, the core method without
     * that parameter is used.
     */
    protected void setCircle(double latitude,double longitude,int strokeColor,int radius){
        gmc.setCircle(latitude,longitude,strokeColor,radius);
    }
    
    protected void setCircle(double latitude,double longitude,int strokeColor,int radius,int strokeWidth){
        gmc.setCircle(latitude,longitude,strokeColor,radius,strokeWidth);
    }
    //endregion
}
