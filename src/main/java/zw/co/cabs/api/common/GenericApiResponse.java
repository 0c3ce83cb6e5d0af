/*
 * Tests read the payload under data, next to status and message.
 */
package zw.co.cabs.api.common;

import lombok.Builder;
import lombok.Data;

/**
 * Common envelope of the API's JSON answers.
 */
@Data
@Builder
public class GenericApiResponse<T> {
    private String status;
    private String message;
    private T data;
}
