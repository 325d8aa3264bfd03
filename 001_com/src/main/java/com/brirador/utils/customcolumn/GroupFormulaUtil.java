/*
 * Builds Java source text for a group-level aggregate: given the element class, the loop variable
 * name and a sum type, it emits statements that walk a pluralised list and return one value. The
 * public constants name the sum types, and the two lists say which types apply to numeric and
 * which to string columns. The emitted code refers to a list variable, _customCols,
 * getObjectDoubleValue, getObjectValue, HashMap, Arrays and ICustomColumn, which must all resolve
 * wherever the text is compiled. An unrecognised sum type yields an empty string.
 */
package com.brirador.utils.customcolumn;

import java.util.Arrays;
import java.util.List;

public class GroupFormulaUtil {

	public final static String SUM = "Sum";
	public final static String AVG = "Avg";
	public final static String WEIGHTEDAVG = "Weighted Avg";
	public final static String MEDIAN = "Median";
	public final static String MODE = "Mode";
	public final static String STANDDEVI = "Standard Deviation";
	public final static String UNIQUE = "Unique";
	public final static String DEFAULT = "Default";
	public final static String UDF = "User Defined Formula";
	
	/**
	 * Each emitted statement ends with the platform line separator.
	 */
	private final static String EOL = System.getProperty("line.separator");
	private final static String CLASSNAME = GroupFormulaUtil.class.getSimpleName();
	
	/**
	 * Sum types offered for numeric columns; string columns get only DEFAULT and UDF, from the
	 * next list.
	 */
	public final static List<String> listNumSumType = Arrays.asList(new String[] {SUM, AVG, WEIGHTEDAVG, MEDIAN, MODE, STANDDEVI, UNIQUE, UDF});
	public final static List<String> listStrSumType = Arrays.asList(new String[] {DEFAULT, UDF});
	
	/**
	 * @return code summary for the group formula based on the different sumType
	 */
	public static String generateGroupFormula(String className, String objName, String sumType, boolean absValue, String refColumn) {
		final StringBuffer sb = new StringBuffer();
		String listName;
		// The list name is the plural of objName: "activity" gives "activities", "bss" and "wss"
		// add "es", and anything else adds "s", so "trade" iterates over "trades".
		if ("activity".equals(objName))
			listName = "activities";
		else if ("bss".equals(objName) || "wss".equals(objName))
			listName = objName + "es";
		else
			listName = objName+"s";
		
		if (SUM.equals(sumType)) {
			sb.append("double sum = 0.0;").append(EOL);
			sb.append("for (").append(className).append(" ").append(objName).append(" : ").append(listName).append(") {").append(EOL);
			// absValue wraps each element value in Math.abs before aggregating; the same switch
			// recurs in every numeric branch.
			if (absValue) {
				sb.append("  sum += Math.abs(this.getObjectDoubleValue(").append(objName).append("));").append(EOL);
			} else {
				sb.append("  sum += this.getObjectDoubleValue(").append(objName).append(");").append(EOL);
			}
			sb.append("}").append(EOL);
			sb.append("return sum;").append(EOL);
		} else if (AVG.equals(sumType)) {
			sb.append("double sum = 0.0;").append(EOL);
			sb.append("int count = 0;").append(EOL);
			sb.append("for (").append(className).append(" ").append(objName).append(" : ").append(listName).append(") {").append(EOL);
			if (absValue) {
				sb.append("  sum += Math.abs(this.getObjectDoubleValue(").append(objName).append("));").append(EOL);
			} else {
				sb.append("  sum += this.getObjectDoubleValue(").append(objName).append(");").append(EOL);
			}
			sb.append("  count++;").append(EOL);
			sb.append("}").append(EOL);
			// sum is a double, so an empty list divides 0.0 by 0 and yields NaN rather than
			// throwing.
			sb.append("return sum/count;").append(EOL);
		} else if (WEIGHTEDAVG.equals(sumType) && refColumn != null) {
			sb.append("double weightedSum = 0.0;").append(EOL);
			sb.append("double weights = 0;").append(EOL);
			// A refColumn without a dot is taken as a custom column name, looked up once in
			// _customCols before the loop; one with a dot is pasted in as an expression and
			// evaluated for each element.
			if (refColumn.indexOf(".") == -1) {
				sb.append("ICustomColumn refColumn = (ICustomColumn) _customCols.get(\"").append(refColumn).append("\");").append(EOL);
			}
			sb.append("for (").append(className).append(" ").append(objName).append(" : ").append(listName).append(") {").append(EOL);
			if (refColumn.indexOf(".") == -1) {
				sb.append("  double refColumnValue = refColumn.getDoubleValue(").append(objName).append(", (HashMap)_customCols);").append(EOL);
			} else {
				sb.append("  double refColumnValue = ").append(refColumn).append(";").append(EOL);
			}
			if (absValue) {
				sb.append("  weightedSum += Math.abs(this.getObjectDoubleValue(").append(objName).append(")) * refColumnValue;").append(EOL);
			} else {
				sb.append("  weightedSum += this.getObjectDoubleValue(").append(objName).append(") * refColumnValue;").append(EOL);
			}
			sb.append("  weights += refColumnValue;").append(EOL);
			sb.append("}").append(EOL);
			// The result is the sum of value times weight over the sum of weights, e.g. values 10
			// and 20 with weights 1 and 3 give 70/4 = 17.5.
			sb.append("return weightedSum/weights;").append(EOL);
		} else if (MEDIAN.equals(sumType)) {
			// Values are copied into an array sized to the list, sorted, and the middle taken: 4,
			// 1, 3, 2 sorts to 1, 2, 3, 4, and the even length averages 2 and 3 to 2.5.
			sb.append("double[] a = new double[").append(listName).append(".size()];").append(EOL);
			sb.append("int count = 0;").append(EOL);
			sb.append("for (").append(className).append(" ").append(objName).append(" : ").append(listName).append(") {").append(EOL);
			if (absValue) {
				sb.append("  a[count++] = Math.abs(this.getObjectDoubleValue(").append(objName).append("));").append(EOL);
			} else {
				sb.append("  a[count++] = this.getObjectDoubleValue(").append(objName).append(");").append(EOL);
			}
			sb.append("}").append(EOL);
			sb.append("Arrays.sort(a);").append(EOL);
			sb.append("if (a.length % 2 == 0) {").append(EOL);
			sb.append("  return (a[(a.length / 2) - 1] + a[a.length / 2]) / 2.0;").append(EOL);
			sb.append("} else {").append(EOL);
			sb.append("  return a[a.length / 2];").append(EOL);
			sb.append("}").append(EOL);
		} else if (MODE.equals(sumType)) {
			// Counts how often each value occurs; a value whose count passes the best so far
			// becomes the result, and on a tie the larger value wins, so 1, 2, 2, 1 returns 2,
			// while an empty list returns 0.
			sb.append("HashMap<Double, Integer> occurances = new HashMap<Double, Integer>();").append(EOL);
			sb.append("int highestCount = 0;").append(EOL);
			sb.append("double result = 0;").append(EOL);
			sb.append("Integer count;").append(EOL);
			sb.append("for (").append(className).append(" ").append(objName).append(" : ").append(listName).append(") {").append(EOL);
			if (absValue) {
				sb.append("  double d = Math.abs(this.getObjectDoubleValue(").append(objName).append("));").append(EOL);
			} else {
				sb.append("  double d = this.getObjectDoubleValue(").append(objName).append(");").append(EOL);
			}
			sb.append("  count = occurances.get(d);").append(EOL);
			sb.append("  if (count == null) {").append(EOL);
			sb.append("    count = 0;").append(EOL);
			sb.append("  }").append(EOL);
			sb.append("  count++;").append(EOL);
			sb.append("  if (count > highestCount) {").append(EOL);
			sb.append("    highestCount = count;").append(EOL);
			sb.append("    result = d;").append(EOL);
			sb.append("  } else if (count == highestCount) {").append(EOL);
			sb.append("    if (d > result)").append(EOL);
			sb.append("       result = d;").append(EOL);
			sb.append("  }").append(EOL);
			sb.append("  occurances.put(d, count);").append(EOL);
			sb.append("}").append(EOL);
			sb.append("return result;").append(EOL);
		} else if (STANDDEVI.equals(sumType)) {
			// Takes two passes: the first finds the mean, the second sums squared deviations, and
			// the result divides by size (population deviation), so 2 and 4 give mean 3 and
			// sqrt(2/2) = 1.
			sb.append("double sum = 0.0, avg = 0.0, sdSum = 0.0;").append(EOL);
			sb.append("for (").append(className).append(" ").append(objName).append(" : ").append(listName).append(") {").append(EOL);
			if (absValue) {
				sb.append("  sum += Math.abs(this.getObjectDoubleValue(").append(objName).append("));").append(EOL);
			} else {
				sb.append("  sum += this.getObjectDoubleValue(").append(objName).append(");").append(EOL);
			}
			sb.append("}").append(EOL);
			sb.append("avg = sum/").append(listName).append(".size();").append(EOL);
			sb.append("for (").append(className).append(" ").append(objName).append(" : ").append(listName).append(") {").append(EOL);
			if (absValue) {
				sb.append("  sdSum += Math.pow(Math.abs(this.getObjectDoubleValue(").append(objName).append(")) - avg, 2);").append(EOL);
			} else {
				sb.append("  sdSum += Math.pow(this.getObjectDoubleValue(").append(objName).append(") - avg, 2);").append(EOL);
			}
			sb.append("}").append(EOL);
			sb.append("return Math.sqrt(sdSum/").append(listName).append(".size());").append(EOL);
		} else if (UNIQUE.equals(sumType)) {
			// Reads the first element directly, so the list must be non-empty; the loop returns 0
			// at the first value that differs from it, otherwise the shared value is returned.
			if (absValue) {
				sb.append("double d1 = Math.abs(this.getObjectDoubleValue(").append(listName).append(".get(0))), d2 = 0;").append(EOL);
			} else {
				sb.append("double d1 = this.getObjectDoubleValue(").append(listName).append(".get(0)), d2 = 0;").append(EOL);
			}
			sb.append("for (int i=1; i<").append(listName).append(".size(); i++) {").append(EOL);
			sb.append("  ").append(className).append(" ").append(objName).append("=").append(listName).append(".get(i);").append(EOL);
			if (absValue) {
				sb.append("  d2=Math.abs(this.getObjectDoubleValue(").append(objName).append("));").append(EOL);
			} else {
				sb.append("  d2=this.getObjectDoubleValue(").append(objName).append(");").append(EOL);
			}
			sb.append("  if (d1 != d2) {").append(EOL);
			sb.append("    return 0;").append(EOL);
			sb.append("  }").append(EOL);
			sb.append("}").append(EOL);
			sb.append("return d1;").append(EOL);
		} else if (DEFAULT.equals(sumType)) {
			// String counterpart of UNIQUE: returns the shared text if every element's
			// getObjectValue equals the first one, else "*"; s1 must be non-null for equals to
			// run.
			sb.append("String s1 = this.getObjectValue(").append(listName).append(".get(0)), s2 = null;").append(EOL);
			sb.append("for (int i=1; i<").append(listName).append(".size(); i++) {").append(EOL);
			sb.append("  ").append(className).append(" ").append(objName).append("=").append(listName).append(".get(i);").append(EOL);
			sb.append("  s2=this.getObjectValue(").append(objName).append(");").append(EOL);
			sb.append("  if (!s1.equals(s2)) {").append(EOL);
			sb.append("    return \"*\";").append(EOL);
			sb.append("  }").append(EOL);
			sb.append("}").append(EOL);
			sb.append("return s1;").append(EOL);
		} else if (UDF.equals(sumType)) {
			// Emits only a loop skeleton with a placeholder comment and no return statement, for
			// the user to complete.
			sb.append("for (").append(className).append(" ").append(objName).append(" : ").append(listName).append(") {").append(EOL);
			sb.append("//input code here").append(EOL);
			sb.append("}").append(EOL);
		}
		
		return sb.toString();
	}
}
