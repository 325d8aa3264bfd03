/*
 * Turns the time elapsed in a basket's VWAP window, split into equal buckets and waves, into a
 * cumulative target percent for each symbol and for the whole basket. updateTargetPercent does all
 * the work: it finds the current bucket and wave, adds each symbol's open, close and bucket
 * percentages that are due by now, and weights them by share counts into a basket target. Results
 * are kept per basket ID in a BasketVwapInfo and also put into ScratchPad under keys built from
 * the basket ID, the symbol and the suffixes below. The getters only read that cache, so they
 * return 0 until an update has run for the basket.
 */
package com.brirador.neuron.algorithm.vwap;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.utils.Log;
import com.brirador.utils.ScratchPad;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * VwapTargets class
 * <p/>
 * This class objective is to give a VWAP client the current cumulative target percentage
 * that a porfolio or symbol must have it's executions at. For example at the 5th wave of the 6th
 * bucket, a target percentage can be 50%.
 */
public class VwapTargets {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VwapTargets singleton;
    public static String TGT_PERCENT = "VWAPTGT";
    public static String CURRENT_BUCKET = "VWAP_CUR_BKT";

    /**
     * Maps basket ID to BasketVwapInfo; the synchronized wrapper lets updates and reads run on
     * different threads, and entries are never removed here.
     */
    private Map vwapInfoMap = Collections.synchronizedMap(new HashMap());

    private VwapTargets() {

    }

    public static VwapTargets getInstance() {
        if (singleton == null) {
            synchronized (VwapTargets.class) {
                if (singleton == null) {
                    singleton = new VwapTargets();
                }
            }
        }
        return singleton;
    }

    public void updateTargetPercent(Basket basket) {
        try {
            VwapData data = basket.getVwap();
            BasketVwapInfo vwapInfo = null;
            long beginTime = VWAP.getTime(data.getStartTime());
            long endTime = VWAP.getTime(data.getEndTime());
            long currentTime = System.currentTimeMillis();

            long timePerBucket = 0;
            int bucketsCompleted = 0;
            long timeIntoCurentBucket = 0;
            int wavesExecutedInCurrentBucket = 0;

            if (data.getBuckets() > 0) {
                // Example: a 23,400,000 ms window with 13 buckets gives 1,800,000 ms per bucket.
                timePerBucket = (endTime - beginTime) / (long) data.getBuckets();
                if (currentTime >= beginTime) {
                    bucketsCompleted = (int) ((currentTime - beginTime) / timePerBucket);
                    timeIntoCurentBucket = currentTime - ((bucketsCompleted * timePerBucket) + beginTime);
                    // Example: 3,100,000 ms in with 5 waves per bucket gives 1 bucket done,
                    // 1,300,000 ms into the next, and 1,300,000*5/1,800,000 = 3, plus 1 = wave 4;
                    // the +1 counts the wave in progress, so the result runs from 1 to
                    // wavesPerBucket.
                    wavesExecutedInCurrentBucket = (int) ((timeIntoCurentBucket * data.getWavesPerBucket()) / timePerBucket + 1);
                }
            }

            // Only true before the start time or with no buckets, since after the start the wave
            // is at least 1; any cached info for the basket is replaced with bucket 0, wave 0.
            if (bucketsCompleted == 0 && wavesExecutedInCurrentBucket == 0) {
                vwapInfo = new BasketVwapInfo(basket.getID(), 0, 0);
                vwapInfoMap.put(basket.getID(), vwapInfo);
                ScratchPad.put(basket.getID() + CURRENT_BUCKET, "0-0");
            } else {
                int currentBucketNumber = bucketsCompleted;
                int currentWaveNumber = wavesExecutedInCurrentBucket;

                // Before the end the published bucket number is 1-based; at or after the end it
                // stays at the completed count and the wave drops to 0.
                if (currentTime < endTime) {
                    currentBucketNumber++;
                } else {
                    currentWaveNumber = 0;
                }

                // Reuses the cached info so that the symbol targets stored in it are overwritten
                // in place.
                vwapInfo = (BasketVwapInfo) vwapInfoMap.get(basket.getID());
                if (vwapInfo == null) {
                    vwapInfo = new BasketVwapInfo(basket.getID(), currentBucketNumber, currentWaveNumber);
                    vwapInfoMap.put(basket.getID(), vwapInfo);
                } else {
                    vwapInfo.setCurrentBucketNumber(currentBucketNumber);
                    vwapInfo.setCurrentWaveNumber(currentWaveNumber);
                }
                ScratchPad.put(basket.getID() + CURRENT_BUCKET, currentBucketNumber + "-" + currentWaveNumber);
            }

            Vector symbols = basket.getStatusSymbols();
            long mocTimeForListed = timeInMillisForMOC(true);
            long mocTimeForOTC = timeInMillisForMOC(false);
            long maoTime = timeInMillisForMAO();

            StringBuffer sb = new StringBuffer();

            double targetSharesInBasket = 0;
            for (int i = 0, size = symbols.size(); i < size; i++) {
                BasketSymbolStatus bss = (BasketSymbolStatus) symbols.get(i);
                VwapSymbolData vwapSymbolData = bss.getVwap();

                double targetPercent = 0;
                if (vwapSymbolData != null) {

                    // The open percentage counts once New York time reaches 9:29:30 today.
                    if (currentTime >= maoTime) {
                        targetPercent = vwapSymbolData.getExecutionPercentAtOpen();
                    }


                    // A listing value of 0 uses the 3:39:30 close cutoff; any other value uses
                    // 3:59:30.
                    if (bss.getListingInfo() == 0) {
                        //Listed
                        if (currentTime >= mocTimeForListed) {
                            targetPercent += vwapSymbolData.getExecutionPercentAtClose();
                        }
                    } else {
                        //OTC
                        if (currentTime >= mocTimeForOTC) {
                            targetPercent += vwapSymbolData.getExecutionPercentAtClose();
                        }
                    }

                    // Uses the raw completed count and wave, not the 1-based numbers published
                    // above.
                    targetPercent += getTargetPercentForOtherBuckets(vwapSymbolData.getExecutionPercent(), bucketsCompleted, wavesExecutedInCurrentBucket, data.getWavesPerBucket());

                    sb.delete(0, sb.length());
                    sb.append(basket.getID());
                    sb.append(bss.getSymbol());
                    sb.append(TGT_PERCENT);
                    ScratchPad.put(sb.toString(), new Double(targetPercent));
                    // Converts the percent to shares, for example 40% of 500 shares adds 200.
                    targetSharesInBasket += (targetPercent * bss.getTotalShares()) / 100.0;

                    vwapInfo.setTargetPercent(bss.getSymbol(), targetPercent);
                }

            }

            // Example: 200 target shares in a 1,000-share basket gives 20.0.
            double basketTarget = 100 * targetSharesInBasket / basket.getTotalShares();
            ScratchPad.put(basket.getID() + TGT_PERCENT, new Double(basketTarget));
            vwapInfo.setTargetPercent(basketTarget);
        } catch (Throwable t) {
            Log.error("VwapTargets", "updateTargetPercent", t);
        }
    }

    public double getTargetPercent(String basketID, String symbol) {
        BasketVwapInfo vwapInfo = (BasketVwapInfo) vwapInfoMap.get(basketID);
        return (vwapInfo == null) ? 0 : vwapInfo.getTargetPercent(symbol);
    }


    public double getTargetPercent(String basketID) {
        BasketVwapInfo vwapInfo = (BasketVwapInfo) vwapInfoMap.get(basketID);
        return (vwapInfo == null) ? 0 : vwapInfo.getTargetPercent();
    }

    public BasketVwapInfo getBasketVwapInfo(String basketID) {
        return (BasketVwapInfo) vwapInfoMap.get(basketID);
    }

    /**
     * Index 0 holds open, index 1 close, and buckets start at 2; completed buckets add in full and
     * the current bucket adds its share by wave. Example: {10,10,20,20,20,20}, 1 bucket done, wave
     * 4 of 5 gives 20 + 4*20/5 = 36.
     */
    private double getTargetPercentForOtherBuckets(double[] execPercent, int bucketsCompleted,
                                                   int wavesExecutedInCurrentBucket, int wavesPerBucket) {

        double target = 0;

        if (execPercent.length > 2) {
            // past the end time bucketsCompleted can exceed the number of buckets
            for (int i = 0; i < bucketsCompleted && (i + 2) < execPercent.length; i++) {
                target += execPercent[i + 2];
            }

            // Because the wave never exceeds wavesPerBucket, this adds at most the whole bucket's
            // percentage.
            if (wavesExecutedInCurrentBucket > 0 && (bucketsCompleted + 2) < execPercent.length) {
                target += (wavesExecutedInCurrentBucket * execPercent[bucketsCompleted + 2]) / wavesPerBucket;
            }
        }

        return target;
    }

    private boolean isTimeAfterMarket(long time) {
        Calendar cal =
                Calendar.getInstance(TimeZone.getTimeZone("EST"));

        cal.set(Calendar.HOUR_OF_DAY, 16);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        return time > cal.getTimeInMillis();
    }

    /**
     * Keeps today's date and the current millisecond, and only replaces hour, minute and second in
     * New York time.
     */
    private long timeInMillisForMOC(boolean listed) {

        Calendar cal =
                Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));

        cal.set(Calendar.HOUR_OF_DAY, 15);
        if (listed) {
            //moc for listed is 3:39:30 pm
            cal.set(Calendar.MINUTE, 39);

        } else {
            //moc for otc is 3:59:30 pm
            cal.set(Calendar.MINUTE, 59);
        }

        cal.set(Calendar.SECOND, 30);

        return cal.getTimeInMillis();

    }

    /**
     * Same approach as the close time, set to 9:29:30 in New York.
     */
    private long timeInMillisForMAO() {

        Calendar cal =
                Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));

        cal.set(Calendar.HOUR_OF_DAY, 9);

        cal.set(Calendar.MINUTE, 29);
        cal.set(Calendar.SECOND, 30);

        return cal.getTimeInMillis();

    }

    private boolean hasMOCBuckets(Basket b) {
        boolean rv = false;
        Vector symbols = b.getStatusSymbols();

        for (int i = 0, size = symbols.size(); i < size; i++) {
            BasketSymbolStatus bss = (BasketSymbolStatus) symbols.get(i);
            VwapSymbolData data = bss.getVwap();
            if (data != null && data.getExecutionPercentAtClose() > 0) {
                rv = true;
                break;
            }
        }
        return rv;
    }


}
