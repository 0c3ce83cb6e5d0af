/*
 * Holds an account number, response code and narrative as strings, with Lombok-generated
 * accessors.
 */
package zw.co.cabs.api.dto;

import lombok.Data;

@Data
public class AccountOpeningResponse {
    private String accountNumber;
    private String responseCode;
    private String narrative;

    /**
     * Prints the three fields between dashed rules after a blank line, and null values appear as
     * "null".
     */
    public String fieldsAsString() {
        return """

                -------------------------------------------------------------------------------------------
                AccountNumber: %s
                ResponseCode: %s
                Narrative: %s
                -------------------------------------------------------------------------------------------""".formatted(
                accountNumber,
                responseCode,
                narrative);
    }
}
