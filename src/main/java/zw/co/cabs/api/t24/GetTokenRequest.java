/*
 * Plain username and password pair with Lombok accessors.
 */
package zw.co.cabs.api.t24;

import lombok.Data;

@Data
public class GetTokenRequest {
    private String username;
    private String password;
}
