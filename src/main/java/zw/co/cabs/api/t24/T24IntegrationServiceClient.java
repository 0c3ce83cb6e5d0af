/*
 * Calls the T24 integration service over HTTP using one RestTemplate built in the constructor.
 * Each business call first fetches a fresh bearer token by posting the configured username and
 * password to the authenticate endpoint. It then either posts a customer-creation request or gets
 * a created customer by id. Each method returns the parsed body only for a 200 status and returns
 * null for other statuses or a 4xx client error. Server errors and connection failures propagate
 * as exceptions, so callers must handle both null and thrown errors.
 */
package zw.co.cabs.api.t24;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * This is a client that does network level calls to the T24 integration service
 */
@Slf4j
@Service
public class T24IntegrationServiceClient {

    /**
     * The credentials and base URL come from Spring properties. baseUrl is joined directly to
     * paths such as "authenticate", so it must end with a slash.
     */
    @Value("${t24.username}")
    private String username;

    @Value("${t24.password}")
    private String password;

    @Value("${t24.baseUrl}")
    private String baseUrl;

    /**
     * Because it is created in the constructor rather than injected, it uses default RestTemplate
     * settings, whose error handler throws on 4xx and 5xx responses.
     */
    private final RestTemplate restTemplate;

    public T24IntegrationServiceClient() {
        this.restTemplate = new RestTemplate();
    }

    /**
     * The parameters shadow the fields of the same names, and createCustomer and getCustomerById
     * pass in the configured fields. Returns the accessToken from the JSON body, or null for a
     * non-200 status or a 4xx error.
     */
    public String getJwtToken(String username, String password) {
        log.info(">>>>>>>> getJwtToken <<<<<<<<<<<"+ baseUrl);
        HttpHeaders headers = new HttpHeaders();
        headers.set("accept", "*/*");
        headers.set("Content-Type", "application/json");

        GetTokenRequest getTokenRequest = new GetTokenRequest();
        getTokenRequest.setUsername(username);
        getTokenRequest.setPassword(password);

        HttpEntity<GetTokenRequest> entity = new HttpEntity<GetTokenRequest>(getTokenRequest, headers);
        log.info(">>>>>>> entity <<<<<<<<<<< "+ entity.getBody());
        try {
            ResponseEntity<GetTokenResponse> response = restTemplate.exchange(
                    baseUrl+"authenticate",
                    HttpMethod.POST,
                    entity,
                    GetTokenResponse.class
            );
            log.info(">>>>>>>>>>>>> $$$$$$$$$ <<<<<<<<<<<<<<<");
            if (response.getStatusCode() == HttpStatus.OK) {
                log.info("Token received");
                return response.getBody().getAccessToken();
            }
            else {
                return null;
            }
        } catch (HttpClientErrorException e) {
            return null;
        }
    }

    public T24AccountOpeningResponse createCustomer(T24AccountOpeningRequest accountOpeningRequest) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("accept", "*/*");
        headers.set("Content-Type", "application/json");
        // A new token is requested on every call. If getJwtToken returns null, string
        // concatenation produces the header value "Bearer null".
        headers.set("Authorization", "Bearer " + getJwtToken(username, password));

        HttpEntity<T24AccountOpeningRequest> requestHttpEntity = new HttpEntity<>(accountOpeningRequest, headers);

        log.info(">>>>>>  requestHttpEntity <<<<<<<<<<<<<<< "+ requestHttpEntity.getBody());
        try {
            ResponseEntity<T24AccountOpeningResponse> response = restTemplate.exchange(
                    baseUrl+"customer-creation/create",
                    HttpMethod.POST,
                    requestHttpEntity,
                    T24AccountOpeningResponse.class
            );

            // Only an exact 200 counts as success, so a 201 or any non-error status other than 200
            // returns null.
            if (response.getStatusCode() == HttpStatus.OK) {
                log.info(">>>>>>>>>> customer-creation-response <<<<<<<<<<< "+ response.getBody());
                return response.getBody();
            }
            else {
                log.info("Failed to create customer: " + response.getStatusCode());
                return null;
            }
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            log.info("Error during customer creation: " + e.getStatusCode());
            return null;

        }
    }

    /**
     * Builds the GET path by appending customerId to the base URL, so a null id becomes the path
     * segment "null". The request sends only accept and bearer headers.
     */
    public GetT24CreatedRecordResponse getCustomerById(Long customerId) {
        HttpHeaders headers = new HttpHeaders();
        headers.set("accept", "*/*");
        headers.set("Authorization", "Bearer " + getJwtToken(username, password));

        // The entity holds only headers, so exchange sends the GET request with no body.
        HttpEntity<String> entity = new HttpEntity<>(headers);
        try {
            ResponseEntity<GetT24CreatedRecordResponse> response = restTemplate.exchange(
                    baseUrl+"customer-creation/customer/" + customerId,
                    HttpMethod.GET,
                    entity,
                    GetT24CreatedRecordResponse.class
            );

            if (response.getStatusCode() == HttpStatus.OK) {
                return response.getBody();
            } else {
                log.info("Failed to retrieve customer: " + response.getStatusCode());
                return null;

            }
        } catch (HttpClientErrorException e) {
            e.printStackTrace();
            log.info("Error during customer retrieval: " + e.getStatusCode());
            return null;

        }
    }

}
