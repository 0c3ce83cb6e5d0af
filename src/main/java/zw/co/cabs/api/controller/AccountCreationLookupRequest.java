package zw.co.cabs.api.controller;

import java.util.Set;
import java.util.UUID;

import lombok.Data;

/**
 * DTO for the initial lookup request with the user's ID details.
 */
@Data
public class AccountCreationLookupRequest {
		private UUID requestId;
		private String idNumber;
		private String lastName;
		private String mobileNumber;
		private String maritalStatus;
		private String address;
		/**
		 * These are sets, so repeated preferences or account type IDs collapse to a single entry.
		 */
		private Set<String> alertPreferences;
		private Set<Long> accountTypes;

}
