package zw.co.cabs.api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Starts the whole application once for all tests, on an in-memory database.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:accountopening")
@AutoConfigureMockMvc
public abstract class ApiTestSupport {

    @Autowired
    protected MockMvc mockMvc;
}
