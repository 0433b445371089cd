/*
 * Holds one time slot's details as seventeen String fields plus a boolean selected flag, accessed
 * through setters and getters that do no checks or conversions. Times, fare, amount and balance
 * are kept as text, so callers must parse them before comparing or adding. The explicit
 * no-argument constructor does nothing, so every string starts null and selected starts false
 * until setters fill them.
 */
package com.zenlenia.spofit.spofitbusiness.pojo;

public class Slots {

    private String slotid;
    private String slot;
    private String slotfrom;
    private String slotto;
    private String groundid;
    private String slotstatus;
    /**
     * Comma-separated declarations still give each name its own private String that starts null.
     */
    private String fare,slotdays;
    private String status,choosedate,bkstatus,amount,balance,bookdate,bookid,bookno,bookpcid;
    /**
     * The only non-String field. As a primitive boolean it defaults to false, so a new slot reads
     * as unselected until setSelected(true) is called, and isSelected can never return null.
     */
    private  boolean selected;

    /**
     * Empty body, so construction sets nothing. It keeps a public no-argument constructor
     * available even if another constructor is later declared, since Java adds the implicit one
     * only when none is written.
     */
    public Slots() {

    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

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

    public String getSlotfrom() {
        return slotfrom;
    }

    public void setSlotfrom(String slotfrom) {
        this.slotfrom = slotfrom;
    }

    public String getSlotto() {
        return slotto;
    }

    public void setSlotto(String slotto) {
        this.slotto = slotto;
    }

    public String getGroundid() {
        return groundid;
    }

    public void setGroundid(String groundid) {
        this.groundid = groundid;
    }

    public String getSlotstatus() {
        return slotstatus;
    }

    public void setSlotstatus(String slotstatus) {
        this.slotstatus = slotstatus;
    }

    public String getFare() {
        return fare;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }

    public String getSlotdays() {
        return slotdays;
    }

    public void setSlotdays(String slotdays) {
        this.slotdays = slotdays;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChoosedate() {
        return choosedate;
    }

    public void setChoosedate(String choosedate) {
        this.choosedate = choosedate;
    }

    public String getBkstatus() {
        return bkstatus;
    }

    public void setBkstatus(String bkstatus) {
        this.bkstatus = bkstatus;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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
}
