/*
 * Holds the process-wide settings for handling overfill and price breach executions, read from the
 * "/System Settings/General/Execution Report Management" config path. The lazily created singleton
 * loads the first config in the returned set, overrides its built-in defaults child by child, and
 * then logs the resulting values. The getters expose only what construction produced. Detectors
 * named in configuration are instantiated by class name; a missing, null or failing entry keeps
 * the default for that setting. ExecutionReportUtils reads the threshold from here when stamping
 * it on outgoing orders.
 */
package com.aldavio.executionmanagement;

import com.brirador.base.Quant;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.aldavio.config.ConfigDescriptorConstants.ExecutionReportConfigDescriptor.OverFillOptions;
import com.aldavio.config.ConfigDescriptorConstants.ExecutionReportConfigDescriptor.PriceBreachOptions;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.utils.AldavioAnnotation;

import java.util.Set;

public class ExecutionReportConfigManager
{
    private static final String CLASS_NAME = ExecutionReportConfigManager.class.getSimpleName();

    /**
     * These defaults are kept when a config child is absent: overfill option DONOT_PROCESS_AND_DK
     * with the critical message on, and price breach option PROCESS with it off.
     */
    private OverFillOptions overFillOption = OverFillOptions.DONOT_PROCESS_AND_DK;
    private AbstractOverFillDetector overFillDetector = new DefaultOverFillDetector();
    private boolean overFillCriticalMessage = true;

    /**
     * NaN marks the threshold as unset. It stays NaN unless configuration supplies a parseable
     * value of zero or more, and while unset the log shows it as blank.
     */
    private double priceBreachThreshold = Double.NaN;
    private PriceBreachOptions priceBreachOption = PriceBreachOptions.PROCESS;
    private boolean priceBreachCriticalMessage = false;
    private AbstractPriceBreachDetector priceBreachDetector = new DefaultPriceBreachDetector();
    
    private String lineSeperator = System.getProperty("line.separator");
    
    /**
     * Loading must come before logging so the log reports the values actually in force. Because
     * the constructor is private, it runs only through InstanceHolder.
     */
    private ExecutionReportConfigManager()
    {
        loadConfigurations();
        logConfigurations();
    }

    /**
     * Builds a single multi-line notice holding the overfill block followed by the price breach
     * block, each wrapped in square brackets.
     */
    private void logConfigurations()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(
                "For the config description[path = %s], the following configurations will be used while processing executions:",
                "/System Settings/General/Execution Report Management"));
        sb.append(lineSeperator);
        
        logOverFillConfigurations(sb);
        sb.append(lineSeperator);
        logPriceBreachConfigurations(sb);
        
        Log.notice(getClass().getSimpleName(), "logConfigurations()", sb.toString());
    }

    private void logPriceBreachConfigurations(StringBuilder sb)
    {
        sb.append("[");
        sb.append(String.format("Category : %s", "Price Breach Configuration"));
        sb.append(lineSeperator);
        sb.append(String.format("%s : %s", "Price Breach Options", priceBreachOption.getDisplayName()));
        sb.append(lineSeperator);
        sb.append(String.format("%s : DisplayName - %s, Class Name - %s", "Price Breach Detector", getDisplayName(priceBreachDetector.getClass()), priceBreachDetector.getClass().getName()));
        sb.append(lineSeperator);
        sb.append(String.format("%s : %s", "Price Breach Threshold", Double.isNaN(priceBreachThreshold) ? "" :  priceBreachThreshold));
        sb.append(lineSeperator);
        sb.append(String.format("%s : %s", "Trigger Critical Status Message", priceBreachCriticalMessage));
        sb.append("]");
    }

    private void logOverFillConfigurations(StringBuilder sb)
    {
        sb.append("[");
        sb.append(String.format("Category : %s", "Overfill Configuration"));
        sb.append(lineSeperator);
        sb.append(String.format("%s : %s", "Overfill Options", overFillOption.getDisplayName()));
        sb.append(lineSeperator);
        sb.append(String.format("%s : DisplayName - %s, Class Name - %s", "Overfill Detector", getDisplayName(overFillDetector.getClass()), overFillDetector.getClass().getName()));
        sb.append(lineSeperator);
        sb.append(String.format("%s : %s", "Trigger Critical Status Message", overFillCriticalMessage));
        sb.append("]");
    }

    /**
     * Uses the AldavioAnnotation display name when it is non-blank, otherwise the simple class
     * name.
     */
    private String getDisplayName(Class<?> classObject)
    {
        AldavioAnnotation annotation = classObject.getAnnotation(AldavioAnnotation.class);
        if (annotation != null && !StringUtils.isNullOrWhitespace(annotation.nameToDisplay()))
        {
            return annotation.nameToDisplay();
        }
        return classObject.getSimpleName();
    }

    /**
     * Any Throwable from the config manager or from process is logged and swallowed, so building
     * the singleton does not fail. Settings that process applied before the failure stay in place.
     * An empty or null set leaves every default.
     */
    private void loadConfigurations()
    {
        try
        {
            Set<Config> configs = ConfigManagerFactory.getInstance().getConfigManager()
                    .loadConfigs("/System Settings/General/Execution Report Management");
            if (configs != null && configs.size() > 0)
            {
                // Only the first element is used, so if several configs come back, the winner
                // depends on the set's iteration order.
                Config[] config = configs.toArray(new Config[configs.size()]);
                process(config[0]);
            }
        } catch (Throwable t)
        {
            Log.error(CLASS_NAME, "loadConfigurations",
                    String.format("Failed to load configuration for Exectuion Report Management(Config Path = %s), Reason = %s.",
                            "/System Settings/General/Execution Report Management",
                            t.getMessage()));
        }
    }

    /**
     * Each child is optional and looked up by its display name; a missing child keeps the current
     * field value. The casts require option children to hold the enum value itself and detector
     * children a class name whose class has a no-argument constructor.
     */
    private void process(Config config)
    {
        Config overFillOptionsConfig = config.getChild("Overfill Options");
        // A present child with a null value keeps the default option.
        if (overFillOptionsConfig != null && overFillOptionsConfig.getValue() != null) overFillOption = (OverFillOptions) overFillOptionsConfig.getValue();

        Config customOverFillDetectorConfig = config.getChild("Overfill Detector");
        if (customOverFillDetectorConfig != null && customOverFillDetectorConfig.getValue() != null)
        {
            try
            {
                // A class that cannot be found, instantiated or cast to AbstractOverFillDetector
                // is logged. The previously set detector, the default unless changed, stays in
                // use.
                overFillDetector = (AbstractOverFillDetector) Class.forName((String) customOverFillDetectorConfig.getValue()).newInstance();
            }
            catch (Throwable t1)
            {
                Log.error(CLASS_NAME, "process(Config)", String.format("Failed to create instance for %s. Using %s", customOverFillDetectorConfig.getValue(), DefaultOverFillDetector.class.getSimpleName()), t1);
            }
        }
        
        Config overFillCriticalMessageConfig = config.getChild("Trigger Critical Status Message Overfill");
        // Unlike the option children, a boolean child that is present is applied without a null
        // check on its value.
        if (overFillCriticalMessageConfig != null) overFillCriticalMessage = overFillCriticalMessageConfig.getBooleanValue();
        
        //Price Breach Related Configuration
        Config priceBreachOptionsConfig = config.getChild("Price Breach Options");
        if (priceBreachOptionsConfig != null && priceBreachOptionsConfig.getValue() != null) priceBreachOption = (PriceBreachOptions) priceBreachOptionsConfig.getValue();
        
        Config priceBreachDetectorConfig = config.getChild("Price Breach Detector");
        if (priceBreachDetectorConfig != null && priceBreachDetectorConfig.getValue() != null)
        {
            try
            {
                priceBreachDetector = (AbstractPriceBreachDetector) Class.forName((String) priceBreachDetectorConfig.getValue()).newInstance();
                Log.notice(CLASS_NAME, "process(Config)", String.format("%s will be used to determine if execution has breached the price.", priceBreachDetector.getClass().getName()));
            }
            catch (Throwable t)
            {
                Log.error(CLASS_NAME, "process(Config)", String.format("Failed to create instance for %s. Using %s", priceBreachDetectorConfig.getValue(), DefaultPriceBreachDetector.class.getSimpleName()), t);
            }
        }
        
        Config priceBreachCriticalMessageConfig = config.getChild("Trigger Critical Status Message Price Breach");
        if (priceBreachCriticalMessageConfig != null) priceBreachCriticalMessage = priceBreachCriticalMessageConfig.getBooleanValue();
        
        Config priceBreachThresholdConfig = config.getChild("Price Breach Threshold");
        // Blank text keeps NaN. "0.5 " is trimmed and parsed to 0.5. "-1" parses but is ignored as
        // negative. "abc" is logged as a parse failure. In every rejected case the threshold stays
        // unset.
        if (priceBreachThresholdConfig != null)
        {
            String priceBreachThresholdInString = priceBreachThresholdConfig.getStringValue();
            if (!StringUtils.isNullOrWhitespace(priceBreachThresholdInString))
            {
                priceBreachThresholdInString = priceBreachThresholdInString.trim();
                try
                {
                    double threshold = Double.parseDouble(priceBreachThresholdInString);
                    if (Quant.greaterEquals(threshold, 0.0)) // we need not consider negative
                    // thresholds
                    {
                        priceBreachThreshold = threshold;
                    }
                }
                catch (NumberFormatException ex)
                {
                    Log.error(CLASS_NAME, "process(Config)", String.format("Failed to parse %s value %s to double.", "Price Breach Threshold", priceBreachThresholdInString), ex);
                }
            }
        }
    }
    
    /**
     * The JVM creates INSTANCE, and so loads configuration, once and only when getInstance first
     * touches InstanceHolder. Class initialization makes this thread-safe.
     */
    private static class InstanceHolder
    {
        private static final ExecutionReportConfigManager INSTANCE = new ExecutionReportConfigManager();
    }
    
    public static ExecutionReportConfigManager getInstance()
    {
        return InstanceHolder.INSTANCE;
    }
    
    public OverFillOptions getOverFillOption()
    {
        return overFillOption;
    }

    public boolean isOverFillCriticalMessage()
    {
        return overFillCriticalMessage;
    }

    public AbstractOverFillDetector getOverFillDetector()
    {
        return overFillDetector;
    }
    
    /**
     * Returns NaN when no usable non-negative threshold was configured.
     * ExecutionReportUtils.setPriceBreachThreshold checks for NaN before stamping the value on an
     * order.
     */
    public double getPriceBreachThreshold()
    {
        return priceBreachThreshold;
    }
    
    public PriceBreachOptions getPriceBreachOption()
    {
        return priceBreachOption;
    }

    public boolean isPriceBreachCriticalMessage()
    {
        return priceBreachCriticalMessage;
    }

    /**
     * Returns either DefaultPriceBreachDetector or the configured class. It is never null, because
     * a failed instantiation leaves the earlier value in place.
     */
    public AbstractPriceBreachDetector getPriceBreachDetector()
    {
        return priceBreachDetector;
    }
}
