package zw.co.cabs.api;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Entry point for the online account opening microservice.
 */
@SpringBootApplication
@EnableScheduling
public class CabsOnlineAccountOpeningApplication {

    /**
     * Main method to run the Spring Boot application.
     *
     * @param args Command-line arguments.
     */
    public static void main(String[] args) {
        // @EnableScheduling makes any @Scheduled methods on beans in this context run once startup
        // completes.
        SpringApplication.run(CabsOnlineAccountOpeningApplication.class, args);
    }
}
