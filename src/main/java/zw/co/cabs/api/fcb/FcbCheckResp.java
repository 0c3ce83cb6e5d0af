/*
 * Models the whole reply to a credit-status check: a numeric code, the individual part, and lists
 * of addresses, searches, directorships, active and inactive records, exposures and additional
 * info, each bound to its JSON key by Jackson. The individual key is read into a plain string,
 * individualStr. A typed Individual field sits beside it and is reached through getIndividual and
 * setIndividual. Keys with no declared field are kept in additionalProperties.
 */
package zw.co.cabs.api.fcb;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import zw.co.cabs.api.fcb.NewP.Address;
import zw.co.cabs.api.fcb.NewP.Directorship;
import zw.co.cabs.api.fcb.NewP.Search;

@Getter
@Setter
@NoArgsConstructor
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"code",
"individual",
"addresses",
"searches",
"directorships",
"active",
"inactive",
"exposures",
"additional_info"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class FcbCheckResp {

@JsonProperty("code")
private Integer code;
// The individual key is bound here as text, so the reply must carry it as a JSON string; an object
// value there would not map onto this String field.
@JsonProperty("individual")
private String individualStr;
// Carries no JSON annotation of its own, because the individual key is claimed by individualStr;
// this field is filled through setIndividual.
private Individual individual;
@JsonProperty("addresses")
private List<Address> addresses = null;
@JsonProperty("searches")
private List<Search> searches = null;
@JsonProperty("directorships")
private List<Directorship> directorships = null;
@JsonProperty("active")
private List<Active> active = null;
@JsonProperty("inactive")
private List<Inactive> inactive = null;
@JsonProperty("exposures")
private List<Exposure> exposures = null;
@JsonProperty("additional_info")
private List<AdditionalInfo> additionalInfo = null;

// Holds reply keys with no declared field. The any-setter below fills it even though ignoreUnknown
// is set, and the any-getter writes its entries back as top-level keys.
@JsonIgnore
private Map<String, Object> additionalProperties = new HashMap<String, Object>();

@JsonProperty("code")
public Integer getCode() {
return code;
}

@JsonProperty("code")
public void setCode(Integer code) {
this.code = code;
}

@JsonProperty("individual")
public String getIndividualStr() {
return individualStr;
}

public Individual getIndividual(){
return individual;
}

@JsonProperty("individual")
public void setIndividualStr(String individual) {
this.individualStr = individual;
}

public void setIndividual(Individual individual){
this.individual = individual;
}

@JsonProperty("addresses")
public List<Address> getAddresses() {
return addresses;
}

@JsonProperty("addresses")
public void setAddresses(List<Address> addresses) {
this.addresses = addresses;
}

@JsonProperty("searches")
public List<Search> getSearches() {
return searches;
}

@JsonProperty("searches")
public void setSearches(List<Search> searches) {
this.searches = searches;
}

@JsonProperty("directorships")
public List<Directorship> getDirectorships() {
return directorships;
}

@JsonProperty("directorships")
public void setDirectorships(List<Directorship> directorships) {
this.directorships = directorships;
}

@JsonProperty("active")
public List<Active> getActive() {
return active;
}

@JsonProperty("active")
public void setActive(List<Active> active) {
this.active = active;
}

@JsonProperty("inactive")
public List<Inactive> getInactive() {
return inactive;
}

@JsonProperty("inactive")
public void setInactive(List<Inactive> inactive) {
this.inactive = inactive;
}

@JsonProperty("exposures")
public List<Exposure> getExposures() {
return exposures;
}

@JsonProperty("exposures")
public void setExposures(List<Exposure> exposures) {
this.exposures = exposures;
}

@JsonProperty("additional_info")
public List<AdditionalInfo> getAdditionalInfo() {
return additionalInfo;
}

@JsonProperty("additional_info")
public void setAdditionalInfo(List<AdditionalInfo> additionalInfo) {
this.additionalInfo = additionalInfo;
}

@JsonAnyGetter
public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

// A repeated unknown key overwrites the earlier value.
@JsonAnySetter
public void setAdditionalProperty(String name, Object value) {
this.additionalProperties.put(name, value);
}

}
