/*
 * Holds a request ID and three uploaded images as Base64 strings. Lombok @Data supplies the
 * accessors, equals, hashCode and toString.
 */
package zw.co.cabs.api.dto;

import lombok.Data;

@Data
public class AccountOpeningDocuments {
    private String requestId;
    private String idImageBase64;
    private String incomeImageBase64;
    private String proofOfResidenceImageBase64;

    /**
     * Renders every field, including the full Base64 strings, between dashed rules after a leading
     * blank line. A null field prints as "null".
     */
    public String fieldsAsString() {
        return """

                -------------------------------------------------------------------------------------------
                requestId: %s
                idImageBase64: %s
                incomeImageBase64: %s
                proofOfResidenceImageBase64: %s
                -------------------------------------------------------------------------------------------""".formatted(
                requestId,
                idImageBase64,
                incomeImageBase64,
                proofOfResidenceImageBase64);
    }
}
