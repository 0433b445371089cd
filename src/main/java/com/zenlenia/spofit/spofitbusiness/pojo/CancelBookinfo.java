/*
 * Holds one cancelled booking: the customer's id, name and mobile, the slot's name and id, the
 * booking date, the fare and a status. Each is text with a plain getter and setter and no checks.
 */
package com.zenlenia.spofit.spofitbusiness.pojo;

/**
 * A cancelled booking as the cancelled-booking report shows it.
 */
public class CancelBookinfo {
    private String custid;
    private String custname;
    private String mobile;
    /**
     * The slot's display name here is slotname, where BookSlots and BookingBySlot call it slot.
     */
    private String slotname;
    private String slotid;
    private String bookingdate;
    /**
     * fare is text; any total has to parse it first, as BookingActivity does with
     * Double.parseDouble.
     */
    private String fare;
    private String status;

    public String getCustid() {
        return custid;
    }

    public void setCustid(String custid) {
        this.custid = custid;
    }

    public String getCustname() {
        return custname;
    }

    public void setCustname(String custname) {
        this.custname = custname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSlotname() {
        return slotname;
    }

    public void setSlotname(String slotname) {
        this.slotname = slotname;
    }

    public String getSlotid() {
        return slotid;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }

    public String getBookingdate() {
        return bookingdate;
    }

    public void setBookingdate(String bookingdate) {
        this.bookingdate = bookingdate;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
