/*
 * Holds one customer of the ground: an id, a name and a mobile number, each as text behind plain
 * accessors with no checks.
 */
package com.zenlenia.spofit.spofitbusiness;

/**
 * A customer of the ground as the contacts list gives it.
 */
public class Contacts {
    private String custid;
    private String custname;
    private String mobileno;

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

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }
}
