/*
 * Implements the registration service by passing each call straight to
 * AccountRegistrationRepository. Saving returns whatever instance the repository hands back, and
 * the lookups pass the request id or status through unchanged.
 */
package zw.co.cabs.api.services;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import zw.co.cabs.api.model.AccountRegistration;
import zw.co.cabs.api.repository.AccountRegistrationRepository;
import zw.co.cabs.api.repository.AccountRegistrationStateRepository;

@Slf4j
@Service
public class AccountRegistrationServiceImp implements AccountRegistrationService{

    @Autowired
    AccountRegistrationRepository registrationRepository;
    @Autowired
    AccountRegistrationStateRepository stateRepository;
    @Override
    public AccountRegistration saveRegistrationRequest(AccountRegistration registration) {
        // Callers should keep working with the returned instance rather than the argument, because
        // a JPA save can return a different managed copy.
        return registrationRepository.save(registration);
    }

    @Override
    public AccountRegistration findRegistrationByRequestId(String requestId) {
        log.info(">>>>>>> findRegistrationByRequestId <<<<<<<<<< "+ requestId);
        // The derived single-result query returns null when no row has this request id, and Spring
        // Data throws if more than one row matches.
        return registrationRepository.findByRequestId(requestId);
    }

    @Override
    public List<AccountRegistration> findRegistrationByStatus(String status) {
        return registrationRepository.findByStatus(status);
    }


}
