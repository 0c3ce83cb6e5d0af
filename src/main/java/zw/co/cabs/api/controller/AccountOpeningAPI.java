/*
 * Serves REST endpoints for a bank account opening flow. documentsSubmission saves a draft
 * registration keyed by request id and fills its identity fields. openBankAccount reloads that
 * registration, enriches it, runs the FCBClient credit check and a central registry comparison.
 * openKycLiteAccount builds a registration straight from its request, runs the same credit check
 * and submits a customer to T24. Every step records progress through
 * AccountRegistrationStateService.promoteTxnState, moving the status from DRAFT through request
 * and response states to success, pending or FAILED. documentsSubmission must run before
 * openBankAccount for the same request id.
 */
package zw.co.cabs.api.controller;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.extern.slf4j.Slf4j;

import okhttp3.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import zw.co.cabs.api.common.GenericApiResponse;
import zw.co.cabs.api.dto.AccountOpeningDocuments;
import zw.co.cabs.api.dto.AccountOpeningDocumentsResponse;
import zw.co.cabs.api.dto.AccountOpeningRequest;
import zw.co.cabs.api.dto.AccountOpeningResponse;
import zw.co.cabs.api.dto.AccountOpeningUssdRequest;
import zw.co.cabs.api.dto.AccountOpeningUssdResponse;
import zw.co.cabs.api.dto.PersonDetailsResponse;
import zw.co.cabs.api.fcb.FCBClient;
import zw.co.cabs.api.fcb.FcbCheckReq;
import zw.co.cabs.api.fcb.NewP.Root;
import zw.co.cabs.api.model.AccountRegistration;
import zw.co.cabs.api.notifications.EmailService;
import zw.co.cabs.api.registryapi.CentralRegistryClient;
import zw.co.cabs.api.registryapi.PersonDetails;
import zw.co.cabs.api.services.AccountRegistrationService;
import zw.co.cabs.api.services.AccountRegistrationStateService;
import zw.co.cabs.api.t24.Address;
import zw.co.cabs.api.t24.LegalDocument;
import zw.co.cabs.api.t24.T24AccountOpeningRequest;
import zw.co.cabs.api.t24.T24AccountOpeningResponse;
import zw.co.cabs.api.t24.T24IntegrationServiceClient;
import zw.co.cabs.api.util.Constants;
import zw.co.cabs.api.util.StringUtil;
import zw.co.cabs.api.util.TransactionStatus;

/**
 * All fields are Spring-injected collaborators and the controller keeps no per-request state, so
 * each handler builds its own registration and response objects.
 */
@RestController
@RequestMapping("/account-opening-api")
@Slf4j
public class AccountOpeningAPI {

    /**
     * creditStatusCheck hands back a raw okhttp Response, so each caller reads the body once on a
     * 200 and closes the response itself otherwise.
     */
    @Autowired
    FCBClient fcbClient;

    @Autowired
    AccountRegistrationService registrationService;

    /**
     * Used both for the similarity score in openBankAccount and for the plain lookup in
     * getCustomerDetails.
     */
    @Autowired
    CentralRegistryClient registryClient;

    /**
     * Every status change goes through this service, and the same AccountRegistration instance is
     * passed each time, so fields set between calls travel with later promotions.
     */
    @Autowired
    AccountRegistrationStateService registrationStateService;

    @Autowired
    EmailService emailService;

    @Autowired
    T24IntegrationServiceClient t24IntegrationServiceClient;

    /**
     * Returns fixed text and touches no collaborator, so it only shows that the application is
     * serving requests.
     */
    @RequestMapping(value = "health", method = RequestMethod.GET)
    public String health() {
        return "CABS Account Opening API is Online!!!";
    }

    @RequestMapping(value = "/documentsSubmission", method = RequestMethod.POST)
    public AccountOpeningDocumentsResponse documentsSubmission(@RequestBody AccountOpeningDocuments documentsRequest) {
        AccountOpeningDocumentsResponse documentsResponse = new AccountOpeningDocumentsResponse();
        try {
            AccountRegistration accountRegistration = new AccountRegistration();
            accountRegistration.setIdImageBase64(documentsRequest.getIdImageBase64());
            accountRegistration.setProofOfResidenceImageBase64(documentsRequest.getProofOfResidenceImageBase64());
            accountRegistration.setIncomeImageBase64(documentsRequest.getIncomeImageBase64());
            accountRegistration.setStatus(TransactionStatus.DRAFT.name());
            accountRegistration.setNarrative("Documents received successfully");
            accountRegistration.setRequestId(documentsRequest.getRequestId());
            // The saved return value is ignored here, unlike in the other handlers, so the later
            // promotions use this local instance.
            registrationService.saveRegistrationRequest(accountRegistration);

            // Promoted before the identity fields are set, so only the response promotion below
            // carries first name, national id and date of birth.
            registrationStateService.promoteTxnState(
                    accountRegistration,
                    TransactionStatus.ID_DATA_EXTRACTION_REQUEST.name(),
                    "Request sent to AI model");

            // extracted ID data is stubbed with fixed values
            accountRegistration.setFirstName("John");
            accountRegistration.setNationalId("00000000A00");
            accountRegistration.setLastName("Doe");
            accountRegistration.setRequestId(documentsRequest.getRequestId());
            accountRegistration.setGender("M");
            accountRegistration.setNationality("3");
            accountRegistration.setDob("01-01-1990");
            accountRegistration.setIdImageBase64(documentsRequest.getIdImageBase64());
            accountRegistration.setProofOfResidenceImageBase64(documentsRequest.getProofOfResidenceImageBase64());
            accountRegistration.setIncomeImageBase64(documentsRequest.getIncomeImageBase64());

            registrationStateService.promoteTxnState(
                    accountRegistration,
                    TransactionStatus.ID_DATA_EXTRACTION_RESPONSE.name(),
                    "Response from AI model");

            // These values must match what was set on the registration above, since the client
            // sees them while openBankAccount works from the stored record.
            documentsResponse.setDob("01-01-1990");
            documentsResponse.setFirstName("John");
            documentsResponse.setLastName("Doe");

        } catch (Exception e) {
            // Any failure, including the save, propagates out of the handler wrapped with the
            // request id, so the client gets no response body from this method.
            throw new RuntimeException("Documents submission failed for request id " + documentsRequest.getRequestId(), e);
        }

        return documentsResponse;
    }

    @RequestMapping(value = "/openBankAccount", method = RequestMethod.POST)
    public AccountOpeningResponse openBankAccount(@RequestBody AccountOpeningRequest request) {
        AccountOpeningResponse accountOpeningResponse = new AccountOpeningResponse();
        try {
            log.info(">>>>>>>>>>> Account Opening Request Received <<<<<<<<< " + request.fieldsAsString());
            AccountRegistration accountRegistration = registrationService.findRegistrationByRequestId(request.getRequestId());
            log.info(" Account registration request found " + accountRegistration);

            // A registration whose first name was never filled counts as not found, so calling
            // this before documentsSubmission has set identity fields fails here.
            if (accountRegistration == null || accountRegistration.getFirstName() == null) {
                accountOpeningResponse.setNarrative("Request id not found");
                accountOpeningResponse.setResponseCode(Constants.FAILED_CODE);
                return accountOpeningResponse;
            }
            // Enrichment saves the registration, and the local reference is swapped for the
            // returned instance so later promotions use it.
            accountRegistration = enrichAccountRegistration(request, accountRegistration);
            log.info(">>>>>>>> Enriched account registration " + accountRegistration);
            //fcb check here
            registrationStateService.promoteTxnState(
                    accountRegistration,
                    TransactionStatus.FCB_CHECK_REQUEST.name(),
                    "FCB Check Initiated");

            // Identity fields come from the stored registration, while contact and address fields
            // come from this request.
            FcbCheckReq fcbCheckReq = createFCBCheckRequest(request, accountRegistration);
            // On the 200 path the body is read with body().string(), which consumes and closes it
            // in okhttp; that is why only the non-200 path calls close().
            Response httpResponse = fcbClient.creditStatusCheck(fcbCheckReq);

            registrationStateService.promoteTxnState(
                    accountRegistration,
                    TransactionStatus.FCB_CHECK_RESPONSE.name(),
                    "FCB Check Response " + httpResponse.code());

            // Only status 200 is parsed; every other code skips this block and ends in the FAILED
            // promotion below it.
            if (httpResponse.code() == 200) {
                ObjectMapper om = new ObjectMapper();
                Root root = om.readValue(httpResponse.body().string(), Root.class);
                log.info(">>>>>>>> FCB Check Raw Response <<<<<<<<<< " + root);
                log.info(">>>>>>>>> fcbCheckResp <<<<<<<<<<<< " + root.getExposures());
                // An empty exposures list is the only passing result. If getExposures returns
                // null, the NullPointerException lands in the catch block and gives the generic
                // failure response.
                if (root.getExposures().isEmpty()) {

                    registrationStateService.promoteTxnState(
                            accountRegistration,
                            TransactionStatus.FCB_CHECK_SUCCESS_RESPONSE.name(),
                            "FCB Check Response");

                    registrationStateService.promoteTxnState(
                            accountRegistration,
                            TransactionStatus.REGISTRY_API_REQUEST.name(),
                            "Central Registra Check Request");
                    //if all details match, generate account number
                    int similarities = registryClient.validateDetails(accountRegistration);

                    if (similarities >= 3) {
                        log.info(">>>>>>>> KYC details are matching, proceed with registration");
                        accountRegistration.setAccountNumber("1000000001");
                        accountOpeningResponse.setAccountNumber("1000000001");
                        registrationStateService.promoteTxnState(
                                accountRegistration,
                                TransactionStatus.T24_RESPONSE.name(),
                                "Success");

                        accountOpeningResponse.setResponseCode(Constants.SUCCESS_CODE);
                        accountOpeningResponse.setNarrative("Account created successfully");

                        // The email goes out after the state promotion and response fields are
                        // set, so it sees the account number. An exception here reaches the catch
                        // block after the state already shows T24_RESPONSE.
                        emailService.sendEmail(accountRegistration, accountOpeningResponse);
                        return accountOpeningResponse;

                    } else {
                        log.info(">>>>>>>> KYC details are NOT matching, ABORT registration");
                        accountOpeningResponse.setResponseCode(Constants.FAILED_CODE);
                        accountOpeningResponse.setNarrative("Failed KYC Validation with Central Registry API");

                        // A registry mismatch is recorded as REGISTRY_API_RESPONSE rather than
                        // FAILED, which sets it apart from credit check failures in the stored
                        // status.
                        registrationStateService.promoteTxnState(
                                accountRegistration,
                                TransactionStatus.REGISTRY_API_RESPONSE.name(),
                                "Failed KYC Validation with Central Registry API");
                        return returnCall(accountOpeningResponse);
                    }
                } else {
                    //account create via FCB Check failiure
                    registrationStateService.promoteTxnState(
                            accountRegistration,
                            TransactionStatus.FAILED.name(),
                            "Failed during FCB Check Service Call");

                    // Listed exposures give the same narrative as a non-200 bureau reply, so
                    // clients cannot tell the two apart.
                    accountOpeningResponse.setResponseCode(Constants.FAILED_CODE);
                    accountOpeningResponse.setNarrative("Registration failed during validation");
                    return returnCall(accountOpeningResponse);
                }
            }
            //account create via FCB Check failure: the bureau answered other than 200
            httpResponse.close();
            // Reached only when the bureau answered with a code other than 200.
            registrationStateService.promoteTxnState(
                    accountRegistration,
                    TransactionStatus.FAILED.name(),
                    "Failed during FCB Check Service Call");
            accountOpeningResponse.setResponseCode(Constants.FAILED_CODE);
            accountOpeningResponse.setNarrative("Registration failed during validation");

        } catch (Exception ex) {
            // Parse errors, null exposures, registry or email failures all end here with the
            // validation narrative. The stored status stays at whatever was last promoted.
            ex.printStackTrace();
            accountOpeningResponse.setResponseCode(Constants.FAILED_CODE);
            accountOpeningResponse.setNarrative("Registration failed during validation");
            return returnCall(accountOpeningResponse);
        }

        // Reached only from the non-200 branch, since every other path returns inside the try.
        return returnCall(accountOpeningResponse);
    }

    @RequestMapping(value = "/openKycLiteAccount", method = RequestMethod.POST)
    public ResponseEntity<GenericApiResponse> openKycLiteAccount(@RequestBody AccountOpeningUssdRequest accountOpeningUssdRequest) {
        AccountOpeningUssdResponse accountOpeningUssdResponse = new AccountOpeningUssdResponse();
        accountOpeningUssdResponse.setRequestId(accountOpeningUssdRequest.getRequestId());

        try {

            log.info(">>>>>>>>>>> Account Opening Request Received <<<<<<<<< " + accountOpeningUssdRequest.fieldsAsString());
            // Unlike openBankAccount, this path needs no earlier documentsSubmission call; it
            // always builds and saves a fresh registration.
            AccountRegistration accountRegistration = new AccountRegistration();
            accountRegistration.setNationalId(accountOpeningUssdRequest.getIdNumber());
            accountRegistration.setRequestId(accountOpeningUssdRequest.getRequestId());
            accountRegistration.setDob(accountOpeningUssdRequest.getDob());
            accountRegistration.setGender(accountOpeningUssdRequest.getGender());
            log.info(">>>>>>>> account registration " + accountRegistration);
            //save AccountRegistration;
            accountRegistration.setStatus(TransactionStatus.DRAFT.name());
            // The saved instance replaces the local one, so every later promotion works on the
            // persisted object.
            accountRegistration = registrationService.saveRegistrationRequest(accountRegistration);

            log.info(">>>>>>>>>>> registration saved successfully <<<<<<<<<<<<<<<<<<<<<<<" + accountRegistration);

            //fcb check here
            registrationStateService.promoteTxnState(
                    accountRegistration,
                    TransactionStatus.FCB_CHECK_REQUEST.name(),
                    "FCB Check Initiated");

            // A throwaway AccountOpeningRequest lets createFCBCheckRequest be reused. Email is
            // never set, and the single address string fills city as well as address.
            AccountOpeningRequest request = new AccountOpeningRequest();
            request.setMaritalStatus(accountOpeningUssdRequest.getMaritalStatus());
            request.setCity(accountOpeningUssdRequest.getAddress());
            request.setAddress(accountOpeningUssdRequest.getAddress());
            request.setMobileNumber(accountOpeningUssdRequest.getMobileNumber());

            // Names and nationality are set after the save and the FCB_CHECK_REQUEST promotion, so
            // that promotion sees a registration without names. They must be set before the credit
            // check request is built below.
            accountRegistration.setFirstName(accountOpeningUssdRequest.getFirstName());
            accountRegistration.setLastName(accountOpeningUssdRequest.getLastName());
            accountRegistration.setGender(accountOpeningUssdRequest.getGender());
            accountRegistration.setDob(accountOpeningUssdRequest.getDob());
            accountRegistration.setNationality("3");

            FcbCheckReq fcbCheckReq = createFCBCheckRequest(request, accountRegistration);

            Response httpResponse = fcbClient.creditStatusCheck(fcbCheckReq);

            registrationStateService.promoteTxnState(
                    accountRegistration,
                    TransactionStatus.FCB_CHECK_RESPONSE.name(),
                    "FCB Check Response " + httpResponse.code());

            // Same rule as openBankAccount: only 200 is parsed, and reading the body string closes
            // it.
            if (httpResponse.code() == 200) {

                ObjectMapper om = new ObjectMapper();
                Root root = om.readValue(httpResponse.body().string(), Root.class);
                log.info(">>>>>>>> FCB Check Raw Response <<<<<<<<<< " + root);
                log.info(">>>>>>>>> fcbCheckResp <<<<<<<<<<<< " + root.getExposures());


                // An empty exposures list passes. Otherwise control falls past this block to the
                // FAILED promotion and the 424 response at the end of the method.
                if (root.getExposures().isEmpty()) {
                    registrationStateService.promoteTxnState(
                            accountRegistration,
                            TransactionStatus.FCB_CHECK_SUCCESS_RESPONSE.name(),
                            "FCB Check Response");

                    T24AccountOpeningRequest t24AccountOpeningRequest = new T24AccountOpeningRequest();
                    t24AccountOpeningRequest.setFirstName(accountOpeningUssdRequest.getFirstName());
                    t24AccountOpeningRequest.setSurname(accountOpeningUssdRequest.getLastName());
                    t24AccountOpeningRequest.setPhoneNumber(accountOpeningUssdRequest.getMobileNumber());
                    t24AccountOpeningRequest.setLocalCCYAccountRequired(accountOpeningUssdRequest.isLocalAccount());
                    t24AccountOpeningRequest.setFCAAccountRequired(accountOpeningUssdRequest.isFcAccount());
                    t24AccountOpeningRequest.setConfigureSMSAlert(accountOpeningUssdRequest.isSmsAlerts());


                    // Comparing from the literal avoids a NullPointerException: "M" gives MALE,
                    // "F" gives FEMALE, and null or any other value gives UNKNOWN.
                    String gender = "M".equals(accountOpeningUssdRequest.getGender()) ? "MALE" : "F".equals(accountOpeningUssdRequest.getGender()) ? "FEMALE" : "UNKNOWN";
                    t24AccountOpeningRequest.setGender(gender);

                    // Date of birth is converted from the request's format by StringUtil before
                    // going to T24.
                    t24AccountOpeningRequest.setDateOfBirth(StringUtil.convertToT24Date(accountOpeningUssdRequest.getDob()));

                    String status = accountOpeningUssdRequest.getMaritalStatus();
                    // S, M, W and D map to the upper-case names; any other value or null, for
                    // example "X", gives "Unknown" in mixed case.
                    String maritalStatus = "S".equals(status) ? "SINGLE" : "M".equals(status) ? "MARRIED" : "W".equals(status) ? "WIDOWED" : "D".equals(status) ? "DIVORCED" : "Unknown";

                    t24AccountOpeningRequest.setMaritalStatus(maritalStatus);
                    // Nationality is sent as ZW for every applicant, whatever the request holds.
                    t24AccountOpeningRequest.setNationality("ZW");
                    // The title follows gender alone: M gives MR, F gives MRS, and anything else
                    // gives an empty string.
                    String title = "M".equals(accountOpeningUssdRequest.getGender()) ? "MR" : "F".equals(accountOpeningUssdRequest.getGender()) ? "MRS" : "";

                    t24AccountOpeningRequest.setTitle(title);

                    // The request's id number is sent as the only legal document, typed
                    // NATIONAL_ID.
                    LegalDocument legalDocument = new LegalDocument("NATIONAL_ID", accountOpeningUssdRequest.getIdNumber());

                    t24AccountOpeningRequest.setLegalDocument(legalDocument);

                    Address address = new Address();
                    // The one address string from the request fills both city or town and street.
                    address.setCityOrTown(accountOpeningUssdRequest.getAddress());
                    address.setStreet(accountOpeningUssdRequest.getAddress());

                    t24AccountOpeningRequest.setAddress(address);

                    log.info(">>>>>>>>>>>>>>>>> t24AccountOpeningRequest <<<<<<<<<<<<<<<<< " + t24AccountOpeningRequest);
                    registrationStateService.promoteTxnState(
                            accountRegistration,
                            TransactionStatus.T24_REQUEST.name(),
                            "Account Creation Request");

                    // A null return is handled by the check below; an exception goes to the catch
                    // block and gives 417.
                    T24AccountOpeningResponse t24AccountOpeningResponse = t24IntegrationServiceClient.createCustomer(t24AccountOpeningRequest);

                    registrationStateService.promoteTxnState(
                            accountRegistration,
                            TransactionStatus.T24_RESPONSE.name(),
                            "Account Creation Response");

                    log.info(">>>>>>>>>>>>>>>>> t24AccountOpeningResponse <<<<<<<<<<<<<<<<< " + t24AccountOpeningResponse);

                    // Success needs a non-null response whose responseCode field is exactly 200;
                    // anything else is recorded as FAILED.
                    if (t24AccountOpeningResponse != null && 200 == t24AccountOpeningResponse.responseCode) {
                        accountOpeningUssdResponse.setResponseCode(Constants.SUCCESS_CODE);
                        // The T24 customer record is set before the PENDING_ACCOUNT_CREATION
                        // promotion, so that promotion carries it.
                        accountRegistration.setT24customerRec(t24AccountOpeningResponse.getCustomerRec());
                        accountOpeningUssdResponse.setNarrative("Account creation request submitted successfully");
                        registrationStateService.promoteTxnState(
                                accountRegistration,
                                TransactionStatus.PENDING_ACCOUNT_CREATION.name(),
                                "Account Creation Submitted Successfully and pending T24 Creation");
                    } else {
                        registrationStateService.promoteTxnState(
                                accountRegistration,
                                TransactionStatus.FAILED.name(),
                                "Account Creation Submission Failed");
                        accountOpeningUssdResponse.setResponseCode(Constants.FAILED_CODE);
                        accountOpeningUssdResponse.setNarrative("Account Creation Submission Failed");
                    }

                    // SUCCESS_CODE maps to 201 CREATED and every other code maps to 424
                    // FAILED_DEPENDENCY; the reason phrase becomes the status text.
                    HttpStatus httpStatus = Constants.SUCCESS_CODE.equals(accountOpeningUssdResponse.getResponseCode()) ? HttpStatus.CREATED : HttpStatus.FAILED_DEPENDENCY;
                    GenericApiResponse genericApiResponse = GenericApiResponse.builder()
                            .status(httpStatus.getReasonPhrase())
                            .message(accountOpeningUssdResponse.getNarrative())
                            .build();
                    return new ResponseEntity<>(genericApiResponse, httpStatus);

                }
                //account create via FCB Check failure: the report lists exposures
                registrationStateService.promoteTxnState(
                        accountRegistration,
                        TransactionStatus.FAILED.name(),
                        "Failed during FCB Check Service Call");
                // Only the narrative is set here; the response is built after the try block, which
                // returns 424.
                accountOpeningUssdResponse.setResponseCode(Constants.FAILED_CODE);
                accountOpeningUssdResponse.setNarrative("Registration failed during validation");

            } else {
                //account create via FCB Check failiure
                httpResponse.close();
                // A bureau answer other than 200 is recorded as FAILED and returned at once with
                // 424.
                registrationStateService.promoteTxnState(
                        accountRegistration,
                        TransactionStatus.FAILED.name(),
                        "Failed during FCB Check Service Call");
                accountOpeningUssdResponse.setResponseCode(Constants.FAILED_CODE);
                accountOpeningUssdResponse.setNarrative("Registration failed during validation");
                GenericApiResponse genericApiResponse = GenericApiResponse.builder()
                        .status(HttpStatus.FAILED_DEPENDENCY.getReasonPhrase())
                        .message(accountOpeningUssdResponse.getNarrative())
                        .build();
                return new ResponseEntity<>(genericApiResponse, HttpStatus.FAILED_DEPENDENCY);
            }
        } catch (Exception ex) {
            // Any exception, including JSON parsing or T24 errors, returns 417 EXPECTATION_FAILED
            // with the validation narrative.
            ex.printStackTrace();
            accountOpeningUssdResponse.setResponseCode(Constants.FAILED_CODE);
            accountOpeningUssdResponse.setNarrative("Registration failed during validation");
            GenericApiResponse genericApiResponse = GenericApiResponse.builder()
                    .status(HttpStatus.EXPECTATION_FAILED.getReasonPhrase())
                    .message(accountOpeningUssdResponse.getNarrative())
                    .build();
            return new ResponseEntity<>(genericApiResponse, HttpStatus.EXPECTATION_FAILED);
        }
        // Reached only from the exposures branch; every other path has already returned.
        GenericApiResponse genericApiResponse = GenericApiResponse.builder()
                .status(HttpStatus.FAILED_DEPENDENCY.getReasonPhrase())
                .message(accountOpeningUssdResponse.getNarrative())
                .build();
        return new ResponseEntity<>(genericApiResponse, HttpStatus.FAILED_DEPENDENCY);
    }


    @RequestMapping(value = "/getCustomerDetails/{nationalId}", method = RequestMethod.GET)
    public PersonDetailsResponse getCustomerDetails(@PathVariable String nationalId) {


        PersonDetails personDetails = registryClient.getCustomerDetails(nationalId);
        if (personDetails == null) {
            PersonDetailsResponse personDetailsResponse = new PersonDetailsResponse();
            personDetailsResponse.setResponseCode(Constants.FAILED_CODE);
            personDetailsResponse.setNarrative("Details not found");
            return personDetailsResponse;
        }

        // Constructor order is national id, surname, first name, sex, date of birth, code,
        // narrative, and the id echoed back is the path value, not one read from the registry.
        return new PersonDetailsResponse(nationalId, personDetails.getSurname(), personDetails.getFirstName(), personDetails.getSex(), personDetails.getDateOfBirth(), Constants.SUCCESS_CODE, "Successful");
    }

    /**
     * Shared by both opening handlers: identity fields come from the registration, contact fields
     * from the request. The single address string fills both street number and street name.
     */
    FcbCheckReq createFCBCheckRequest(AccountOpeningRequest request, AccountRegistration accountRegistration) {
        FcbCheckReq fcbCheckReq = new FcbCheckReq();
        fcbCheckReq.setNames(accountRegistration.getFirstName());
        fcbCheckReq.setSurname(accountRegistration.getLastName());
        fcbCheckReq.setCity(request.getCity());
        fcbCheckReq.setEmail(request.getEmail());
        fcbCheckReq.setGender(accountRegistration.getGender());
        fcbCheckReq.setMarried(request.getMaritalStatus());
        fcbCheckReq.setNationality(accountRegistration.getNationality());
        fcbCheckReq.setNationalId(accountRegistration.getNationalId());
        fcbCheckReq.setStreetno(request.getAddress());
        fcbCheckReq.setStreetname(request.getAddress());
        // These numeric codes are fixed, so every applicant is searched with the same purpose,
        // industry, salary band, occupation and property values.
        fcbCheckReq.setSearchPurpose(1);
        fcbCheckReq.setEmployerIndustry(13);
        fcbCheckReq.setSalaryBand(8);
        fcbCheckReq.setOccupationClass(0);
        fcbCheckReq.setPropertyDensity(1);
        fcbCheckReq.setPropertyStatus(1);
        fcbCheckReq.setDob(accountRegistration.getDob());
        fcbCheckReq.setMobile(request.getMobileNumber());

        return fcbCheckReq;
    }

    /**
     * Logs the final response fields and returns the same object unchanged, giving openBankAccount
     * one logged exit point.
     */
    AccountOpeningResponse returnCall(AccountOpeningResponse accountOpeningResponse) {
        log.info(accountOpeningResponse.fieldsAsString());
        return accountOpeningResponse;
    }

    /**
     * Copies the contact, preference and next-of-kin fields from the request onto the existing
     * registration and saves it. Callers must use the returned instance, since it is what the save
     * hands back.
     */
    public AccountRegistration enrichAccountRegistration(AccountOpeningRequest request, AccountRegistration accountRegistration) {
        accountRegistration.setAddress(request.getAddress());
        accountRegistration.setEmail(request.getEmail());
        accountRegistration.setChannel(request.getChannel());
        accountRegistration.setMobileNumber(request.getMobileNumber());
        accountRegistration.setRequestId(request.getRequestId());
        accountRegistration.setPropertyOwnership(request.getPropertyOwnership());
        accountRegistration.setPropertyDensity(request.getPropertyDensity());
        accountRegistration.setMaritalStatus(request.getMaritalStatus());
        accountRegistration.setWhatsAppAlerts(request.isWhatsAppAlerts());
        accountRegistration.setSmsAlerts(request.isSmsAlerts());
        accountRegistration.setInternetBanking(request.isInternetBanking());
        accountRegistration.setNextOfKinFirstName(request.getNextOfKinFirstName());
        accountRegistration.setNextOfKinLastName(request.getNextOfKinLastName());
        accountRegistration.setNextOfKinMobile(request.getNextOfKinMobile());
        accountRegistration.setNextOfKinRelationship(request.getNextOfKinRelationship());
        accountRegistration.setPotentialProducts(request.getPotentialProducts());
        accountRegistration.setDebitCard(request.isDebitCard());
        accountRegistration.setCollectionBranch(request.getCollectionBranch());

        return registrationService.saveRegistrationRequest(accountRegistration);
    }
}
