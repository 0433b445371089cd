/*
 * Holds thirteen String fields of one expense record, each with a getter and setter that store and
 * return the value unchanged. totalamt and cdate are strings too, so any sum or date comparison
 * has to parse them outside this class, and a blank or malformed value passes through without a
 * check. Only the implicit no-argument constructor exists, so every field is null until set.
 */
package com.zenlenia.spofit.spofitbusiness.pojo;

public class ExpenseRptInfo {
    /**
     * All thirteen fields share one declaration, yet each is a separate private String defaulting
     * to null. A field added here is reachable only after its own getter and setter are added
     * below.
     */
    private String expenseid,groups,narration,alltype,totalamt,cdate,ptype,paytypeid,remarks,refno,ground,status,userid;

    public String getExpenseid() {
        return expenseid;
    }

    public void setExpenseid(String expenseid) {
        this.expenseid = expenseid;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getAlltype() {
        return alltype;
    }

    public void setAlltype(String alltype) {
        this.alltype = alltype;
    }

    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getPaytypeid() {
        return paytypeid;
    }

    public void setPaytypeid(String paytypeid) {
        this.paytypeid = paytypeid;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRefno() {
        return refno;
    }

    public void setRefno(String refno) {
        this.refno = refno;
    }

    public String getGround() {
        return ground;
    }

    public void setGround(String ground) {
        this.ground = ground;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
