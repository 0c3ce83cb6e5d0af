/*
 * Service contract for storing account registration requests and reading them back, either one by
 * its request id or as a list filtered by status.
 */
package zw.co.cabs.api.services;

import java.util.List;

import org.springframework.stereotype.Service;

import zw.co.cabs.api.model.AccountRegistration;

@Service
public interface AccountRegistrationService {
    public AccountRegistration saveRegistrationRequest(AccountRegistration registration);
    public AccountRegistration findRegistrationByRequestId(String requestId);
    public List<AccountRegistration> findRegistrationByStatus(String status);
}
