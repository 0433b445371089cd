/*
 * Holds one slot on one date as BookingActivity builds it from a loaded slot, and as Gson turns a
 * list of them into the "bookslots" JSON sent with a new booking.
 */
package com.zenlenia.spofit.spofitbusiness;

/**
 * One slot on one date in a booking; Gson writes a list of them as the booking's "bookslots".
 */
public class BookSlots {
    /**
     * Gson names each JSON key after its field, so renaming any field here changes what the server
     * receives.
     */
    private String slotid;
    private String slot;
    /**
     * Kept as text; BookingActivity.submit parses it with Double.parseDouble to sum the total, so
     * it must hold a number.
     */
    private String fare;
    private String bkdate;
    private String bkingdate;
    private String status;
    private String bkstatus;
    private String slotstatus;

    public String getSlotid() {
        return slotid;
    }

    public void setSlotid(String slotid) {
        this.slotid = slotid;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public void setBkdate(String bkdate) {
        this.bkdate = bkdate;
    }

    public String getBkingdate() {
        return bkingdate;
    }

    public void setBkingdate(String bkingdate) {
        this.bkingdate = bkingdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBkstatus() {
        return bkstatus;
    }

    public void setBkstatus(String bkstatus) {
        this.bkstatus = bkstatus;
    }

    public void setSlotstatus(String slotstatus) {
        this.slotstatus = slotstatus;
    }
}
