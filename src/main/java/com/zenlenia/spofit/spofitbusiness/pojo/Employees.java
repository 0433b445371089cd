/*
 * Holds one employee's record, all as text: id, full name, address, email, mobile and landline,
 * place, designation, username, ground id, employee type id and type name, and status.
 */
package com.zenlenia.spofit.spofitbusiness.pojo;

/**
 * An employee of the ground.
 */
public class Employees {
    /**
     * emp_id and grnd_id keep their underscores, unlike slotid or groundid in the other classes;
     * use them as written.
     */
    private String emp_id;
    private String fullname;
    private String address;
    private String emailid;
    private String mobileno;
    private String landlineno;
    private String place;
    private String designation;
    private String username;
    private String grnd_id;
    /**
     * emptypeid and emptype are set separately, so nothing here keeps the type id and the type
     * name consistent.
     */
    private String emptypeid;
    /**
     * status is free text; nothing here checks its values.
     */
    private String status;
    private String emptype;

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public void setLandlineno(String landlineno) {
        this.landlineno = landlineno;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGrnd_id(String grnd_id) {
        this.grnd_id = grnd_id;
    }

    public void setEmptypeid(String emptypeid) {
        this.emptypeid = emptypeid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEmptype(String emptype) {
        this.emptype = emptype;
    }
}
