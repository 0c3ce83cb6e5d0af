/*
 * Extracted names and birth date; tests see dob as day-month-year.
 */
package zw.co.cabs.api.dto;

import lombok.Data;

@Data
public class AccountOpeningDocumentsResponse {
    private String firstName;
    private String lastName;
    private String dob;
}
