/* Stand-in for the platform's log factory, writing through java.util.logging. */
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        return getLog(type.getName());
    }

    public static Log getLog(String name) {
        Logger logger = Logger.getLogger(name);
        return new Log() {
            public void info(String message) {
                logger.log(Level.INFO, message);
            }

            public void warn(String message) {
                logger.log(Level.WARNING, message);
            }

            public void error(String message) {
                logger.log(Level.SEVERE, message);
            }
        };
    }
}
