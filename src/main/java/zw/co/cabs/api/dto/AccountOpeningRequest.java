/*
 * Second-step request of the web flow, sent with the requestId of an earlier documents submission.
 * It adds contact, property, alert, next-of-kin, product and branch details to that registration.
 * Booleans left out of the JSON arrive false and strings left out arrive null. fieldsAsString
 * renders every field as one framed text block.
 */
package zw.co.cabs.api.dto;

import lombok.Data;

@Data
public class AccountOpeningRequest {
    private String requestId;
    private String address;
    private String city;
    private String email;
    private String channel;
    private String mobileNumber;
    private String propertyOwnership;
    private String propertyDensity;
    private String maritalStatus;
    private boolean whatsAppAlerts;
    private boolean smsAlerts;
    private boolean internetBanking;
    private boolean debitCard;
    private String nextOfKinFirstName;
    private String nextOfKinLastName;
    private String nextOfKinMobile;
    private String nextOfKinRelationship;
    private String potentialProducts;
    private String collectionBranch;

    /**
     * Fills the text block's placeholders by position from the argument list below, so a new field
     * needs a label line and an argument at the same place. Too few arguments throw
     * MissingFormatArgumentException, while surplus ones are silently ignored. Booleans print as
     * true or false and null strings print as null. The block starts with an empty line before the
     * dashed rule.
     */
    public String fieldsAsString() {
        return """

                -------------------------------------------------------------------------------------------
                RequestID: %s
                Address: %s
                City: %s
                Email: %s
                Channel: %s
                MobileNumber: %s
                PropertyOwnership: %s
                PropertyDensity: %s
                MaritalStatus: %s
                WhatsAppAlerts: %s
                SmsAlerts: %s
                InternetBanking: %s
                DebitCard: %s
                NextOfKinFirstName: %s
                NextOfKinLastName: %s
                NextOfKinMobile: %s
                NextOfKinRelationship: %s
                PotentialProducts: %s
                CollectionBranch: %s
                -------------------------------------------------------------------------------------------""".formatted(
                requestId,
                address,
                city,
                email,
                channel,
                mobileNumber,
                propertyOwnership,
                propertyDensity,
                maritalStatus,
                whatsAppAlerts,
                smsAlerts,
                internetBanking,
                debitCard,
                nextOfKinFirstName,
                nextOfKinLastName,
                nextOfKinMobile,
                nextOfKinRelationship,
                potentialProducts,
                collectionBranch);
    }
}
