/*
 * Carries a lookup's request ID and the confirm flag, which defaults to false.
 */
package zw.co.cabs.api.controller;

import java.util.UUID;

import lombok.Data;

@Data
public class ConfirmationRequest {
    private UUID requestId;
    private boolean confirmed;
}
