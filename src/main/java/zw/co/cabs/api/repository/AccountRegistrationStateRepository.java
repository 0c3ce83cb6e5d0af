/*
 * Spring Data JPA repository that gives the inherited save and lookup operations for
 * AccountRegistrationState rows, which are keyed by a String id.
 */
package zw.co.cabs.api.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;

import zw.co.cabs.api.model.AccountRegistrationState;

@Component
public interface AccountRegistrationStateRepository extends JpaRepository<AccountRegistrationState, String> {
}
