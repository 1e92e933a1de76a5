package app.kiwi;

import java.util.logging.Logger;

/**
 * Holds the shared instance and the logger.
 */
public abstract class LogConfig
{
	public static LogConfig instance;
    
    /**
     * The logger is named after LoggerOwner, not this class.
     */
    public static final Logger LOGGER = Logger.getLogger(LoggerOwner.class.getName());
}
