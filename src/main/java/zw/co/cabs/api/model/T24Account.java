/*
 * Entity whose string id is assigned by the caller, never generated.
 */
package zw.co.cabs.api.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import lombok.Data;

@Data
@Entity
public class T24Account {
    @Id
    private String id;
}
