package com.zenlenia.spofit.spofitbusiness.pojo;

/**
 * Holds an employee type and its id as two Strings through plain accessors; both start null.
 */
public class EmployeeType {
    private String emptype;
    private String emptypeid;

    public String getEmptype() {
        return emptype;
    }

    public void setEmptype(String emptype) {
        this.emptype = emptype;
    }

    public String getEmptypeid() {
        return emptypeid;
    }

    public void setEmptypeid(String emptypeid) {
        this.emptypeid = emptypeid;
    }
}
