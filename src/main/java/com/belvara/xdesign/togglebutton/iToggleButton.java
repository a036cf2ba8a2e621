/*
 * Forwards checked and enabled calls to the switch behind a ToggleButton's SBI field, and relays
 * its checked changes to the one listener set through setOnCheckedChanged. The constructor
 * installs the switch listener immediately, so a listener set later still receives every change
 * made after construction.
 */
package com.belvara.xdesign.togglebutton;

import com.belvara.xoom.Interfaces;

public class iToggleButton {

    private  ToggleButton object=null;
    private Integer ViewID = 0;

    Interfaces.CheckedChange checkedChangeListener=null;

    public iToggleButton(ToggleButton v, int viewID){
        ViewID = viewID;
        object = v;
        loadListener();
    }

    private void loadListener(){
        // object.SBI must already be set here; it is read before the listener is installed.
        object.SBI.isChecked();
        object.SBI.isEnabled();

        // Only the new checked value is passed on, and when no listener is set the change is
        // dropped.
        object.SBI.setOnCheckedChangeListener((compoundButton, b) -> {
            if(checkedChangeListener!=null){
                checkedChangeListener.onCheckedChanged(b);
            }
        });
    }
    public boolean isChecked(){
        return object.SBI.isChecked();
    }
    public void setChecked(boolean checked) {
        object.SBI.setChecked(checked);
    }
    public void setCheckedImmediately(boolean checked) {
        object.SBI.setCheckedImmediately(checked);
    }
    public boolean isEnabled(){
        return object.SBI.isEnabled();
    }
    public void setEnabled(boolean enabled) {
        object.SBI.setEnabled(enabled);
    }
    /**
     * Replaces any earlier listener, and passing null stops forwarding.
     */
    public void setOnCheckedChanged(Interfaces.CheckedChange _checkedChange){
        checkedChangeListener = _checkedChange;

    }
    private void iReplace(ToggleButton v){

    }
}
