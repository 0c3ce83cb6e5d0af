package zw.co.cabs.api.controller;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import zw.co.cabs.api.common.GenericApiResponse;

/**
 * Controller for handling account opening operations.
 * This controller manages the initial lookup, validation, and submission of account opening requests.
 */
@Slf4j
@RestController
@RequestMapping("/api/v1/accounts")
public class AccountController {

    private final AccountService accountService;

    public AccountController(AccountService accountService) {
        this.accountService = accountService;
    }

    /**
     * Performs a preliminary data check and returns user data found on the system.
     *
     * @param request The request body containing the user's identification details.
     * @return A ResponseEntity with the GenericApiResponse.
     */
    @PostMapping("/lookup")
    public ResponseEntity<GenericApiResponse<?>> performPreliminaryCheck(@RequestBody AccountCreationLookupRequest request) {
        // @RequestBody is required by default, so a request without a body is rejected before this
        // method runs.
        log.info("Received account opening preliminary data for ID: {}", request.getIdNumber());

        // Call the service to handle the business logic.
        AccountLookupResponse accountLookupResponse = accountService.lookupCustomerDetails(request);

        // Build a success response
        return ResponseEntity.ok(GenericApiResponse.<AccountLookupResponse>builder()
                .status(HttpStatus.OK.getReasonPhrase())
                .message("User data found and validated successfully.")
                .data(accountLookupResponse)
                .build());
    }

    /**
     * Receives confirmation from the user and initiates the account opening process.
     *
     * @param request The request body containing the request ID and the confirmation flag.
     * @return A ResponseEntity with the GenericApiResponse.
     */
    @PostMapping("/confirm")
    public ResponseEntity<GenericApiResponse<?>> confirmAndSubmitForCreation(@RequestBody ConfirmationRequest request) {
        log.info("Received confirmation for account creation for Request ID: {}, Confirmed: {}", request.getRequestId(), request.isConfirmed());

        try {
            // Fetch the stored details to ensure they exist.
            AccountLookupResponse lookupResponse = accountService.getAccountDetailsByRequestId(request.getRequestId());
            // The existence check runs before the confirmation check. An unknown request ID
            // therefore returns 404 even when the user declined.
            if (lookupResponse == null) {
                return buildErrorResponse(
                        HttpStatus.NOT_FOUND,
                        "No account details found for the given request ID.",
                        "Request ID: " + request.getRequestId() + " does not match any existing records."
                );
            }

            // Check if user actually confirmed.
            if (!request.isConfirmed()) {
                // A declined confirmation returns 400, and submitForAccountCreation is never
                // called.
                return buildErrorResponse(
                        HttpStatus.BAD_REQUEST,
                        "User did not confirm the details.",
                        "User action was to decline confirmation for Request ID: " + request.getRequestId()
                );
            }

            // Initiate the account creation process using the VALID lookupResponse data
            accountService.submitForAccountCreation(lookupResponse);

            // Build a success response
            ConfirmationResponse confirmationResponse = new ConfirmationResponse("Account creation request accepted and is being processed.");
            // A 202 status reports that the request was accepted, not that the account has been
            // created.
            return ResponseEntity.status(HttpStatus.ACCEPTED).body(
                    GenericApiResponse.builder()
                            .status(HttpStatus.ACCEPTED.getReasonPhrase())
                            .message(confirmationResponse.getMessage())
                            .data(confirmationResponse)
                            .build()
            );

        } catch (InvalidConfirmationException e) {
            // This catch sits before the catch-all, so these failures map to 400 instead of 500.
            log.error("Invalid confirmation data: {}", e.getMessage());
            return buildErrorResponse(HttpStatus.BAD_REQUEST, "Invalid confirmation details.", e.getMessage());
        } catch (Exception e) {
            // Any other failure, including one thrown by submitForAccountCreation, becomes a 500
            // whose detail field carries the exception message.
            log.error("An unexpected error occurred: {}", e.getMessage());
            return buildErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR, "An unexpected error occurred.", e.getMessage());
        }
    }

    /**
     * Helper method to build a consistent error response.
     *
     * @param status  The HTTP status to return.
     * @param message A user-friendly message.
     * @param detail  A more specific technical detail.
     * @return A ResponseEntity with the GenericApiResponse.
     */
    private ResponseEntity<GenericApiResponse<?>> buildErrorResponse(HttpStatus status, String message, String detail) {
        // Every error shares this shape: status holds the reason phrase (for example "Not Found")
        // and data holds only the detail text.
        ErrorResponse errorResponse = new ErrorResponse(detail);
        GenericApiResponse<ErrorResponse> genericErrorResponse = GenericApiResponse.<ErrorResponse>builder()
                .status(status.getReasonPhrase())
                .message(message)
                .data(errorResponse)
                .build();
        return ResponseEntity.status(status).body(genericErrorResponse);
    }
}
