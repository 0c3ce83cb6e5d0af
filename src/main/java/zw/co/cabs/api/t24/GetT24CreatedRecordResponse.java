/*
 * Customer record answer read by getCustomerById: code, record number and names.
 */
package zw.co.cabs.api.t24;

import lombok.Data;

@Data
public class GetT24CreatedRecordResponse {
    private int responseCode;
    private Long customerRec;
    private String firstName;
    private String surname;
}
