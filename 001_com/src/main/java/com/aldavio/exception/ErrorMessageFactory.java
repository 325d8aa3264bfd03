/*
 * Gives every error enum constant a code and a resource-bundle key that no other registered
 * constant shares. The static block maps each enum class to a base code and a key prefix. Each
 * enum constructor then calls createErrorMessage, which adds the base to the constant's own
 * number, puts the prefix before its name, and rejects any code or key already handed out. The two
 * sets keep growing across all enums for the life of the class, so each new constant is checked
 * only against enums that initialized earlier.
 */
package com.aldavio.exception;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ErrorMessageFactory
{
    /**
     * Every final code handed out so far, across all enum types. It is used only to detect
     * duplicates.
     */
    private static Set<Integer> errorCodeSet = new HashSet<Integer>();
    /**
     * Every final bundle key handed out so far. A key produced by any two constants is rejected.
     */
    private static Set<String> bundleKeySet = new HashSet<String>();
    /**
     * Filled only in the static block. A class missing from this map falls back to base 0 and an
     * empty prefix.
     */
    private static Map<Class, TypeBase> typeMap = new HashMap<Class, TypeBase>();
    
    static {
        // Bases are spaced 10000 apart, so each enum has room for numbers 1 to 9999 before its
        // codes reach the next type's range.
        typeMap.put(BasketError.class, new TypeBase(10000, "exception.basket."));
        typeMap.put(WaveError.class, new TypeBase(20000, "exception.wave."));
        typeMap.put(DBEngineError.class, new TypeBase(30000, "exception.dbEngine."));
        typeMap.put(AlgorithmError.class, new TypeBase(40000, "exception.algorithm."));
        typeMap.put(AllocationError.class, new TypeBase(50000, "exception.allocation."));
        typeMap.put(InvalidFixError.class, new TypeBase(60000, "exception.invalidfix."));
        typeMap.put(DateInPastError.class, new TypeBase(70000, "exception.dateinpast."));
        typeMap.put(ClocksOutOfSyncError.class, new TypeBase(80000, "exception.clocksoutofsync."));
        typeMap.put(BasketServerConnectionError.class, new TypeBase(90000, "exception.basketserverconnection."));
        typeMap.put(ClientAlreadyConnectedError.class, new TypeBase(100000, "exception.clientalreadyconnected."));
        typeMap.put(CustomColumnError.class, new TypeBase(110000, "exception.customcolumn."));
        typeMap.put(PreferencesNotFoundError.class, new TypeBase(120000, "exception.preferencesnotfound."));
        typeMap.put(LicenseError.class, new TypeBase(130000, "exception.license."));
        typeMap.put(MethodNotImplementedError.class, new TypeBase(140000, "exception.methodnotimplemented."));
        typeMap.put(InvalidUserError.class, new TypeBase(150000, "exception.invaliduser."));
        typeMap.put(SecurityMasterError.class, new TypeBase(160000, "exception.securitymaster."));
        typeMap.put(SharedObjectError.class, new TypeBase(170000, "exception.sharedobject."));
        typeMap.put(QueueOverflowError.class, new TypeBase(180000, "exception.queueoverflow."));
        typeMap.put(VwapError.class, new TypeBase(190000, "exception.vwap."));
        typeMap.put(MsgParametersError.class, new TypeBase(200000, "exception.msgparameters."));
        typeMap.put(FixEngineError.class, new TypeBase(210000, "exception.fixengine."));
        typeMap.put(InvalidXmlError.class, new TypeBase(220000, "exception.invalidxml."));
        typeMap.put(TicketError.class, new TypeBase(230000, "exception.ticket."));
        typeMap.put(ThreadFactoryError.class, new TypeBase(240000, "exception.threadfactory."));
        typeMap.put(InvalidWaveError.class, new TypeBase(250000, "exception.invalidwave."));
        typeMap.put(InvalidSymbolError.class, new TypeBase(260000, "exception.invalidsymbol."));
        // Keys for this type use the stored prefix exception.invalidLogDirectory., in mixed case,
        // since keys are built from exactly this string.
        typeMap.put(LogDirectoryNotFoundError.class, new TypeBase(270000, "exception.invalidLogDirectory."));
        typeMap.put(InvalidConfigurationError.class, new TypeBase(280000, "exception.invalidconfiguration."));
    }

    
    /**
     * Pairs the offset added to each constant's number with the string placed before its name.
     */
    private static class TypeBase {
        private int baseCode;
        private String basePrefix;
        
        private TypeBase(int baseCode, String basePrefix)
        {
            this.baseCode = baseCode;
            this.basePrefix = basePrefix;
        }
    }
    
    /**
     * Synchronized because both sets are plain HashSets that are checked and updated here, and
     * enum classes may initialize on different threads.
     */
    static synchronized ErrorMessage createErrorMessage(Class errorClass, int code, String key) throws IllegalArgumentException
    {
       TypeBase type = typeMap.get(errorClass);
       // Defaults for an unmapped class: the code stays the constant's own number, and the key is
       // just its name.
       int base = 0;
       String prefix = "";
       if (type != null) {
           base = type.baseCode;
           prefix = type.basePrefix;
       }
       // For example, BasketError code 7 gives 10000 + 7 = 10007 and the key
       // exception.basket.duplicate_ticketID_error.
       int actualCode = base + code;
       String actualKey = prefix + key; 
       
       // Both checks run before either set is updated, so a rejected call registers nothing. When
       // this throws inside an enum constructor, that enum's initialization fails with an
       // ExceptionInInitializerError.
       if (errorCodeSet.contains(actualCode)) {
            throw new IllegalArgumentException("Duplicate error code found. Multiple errors have error code as " + actualCode);
       }
       if (bundleKeySet.contains(actualKey)) {
           throw new IllegalArgumentException("Duplicate bundle key found for error code. Multiple errors have bundle key as " + actualKey);
       }
       
       errorCodeSet.add(actualCode);
       bundleKeySet.add(actualKey);
        
       // ErrorMessage's constructor is package-private, so code outside this package cannot build
       // one directly.
       return new ErrorMessage(actualCode, actualKey);
    }
    
    /**
     * Throws IllegalArgumentException if any mapped type already uses the given base; for example,
     * 30000 clashes with DBEngineError, while 290000 passes. It only reads typeMap and does not
     * register the base.
     */
    static void validate(int base) {
        Collection<TypeBase> values = typeMap.values();
        //check for the uniqueness of the passed base code
        for (TypeBase typeBase : values)
        {
            if (typeBase.baseCode == base) 
                throw new IllegalArgumentException("Duplicate base error code found. Multiple errors have same base error code as " + base);
        }
    }
}
