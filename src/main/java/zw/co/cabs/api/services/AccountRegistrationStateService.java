/*
 * Service contract for persisting registration state records and for moving a registration to a
 * new status with a narrative.
 */
package zw.co.cabs.api.services;

import org.springframework.stereotype.Service;

import zw.co.cabs.api.model.AccountRegistration;
import zw.co.cabs.api.model.AccountRegistrationState;

@Service
public interface AccountRegistrationStateService {
    AccountRegistrationState save(AccountRegistrationState registrationState);
    public AccountRegistration promoteTxnState(AccountRegistration accountRegistration, String status, String narrative);
}
