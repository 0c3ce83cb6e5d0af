/*
 * Each row records one status and narrative for a registration. Many rows point at one
 * AccountRegistration, and nothing here orders them.
 */
package zw.co.cabs.api.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;

import lombok.Data;

/**
 * One step of a registration, recorded by AccountRegistrationStateService.promoteTxnState.
 */
@Data
@Entity
public class AccountRegistrationState {
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String id;
    private String status;
    private String narrative;
    /**
     * Owning side of the link; tests filter rows by this registration's id.
     */
    @ManyToOne
    private AccountRegistration registration;
}
