/*
 * Holds the definition of one custom column: where its data comes from (data type, package and
 * class), its formula, and its display and grouping settings, plus a nested numeric format.
 * Numeric settings live in a NumericFormatBean that the outer getters delegate to, so isNumeric,
 * isSummable, getDecimalPlaces and getPrefix need a non-null one. Column name, number and type are
 * set only through setters. clone copies the nested format, so a copy can change its formatting
 * without touching the source.
 */
package com.brirador.utils.customcolumn;

import com.brirador.base.IPTSData;

import java.io.Serializable;

public class CustomColumnBean implements Serializable, Cloneable {
	private static final long serialVersionUID = 0;

	/**
	 * Formatting part of a column: whether values are numeric and summable, how many decimals to
	 * show, and a text prefix.
	 */
	public static class NumericFormatBean implements Serializable, Cloneable {
		private boolean summable;
		private boolean numeric;
		private int decimalPlaces;
		/**
		 * Never null through the constructor or setPrefix, which both replace null with an empty
		 * string.
		 */
		private String prefix;

		/**
		 * Defaults to non-numeric, non-summable, 2 decimals and an empty prefix; unlike the outer
		 * constructor, it keeps 2 decimals even though the format is not numeric.
		 */
		public NumericFormatBean() {
			this(false, false, 2, "");
		}

		public NumericFormatBean(boolean summable, boolean numeric, int decimalPlaces, String prefix) {
			this.summable = summable;
			this.numeric = numeric;
			this.decimalPlaces = decimalPlaces;
			if (prefix == null) {
				prefix = "";
			}
			this.prefix = prefix;
		}

		public int getDecimalPlaces() {
			return decimalPlaces;
		}

		public void setDecimalPlaces(int decimalPlaces) {
			this.decimalPlaces = decimalPlaces;
		}

		public boolean isNumeric() {
			return numeric;
		}

		public void setNumeric(boolean numeric) {
			this.numeric = numeric;
		}

		public boolean isSummable() {
			return summable;
		}

		public void setSummable(boolean summable) {
			this.summable = summable;
		}

		public String getPrefix() {
			return prefix;
		}

		public void setPrefix(String prefix) {
			if (prefix == null) {
				prefix = "";
			}
			this.prefix = prefix;
		}

		@Override
		public NumericFormatBean clone() {
			try {
				// A shallow copy is enough because every field is a primitive or a String.
				return (NumericFormatBean) super.clone();
			} catch (CloneNotSupportedException e) {
				// In practice this cannot happen, because the class implements Cloneable.
				throw new RuntimeException(e);
			}
		}

	}

	private short ptsDataType;
	private String packageName;
	private String className;
	private String formula;
	private NumericFormatBean numericFormatBean;
	private String toolTip;
	private String sumType;
	private String groupFormula;
	private String refColumn;
	private boolean absValue;
	/**
	 * colName, colNumber and type are left at null and 0 by every constructor.
	 */
	private String colName;
	private int colNumber;
	private int type;
	
	public CustomColumnBean() {
		// Passes 2 decimals, but numeric is false, so the stored decimal places become -1;
		// absValue defaults to true.
		this(IPTSData.BASKET, "", "", "", false, false, 2, "", "", "", "", "", true);
	}

	public CustomColumnBean(short ptsDataType,
			String packageName,
			String className,
			String formula, boolean summable,
			boolean numeric,
			int decimalPlaces,
			String prefix,
			String toolTip,
			String sumType,
			String groupFormula,
			String refColumn,
			boolean absValue) {
		this.packageName = packageName;
		this.className = className;
		this.formula = formula;
		this.ptsDataType = ptsDataType;
		// Non-numeric columns always store -1 decimal places whatever was passed, e.g.
		// numeric=false with 4 stores -1.
		if (!numeric) {
			decimalPlaces = -1;
		}
		this.numericFormatBean = new NumericFormatBean(summable, numeric, decimalPlaces, prefix);
		this.toolTip = toolTip;
		this.sumType = sumType;
		this.groupFormula = groupFormula;
		this.refColumn = refColumn;
		this.absValue = absValue;
	}

	public CustomColumnBean(short ptsDataType,
			String packageName,
			String className,
			String formula, boolean summable,
			boolean numeric,
			int decimalPlaces,
			String prefix) {
		// Leaves the tooltip, sum type, group formula and reference column empty and sets absValue
		// to true.
		this(ptsDataType, packageName, className, formula, summable, numeric, decimalPlaces, prefix, "", "", "", "", true);
	}

	public String getClassName() {
		return className;
	}

	public int getDecimalPlaces() {
		return numericFormatBean.getDecimalPlaces();
	}

	public String getFormula() {
		return formula;
	}

	public short getPtsDataType() {
		return ptsDataType;
	}

	public boolean isNumeric() {
		return numericFormatBean.isNumeric();
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPrefix() {
		return numericFormatBean.getPrefix();
	}

	public String getToolTip() {
		return toolTip;
	}

	public String getSumType() {
		return sumType;
	}

	public String getGroupFormula() {
		return groupFormula;
	}

	public String getRefColumn() {
		return refColumn;
	}

	public boolean isAbsValue() {
		return absValue;
	}

	public boolean isSummable() {
		return numericFormatBean.isSummable();
	}

	@Override
	public String toString() {
		// Omits refColumn, absValue, colName, colNumber and type.
		return
			"ClassName="+getClassName()+
			" ptsType="+ptsDataType+
			" #dec/isNumeric/isSumm="+numericFormatBean.getDecimalPlaces()+"/"+numericFormatBean.isNumeric()+"/"+numericFormatBean.isSummable()+
			" Prefix="+getPrefix()+
			" Formula="+getFormula()+
			" ToolTip="+getToolTip()+
			" sumType="+getSumType()+
			" Group Formula="+getGroupFormula();
	}

	/**
	 * Deep clone
	 */
	@Override
	public CustomColumnBean clone() {
		try {
			CustomColumnBean bean = (CustomColumnBean) super.clone();
			// Without this step the copy would share the format bean, and a setter on one format
			// would change the other column too.
			bean.numericFormatBean = numericFormatBean.clone();
			//all the other fields are immutable.
			return bean;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getColName() {
		return this.colName;
	}

	public void setColName(String name) {
		this.colName = name;
	}

	public int getColNumber() {
		return this.colNumber;
	}

	public void setColNumber(int num) {
		this.colNumber = num;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/**
	 * Returns the live nested bean, not a copy, so changes made through it alter what this
	 * column's format getters report.
	 */
	public NumericFormatBean getNumericFormatBean() {
		return this.numericFormatBean;
	}

	/**
	 * Stored as given; a null here makes the delegating getters throw NullPointerException.
	 */
	public void setNumericFormatBean(NumericFormatBean bean) {
		this.numericFormatBean = bean;
	}

	public void setPackageName(String name) {
		this.packageName = name;
	}

	public void setPtsDataType(short type) {
		this.ptsDataType = type;
	}

	public void setToolTip(String tip) {
		this.toolTip = tip;
	}

	public void setSumType(String type) {
		this.sumType = type;
	}

	public void setGroupFormula(String formula) {
		this.groupFormula = formula;
	}

	public void setRefColumn(String refColumn) {
		this.refColumn = refColumn;
	}

	public void setAbsValue(boolean absV) {
		this.absValue = absV;
	}
	
}
