/*
 * Declares the contract for looking up account and customer details and submitting them for
 * account creation.
 */
package zw.co.cabs.api.controller;

import java.util.UUID;

public interface AccountService {

    public AccountLookupResponse getAccountDetailsByRequestId(UUID requestId);

    public void submitForAccountCreation(AccountLookupResponse accountDetails);

    public AccountLookupResponse lookupCustomerDetails(AccountCreationLookupRequest accountCreationLookupRequest);

}
