/*
 * Mutable model of one timeline row, with one field per column and a getter and setter for each.
 * No setter touches any other field, so whoever builds a row must keep related values, such as the
 * date and its month labels, in step by hand. Fields that are never set stay null.
 */
package com.belvara.medcare.models.internal;

import com.belvara.medcare.models.api.econsultation.Booking;

import java.util.Date;

/**
 * One timeline row. TimelineType tells a reminder from an activity (Enums.TimelineType), Type the
 * kind within it; Month and MonthCategory are the labels drawn from Date. IsOverdue is 1 for an
 * overdue reminder, and BookingData the booking of an e-appointment or e-consultation row.
 */
public class TimelineListItem {

    private String Id;
    public String getId() { return Id; }
    public void setId(String value) { this.Id = value; }

    private String Title;
    public String getTitle() { return Title; }
    public void setTitle(String value) { this.Title = value; }

    private String Sub1;
    public String getSub1() { return Sub1; }
    public void setSub1(String value) { this.Sub1 = value; }

    private String Sub2;
    public String getSub2() { return Sub2; }
    public void setSub2(String value) { this.Sub2 = value; }

    private Date date;
    public Date getDate() { return date; }
    public void setDate(Date value) { this.date = value; }

    private String Type;
    public String getType() { return Type; }
    public void setType(String value) { this.Type = value; }

    private String TimelineType;
    public String getTimelineType() { return TimelineType; }
    public void setTimelineType(String value) { this.TimelineType = value; }

    /**
     * Not recomputed when setDate is called; a row whose date changes needs Month and
     * MonthCategory set again alongside it.
     */
    private String Month;
    public String getMonth() { return Month; }
    public void setMonth(String value) { this.Month = value; }

    private String MonthCategory;
    public String getMonthCategory() { return MonthCategory; }
    public void setMonthCategory(String value) { this.MonthCategory = value; }

    private String Photo;
    public String getPhoto() { return Photo; }
    public void setPhoto(String value) { this.Photo = value; }

    /**
     * Boxed, so a row that never had it set holds null; unboxing that into an int would throw
     * NullPointerException.
     */
    private Integer IsOverdue;
    public Integer getIsOverdue() { return IsOverdue; }
    public void setIsOverdue(Integer value) { this.IsOverdue = value; }

    private String EConsultationType;
    public String getEConsultationType() { return EConsultationType; }
    public void setEConsultationType(String value) { this.EConsultationType = value; }

    /**
     * The setter keeps the caller's Booking object itself, not a copy, so later changes to that
     * object show through this row.
     */
    private Booking BookingData;
    public Booking getBookingData() { return BookingData; }
    public void setBookingData(Booking value) { this.BookingData = value; }

}
