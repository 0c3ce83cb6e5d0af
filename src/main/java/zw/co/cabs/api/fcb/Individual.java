/*
 * Wraps the individual part of a credit-check reply: a list of Report entries under the
 * capitalised Report key, with any other keys kept in additionalProperties.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"Report"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Individual {

// Starts null, and an absent or null Report key leaves it so; NON_NULL then omits it on output, so
// callers must null-check before iterating.
@JsonProperty("Report")
private List<Report> report = null;
@JsonIgnore
private Map<String, Object> additionalProperties = new HashMap<String, Object>();

@JsonProperty("Report")
public List<Report> getReport() {
return report;
}

@JsonProperty("Report")
public void setReport(List<Report> report) {
this.report = report;
}

@JsonAnyGetter
public Map<String, Object> getAdditionalProperties() {
return this.additionalProperties;
}

// Repeated unknown keys overwrite earlier values.
@JsonAnySetter
public void setAdditionalProperty(String name, Object value) {
this.additionalProperties.put(name, value);
}

}
