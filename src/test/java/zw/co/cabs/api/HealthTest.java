/*
 * Checks that the health endpoint answers GET with status 200 and its fixed online text, with no
 * outside answer enqueued.
 */
package zw.co.cabs.api;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;

class HealthTest extends ApiTestSupport {

    @Test
    void healthAnswersOnline() throws Exception {
        mockMvc.perform(get("/account-opening-api/health"))
                .andExpect(status().isOk())
                .andExpect(content().string("CABS Account Opening API is Online!!!"));
    }
}
