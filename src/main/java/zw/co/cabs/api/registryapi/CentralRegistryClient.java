/*
 * Looks up a person in a central registry by national id and scores how well an account
 * registration agrees with that record. getDetailsFromRegistry makes an authenticated GET and
 * parses the JSON with Gson. getCustomerDetails drops records whose status is N or D.
 * validateDetails passes the remaining record to compareDetails. The result is a count from 0 to 5
 * of matching identity fields.
 */
package zw.co.cabs.api.registryapi;

import com.google.gson.Gson;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

import zw.co.cabs.api.model.AccountRegistration;
import zw.co.cabs.api.services.PingTokenService;

@Service
public class CentralRegistryClient {

	@Value("${registry.apiUrl}")
	private String apiUrl;

	@Value("${registry.clientUserName}")
	private String clientUserName;

	@Value("${registry.clientName}")
	private String clientName;

	@Value("${ping.clientId}")
	private String clientId;

	@Autowired
	PingTokenService tokenService;	

	/**
	 * Returns null in two cases: the registry gave no parsable record, or the record's status is N
	 * or D. Callers cannot tell these cases apart.
	 */
	public PersonDetails getCustomerDetails( String nationalId) {

		PersonDetails personDetails = getDetailsFromRegistry( nationalId);

		if( personDetails != null) {

			if( "N".equals(personDetails.getStatus()) || "D".equals(personDetails.getStatus())) {

				return null;
			} else {
				return personDetails;
			}
			
		} else {

			return null;
		}
		
	}

	public int validateDetails( AccountRegistration accountRegistration) {

		PersonDetails personDetails = getCustomerDetails( accountRegistration.getNationalId());

		if( personDetails != null) {
			
			return compareDetails( accountRegistration, personDetails);

		} else {

			// A rejected or missing record scores 0, the same as a record with no matching fields.
			// For example, a record with status D yields 0.
			return 0;
		}

	}

	/**
	 * Each comparison is exact and case-sensitive. A first name of "John" against "JOHN" does not
	 * count, so a full match scores 5 and a case difference in one name scores 4. The
	 * registration's fields must be non-null, because equals is called on them. Null registry
	 * values simply fail to match.
	 */
	public static int compareDetails( AccountRegistration accountRegistration, PersonDetails personDetails) {

		int similarities = 0;
		if( accountRegistration.getGender().equals( personDetails.getSex())) {
			similarities++;
		}
		if( accountRegistration.getFirstName().equals( personDetails.getFirstName())) {
			similarities++;
		}
		if( accountRegistration.getLastName().equals( personDetails.getSurname())) {
			similarities++;
		}
		if( accountRegistration.getDob().equals( personDetails.getDateOfBirth())) {
			similarities++;
		}
		if( accountRegistration.getNationalId().equals( personDetails.getPersonNo())) {
			similarities++;
		}

		return similarities;
	}


	public PersonDetails getDetailsFromRegistry( String nationalId) {

		System.out.println( ">>>>>>>>>>>>>>.. getDetailsFromRegistry <<<<<<<<<<<<<< " + nationalId);

		RestTemplate restTemplate = new RestTemplate();

		// Construct the URL with path parameter
		String url = apiUrl + nationalId;

		// The id is appended to apiUrl with no separator, so the configured URL must already end
		// where the id belongs.
		HttpHeaders headers = new HttpHeaders();
		headers.set("accept", "application/json");
		headers.set("clientUserName", clientUserName); // Set your client username
		headers.set("clientID", clientId); //setup  client ID
		headers.set("clientName", clientName);  //setup  client Name
		// A token is requested from the token service on every call and is not cached here.
		headers.set("Authorization", "Bearer " + tokenService.getJwtToken()); // Set the bearer token
		

		System.out.println( ">>>>>>>> calling url " + url);

		HttpEntity<String> entity = new HttpEntity<>(headers);

		// RestTemplate's default error handling throws on 4xx and 5xx responses, so such failures
		// propagate to callers instead of returning null.
		ResponseEntity<String> response = restTemplate.exchange(url, HttpMethod.GET, entity, String.class);

		System.out.println( ">>>>>>>>>>>>> response <<<<<<<<<<<<<<<<< " + response.getBody());

		Gson gson = new Gson();

		// Gson returns null for a null body. Gson also maps keys to fields by field name, which is
		// why the field names match the registry's JSON keys exactly.
		PersonDetails personDetails = gson.fromJson( response.getBody(), PersonDetails.class);

		System.out.println( ">>>>>>>>>>>>> Person <<<<<<<<<<<<<<<<< " + personDetails);

		return personDetails;

	}

}
