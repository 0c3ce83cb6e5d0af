/*
 * Holds the person's details from a lookup under a newly issued requestId. Tests read firstName,
 * lastName, gender and a day-month-year dateOfBirth from this object under the envelope's data.
 */
package zw.co.cabs.api.controller;

import java.util.Set;
import java.util.UUID;

import lombok.Data;

/**
 * Details found by the preliminary lookup, kept under requestId until the user confirms them.
 */
@Data
public class AccountLookupResponse {
    private UUID requestId;
    private String idNumber;
    private String mobileNumber;
    private String maritalStatus;
    private String address;
    private Set<Long> alertPreferences;
    private Set<Long> accountTypes;
    private String firstName;
    private String lastName;
    private String gender;
    private String dateOfBirth;
}
