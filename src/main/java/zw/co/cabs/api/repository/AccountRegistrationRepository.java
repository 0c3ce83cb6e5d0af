/*
 * Spring Data JPA repository for AccountRegistration rows keyed by a String id, with derived
 * queries that find one registration by request id or list registrations by status.
 */
package zw.co.cabs.api.repository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;

import zw.co.cabs.api.model.AccountRegistration;

@Component
public interface AccountRegistrationRepository extends JpaRepository<AccountRegistration, String> {
    public AccountRegistration findByRequestId(String requestId);
    List<AccountRegistration> findByStatus(String status);

}
