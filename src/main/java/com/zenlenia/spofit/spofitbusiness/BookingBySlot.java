/*
 * Holds one booking of a slot on a date: the slot and its time range, the ground, the customer,
 * the amounts and the booking's status fields, all as strings. It has no logic of its own. Values
 * go in through the setters and come back through the getters, so any sum over the amounts has to
 * parse them first.
 */
package com.zenlenia.spofit.spofitbusiness;

/**
 * One booking of a slot on a date, with its customer and payment state.
 */
public class BookingBySlot {
    private String slotid;
    private String slot;
    private String fare;
    private String slotfrom;
    private String slotto;
    private String slotstatus;
    private String groundid;
    private String amount;
    private String balance;
    /**
     * bkstatus is apart from status and from slotstatus; code that checks a state must pick the
     * right one of the three.
     */
    private String bkstatus;
    /**
     * Only the customer's id, name and mobile are held here, with no link to a Contacts object.
     */
    private String custid;
    private String custname;
    private String mobile;
    private String paidamt;
    /**
     * bookdate is plain text with no parsing here; ordering or comparing dates needs a parse
     * first.
     */
    private String bookdate;
    /**
     * bookid and bookno are two separate values, and nothing here ties one to the other.
     */
    private String bookid;
    private String bookno;
    private String bookpcid;
    private String booktype;
    private String status;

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

    public void setSlotfrom(String slotfrom) {
        this.slotfrom = slotfrom;
    }

    public void setSlotto(String slotto) {
        this.slotto = slotto;
    }

    public void setSlotstatus(String slotstatus) {
        this.slotstatus = slotstatus;
    }

    public void setGroundid(String groundid) {
        this.groundid = groundid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBkstatus() {
        return bkstatus;
    }

    public void setBkstatus(String bkstatus) {
        this.bkstatus = bkstatus;
    }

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

    public String getPaidamt() {
        return paidamt;
    }

    public void setPaidamt(String paidamt) {
        this.paidamt = paidamt;
    }

    public String getBookdate() {
        return bookdate;
    }

    public void setBookdate(String bookdate) {
        this.bookdate = bookdate;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getBookno() {
        return bookno;
    }

    public void setBookno(String bookno) {
        this.bookno = bookno;
    }

    public void setBookpcid(String bookpcid) {
        this.bookpcid = bookpcid;
    }

    public String getBooktype() {
        return booktype;
    }

    public void setBooktype(String booktype) {
        this.booktype = booktype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
