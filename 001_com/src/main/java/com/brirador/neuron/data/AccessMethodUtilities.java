/*
 * Keeps a shared registry from an integer data type to a sorted array of access methods, and
 * offers helpers over such arrays. registerMethods copies, filters and sorts a caller's list and
 * stores the result under the data type, replacing any earlier entry. getMethods and
 * getMethodsUsableInFormulas read that array back, and the list helpers turn an array into column
 * names, display names, or the entries with a given value class. getLocalObjectDeclaration builds
 * a Java source line that casts a variable named iptsData to the methods' object class, for use in
 * formula code.
 */
package com.brirador.neuron.data;

import com.brirador.base.IPTSData;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility class to create and retrieve lists of {@link AbstractAccessMethod}s.
 */
public class AccessMethodUtilities {
    /**
     * Wrapped with Collections.synchronizedMap so that registrations and lookups from different
     * threads do not corrupt the HashMap; the arrays stored here are the same ones handed back by
     * getMethods.
     */
    private static Map<Integer, AbstractAccessMethod[]> dataTypeToMethodMap = Collections.synchronizedMap(
        new HashMap<Integer, AbstractAccessMethod[]>());


    /**
     * Copies the list, so the caller's list is neither reordered nor shortened. A second call for
     * the same dataType replaces the earlier array.
     */
    public static void registerMethods(int dataType, List<? extends AbstractAccessMethod> methods) {
        List<AbstractAccessMethod> sortedMethods = new ArrayList<>(methods);

        Iterator iter = sortedMethods.iterator();
        while (iter.hasNext()) {
            AbstractAccessMethod method = (AbstractAccessMethod) iter.next();
            // Methods with a null code have no formula text, so they are left out of the registry
            // entirely.
            if (method.getCode() == null) {
                iter.remove();
            }
        }

        // Sorts by getName, the resource-bundle display name, not by code, so the stored order can
        // differ from the order the caller supplied.
        Collections.sort(sortedMethods, new Comparator<AbstractAccessMethod>() {
            @Override
            public int compare(AbstractAccessMethod o1, AbstractAccessMethod o2) {
                String name = o1.getName();
                int result = name.compareTo(o2.getName());
                // Two entries with the same display name are only logged; both stay in the array.
                // Because the sort may compare the same pair more than once, the message can
                // repeat.
                if (result == 0) {
                    Log.error("AccessMethodUtilities", "registerMethods", "Duplicate method, " + dataType + ": " + name);
                }
                return result;
            }
        });
        dataTypeToMethodMap.put(dataType, sortedMethods.toArray(new AbstractAccessMethod[0]));
    }

    /**
     * Returns the stored array itself, or null for a data type that was never registered.
     */
    public static AbstractAccessMethod[] getMethods(int dataType) {
        return dataTypeToMethodMap.get(dataType);
    }

    public static AbstractAccessMethod[] getMethodsUsableInFormulas(int dataType) {
        // The data type must already be registered: otherwise methods is null and the loop below
        // throws NullPointerException.
        AbstractAccessMethod[] methods = dataTypeToMethodMap.get(dataType);
        ArrayList<AbstractAccessMethod> usableMethods = new ArrayList<>();
        for (int i = 0; i < methods.length; i++) {
            AbstractAccessMethod method = methods[i];
            if (method.returnsUsableData()) {
                usableMethods.add(method);
            }
        }
        return usableMethods.toArray(new AbstractAccessMethod[usableMethods.size()]);
    }

    public static ArrayList<String> getColumnNames(AbstractAccessMethod[] methods) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < methods.length; i++) {
            names.add(methods[i].getColumnName());
        }
        return names;
    }

    public static ArrayList<String> getDisplayNames(AbstractAccessMethod[] methods) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < methods.length; i++) {
            names.add(methods[i].getName());
        }
        return names;
    }

    public static ArrayList<AbstractAccessMethod> getColumnsByClass(AbstractAccessMethod[] methods, Class clazz) {
        ArrayList<AbstractAccessMethod> cols = new ArrayList<>();
        for (int i = 0; i < methods.length; i++) {
            // Compares Class objects by identity, so only exact value classes match. For example,
            // Number.class selects the OrderQty column but not the Price column, which is declared
            // as Double.class.
            if (methods[i].getValueClass() == clazz) {
                cols.add(methods[i]);
            }
        }
        return cols;
    }

    /**
     * Returns a string that contains the declaration of an object to be used in formula code.
     * The object type contained in the PTS is also cast to the appropriate type.
     *
     * @param methods  an array of AbstractAccessMethods that use the same data type
     * @param dataType the data type of the object in the PTS
     * @return the object to be used in any code
     */
    public static String getLocalObjectDeclaration(AbstractAccessMethod[] methods, short dataType) {
        // This branch reads element 0, so a non-null array must have at least one element.
        if (methods != null) {
            // All methods are assumed to share the object class and name of the first.
            // com.brirador.message.TicketMessage with name "activity" gives "TicketMessage activity
            // = (TicketMessage) iptsData;".
            String objectClazz = methods[0].getObjectClass().getName();
            // A class with no package has no dot, and its name is used unchanged.
            int index = objectClazz.lastIndexOf('.');
            if (index != -1) {
                objectClazz = objectClazz.substring(index + 1);
            }
            String objectName = methods[0].getObjectName();
            StringBuffer sb = new StringBuffer();
            sb.append(objectClazz).append(" ").append(objectName);
            sb.append(" = (").append(objectClazz).append(") iptsData;");
            // For this type, a second variable named waveSS is declared with the same cast, so
            // formula code can use either name.
            if (dataType == IPTSData.WAVESYMBOLSTATUS) {
                sb.append("\n");
                sb.append(objectClazz).append(" ").append("waveSS");
                sb.append(" = (").append(objectClazz).append(") iptsData;");
            }
            return sb.toString();
        } else {
            // With no methods, only ticket, inbound ticket and staging types have fixed
            // declarations. Any other type logs a warning and yields an empty string, so no local
            // object is declared.
            switch (dataType) {
                case IPTSData.TICKET:
                case IPTSData.INBOUNDTICKET:
                    return "Ticket ticket = (Ticket)iptsData;";
                case IPTSData.STAGING:
                    return "StagingMessage msg = (StagingMessage)iptsData;";
                default:
                    Log.warning(AccessMethodUtilities.class.getName(), "getLocalObjectDeclaration",
                        "Invalid PTS datatype: " + dataType);
                    return "";
            }
        }
    }
}
