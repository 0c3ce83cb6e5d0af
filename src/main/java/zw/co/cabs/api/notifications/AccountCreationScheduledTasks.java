/*
 * Each scheduler run looks up registrations still marked as waiting for core-banking account
 * creation and logs them. For every registration it finds, it logs its customer record. Nothing is
 * changed, so the same registrations appear on every run until their status is updated elsewhere.
 */
package zw.co.cabs.api.notifications;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

import zw.co.cabs.api.model.AccountRegistration;
import zw.co.cabs.api.services.AccountRegistrationService;
import zw.co.cabs.api.util.TransactionStatus;

@Component @Slf4j
public class AccountCreationScheduledTasks {
    
    @Autowired
    AccountRegistrationService accountRegistrationService;

    // Fixed rate task - starts every 5 minutes
    @Scheduled( fixedRate = 300000) // 300000 milliseconds = 5 minutes
    public void performTask() {
        log.info( "Check if accounts have been created");
        
        // The lookup is by the status string, so it uses the enum constant's name() and not a
        // display label.
        List<AccountRegistration> accountRegistrations = 
        accountRegistrationService.findRegistrationByStatus( TransactionStatus.PENDING_ACCOUNT_CREATION.name());

        log.info( "<<<<<<<<< accounts pending creation in T24  >>>>>>>>>>>>>>> " + accountRegistrations);

        // A null result and an empty list are treated the same and both reach the "No accounts"
        // log.
        if( accountRegistrations != null && ! accountRegistrations.isEmpty()) {

            for( AccountRegistration registration : accountRegistrations) {

                log.info( " >>>>>>>>> T24 customerRec is " + registration.getT24customerRec());              
                
            }
            
        } else {
            log.info( " No accounts pending creation ");
        }

        
    }
}
