/*
 * Exercises the web flow in two calls. documentsSubmission stores the three Base64 images with the
 * ID data extracted from them, creating a registration under a requestId. openBankAccount then
 * runs the bureau check and the registry KYC check on that registration, opens the account and
 * mails the back office. A GreenMail server on SMTP_PORT receives that mail, so tests can inspect
 * recipients, attachments and body. Stored fields and state rows are read back through the
 * repositories.
 */
package zw.co.cabs.api;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.ResultActions;

import zw.co.cabs.api.dto.AccountOpeningResponse;
import zw.co.cabs.api.model.AccountRegistration;
import zw.co.cabs.api.notifications.EmailService;
import zw.co.cabs.api.services.AccountRegistrationStateService;

class FullAccountOpeningTest extends ApiTestSupport {

    @Autowired
    EmailService emailService;

    @Autowired
    AccountRegistrationStateService registrationStateService;

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(SMTP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    /**
     * Registry record used for the KYC check. The KYC failure case alters its surname, first name
     * and sex to break the match with the extracted ID data.
     */
    static final String JOHN_DOE = """
            {"PersonNo":"00000000A00","Status":"A","Surname":"Doe","FirstName":"John","Sex":"M","DateOfBirth":"01/01/1990"}""";

    static String base64(String text) {
        // Uses the platform default charset; the texts are plain ASCII, so the attachment check
        // can turn the bytes back into the same strings.
        return Base64.getEncoder().encodeToString(text.getBytes());
    }

    /**
     * The images are Base64 of short texts, so stored values and mailed attachments can be
     * compared as plain strings.
     */
    ResultActions submitDocuments(String requestId) throws Exception {
        return mockMvc.perform(post("/account-opening-api/documentsSubmission").contentType(MediaType.APPLICATION_JSON)
                .content("""
                        {"requestId":"%s","idImageBase64":"%s","incomeImageBase64":"%s","proofOfResidenceImageBase64":"%s"}"""
                        .formatted(requestId, base64("id card"), base64("payslip"), base64("utility bill"))));
    }

    /**
     * Fields left out, such as the alert and debit card flags, arrive false or null.
     */
    ResultActions openBankAccount(String requestId) throws Exception {
        return mockMvc.perform(post("/account-opening-api/openBankAccount").contentType(MediaType.APPLICATION_JSON)
                .content("""
                        {"requestId":"%s","address":"7 Samora Machel Avenue","city":"Harare","email":"john@mail.example",
                         "channel":"WEB","mobileNumber":"0772000111","maritalStatus":"M","internetBanking":true,
                         "nextOfKinMobile":"0772000222","potentialProducts":"Home loan","collectionBranch":"Harare Main"}"""
                        .formatted(requestId)));
    }

    @Test
    void documentsAreStoredWithTheExtractedIdData() throws Exception {
        // No outside answer is enqueued before this call, yet the ID data comes back, so
        // extraction needs none of the mocked services. The birth date is returned day-month-year
        // with dashes.
        submitDocuments("docs-only")
                .andExpect(jsonPath("$.firstName").value("John"))
                .andExpect(jsonPath("$.lastName").value("Doe"))
                .andExpect(jsonPath("$.dob").value("01-01-1990"));

        AccountRegistration registration = registrationRepository.findByRequestId("docs-only");
        assertThat(registration.getNationalId()).isEqualTo("00000000A00");
        assertThat(registration.getIncomeImageBase64()).isEqualTo(base64("payslip"));
        // Extraction leaves exactly a request state row and a response state row.
        assertThat(statesOf(registration))
                .containsExactlyInAnyOrder("ID_DATA_EXTRACTION_REQUEST", "ID_DATA_EXTRACTION_RESPONSE");
        // promoteTxnState records a new status on an existing registration and returns a result
        // carrying that status.
        assertThat(registrationStateService.promoteTxnState(registration, "FAILED", "Withdrawn").getStatus()).isEqualTo("FAILED");
    }

    @Test
    void accountIsOpenedAndTheBackOfficeMailedTheThreeDocuments() throws Exception {
        // Documents go first so that openBankAccount finds the registration. The answer order then
        // shows the bureau is called before the registry sign-in and record.
        submitDocuments("full-ok");
        answerFcb("");
        answerRegistry(JOHN_DOE);

        // No core-banking answer is enqueued for this call, yet an account number is expected
        // back.
        openBankAccount("full-ok")
                .andExpect(jsonPath("$.responseCode").value("00"))
                .andExpect(jsonPath("$.accountNumber").value("1000000001"));

        AccountRegistration registration = registrationRepository.findByRequestId("full-ok");
        assertThat(registration.getNextOfKinMobile()).isEqualTo("0772000222");
        assertThat(registration.getCollectionBranch()).isEqualTo("Harare Main");
        assertThat(registration.getAccountNumber()).isEqualTo("1000000001");

        MimeMessage[] mails = greenMail.getReceivedMessages();
        // Exactly two messages are expected; only the first, addressed to the two review
        // mailboxes, is examined.
        assertThat(mails).hasSize(2);
        assertThat(mails[0].getAllRecipients()).extracting(Object::toString)
                .containsExactly("accounts.review@bank.example", "onboarding@bank.example");
        Map<String, String> attachments = new HashMap<>();
        // Walks the multipart body and keeps only parts with a file name, which are the
        // attachments. Each one decodes back to the text that was Base64-encoded.
        Multipart parts = (Multipart) mails[0].getContent();
        for (int i = 0; i < parts.getCount(); i++) {
            Part part = parts.getBodyPart(i);
            if (part.getFileName() != null) {
                attachments.put(part.getFileName(), new String(part.getInputStream().readAllBytes()));
            }
        }
        assertThat(attachments).containsExactlyInAnyOrderEntriesOf(Map.of(
                "nationalid.png", "id card", "payslip.png", "payslip", "proof_of_residence.png", "utility bill"));
        // Reads the raw message, so the body check also confirms that the name and branch
        // placeholders were replaced.
        String body = new String(mails[0].getInputStream().readAllBytes());
        assertThat(body).contains("John Doe", "1000000001", "Harare Main", "Home loan").doesNotContain("[name]", "[branch]");
    }

    @Test
    void accountIsRefusedForAnUnknownRequestBureauFailureFailedKycOrExposures() throws Exception {
        // An unknown requestId is refused before any outside call, so nothing is enqueued.
        openBankAccount("never-submitted").andExpect(jsonPath("$.narrative").value("Request id not found"));

        submitDocuments("full-bureau-down");
        // Only the bureau answer is queued. A 503 ends the attempt with 05 and marks the
        // registration FAILED, so the registry is never reached.
        answer(503, "{\"code\":503}");
        openBankAccount("full-bureau-down").andExpect(jsonPath("$.responseCode").value("05"));
        assertThat(registrationRepository.findByRequestId("full-bureau-down").getStatus()).isEqualTo("FAILED");

        submitDocuments("full-kyc");
        answerFcb("");
        // The bureau passes, but the registry record's surname, first name and sex no longer match
        // the extracted ID data, which fails KYC.
        answerRegistry(JOHN_DOE.replace("\"Doe\"", "\"Dube\"").replace("\"John\"", "\"Jonah\"").replace("\"M\"", "\"F\""));
        openBankAccount("full-kyc")
                .andExpect(jsonPath("$.responseCode").value("05"))
                .andExpect(jsonPath("$.narrative").value("Failed KYC Validation with Central Registry API"));

        submitDocuments("full-exposed");
        // Listing one exposure refuses the registration before the registry is consulted, since no
        // registry answer is queued.
        answerFcb("{\"sub_name\":\"Example Bank\",\"exp_current_balance\":450}");
        openBankAccount("full-exposed")
                .andExpect(jsonPath("$.responseCode").value("05"))
                .andExpect(jsonPath("$.narrative").value("Registration failed during validation"));
        assertThat(registrationRepository.findByRequestId("full-exposed").getStatus()).isEqualTo("FAILED");
        // None of the refused attempts sends mail; the check relies on the mail server holding
        // only this test's messages.
        assertThat(greenMail.getReceivedMessages()).isEmpty();
    }

    @Test
    void mailThatCannotBeSentIsReported() {
        AccountRegistration registration = new AccountRegistration();
        registration.setMobileNumber("0772000111");
        registration.setChannel("WEB");
        registration.setPotentialProducts("Home loan");
        registration.setCollectionBranch("Harare Main");
        // An image that is not valid Base64 makes sending fail, and sendEmail reports false
        // instead of throwing.
        registration.setIdImageBase64("not Base64!");
        assertThat(emailService.sendEmail(registration, new AccountOpeningResponse())).isFalse();
    }
}
