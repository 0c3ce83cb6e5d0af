/*
 * Runs a two-step account opening. A lookup fetches the ID number's registry record, checks the
 * surname against it and runs a credit bureau check, then keeps the combined customer record in
 * memory under a new request ID. A later call can fetch that record by ID and submit it to T24 to
 * create the customer. The in-memory map is the only state linking the steps, so fetching by ID
 * finds only records that a lookup stored in this instance, plus the one seeded at construction.
 * Registry, credit bureau and T24 access go through three injected clients, and failures are
 * raised as RuntimeException.
 */
package zw.co.cabs.api.controller;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import okhttp3.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import zw.co.cabs.api.fcb.FCBClient;
import zw.co.cabs.api.fcb.FcbCheckReq;
import zw.co.cabs.api.fcb.NewP.Root;
import zw.co.cabs.api.registryapi.CentralRegistryClient;
import zw.co.cabs.api.registryapi.PersonDetails;
import zw.co.cabs.api.t24.Address;
import zw.co.cabs.api.t24.LegalDocument;
import zw.co.cabs.api.t24.T24AccountOpeningRequest;
import zw.co.cabs.api.t24.T24AccountOpeningResponse;
import zw.co.cabs.api.t24.T24IntegrationServiceClient;
import zw.co.cabs.api.util.StringUtil;

@Slf4j
@Service
public class AccountServiceImpl implements AccountService {
    /**
     * Keyed by request ID. The constructor seeds one entry and each successful lookup adds the
     * response it built, so confirmations find the seeded entry or an earlier lookup.
     */
    private final Map<UUID, AccountLookupResponse> accountLookupStorage = new HashMap<>();

    @Autowired
    CentralRegistryClient registryClient;

    @Autowired
    FCBClient fcbClient;

    @Autowired
    T24IntegrationServiceClient t24IntegrationServiceClient;

    /**
     * Puts one fixed record under a constant request ID, so that ID can be fetched and submitted
     * without a prior lookup. The ID is also logged when the service is built.
     */
    public AccountServiceImpl() {
        AccountLookupResponse sampleResponse = new AccountLookupResponse();
        log.info("Sample Request ID: {}", "3fa85f64-5717-4562-b3fc-2c963f66afa6");
        sampleResponse.setRequestId(UUID.fromString("3fa85f64-5717-4562-b3fc-2c963f66afa6"));
        sampleResponse.setIdNumber("1234567890");
        sampleResponse.setMobileNumber("0771234567");
        sampleResponse.setMaritalStatus("Single");
        sampleResponse.setAddress("1234 Some Street, Some City");
        sampleResponse.setAlertPreferences(Set.of(1L, 2L));
        sampleResponse.setAccountTypes(Set.of(1L, 2L));
        sampleResponse.setFirstName("John");
        sampleResponse.setLastName("Doe");
        sampleResponse.setGender("M");
        sampleResponse.setDateOfBirth("15-08-1989");

        accountLookupStorage.put(sampleResponse.getRequestId(), sampleResponse);
    }

    /**
     * Returns null for an ID that no lookup stored, since HashMap.get yields null for an absent
     * key.
     */
    @Override
    public AccountLookupResponse getAccountDetailsByRequestId(UUID requestId) {
        log.info("Retrieving account details for Request ID: {}", requestId);
        return accountLookupStorage.get(requestId);
    }

    @Override
    public void submitForAccountCreation(AccountLookupResponse lookupResponse) {
        // Submits the confirmed customer to T24. No answer, or one other than 200, throws.
        log.info("Submitting account creation request for Request ID: {}, Name: {} {}",
                lookupResponse.getRequestId(), lookupResponse.getFirstName(), lookupResponse.getLastName());

        T24AccountOpeningRequest t24AccountOpeningRequest = new T24AccountOpeningRequest();
        t24AccountOpeningRequest.setFirstName(lookupResponse.getFirstName());
        t24AccountOpeningRequest.setSurname(lookupResponse.getLastName());
        t24AccountOpeningRequest.setPhoneNumber(lookupResponse.getMobileNumber());

        // Only "M" and "F" map: "M" gives MALE and title MR, "F" gives FEMALE and MRS, and
        // anything else, null included, gives UNKNOWN with an empty title. The constant-first
        // equals calls keep a null gender from throwing.
        String gender = lookupResponse.getGender();
        t24AccountOpeningRequest.setGender("M".equals(gender) ? "MALE" : "F".equals(gender) ? "FEMALE" : "UNKNOWN");
        t24AccountOpeningRequest.setTitle("M".equals(gender) ? "MR" : "F".equals(gender) ? "MRS" : "");
        t24AccountOpeningRequest.setDateOfBirth(StringUtil.convertToT24Date(lookupResponse.getDateOfBirth()));

        // Only the single letters S, M, W and D map to T24 words. Any other value, such as the
        // full word "Single" in the seeded record, becomes "Unknown".
        String status = lookupResponse.getMaritalStatus();
        String maritalStatus = "S".equals(status) ? "SINGLE" : "M".equals(status) ? "MARRIED" : "W".equals(status) ? "WIDOWED" : "D".equals(status) ? "DIVORCED" : "Unknown";
        t24AccountOpeningRequest.setMaritalStatus(maritalStatus);
        t24AccountOpeningRequest.setNationality("ZW");
        t24AccountOpeningRequest.setLegalDocument(new LegalDocument("NATIONAL_ID", lookupResponse.getIdNumber()));

        // The one free-text address string fills both the city/town and the street.
        Address address = new Address();
        address.setCityOrTown(lookupResponse.getAddress());
        address.setStreet(lookupResponse.getAddress());
        t24AccountOpeningRequest.setAddress(address);

        T24AccountOpeningResponse t24AccountOpeningResponse = t24IntegrationServiceClient.createCustomer(t24AccountOpeningRequest);
        // The null test comes first, so responseCode is never read from a missing response.
        if (t24AccountOpeningResponse == null || 200 != t24AccountOpeningResponse.responseCode) {
            throw new RuntimeException("T24 did not create the customer for Request ID: " + lookupResponse.getRequestId());
        }
        log.info("T24 customerRec {} created for Request ID: {}", t24AccountOpeningResponse.getCustomerRec(), lookupResponse.getRequestId());
    }

    /**
     * The steps run in order: registry lookup, surname check, then credit check. A surname
     * mismatch, a negative credit status or a failed credit check throws to the caller.
     */
    @Override
    public AccountLookupResponse lookupCustomerDetails(AccountCreationLookupRequest request) {
        // The comparison ignores case, so "SMITH" from the registry matches "Smith" from the
        // caller. Any other difference throws before the credit bureau is contacted.
        PersonDetails customerDetails = registryClient.getCustomerDetails(request.getIdNumber());
        if (!customerDetails.getSurname().equalsIgnoreCase(request.getLastName())) {
            throw new RuntimeException("Last name does not match");
        }

        FcbCheckReq fcbCheckReq = createFCBCheckRequest(request, customerDetails);
        try {
            Response response = fcbClient.creditStatusCheck(fcbCheckReq);

            // A true result means the bureau listed at least one exposure, and that is treated as
            // negative credit.
            if (validateFCBResponse(response)) {
                throw new RuntimeException("Customer has negative credit status");
            }
            return buildResponse(customerDetails, request);
        } catch (Exception e) {
            log.error("Error occurred while checking credit status: {}", e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private AccountLookupResponse buildResponse(PersonDetails customer, AccountCreationLookupRequest request) {
        AccountLookupResponse response = new AccountLookupResponse();
        // Each lookup gets a fresh random ID, under which the response is kept for the
        // confirmation. Alert preferences and account types are left unset.
        response.setRequestId(UUID.randomUUID());
        response.setIdNumber(request.getIdNumber());
        response.setMobileNumber(request.getMobileNumber());
        response.setMaritalStatus(request.getMaritalStatus());
        response.setAddress(request.getAddress());
        // Name, surname, gender and date of birth come from the registry record. ID number,
        // mobile, marital status and address come from the caller's request.
        response.setFirstName(customer.getFirstName());
        response.setLastName(customer.getSurname());
        response.setGender(customer.getSex());
        response.setDateOfBirth(StringUtil.convertDate(customer.getDateOfBirth()));
        // Storing the record here is what lets getAccountDetailsByRequestId find it later.
        accountLookupStorage.put(response.getRequestId(), response);
        return response;

    }

    /**
     * Throws on any status other than 200. On 200 it returns true if the parsed body lists at
     * least one exposure, and false for an empty list.
     */
    Boolean validateFCBResponse(Response response) {
        if (response.code() != 200) {
            // Closing releases the unread body and its connection before the exception leaves.
            response.close();
            throw new RuntimeException("Error occurred while checking credit status: " + response.code());
        }
        Root root;
        // ResponseBody.string() reads the whole body and closes it, so the success path needs no
        // separate close. A malformed body becomes a RuntimeException.
        try {
            // parse the response body
            root = new ObjectMapper().readValue(response.body().string(), Root.class);
        } catch (IOException e) {
            log.error("Error occurred while parsing FCB response: ", e);
            throw new RuntimeException("Failed to parse response", e);
        }
        log.info("Root: {}", root);
        return !root.getExposures().isEmpty();
    }

    /**
     * Date of birth, names, surname and sex come from the registry record, while the national ID,
     * marital status, mobile and address come from the request.
     */
    FcbCheckReq createFCBCheckRequest(AccountCreationLookupRequest request,
            PersonDetails personDetails) {
        FcbCheckReq fcbCheckReq = new FcbCheckReq();
        fcbCheckReq.setDob(personDetails.getDateOfBirth());
        fcbCheckReq.setNames(personDetails.getFirstName());
        fcbCheckReq.setSurname(personDetails.getSurname());
        fcbCheckReq.setNationalId(request.getIdNumber());
        fcbCheckReq.setGender(personDetails.getSex());

        // not passed, defaults
        fcbCheckReq.setSearchPurpose(1);

        fcbCheckReq.setMarried(request.getMaritalStatus());
        // The city and the coded fields below are the same fixed values for every request, not
        // taken from the caller.
        fcbCheckReq.setCity("Harare");
        fcbCheckReq.setMobile(request.getMobileNumber());
        fcbCheckReq.setPropertyDensity(1);
        fcbCheckReq.setPropertyStatus(2);
        fcbCheckReq.setOccupationClass(1);
        fcbCheckReq.setEmployerIndustry(11);
        fcbCheckReq.setSalaryBand(3);
        fcbCheckReq.setNationality("3");
        // The whole address string goes into both the street number and the street name.
        fcbCheckReq.setStreetno(request.getAddress());
        fcbCheckReq.setStreetname(request.getAddress());

        return fcbCheckReq;
    }
}
