/*
 * Pairs a GoxcStatus with a GoxcResponse behind getters and setters; both references start null,
 * so a caller must check them before dereferencing.
 */
package com.belvara.medcare.models.api.goxc;

public class ActivateGoxc {
    private GoxcStatus Status;
    private GoxcResponse Goxc;

    public ActivateGoxc(){

    }

    public GoxcStatus getStatus(){ return this.Status;}

    public void setStatus(GoxcStatus status){ this.Status = status;}

    public GoxcResponse getGoxc(){ return this.Goxc; }

    public void setGoxc(GoxcResponse goxc){
        this.Goxc = goxc;
    }

}
