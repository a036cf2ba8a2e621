/*
 * Holds one notification's ids, text, date and the classes tied to it, filled through a ladder of
 * constructors that each take one more field than the last. No constructor calls another, so each
 * assigns its own fields directly, and any field it does not take stays null.
 */
package com.belvara.medcare.models.internal;

import com.belvara.xoom.crosscontrol.XCCDate;

public class NotificationData {
    public Integer NID;
    public String ID;
    public String Category;
    public String Message;
    public XCCDate NotifyDate;
    /**
     * Target and Fragment are raw Class references, so any class can be stored without a type
     * check.
     */
    public Class Target;
    public Class Fragment;

    /**
     * Leaves every field null so the public fields can be set one by one afterwards.
     */
    public NotificationData(){

    }

    public NotificationData(String ID,String Message, XCCDate NotifyDate){
        this.ID = ID;
        this.Message = Message;
        this.NotifyDate = NotifyDate;
    }

    public NotificationData(Integer NID,String ID,String Message, XCCDate NotifyDate){
        this.NID = NID;
        this.ID = ID;
        this.Message = Message;
        this.NotifyDate = NotifyDate;
    }

    public NotificationData(Integer NID,String ID,String Message, XCCDate NotifyDate,Class Target){
        this.NID = NID;
        this.ID = ID;
        this.Message = Message;
        this.NotifyDate = NotifyDate;
        this.Target = Target;
    }

    public NotificationData(Integer NID,String ID,String Category,String Message, XCCDate NotifyDate,Class Target){
        this.NID = NID;
        this.ID = ID;
        this.Category = Category;
        this.Message = Message;
        this.NotifyDate = NotifyDate;
        this.Target = Target;
    }

    public NotificationData(Integer NID,String ID,String Category,String Message, XCCDate NotifyDate,Class Target,Class Fragment){
        this.NID = NID;
        this.ID = ID;
        this.Category = Category;
        this.Message = Message;
        this.NotifyDate = NotifyDate;
        this.Target = Target;
        this.Fragment = Fragment;
    }

}
