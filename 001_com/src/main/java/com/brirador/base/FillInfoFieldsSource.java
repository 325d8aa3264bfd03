/*
 * Chooses once, at class load, how custom fields are copied from an Execution into a FillInfo,
 * then fills a FillInfo's custom map on each request. A class named by the FILL_INFO_FIELDS
 * property takes precedence; otherwise a UDFFillInfoFields is built from a comma list of UDF tags.
 * The chosen IFillInfoFields is static state shared by every populateFillInfo call.
 */
package com.brirador.base;

import com.brirador.message.Execution;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;

import java.util.HashMap;
import java.util.Map;

public class FillInfoFieldsSource {

    private static final String FILL_INFO_FIELDS_KEY = "FILL_INFO_FIELDS";
    public static final String CACHE_UDF_KEY = "CACHE_UDFS_IN_FILLINFO";
    public static final String DEFAULT_UDF = "-9998,-9997";
    private static final String CLASSNAME = FillInfoFieldsSource.class.getSimpleName();
    private static IFillInfoFields customFields  = null;

    // Load the configured FillInfoFields class, or fall back to the UDF based one
    static {
        customFields = null;
        String fillInfoFieldsKey = PropertyFile.getInstance().getString(FILL_INFO_FIELDS_KEY);
        String cacheUDFKey = getUDFKey();
        // Any failure to find, instantiate or cast the named class is logged and leaves
        // customFields null, so later fills get only the -9204 field.
        try {
            if (fillInfoFieldsKey != null) {
                Log.info(CLASSNAME,"static","FillInfoFields class = " + fillInfoFieldsKey);
                customFields = (IFillInfoFields)(Class.forName(fillInfoFieldsKey)).newInstance();
            } else if(cacheUDFKey != null){
                Log.info(CLASSNAME,"static","Use UDFFillInfoFields to populate FillInfo");
                customFields = new UDFFillInfoFields(cacheUDFKey);
            } else {
                Log.info(CLASSNAME,"static","No FillInfoFields class found.");
            }
        } catch (Exception e) {
            Log.error(CLASSNAME,"static","Error in loading FillInfoFields class, no FillInfoFields is used.",e);
            customFields = null;
        }
    }

    /**
     * Always starts from DEFAULT_UDF and appends the trimmed property when it is set, e.g. "
     * 5001,5002 " becomes "-9998,-9997,5001,5002".
     */
    private static String getUDFKey() {
        String key = DEFAULT_UDF;
        String cacheUDFKey =  PropertyFile.getInstance().getString(CACHE_UDF_KEY);
        if(!StringUtils.isNullOrEmpty(cacheUDFKey)) {
            key = key + "," + cacheUDFKey.trim();
        }
        return key;
    }

    /**
     * Reuses an existing custom map, so earlier entries survive. A new map is attached only when
     * it ends up non-empty, which leaves a FillInfo without a map at null.
     */
    public static void populateFillInfo(FillInfo fillInfo, Execution execution) {
        Map<Integer,String> customMap = fillInfo.getCustomInfo();
        if (customMap == null) {
            customMap = new HashMap<Integer, String>();
        }

        // Added before the configured fields run, and only when it holds non-whitespace text.
        String quantityToCommit = execution.getUserDefinedField(-9204);
        if(!StringUtils.isNullOrWhitespace(quantityToCommit)){
            customMap.put(-9204,quantityToCommit);
        }

        if (customFields != null) {
            customFields.populateFillInfo(customMap, execution);
        }
        if (customMap.size() > 0) {
            fillInfo.setCustomInfo(customMap);
        }
    }
}
