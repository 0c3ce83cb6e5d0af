package zw.co.cabs.api.notifications;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.util.ByteArrayDataSource;

import java.util.Base64;

import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.web.util.HtmlUtils;

import zw.co.cabs.api.dto.AccountOpeningResponse;
import zw.co.cabs.api.model.AccountRegistration;

/**
 * <p>
 * <b>EmailService</b> is a Spring Service class that handles email sending
 * functionality in the application.
 * </p>
 * 
 * This service is responsible for:
 * <ul>
 * <li>Sending HTML emails with file attachments</li>
 * <li>Converting Base64 encoded images to email attachments</li>
 * <li>Filling in the email body template</li>
 * <li>Setting email recipients and subject lines</li>
 * </ul>
 * 
 * The service uses Spring's JavaMailSender for email sending and supports:
 * <ul>
 * <li>HTML email content</li>
 * <li>Multiple file attachments</li>
 * <li>Dynamic content in email templates</li>
 * </ul>
 * 
 * Configuration requirements:
 * <ul>
 * <li>Email body template in the <code>email.body</code> property</li>
 * </ul>
 * 
 * Dependencies:
 * <ul>
 * <li>JavaMailSender - Spring's mail sending interface</li>
 * <li>MimeMessageHelper - For HTML email support</li>
 * <li>ByteArrayDataSource - For attachment handling</li>
 * </ul>
 * 
 * Usage example:
 * 
 * <pre>
 * EmailService emailService = new EmailService(javaMailSender);
 * emailService.sendEmail(accountRegistration, accountResponse);
 * </pre>
 */
@Slf4j
@Service
@NoArgsConstructor(force = true)
public class EmailService {

    /**
     * Template text holding [name], [account_number] and the other bracketed placeholders filled
     * in by sendEmail.
     */
    @Value("${email.body}")
    private String emailBody;

    @Autowired
    private final JavaMailSender javaMailSender;

    /**
     * Lets a mail sender be supplied directly, as in the class example.
     */
    public EmailService(JavaMailSender javaMailSender) {
        this.javaMailSender = javaMailSender;
    }

    /**
     * <p>
     * Sends an email with account registration details and attachments.
     * </p>
     * 
     * This method:
     * <ul>
     * <li>Creates a MIME message with HTML content</li>
     * <li>Processes email template with dynamic values</li>
     * <li>Adds Base64 encoded images as attachments</li>
     * <li>Sends email to specified recipients</li>
     * </ul>
     * 
     * Attachments:
     * <ul>
     * <li>National ID (nationalid.png)</li>
     * <li>Payslip (payslip.png)</li>
     * <li>Proof of Residence (proof_of_residence.png)</li>
     * </ul>
     * 
     * Errors while sending are printed and not rethrown.
     * 
     * @param accountRegistration The account registration details
     * @param accountResponse     The account opening response
     * @return true when the email was sent, false when it failed
     */
    public Boolean sendEmail(AccountRegistration accountRegistration,
            AccountOpeningResponse accountResponse) {

        // Any failure below, including a bad template value, an undecodable image or a send error,
        // is printed and the caller gets false.
        try {

            // Define recipient email addresses
            String[] toEmails = { "accounts.review@bank.example", "onboarding@bank.example" };

            // Create MIME message
            MimeMessage mimeMessage = javaMailSender.createMimeMessage();
            // Multipart mode is required for addAttachment; without it the helper rejects
            // attachments.
            MimeMessageHelper helper = new MimeMessageHelper(mimeMessage, true);

            // Set sender information
            helper.setFrom(new InternetAddress("Notification of New Online Account Opening <support@bank.example>"));

            // Process email body template with dynamic values
            String dynamicMessage = emailBody;

            // Logs the raw template before the placeholders are filled.
            log.info( dynamicMessage);

            // Every occurrence of each placeholder is replaced. Text values are HTML-escaped
            // because the body is sent as HTML, so a first name containing & is inserted as &amp;.
            // Flags are inserted as "true" or "false".
            dynamicMessage = dynamicMessage
                    .replace("[name]", HtmlUtils.htmlEscape(accountRegistration.getFirstName() + " " + accountRegistration.getLastName()))
                    .replace("[account_number]", HtmlUtils.htmlEscape(accountResponse.getAccountNumber()))
                    .replace("[mobile]", HtmlUtils.htmlEscape(accountRegistration.getMobileNumber()))
                    .replace("[channel]", HtmlUtils.htmlEscape(accountRegistration.getChannel()))
                    .replace("[other_products]", HtmlUtils.htmlEscape(accountRegistration.getPotentialProducts()))
                    .replace("[internet]", String.valueOf(accountRegistration.isInternetBanking()))
                    .replace("[mobile_banking]", String.valueOf(accountRegistration.isMobileBanking()))
                    .replace("[card]", String.valueOf(accountRegistration.isDebitCard()))
                    .replace("[sms]", String.valueOf(accountRegistration.isSmsAlerts()))
                    .replace("[branch]", HtmlUtils.htmlEscape(accountRegistration.getCollectionBranch()));

            // Set email details
            helper.setTo(toEmails);
            // The subject is plain text, so the names go in unescaped.
            helper.setSubject("Online Account Opening Application for "
                    + accountRegistration.getFirstName() + " " + accountRegistration.getLastName());
            // The true flag marks the text as HTML so the escaped template renders.
            helper.setText(dynamicMessage, true);

            // Process and attach images
            byte[] imageBytes = Base64.getDecoder().decode(accountRegistration.getIdImageBase64());
            byte[] incomeBytes = Base64.getDecoder().decode(accountRegistration.getIncomeImageBase64());
            byte[] residenceBytes = Base64.getDecoder().decode(accountRegistration.getProofOfResidenceImageBase64());

            // Add file attachments
            helper.addAttachment("nationalid.png", new ByteArrayDataSource(imageBytes, "image/png"));
            helper.addAttachment("payslip.png", new ByteArrayDataSource(incomeBytes, "image/png"));
            helper.addAttachment("proof_of_residence.png", new ByteArrayDataSource(residenceBytes, "image/png"));

            // Send the email
            javaMailSender.send(mimeMessage);

            log.info("<<<<<<<<<<<<< Email has been sent successfully >>>>>>>>>>>>>>>>>>>>>>");

        } catch (Exception ex) {

            ex.printStackTrace();
            return false;
        }
        return true;

    }
}
