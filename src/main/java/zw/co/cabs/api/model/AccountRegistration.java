/*
 * Persisted record shared by the web and KYC-lite flows. The documents step fills identity and
 * images first, later steps add contact, product and outcome fields, and status and narrative hold
 * the latest outcome. Both flows find it again by requestId.
 */
package zw.co.cabs.api.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;

import lombok.Data;

/**
 * One online registration, from the documents submitted to the account opened.
 */
@Data
@Entity
public class AccountRegistration {
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String id;
    private String requestId;
    private String firstName;
    private String lastName;
    private String nationalId;
    private String gender;
    private String nationality;
    private String dob;
    /**
     * Large objects, because Base64 images can far exceed a normal column; tests compare them as
     * the exact submitted text.
     */
    @Lob
    private String idImageBase64;
    @Lob
    private String incomeImageBase64;
    @Lob
    private String proofOfResidenceImageBase64;
    private String status;
    private String narrative;
    private String accountNumber;
    private String accountType;
    private String address;
    private String email;
    private String channel;
    private String mobileNumber;
    private String propertyOwnership;
    private String propertyDensity;
    private String maritalStatus;
    private boolean whatsAppAlerts;
    private boolean smsAlerts;
    private boolean internetBanking;
    private boolean mobileBanking;
    private boolean debitCard;
    private String nextOfKinFirstName;
    private String nextOfKinLastName;
    private String nextOfKinMobile;
    private String nextOfKinRelationship;
    private String potentialProducts;
    private String collectionBranch;
    /**
     * Null until T24 returns a customer record; a refused T24 submission leaves it null.
     */
    private Long t24customerRec;
}
