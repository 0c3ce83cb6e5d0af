/*
 * Persisted alert kind: a name with a provider-generated numeric key.
 */
package zw.co.cabs.api.controller;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

import lombok.Data;

@Data
@Entity
public class AlertType {
    @Id
    @GeneratedValue
    private Long id;
    private String name;
}
