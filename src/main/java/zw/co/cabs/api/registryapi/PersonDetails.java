/*
 * Holds one registry person record. getCustomerDetails reads Status, and compareDetails compares
 * PersonNo, Surname, FirstName, Sex and DateOfBirth against a registration. All values are kept as
 * the registry's strings, dates included.
 */
package zw.co.cabs.api.registryapi;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class PersonDetails {

    @JsonProperty("PersonNo")
    private String PersonNo;

    @JsonProperty("Status")
    private String Status;

    @JsonProperty("Surname")
    private String Surname;

    @JsonProperty("FirstName")
    private String FirstName;

    @JsonProperty("Sex")
    private String Sex;

    @JsonProperty("DateOfBirth")
    private String DateOfBirth;

    @JsonProperty("DateOfDeath")
    private String DateOfDeath;

    @JsonProperty("BirthPlace")
    private String BirthPlace;

}
