/*
 * Every getJwtToken call posts a fresh form-encoded request and returns the access_token field of
 * the JSON answer. Nothing is cached, so each registry lookup costs a sign-in round trip first,
 * which is why tests queue a token answer before every registry record.
 */
package zw.co.cabs.api.services;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Gets the access token that the central registry requires, by an OAuth client-credentials request
 * to the sign-in service.
 */
@Slf4j
@Service
public class PingTokenService {

    /**
     * Endpoint and client credentials come from ping.* properties; the tests point tokenUrl at the
     * mock server.
     */
    @Value("${ping.tokenUrl}")
    private String tokenUrl;

    @Value("${ping.clientId}")
    private String clientId;

    @Value("${ping.clientSecret}")
    private String clientSecret;

    private final RestTemplate restTemplate = new RestTemplate();

    public String getJwtToken() {
        log.info(">>>>>>>> getJwtToken <<<<<<<<<<< " + tokenUrl);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("grant_type", "client_credentials");
        form.add("client_id", clientId);
        form.add("client_secret", clientSecret);

        // The answer is parsed into a generic Map, so only access_token is read and any other
        // field is ignored.
        Map<?, ?> response = restTemplate.postForObject(tokenUrl, new HttpEntity<>(form, headers), Map.class);
        return (String) response.get("access_token");
    }
}
