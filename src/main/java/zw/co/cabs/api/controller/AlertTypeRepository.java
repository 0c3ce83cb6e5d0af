/*
 * Spring Data repository of AlertType by Long ID. existsByName is derived from its method name.
 */
package zw.co.cabs.api.controller;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AlertTypeRepository extends JpaRepository<AlertType, Long> {
    boolean existsByName(String name);
}
