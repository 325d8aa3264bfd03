package com.brirador.sahara.quotefeed.fidmap;

/**
 * Names of FIDs used when mapping between Aldavio FIDs and provider FIDs.
 */
public interface FIDS {
    /**
     * Each value equals its name, so the constant is also the FID string used in mappings.
     */
    String VWAP = "VWAP";

    String PX_MOV_AVG_50DAY = "PX_MOV_AVG_50DAY";
    String PX_MOV_AVG_150DAY = "PX_MOV_AVG_150DAY";
    String PX_MOV_AVG_200DAY = "PX_MOV_AVG_200DAY";
    String VOL_MOV_AVG_25DAY = "VOL_MOV_AVG_25DAY";
    String VOL_MOV_AVG_50DAY = "VOL_MOV_AVG_50DAY";
}
