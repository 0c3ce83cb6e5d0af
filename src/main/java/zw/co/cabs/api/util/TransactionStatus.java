/*
 * Names transaction states: paired request and response stages for each external call, plus draft,
 * completed, failed and pending account creation.
 */
package zw.co.cabs.api.util;

public enum TransactionStatus {
    DRAFT,
    FCB_CHECK_REQUEST,
    FCB_CHECK_RESPONSE,
    FCB_CHECK_SUCCESS_RESPONSE,
    REGISTRY_API_REQUEST,
    REGISTRY_API_RESPONSE,
    T24_REQUEST,
    T24_RESPONSE,
    COMPLETED,
    FAILED,
    ID_DATA_EXTRACTION_REQUEST,
    ID_DATA_EXTRACTION_RESPONSE,
    PENDING_ACCOUNT_CREATION
}
