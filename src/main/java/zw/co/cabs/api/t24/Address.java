/*
 * Lombok data holder for an address, made up of a city or town, a street and an id.
 */
package zw.co.cabs.api.t24;

import lombok.Data;

@Data()
public class Address {
    private String cityOrTown;
    private String street;
    private String id;
}
