/*
 * Shared response codes and narratives: "00" with a success text, "05" with a generic
 * validation-failure text, plus three narratives naming the specific check that rejected a
 * registration.
 */
package zw.co.cabs.api.util;

public class Constants {

    public static final String SUCCESS_CODE = "00";
    public static final String FAILED_CODE = "05";

    public static final String SUCCESS_NARRATIVE = "Successful";
    public static final String FAILED_NARRATIVE = "Registration failed during validation";

    public static final String FAILED_FCM_CHECK = "Failed FCM Check";
    public static final String FAILED_FCB_CHECK = "Failed FCB Check";
    public static final String FAILED_KYC_VALIDATION = "Failed KYC Validation with Central Registry API";

}
