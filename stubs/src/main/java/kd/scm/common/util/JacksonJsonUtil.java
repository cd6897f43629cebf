/* Stand-in for the scm common JSON utility: Jackson's text for an object. */
package kd.scm.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonJsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String toJSON(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
