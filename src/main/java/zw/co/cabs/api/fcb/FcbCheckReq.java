/*
 * Int fields default to zero when left unset. The KYC-lite test finds the ID number, the first
 * name and the configured bureau login inside the body that is sent.
 */
package zw.co.cabs.api.fcb;

import lombok.Data;

/**
 * The search that FCBClient posts to the credit bureau as a multipart form.
 */
@Data
public class FcbCheckReq {
    private String dob;
    private String names;
    private String surname;
    private String nationalId;
    private String gender;
    private int searchPurpose;
    private String email;
    private String married;
    private String nationality;
    private String streetno;
    private String streetname;
    private String city;
    private String mobile;
    private int propertyDensity;
    private int propertyStatus;
    private int occupationClass;
    private int employerIndustry;
    private int salaryBand;
}
