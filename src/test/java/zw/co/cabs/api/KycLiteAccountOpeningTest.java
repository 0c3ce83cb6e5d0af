/*
 * Covers the KYC-lite flow and the registry and T24 clients it uses. openKycLiteAccount runs the
 * bureau check, authenticates to T24 and creates the customer. On success it stores the
 * registration as pending with the returned customer record; a failure at any step marks it FAILED
 * and answers 424. Other tests fetch a person from the registry by ID number and a customer from
 * T24 by record. Captured console output shows what the scheduled task logs.
 */
package zw.co.cabs.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.MediaType;

import zw.co.cabs.api.model.AccountRegistration;
import zw.co.cabs.api.notifications.AccountCreationScheduledTasks;
import zw.co.cabs.api.t24.T24IntegrationServiceClient;

/**
 * Captures console output so a test can assert on the log lines written by the scheduled task.
 */
@ExtendWith(OutputCaptureExtension.class)
class KycLiteAccountOpeningTest extends ApiTestSupport {

    /**
     * Registry record with Status A. The lookup test reuses it, and a copy with Status D is
     * answered as not found.
     */
    static final String TARIRO = """
            {"PersonNo":"63123456A78","Status":"A","Surname":"Moyo","FirstName":"Tariro","Sex":"F","DateOfBirth":"15/08/1989"}""";

    @Autowired
    AccountCreationScheduledTasks scheduledTasks;

    @Autowired
    T24IntegrationServiceClient t24Client;

    static String ussdRequest(String requestId, String firstName) {
        // Body that agrees with the registry fixture. requestId and first name vary, fcAccount is
        // absent and so false, and dob is day-month-year.
        return """
                {"requestId":"%s","idNumber":"63123456A78","firstName":"%s","lastName":"Moyo","gender":"F",
                 "dob":"15-08-1989","maritalStatus":"S","mobileNumber":"0771234567","address":"12 Fife Street",
                 "localAccount":true,"smsAlerts":true}""".formatted(requestId, firstName);
    }

    @Test
    void registryPersonIsFoundWithTheTokenOfTheSignIn() throws Exception {
        answerRegistry(TARIRO);

        // The registry birth date, held with slashes, is returned with dashes.
        mockMvc.perform(get("/account-opening-api/getCustomerDetails/63123456A78"))
                .andExpect(jsonPath("$.responseCode").value("00"))
                .andExpect(jsonPath("$.surname").value("Moyo"))
                .andExpect(jsonPath("$.dateOfBirth").value("15-08-1989"));

        // The first recorded call is the client-credentials token request. The registry call that
        // follows carries that token as a bearer header and the ID number in its path.
        assertThat(nextRequest().getBody().readUtf8()).contains("grant_type=client_credentials");
        RecordedRequest registry = nextRequest();
        assertThat(registry.getPath()).isEqualTo("/registry/63123456A78");
        assertThat(registry.getHeader("Authorization")).isEqualTo("Bearer registry-token");
    }

    @Test
    void unknownOrDeceasedPersonIsNotFound() throws Exception {
        answerRegistry(null);
        // Two registry pairs are queued: one with an empty body and one whose Status is D. Each
        // pass of the loop consumes one pair, and both give 05.
        answerRegistry(TARIRO.replace("\"Status\":\"A\"", "\"Status\":\"D\""));

        for (int i = 0; i < 2; i++) {
            mockMvc.perform(get("/account-opening-api/getCustomerDetails/63123456A78"))
                    .andExpect(jsonPath("$.responseCode").value("05"))
                    .andExpect(jsonPath("$.narrative").value("Details not found"));
        }
    }

    @Test
    void kycLiteAccountIsSubmittedToT24AndLeftPending(CapturedOutput output) throws Exception {
        answerFcb("");
        // Answers in call order: bureau report, T24 token, then the T24 created record with
        // customerRec 7.
        answer(200, "{\"accessToken\":\"t24-token\"}");
        answer(200, "{\"responseCode\":200,\"customerRec\":7}");

        // The endpoint answers 201 once T24 accepts the submission; account creation itself is
        // left pending.
        mockMvc.perform(post("/account-opening-api/openKycLiteAccount")
                        .contentType(MediaType.APPLICATION_JSON).content(ussdRequest("ussd-ok", "Tariro")))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.message").value("Account creation request submitted successfully"));

        RecordedRequest fcb = nextRequest();
        assertThat(fcb.getPath()).isEqualTo("/fcb");
        // The bureau request body carries the ID number, the first name and the configured bureau
        // credentials.
        assertThat(fcb.getBody().readUtf8()).contains("63123456A78", "Tariro", "bureau-login@bank.example", "bureau-secret");
        assertThat(nextRequest().getPath()).isEqualTo("/t24/authenticate");
        RecordedRequest create = nextRequest();
        assertThat(create.getHeader("Authorization")).isEqualTo("Bearer t24-token");
        // T24 gets the year-month-day birth date and the mapped gender, title and marital status,
        // with the bearer token from the authenticate answer.
        assertThat(create.getBody().readUtf8()).contains("\"dateOfBirth\":\"1989-08-15\"", "\"gender\":\"FEMALE\"",
                "\"title\":\"MRS\"", "\"maritalStatus\":\"SINGLE\"", "\"legalIdNo\":\"63123456A78\"");

        AccountRegistration registration = registrationRepository.findByRequestId("ussd-ok");
        // Status stays PENDING_ACCOUNT_CREATION, and the customerRec from T24 is stored on the
        // registration.
        assertThat(registration.getStatus()).isEqualTo("PENDING_ACCOUNT_CREATION");
        assertThat(registration.getT24customerRec()).isEqualTo(7L);
        // Six rows: bureau request, response and success, T24 request and response, then the
        // pending status.
        assertThat(statesOf(registration))
                .containsExactlyInAnyOrder("FCB_CHECK_REQUEST", "FCB_CHECK_RESPONSE", "FCB_CHECK_SUCCESS_RESPONSE",
                        "T24_REQUEST", "T24_RESPONSE", "PENDING_ACCOUNT_CREATION");

        // Run directly instead of waiting for its schedule; the test checks only that it logs the
        // stored customerRec.
        scheduledTasks.performTask();
        assertThat(output).contains("T24 customerRec is 7");
    }

    @Test
    void kycLiteAccountFailsWhenTheBureauRefusesListsExposuresOrT24DoesNotCreate() throws Exception {
        // A 400 from the bureau, here with a blank first name, stops the flow before T24 and
        // answers 424 Failed Dependency.
        answer(400, "{\"code\":400}");
        mockMvc.perform(post("/account-opening-api/openKycLiteAccount")
                        .contentType(MediaType.APPLICATION_JSON).content(ussdRequest("ussd-blank", "")))
                .andExpect(status().isFailedDependency());
        assertThat(registrationRepository.findByRequestId("ussd-blank").getStatus()).isEqualTo("FAILED");

        // A bureau answer listing an exposure also ends in 424 and FAILED, with no T24 answer
        // queued.
        answerFcb("{\"sub_name\":\"Example Bank\",\"exp_current_balance\":450}");
        mockMvc.perform(post("/account-opening-api/openKycLiteAccount")
                        .contentType(MediaType.APPLICATION_JSON).content(ussdRequest("ussd-exposed", "Tariro")))
                .andExpect(status().isFailedDependency())
                .andExpect(jsonPath("$.message").value("Registration failed during validation"));
        assertThat(registrationRepository.findByRequestId("ussd-exposed").getStatus()).isEqualTo("FAILED");

        answerFcb("");
        // T24 authenticates but refuses creation with 400. The registration is FAILED and no
        // customerRec is stored.
        answer(200, "{\"accessToken\":\"t24-token\"}");
        answer(400, "{\"responseCode\":400}");
        mockMvc.perform(post("/account-opening-api/openKycLiteAccount")
                        .contentType(MediaType.APPLICATION_JSON).content(ussdRequest("ussd-t24", "Tariro")))
                .andExpect(status().isFailedDependency())
                .andExpect(jsonPath("$.message").value("Account Creation Submission Failed"));
        AccountRegistration registration = registrationRepository.findByRequestId("ussd-t24");
        assertThat(registration.getStatus()).isEqualTo("FAILED");
        assertThat(registration.getT24customerRec()).isNull();
    }

    @Test
    void t24CustomerIsRetrievedById() throws Exception {
        // Each lookup authenticates again, so a token answer is queued before each customer
        // answer.
        answer(200, "{\"accessToken\":\"t24-token\"}");
        answer(200, "{\"responseCode\":200,\"customerRec\":7,\"firstName\":\"Tariro\",\"surname\":\"Moyo\"}");
        answer(200, "{\"accessToken\":\"t24-token\"}");
        answer(404, "{\"responseCode\":404}");

        // The first lookup hits authenticate, then the customer path ending in the record number.
        assertThat(t24Client.getCustomerById(7L).getSurname()).isEqualTo("Moyo");
        assertThat(nextRequest().getPath()).isEqualTo("/t24/authenticate");
        assertThat(nextRequest().getPath()).isEqualTo("/t24/customer-creation/customer/7");
        // A 404 from T24 makes getCustomerById return null instead of throwing.
        assertThat(t24Client.getCustomerById(8L)).isNull();
    }
}
