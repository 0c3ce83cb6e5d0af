/*
 * Single-message answer body, built through its all-arguments constructor.
 */
package zw.co.cabs.api.controller;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ConfirmationResponse {
    private String message;
}
