/*
 * Holds one symbol's share count, its per-bucket execution percentages, its separate open and
 * close percentages, a replacement strategy name and a hold flag, all as public fields.
 */
package com.brirador.neuron.algorithm.vwap;

public class VwapTableData {

    public String symbol;
    public long totalShares;
    public double[] exec_percent;
    public String replaceStrategy;
    public boolean hold = false;
    public double exec_percent_AtOpen;
    public double exec_percent_AtClose;

    public VwapTableData(String symbol, long totalShares, int buckets, String replaceStrategy) {
        this.symbol = symbol;
        this.totalShares = totalShares;
        // Splits 100% evenly over the buckets, for example 4 buckets give 25.0 each; open and
        // close stay 0.0, and 0 buckets leaves an empty array.
        exec_percent = new double[buckets];
        for (int i = 0, length = exec_percent.length; i < length; i++) {
            exec_percent[i] = 100.0 / (double) length;
        }
        this.replaceStrategy = replaceStrategy;
    }

    public VwapTableData(String symbol, long totalShares, double[] exec_percent,
                         double exec_percent_AtOpen, double exec_percent_AtClose,
                         String replaceStrategy) {
        this.symbol = symbol;
        this.totalShares = totalShares;
        // Keeps the caller's array itself, so later changes to that array show up here.
        this.exec_percent = exec_percent;
        this.exec_percent_AtOpen = exec_percent_AtOpen;
        this.exec_percent_AtClose = exec_percent_AtClose;
        this.replaceStrategy = replaceStrategy;
    }

    /**
     * Adds open, close and every bucket, for example 10 + 10 + 4 x 20 = 100.0; the even split
     * above can land slightly off 100 through floating-point rounding.
     */
    public double getTotalPercentage() {
        double r = exec_percent_AtOpen + exec_percent_AtClose;
        if (exec_percent != null) {
            for (int i = 0, length = exec_percent.length; i < length; i++) {
                r = r + exec_percent[i];
            }
        }
        return r;
    }

}
