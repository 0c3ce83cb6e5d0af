/*
 * Stores registration state history and moves a registration to a new status. promoteTxnState
 * reloads the stored registration by the caller's request id and copies the new status, narrative,
 * account number and account type onto it. It flushes that registration first, then writes and
 * flushes a new state row that points at it. Each promotion therefore adds one history entry
 * alongside the updated registration.
 */
package zw.co.cabs.api.services;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

import zw.co.cabs.api.model.AccountRegistration;
import zw.co.cabs.api.model.AccountRegistrationState;
import zw.co.cabs.api.repository.AccountRegistrationRepository;
import zw.co.cabs.api.repository.AccountRegistrationStateRepository;

@Slf4j
@Component
@Service
public class AccountRegistrationStateServiceImp implements AccountRegistrationStateService{
    @Autowired
    AccountRegistrationStateRepository accountRegistrationStateRepository;
    @Autowired
    AccountRegistrationRepository accountRegistrationRepository;
    @Override
    public AccountRegistrationState save(AccountRegistrationState registrationState) {
        return accountRegistrationStateRepository.save(registrationState);
    }

    @Override
    public AccountRegistration promoteTxnState(AccountRegistration accountRegistration, String status, String narrative) {
        log.info(">>>>>>>>>>>>> findByRequestId <<<<<<<<<<<<<<< "+ accountRegistration.getRequestId());
        // A stored registration with this request id must exist, because the result is used below
        // without a null check. The argument serves only to carry the request id and the account
        // fields.
        AccountRegistration existingAccountRegistration =  accountRegistrationRepository.findByRequestId(accountRegistration.getRequestId());

        AccountRegistrationState registrationState =  new AccountRegistrationState();
        existingAccountRegistration.setStatus(status);
        existingAccountRegistration.setNarrative(narrative);
        existingAccountRegistration.setAccountNumber(accountRegistration.getAccountNumber());
        existingAccountRegistration.setAccountType(accountRegistration.getAccountType());
        // The reassigned, flushed instance is the one the state row references and the one
        // returned to the caller.
        existingAccountRegistration = accountRegistrationRepository.saveAndFlush(existingAccountRegistration);

        registrationState.setStatus(status);
        registrationState.setNarrative(narrative);
        registrationState.setRegistration(existingAccountRegistration);
        accountRegistrationStateRepository.saveAndFlush(registrationState);
        return existingAccountRegistration;
    }
}
