/*
 * Holds the accessToken field carried by the T24 authenticate answer in tests.
 */
package zw.co.cabs.api.t24;

import lombok.Data;

@Data
public class GetTokenResponse {
    private String accessToken;
}
