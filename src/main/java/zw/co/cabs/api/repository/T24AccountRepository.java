/*
 * Spring Data JPA repository for T24Account entities keyed by a String id, adding no queries
 * beyond the inherited ones.
 */
package zw.co.cabs.api.repository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Component;

import zw.co.cabs.api.model.T24Account;

@Component
public interface T24AccountRepository extends JpaRepository<T24Account, String> {}
