/*
 * Every integration test extends this base class and shares its static MockWebServer and mail port
 * across all test classes. forgetEarlierTests resets that server before each test. The helpers
 * then enqueue JSON answers in the order the application will call out, and nextRequest reads back
 * what it actually sent. statesOf and the repositories expose what was persisted.
 */
package zw.co.cabs.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

import zw.co.cabs.api.model.AccountRegistration;
import zw.co.cabs.api.model.AccountRegistrationState;
import zw.co.cabs.api.repository.AccountRegistrationRepository;
import zw.co.cabs.api.repository.AccountRegistrationStateRepository;

/**
 * Starts the whole application once for all tests, on an in-memory database, with every outside
 * service (credit bureau, registry and its token, core banking) answered by one MockWebServer
 * (a test enqueues the answers in the order the code calls the services) and mail on SMTP_PORT.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:accountopening")
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

    /**
     * Static so that it exists before the Spring context starts and outlives each test instance.
     */
    protected static final MockWebServer outside = new MockWebServer();

    /** A free port for the test's mail server, so that a running mail stand-in is no obstacle. */
    protected static final int SMTP_PORT;

    static {
        // Binding port 0 lets the operating system pick a free port; the socket is closed at once
        // so the mail server can bind that port later.
        try (ServerSocket socket = new ServerSocket(0)) {
            SMTP_PORT = socket.getLocalPort();
            // Started here, before any Spring context exists, because outsideServices asks it for
            // its URL.
            outside.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @DynamicPropertySource
    static void outsideServices(DynamicPropertyRegistry registry) {
        // base ends with a slash, so each property yields a distinct path such as /fcb or /t24/ on
        // the same server. Tests tell the calls apart by getPath.
        String base = outside.url("/").toString();
        registry.add("fcb.url", () -> base + "fcb");
        // These bureau credentials are the values the KYC-lite test expects to find inside the
        // bureau request body.
        registry.add("fcb.email", () -> "bureau-login@bank.example");
        registry.add("fcb.password", () -> "bureau-secret");
        registry.add("registry.apiUrl", () -> base + "registry/");
        registry.add("ping.tokenUrl", () -> base + "token");
        registry.add("t24.baseUrl", () -> base + "t24/");
        registry.add("spring.mail.port", () -> SMTP_PORT);
    }

    @Autowired
    protected MockMvc mockMvc;

    @Autowired
    protected AccountRegistrationRepository registrationRepository;

    @Autowired
    AccountRegistrationStateRepository stateRepository;

    /** The statuses of the state rows recorded for a registration. */
    protected List<String> statesOf(AccountRegistration registration) {
        // findAll gives no guaranteed order, so callers compare results with
        // containsExactlyInAnyOrder.
        return stateRepository.findAll().stream()
                .filter(state -> state.getRegistration().getId().equals(registration.getId()))
                .map(AccountRegistrationState::getStatus)
                .toList();
    }

    @BeforeEach
    void forgetEarlierTests() throws InterruptedException {
        // A fresh QueueDispatcher discards answers an earlier test enqueued but never used. The
        // loop then drains that test's recorded requests, so nextRequest starts clean.
        outside.setDispatcher(new QueueDispatcher());
        while (outside.takeRequest(0, TimeUnit.SECONDS) != null) {
            // drop what earlier tests left
        }
    }

    protected static void answer(int code, String json) {
        // The JSON content type lets the application's HTTP clients parse the body into their
        // response types.
        outside.enqueue(new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json));
    }

    /** The sign-in token, then the registry record (an empty body when person is null). */
    protected static void answerRegistry(String person) {
        answer(200, "{\"access_token\":\"registry-token\"}");
        // Each call enqueues two answers, so a test expecting two registry lookups calls this
        // twice.
        answer(200, person == null ? "" : person);
    }

    protected static void answerFcb(String exposures) {
        // An empty exposures string gives an empty list, the clean-report case; passing one JSON
        // object lists a single exposure.
        answer(200, "{\"code\":200,\"individual\":\"\",\"exposures\":[" + exposures + "]}");
    }

    protected static RecordedRequest nextRequest() throws InterruptedException {
        // Waits at most a second and returns null if the application made no further call.
        return outside.takeRequest(1, TimeUnit.SECONDS);
    }
}
