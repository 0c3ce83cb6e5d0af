/*
 * Drives the two-step lookup and confirmation endpoints. A lookup checks the ID number against the
 * registry (sign-in token, then record) and then the credit bureau, and returns the person's
 * details with a requestId. Confirming that requestId submits the customer to T24 (authenticate,
 * then create). Each test enqueues outside answers in exactly that call order. Lookup refusals
 * surface as exceptions thrown through MockMvc, and confirmation outcomes surface as status codes.
 */
package zw.co.cabs.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import jakarta.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

class AccountLookupConfirmationTest extends ApiTestSupport {

    static final String SAMPLE_REQUEST_ID = "3fa85f64-5717-4562-b3fc-2c963f66afa6";

    /**
     * Only the last name varies; ID, mobile, marital status and address stay fixed, so tests can
     * exercise the name check alone.
     */
    ResultActions lookup(String lastName) throws Exception {
        return mockMvc.perform(post("/api/v1/accounts/lookup").contentType(MediaType.APPLICATION_JSON).content("""
                {"idNumber":"63123456A78","lastName":"%s","mobileNumber":"0771234567","maritalStatus":"S",
                 "address":"12 Fife Street"}""".formatted(lastName)));
    }

    /**
     * confirmed is written unquoted so that it parses as a JSON boolean.
     */
    ResultActions confirm(String requestId, boolean confirmed) throws Exception {
        return mockMvc.perform(post("/api/v1/accounts/confirm").contentType(MediaType.APPLICATION_JSON)
                .content("{\"requestId\":\"%s\",\"confirmed\":%s}".formatted(requestId, confirmed)));
    }

    @Test
    void lookedUpCustomerIsSubmittedToT24OnConfirmation() throws Exception {
        // The enqueue order must match the lookup's calls: sign-in token, registry record, then an
        // empty-exposure bureau report.
        answerRegistry(KycLiteAccountOpeningTest.TARIRO);
        answerFcb("");
        // A lowercase last name still succeeds, so the test expects a case-insensitive comparison.
        // The registry's slash-separated birth date comes back dash-separated.
        String body = lookup("moyo")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data.firstName").value("Tariro"))
                .andExpect(jsonPath("$.data.lastName").value("Moyo"))
                .andExpect(jsonPath("$.data.gender").value("F"))
                .andExpect(jsonPath("$.data.dateOfBirth").value("15-08-1989"))
                .andReturn().getResponse().getContentAsString();
        // The requestId issued by the lookup is the only link to the later confirmation.
        String requestId = JsonPath.read(body, "$.data.requestId");

        answer(200, "{\"accessToken\":\"t24-token\"}");
        answer(200, "{\"responseCode\":200,\"customerRec\":9}");
        confirm(requestId, true).andExpect(status().isAccepted());

        // The recorded-request queue still holds the lookup's three calls, so they are skipped
        // before the T24 traffic is checked.
        for (int i = 0; i < 3; i++) {
            nextRequest(); // the lookup's sign-in, registry and credit bureau calls
        }
        assertThat(nextRequest().getPath()).isEqualTo("/t24/authenticate");
        // Shows the mapping into T24: the day-month-year birth date becomes year-month-day, F
        // becomes FEMALE and S becomes SINGLE. The test expects the title MRS.
        assertThat(nextRequest().getBody().readUtf8()).contains("\"firstName\":\"Tariro\"", "\"surname\":\"Moyo\"",
                "\"dateOfBirth\":\"1989-08-15\"", "\"gender\":\"FEMALE\"", "\"title\":\"MRS\"",
                "\"maritalStatus\":\"SINGLE\"", "\"legalIdNo\":\"63123456A78\"", "\"phoneNumber\":\"0771234567\"");
    }

    @Test
    void lookupRefusesALastNameTheRegistryDoesNotHoldOrACustomerWithExposures() {
        answerRegistry(KycLiteAccountOpeningTest.TARIRO);
        // A mismatched last name stops the lookup before the bureau is called, which is why no
        // bureau answer is enqueued. The unhandled exception reaches the test wrapped in a
        // ServletException.
        ServletException refused = assertThrows(ServletException.class, () -> lookup("Ncube"));
        assertThat(refused.getRootCause()).hasMessage("Last name does not match");

        answerRegistry(KycLiteAccountOpeningTest.TARIRO);
        // One listed exposure with a balance is enough for the lookup to refuse the customer.
        answerFcb("{\"sub_name\":\"Example Bank\",\"exp_current_balance\":450}");
        refused = assertThrows(ServletException.class, () -> lookup("Moyo"));
        assertThat(refused.getRootCause()).hasMessage("Customer has negative credit status");
    }

    @Test
    void confirmationIsRefusedWhenDeclinedUnknownOrNotCreatedInT24() throws Exception {
        // Declining is answered 400 with no outside call; an unrecognised requestId is answered
        // 404.
        confirm(SAMPLE_REQUEST_ID, false).andExpect(status().isBadRequest());
        confirm("11111111-2222-3333-4444-555555555555", true).andExpect(status().isNotFound());

        // The test expects SAMPLE_REQUEST_ID to be known to the application. T24 authenticates but
        // answers 400 on creation, which becomes a 500 whose detail names the request.
        answer(200, "{\"accessToken\":\"t24-token\"}");
        answer(400, "{\"responseCode\":400}");
        confirm(SAMPLE_REQUEST_ID, true)
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.data.detail").value("T24 did not create the customer for Request ID: " + SAMPLE_REQUEST_ID));
    }
}
