/*
 * Creation answer; customerRec stays null when T24 replies without one.
 */
package zw.co.cabs.api.t24;

import lombok.Data;

@Data
public class T24AccountOpeningResponse {
    public int responseCode;
    private Long customerRec;
}
