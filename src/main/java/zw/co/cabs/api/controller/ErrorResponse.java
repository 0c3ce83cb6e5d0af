/*
 * Single detail text for a refused request; tests read detail under data.
 */
package zw.co.cabs.api.controller;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ErrorResponse {
    private String detail;
}
