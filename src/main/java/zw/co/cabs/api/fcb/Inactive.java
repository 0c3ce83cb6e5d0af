package zw.co.cabs.api.fcb;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * An element of the credit bureau report; nothing reads its fields.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Inactive {
}
