/*
 * Request body posted to the T24 customer-creation endpoint, which Jackson serialises with each
 * field under the JSON name given in its annotation. It nests an Address and a LegalDocument and
 * carries flags for SMS alerts and for which currency accounts to open. Dates and codes travel as
 * plain strings.
 */
package zw.co.cabs.api.t24;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class T24AccountOpeningRequest {
    @JsonProperty("address")
    private Address address;

    @JsonProperty("configureSMSAlert")
    private boolean configureSMSAlert;

    @JsonProperty("dateOfBirth")
    private String dateOfBirth;

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("gender")
    private String gender;

    /**
     * The explicit name keeps the JSON key as isFCAAccountRequired; otherwise the Lombok getter
     * isFCAAccountRequired() would lead Jackson to a shortened key.
     */
    @JsonProperty("isFCAAccountRequired")
    private boolean isFCAAccountRequired;

    @JsonProperty("isLocalCCYAccountRequired")
    private boolean isLocalCCYAccountRequired;

    @JsonProperty("legalDocument")
    private LegalDocument legalDocument;

    @JsonProperty("maritalStatus")
    private String maritalStatus;

    @JsonProperty("nationality")
    private String nationality;

    @JsonProperty("phoneNumber")
    private String phoneNumber;

    @JsonProperty("surname")
    private String surname;

    @JsonProperty("title")
    private String title;

}
