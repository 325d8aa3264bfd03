package com.brirador.neuron.algorithm.vwap;

import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.SymbolPreferences;
import com.aldavio.exception.VwapError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class VwapSymbolData
        implements Serializable {

    private static final long serialVersionUID = (long) 0;

    private String symbol;
    private IQuantity totalShares = Quant.createZeroQuantity();
    private String executionStrategy;
    private double[] executionPercent;
    private boolean hold = false;
    private String destination;

    public VwapSymbolData(
            String symbol,
            double totalShares,
            String executionStrategy,
            double[] executionPercent,
            String destination) {

        if (symbol != null) {
            symbol = SymbolPreferences.applyPreference(symbol);
        }
        this.symbol = symbol;
        this.totalShares.setDouble(totalShares);
        this.executionStrategy = executionStrategy;
        this.executionPercent = executionPercent;
        this.destination = destination;
    }

    public VwapSymbolData(
            String symbol,
            long totalShares,
            String executionStrategy,
            double[] executionPercent,
            String destination) {

        this(symbol, (double) totalShares, executionStrategy, executionPercent, destination);
    }

    public VwapSymbolData(String rawString) {
        int count = 0;
        String value;

        StringTokenizer st =
                new StringTokenizer(rawString, "\u0001");
        while (st.hasMoreTokens()) {
            switch (count) {
                case 0:
                    symbol = st.nextToken();
                    break;

                case 1:
                    try {
                        value = st.nextToken();
                        if (value != null) {
                            totalShares.setDouble(Double.parseDouble(value));
                        }
                    } catch (NumberFormatException ne) {
                        //defaults are handled correctly.
                        //So do not throw an exception!
                        Log.error("VwapSymbolData", "VwapSymbolData", ne);
                    }
                    break;

                case 2:
                    executionStrategy = st.nextToken();
                    break;

                case 3:
                    destination = st.nextToken();
                    break;
                case 4:
                    value = st.nextToken();
                    Log.info("VwapSymbolData", "VwapSymbolData", "HoldValue:" + value);
                    if (value != null) {
                        hold = Boolean.valueOf(value).booleanValue();
                    }
                    Log.info("VwapSymbolData", "VwapSymbolData", "Hold:" + hold);
                    break;

                case 5:
                    value = st.nextToken();
                    if (value != null) {
                        ArrayList execPercent = new ArrayList();
                        StringTokenizer tokenizer = new StringTokenizer(value, ",");
                        while (tokenizer.hasMoreTokens()) {
                            String v = tokenizer.nextToken();
                            if (v == null) {
                                execPercent.add(new Double(0.0));
                            } else {
                                try {
                                    execPercent.add(new Double(v));
                                } catch (NumberFormatException e) {
                                    //defaults are handled correctly.
                                    //So do not throw an exception!
                                    Log.error("VwapSymbolData", "VwapSymbolData", e);
                                    execPercent.add(new Double(0.0));
                                }
                            }
                        }

                        executionPercent = new double[execPercent.size()];

                        for (int i = 0, length = executionPercent.length; i < length; i++) {
                            executionPercent[i] = ((Double) (execPercent.get(i))).doubleValue();
                        }
                    }
                    break;
            }
            count++;
        }
    }

    public String getSymbol() {
        return symbol;
    }

    public double getTotalQuantity() {
        return totalShares.doubleValue();
    }

    public long getTotalShares() {
        return totalShares.longValue();
    }

    public String getExecutionStrategy() {
        return executionStrategy;
    }

    public double[] getExecutionPercent() {
        return executionPercent;
    }

    public double getExecutionPercentAtOpen() {
        if ((executionPercent != null) && (executionPercent.length > 0)) {
            return executionPercent[0];
        }
        return 0.0;
    }

    public double getExecutionPercentAtClose() {
        if ((executionPercent != null) && (executionPercent.length > 1)) {
            return executionPercent[1];
        }
        return 0.0;
    }

    public double getExecutionPercent(int bucketIndex) {
        if ((executionPercent != null) &&
                (executionPercent.length > bucketIndex + 2)) {
            return executionPercent[bucketIndex + 2];
        }
        return 0.0;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public boolean getHold() {
        return hold;
    }

    public void setSymbol(String symbol) {
        if (symbol != null) {
            symbol = SymbolPreferences.applyPreference(symbol);
        }
        this.symbol = symbol;
    }

    public void setTotalShares(double totalShares) {
        this.totalShares.setDouble(totalShares);
    }

    public void setTotalShares(long totalShares) {
        this.totalShares.setLong(totalShares);
    }

    public void setExecutionStrategy(String executionStrategy) {
        this.executionStrategy = executionStrategy;
    }

    public void setExecutionPercent(double[] executionPercent) {
        this.executionPercent = executionPercent;
    }

    public double getTotalExecutionPercentage() {
        double r = 0;

        if (executionPercent != null) {
            for (int i = 0, length = executionPercent.length; i < length; i++) {
                r = r + executionPercent[i];
            }
        }

        return Fields.format_double(r, 3);
    }

    public void setHold(boolean hold) {
        this.hold = hold;
    }

    public VwapSymbolData copy() {
        double[] execPercent = (executionPercent == null) ? null : executionPercent.clone();

        VwapSymbolData copy = new VwapSymbolData(
                symbol,
                totalShares.doubleValue(),
                executionStrategy,
                execPercent,
                destination);
        copy.setHold(hold);
        return copy;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(symbol);
        sb.append('\u0001');
        sb.append(totalShares);
        sb.append('\u0001');
        sb.append(executionStrategy);
        sb.append('\u0001');
        sb.append(destination);
        sb.append('\u0001');
        sb.append(hold);
        sb.append('\u0001');
        if (executionPercent == null) {
            sb.append("null");
        } else {
            for (int i = 0, length = executionPercent.length; i < length; i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(executionPercent[i]);
            }
        }

        return sb.toString();
    }

    public void validate()
            throws Exception {
        if ((symbol == null) ||
                (symbol.length() == 0)) {
            throw new VwapException(VwapError.invalid_symbol_error);
        }

        if ((executionStrategy == null) ||
                (executionStrategy.length() == 0)) {
            throw new VwapException(VwapError.invalid_execution_strategy_error);
        }

        ExecutionStrategy strategy =
                VwapCollection.getInstance().getExecutionStrategy(executionStrategy);

        if (strategy == null) {
            throw new VwapException(
                    VwapError.execution_strategy_not_loaded_error, executionStrategy);
        }
        if (getTotalShares() <= 0) {
            throw new VwapException(VwapError.invalid_shares_error, symbol);
        }

        if (getTotalExecutionPercentage() != 100.0) {
            throw new VwapException(VwapError.total_perentage_execution_error, symbol);
        }

        if ((symbol == null) ||
                (symbol.length() == 0)) {
            throw new VwapException(VwapError.invalid_symbol_error);
        }

        if (getTotalShares() <= 0) {
            throw new VwapException(VwapError.invalid_shares_error, symbol);
        }
        if (getExecutionPercentAtOpen() < 0) {
            throw new VwapException(VwapError.percentage_execution_at_open_error, symbol);
        }

        if (getExecutionPercentAtClose() < 0) {
            throw new VwapException(VwapError.percentage_execution_at_close_error, symbol);
        }

        for (int i = 2, length = executionPercent.length; i < length; i++) {
            if (executionPercent[i] < 0) {
                throw new VwapException(
                        VwapError.percentage_execution_for_bucket_error, Integer.valueOf(i - 1), symbol);
            }
        }

        if (destination == null ||
                destination.length() == 0) {
            throw new VwapException(VwapError.invalid_destination_error, symbol);
        }
    }
}
