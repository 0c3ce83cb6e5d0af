/*
 * Holds a person's identity fields with a response code and narrative. Both constructors are
 * shown, and the no-arg one leaves every field null.
 */
package zw.co.cabs.api.dto;

import lombok.Data;

import zw.co.cabs.api.util.StringUtil;

@Data
public class PersonDetailsResponse {
    public String nationalId;

    public String surname;

    public String firstName;

    public String gender;

    public String dateOfBirth;

    private String responseCode;

    private String narrative;

    public PersonDetailsResponse(String nationalId, String surname, String firstName, String gender,
            String dateOfBirth, String responseCode, String narrative) {
        this.nationalId = nationalId;
        this.surname = surname;
        this.firstName = firstName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.responseCode = responseCode;
        this.narrative = narrative;
    }

    public PersonDetailsResponse() {
    }

    /**
     * Takes the place of Lombok's getter, so the getter returns the converted date while the
     * public field and the constructor keep the raw value. The conversion reruns on every call.
     */
    public String getDateOfBirth() {
        return StringUtil.convertDate(dateOfBirth);
    }
}
