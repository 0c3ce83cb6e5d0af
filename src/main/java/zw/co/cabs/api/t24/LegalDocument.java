/*
 * Lombok data holder that pairs a document kind with a legal id number. The document kind is fixed
 * at construction and gets no setter.
 */
package zw.co.cabs.api.t24;

import lombok.Data;

@Data
public class LegalDocument {
    private final String document;
    private String legalIdNo;

    public LegalDocument(String document, String legalIdNo) {
        this.document = document;
        this.legalIdNo = legalIdNo;
    }
}
