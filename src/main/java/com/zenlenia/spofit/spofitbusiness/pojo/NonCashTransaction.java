/*
 * Mutable holder of ten String fields for one record, each read and written only through its own
 * getter and setter pair. Nothing here parses, validates or links values, so expin, expout, incin
 * and incout stay as text that callers must convert before any arithmetic. Every field starts
 * null, and only the implicit no-argument constructor exists, so setters must run before the
 * getters return anything useful.
 */
package com.zenlenia.spofit.spofitbusiness.pojo;

/**
 * Same field names and accessors as DayBook but an unrelated type, so instances of one cannot be
 * assigned to the other.
 */
public class NonCashTransaction {

    private String invoice;
    private String cdate;
    private String  narration;
    private String groups;
    private String alltype;
    private String ptype;
    private String expin;
    private String expout;
    private String incin;
    private String incout;

    public void setInvoice(String invoice){
        this.invoice=invoice;
    }

    public String getInvoice(){
        return this.invoice;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getAlltype() {
        return alltype;
    }

    public void setAlltype(String alltype) {
        this.alltype = alltype;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getExpin() {
        return expin;
    }

    public void setExpin(String expin) {
        this.expin = expin;
    }

    public String getExpout() {
        return expout;
    }

    public void setExpout(String expout) {
        this.expout = expout;
    }

    public String getIncin() {
        return incin;
    }

    public void setIncin(String incin) {
        this.incin = incin;
    }

    public String getIncout() {
        return incout;
    }

    public void setIncout(String incout) {
        this.incout = incout;
    }
}
