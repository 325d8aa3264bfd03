package com.brirador.utils.jms;

import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;

/**
 * Class used to prepare correct property values based on different format of input 
 */
public class JMSJNDIPropertiesUtil {
    // Initial values for lookups in JNDI
    public static final String namingProviderURLPrefix = "remote://";
    public static final String namingProviderURLSuffix = ":4447";

    // Possible values for java.naming.factory.initial
    private static final String jboosAS4_namingFactoryInitial = "org.jnp.interfaces.NamingContextFactory"; // JBoss AS4
    private static final String jbossAS7_namingFactoryInitial = "org.jboss.naming.remote.client.InitialContextFactory"; // JBoss AS7/JBoss AS71

    /**
     * Blank or null input yields the remote factory, the org.jnp factory name is replaced by it,
     * and anything else is returned trimmed.
     */
    public static String convertNamingFactoryInitial(String namingFactoryInitial) {
	final String namingFactoryConvertedInitial;
	if (StringUtils.isNullOrWhitespace(namingFactoryInitial)) {
	    namingFactoryConvertedInitial = jbossAS7_namingFactoryInitial;
	} else {
	    namingFactoryInitial = namingFactoryInitial.trim();
	    if (namingFactoryInitial.equals(jboosAS4_namingFactoryInitial)) {
		namingFactoryConvertedInitial = jbossAS7_namingFactoryInitial;
	    } else {
		namingFactoryConvertedInitial = namingFactoryInitial;
	    }
	}

	// A blank but non-null input is never trimmed, so it logs a conversion from the whitespace
	// string; only null takes the "Using" message.
	if (!namingFactoryConvertedInitial.equals(namingFactoryInitial)) {
	    if (namingFactoryInitial != null) {
		Log.notice("JMSJNDIPropertiesUtil", "convertNamingFactoryInitial()",
			   "Converted java.naming.factory.initial from " + namingFactoryInitial + " to " + namingFactoryConvertedInitial);
	    } else {
		Log.notice("JMSJNDIPropertiesUtil", "convertNamingFactoryInitial()", "Using " + namingFactoryConvertedInitial + " as java.naming.factory.initial");
	    }
	}
	return namingFactoryConvertedInitial;
    }

    public static String convertNamingProviderURL( String machineIdentifier ) {
	if(!StringUtils.isNullOrWhitespace(machineIdentifier)) {
	    machineIdentifier = machineIdentifier.trim();
	    final String convertedMachineIdentifier;
	    if ( machineIdentifier.startsWith(namingProviderURLPrefix) ) {
		// remote://192.168.184.135:4447
		convertedMachineIdentifier = machineIdentifier;
	    } else {
		// 192.168.184.135
		convertedMachineIdentifier = buildNamingProviderURL(machineIdentifier);
	    }

	    if ( !machineIdentifier.equals(convertedMachineIdentifier) ) {
		Log.notice("JMSJNDIPropertiesUtil", "convertNamingProviderURL()", "Converted java.naming.provider.url from " + machineIdentifier + " to " + convertedMachineIdentifier );
		return convertedMachineIdentifier;
	    }
	}
	return machineIdentifier;
    }

    /**
     * @return remote://machineIdentifier:4447
     */
    private static String buildNamingProviderURL(String machineIdentifier) {
	return namingProviderURLPrefix + machineIdentifier + namingProviderURLSuffix;
    }

    public static String extractIpFromNamingProviderURL(String namingProviderURL) {
	if ( !StringUtils.isNullOrWhitespace(namingProviderURL) ) {
	    final String trimmedNamingProviderURL = namingProviderURL.trim();
	    if (trimmedNamingProviderURL.startsWith(namingProviderURLPrefix)) {
		final int portSeparatorIndex = trimmedNamingProviderURL.lastIndexOf(":");
		final int hostEndIndex = portSeparatorIndex >= namingProviderURLPrefix.length() ? portSeparatorIndex : trimmedNamingProviderURL.length();
		return trimmedNamingProviderURL.substring(namingProviderURLPrefix.length(), hostEndIndex);
	    }
	} else {
	    namingProviderURL = "localhost";
	}
	return namingProviderURL;
    }
}
