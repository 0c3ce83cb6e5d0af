/*
 * Single-step KYC-lite request that carries the identity data directly, plus account-type and
 * alert flags. Tests send a day-month-year dob and one-letter gender and marital codes; flags they
 * omit, such as fcAccount, arrive false.
 */
package zw.co.cabs.api.dto;

import lombok.Data;

@Data
public class AccountOpeningUssdRequest {
    private String requestId;
    private String idNumber;
    private String firstName;
    private String lastName;
    private String gender;
    private String dob;
    private String maritalStatus;
    private String mobileNumber;
    private String address;
    private boolean localAccount;
    private boolean fcAccount;
    private boolean smsAlerts;

    /**
     * Same positional formatting as the web request: twelve labels match twelve arguments in
     * order, so reordering one side mislabels values.
     */
    public String fieldsAsString() {
        return """

                -------------------------------------------------------------------------------------------
                RequestID: %s
                IdNumber: %s
                FirstName: %s
                LastName: %s
                Gender: %s
                Dob: %s
                MaritalStatus: %s
                MobileNumber: %s
                Address: %s
                LocalAccount: %s
                FcAccount: %s
                SmsAlerts: %s
                -------------------------------------------------------------------------------------------""".formatted(
                requestId,
                idNumber,
                firstName,
                lastName,
                gender,
                dob,
                maritalStatus,
                mobileNumber,
                address,
                localAccount,
                fcAccount,
                smsAlerts);
    }
}
