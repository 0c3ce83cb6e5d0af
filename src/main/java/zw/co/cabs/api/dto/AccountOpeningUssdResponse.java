/*
 * Holds a request ID, response code and narrative as strings, with Lombok-generated accessors.
 */
package zw.co.cabs.api.dto;

import lombok.Data;

@Data
public class AccountOpeningUssdResponse {
    private String requestId;
    private String responseCode;
    private String narrative;

    /**
     * The output order is response code, narrative, then request ID, which differs from the field
     * order. A null value prints as "null".
     */
    public String fieldsAsString() {
        return """

                -------------------------------------------------------------------------------------------
                ResponseCode: %s
                Narrative: %s
                RequestID: %s
                -------------------------------------------------------------------------------------------""".formatted(
                responseCode,
                narrative,
                requestId);
    }
}
