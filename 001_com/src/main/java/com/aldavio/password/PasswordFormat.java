package com.aldavio.password;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class holds all the configuration criteria for password format. It provides a easy way to retrieve
 * the password format rule and generate the format if needed.
 */
public class PasswordFormat implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum SPECIAL_CHARACTER_OPTION {
		AND, OR;
	}
	
	private Integer minAlphaLength;
	private Integer minNumericLength;
	private Integer minUppercaseLength;
	private Integer minLowercaseLength;
	private SPECIAL_CHARACTER_OPTION specialCharacterOption;
	private Integer minSpecialCharacterLength;
	
	/**
	 * Default constructor.
	 */
	public PasswordFormat() {}
	
	/**
	 * Full argument constructor.
	 * @param minAlphaLength
	 * @param minNumericLength
	 * @param minUppercaseLength
	 * @param minLowercaseLength
	 * @param specialCharacterOption
	 * @param minSpecialCharacterLength
	 */
	public PasswordFormat(Integer minAlphaLength,
			Integer minNumericLength, Integer minUppercaseLength,
			Integer minLowercaseLength, SPECIAL_CHARACTER_OPTION specialCharacterOption,
			Integer minSpecialCharacterLength) {
		
		this.minAlphaLength = minAlphaLength;
		this.minNumericLength = minNumericLength;
		this.minUppercaseLength = minUppercaseLength;
		this.minLowercaseLength = minLowercaseLength;		
		this.specialCharacterOption = specialCharacterOption;
		this.minSpecialCharacterLength = minSpecialCharacterLength;
	}

	/**
	 * Getter for minimum alphabetical character(s).
	 * @return minAlphaLength
	 */
	public Integer getMinAlphaLength() {
		return this.minAlphaLength;
	}

	/**
	 * Setter for minimum alphabetical character(s).
	 * @param minAlphaLength
	 */
	public void setMinAlphaLength(Integer minAlphaLength) {
		this.minAlphaLength = minAlphaLength;
	}

	/**
	 * Getter for minimum numeric character(s).
	 * @return minNumericLength
	 */
	public Integer getMinNumericLength() {
		return this.minNumericLength;
	}

	/**
	 * Setter for minimum numeric character(s).
	 * @param minNumericLength
	 */
	public void setMinNumericLength(Integer minNumericLength) {
		this.minNumericLength = minNumericLength;
	}

	/**
	 * Getter for minimum uppercase character(s).
	 * @return minUppercaseLength
	 */
	public Integer getMinUppercaseLength() {
		return this.minUppercaseLength;
	}

	/**
	 * Setter for minimum uppercase character(s).
	 * @param minUppercaseLength
	 */
	public void setMinUppercaseLength(Integer minUppercaseLength) {
		this.minUppercaseLength = minUppercaseLength;
	}

	/**
	 * Getter for minimum lowercase character(s).
	 * @return minLowercaseLength
	 */
	public Integer getMinLowercaseLength() {
		return this.minLowercaseLength;
	}

	/**
	 * Setter for minimum lowercase character(s).
	 * @param minLowercaseLength
	 */
	public void setMinLowercaseLength(Integer minLowercaseLength) {
		this.minLowercaseLength = minLowercaseLength;
	}
	
	/**
	 * Getter for minimum special character(s).
	 * @return minSpecialCharacterLength
	 */
	public Integer getMinSpecialCharacterLength() {
		return this.minSpecialCharacterLength;
	}
	
	/**
	 * Setter for minimum special character(s).
	 * @param minSpecialCharacterLength
	 */
	public void setMinSpecialCharacterLength(Integer minSpecialCharacterLength) {
		this.minSpecialCharacterLength = minSpecialCharacterLength;
	}
	
	/**
	 * Getter for special character option.
	 * @return specialCharacterOption
	 */
	public SPECIAL_CHARACTER_OPTION getSpecialCharacterOption() {
		return this.specialCharacterOption;
	}
	
	/**
	 * Setter for special character option.
	 * @param specialCharacterOption
	 */
	public void setSpecialCharacterOption(SPECIAL_CHARACTER_OPTION specialCharacterOption) {
		this.specialCharacterOption = specialCharacterOption;
	}
	
	@Override
	public String toString() {
		// Gives an empty string unless all five counts are set. The option is not checked here.
		if (this.minAlphaLength != null && this.minNumericLength != null && this.minUppercaseLength != null && this.minLowercaseLength != null && this.minSpecialCharacterLength != null) {
			List<String> rules = getPasswordFormatRules();
			StringBuilder returnValue = new StringBuilder();

			for (String rule : rules) {
				returnValue.append(rule).append('\n');
			}

			return returnValue.toString();
		}
		else {
			return "";
		}
	}

	/**
	 * Get the password format rule in a list. If there's only special character, then
	 * just return the instruction and don't need to repeat the special character rule
	 * (i.e. The password must contain at least 2 special characters, The password must
	 * contain at least 1 special character).
	 *
	 * @return List<String> password format rule(s).
	 */
	public List<String> getPasswordFormatRules() {
		// Unboxes every count, so all five must be non-null before calling. When every count is
		// zero the list is empty.
		List<String> returnValue = new ArrayList<String>();

		// When only special characters are required, a single sentence is returned and the option
		// is ignored.
		if (this.minSpecialCharacterLength.intValue() > 0 && this.minAlphaLength.intValue() == 0 && this.minNumericLength.intValue() == 0 && this.minUppercaseLength.intValue() == 0 && this.minLowercaseLength.intValue() == 0) {
			returnValue.add(MessageFormat.format("The password must contain at least {0} special character{1}."
				, this.minSpecialCharacterLength, getPluralString(this.minSpecialCharacterLength)));

			return returnValue;
		}
		else {
			// The special character clause goes on the upper/lower sentence when either case count
			// is set, and on the alpha/numeric sentence otherwise. It is never added to both.
			boolean isUppercaseOrLowercaseDefined = true;
			if (this.minUppercaseLength.intValue() == 0 && this.minLowercaseLength.intValue() == 0 ) {
				isUppercaseOrLowercaseDefined = false;
			}
			String specialCharacterRule = "";
			if (this.minSpecialCharacterLength.intValue() > 0) {
				// With no case counts the joiner is always "and", whatever the option says. For
				// example, alpha 2, numeric 1, special 3 with OR gives: "The password must contain
				// at least 2 alpha and 1 numeric character and 3 special characters."
				specialCharacterRule = MessageFormat.format(" {0} {1} special character{2}", (isUppercaseOrLowercaseDefined ? this.specialCharacterOption.toString().toLowerCase() : SPECIAL_CHARACTER_OPTION.AND.toString().toLowerCase()), this.minSpecialCharacterLength, getPluralString(this.minSpecialCharacterLength));
			}
			String specialCharacterRuleForAlphaNumericSentence = "";
			if (!isUppercaseOrLowercaseDefined) {
				specialCharacterRuleForAlphaNumericSentence = specialCharacterRule;
			}

			if (this.minAlphaLength.intValue() > 0 && this.minNumericLength.intValue() > 0) {
				// The plural suffix follows only the numeric count, so alpha 2 with numeric 1
				// still reads "character".
				returnValue.add(MessageFormat.format("The password must contain at least {0} alpha and {1} numeric character{2}{3}."
					, this.minAlphaLength, this.minNumericLength, getPluralString(this.minNumericLength), specialCharacterRuleForAlphaNumericSentence));
			}
			else if (this.minAlphaLength.intValue() > 0) {
				returnValue.add(MessageFormat.format("The password must contain at least {0} alpha character{1}{2}."
					, this.minAlphaLength, getPluralString(this.minAlphaLength), specialCharacterRuleForAlphaNumericSentence));
			}
			else if (this.minNumericLength.intValue() > 0) {
				returnValue.add(MessageFormat.format("The password must contain at least {0} numeric character{1}{2}."
					, this.minNumericLength, getPluralString(this.minNumericLength), specialCharacterRuleForAlphaNumericSentence));
			}

			if (this.minUppercaseLength.intValue() > 0 && this.minLowercaseLength.intValue() > 0) {
				// For example, upper 1, lower 2, special 1 with OR gives: "The password must
				// contain at least 1 upper case and 2 lower case characters or 1 special
				// character."
				returnValue.add(MessageFormat.format("The password must contain at least {0} upper case and {1} lower case character{2}{3}."
					, this.minUppercaseLength, this.minLowercaseLength, getPluralString(this.minLowercaseLength), specialCharacterRule));
			}
			else if (this.minUppercaseLength.intValue() > 0) {
				returnValue.add(MessageFormat.format("The password must contain at least {0} upper case character{1}{2}."
					, this.minUppercaseLength, getPluralString(this.minUppercaseLength), specialCharacterRule));
			}
			else if (this.minLowercaseLength.intValue() > 0) {
				returnValue.add(MessageFormat.format("The password must contain at least {0} lower case character{1}{2}."
					, this.minLowercaseLength, getPluralString(this.minLowercaseLength), specialCharacterRule));
			}

			return returnValue;
		}
	}

	/**
	 * Return plural string if the number is greater than 1.
	 *
	 * @param aNumber
	 * @return String
	 */
	private String getPluralString(int aNumber) {
		// Only counts above 1 take "s", so 1 and 0 both give the singular.
		return aNumber > 1 ? "s" : "";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((minAlphaLength == null) ? 0 : minAlphaLength.hashCode());
		result = prime
				* result
				+ ((minLowercaseLength == null) ? 0 : minLowercaseLength
						.hashCode());
		result = prime * result
				+ ((minNumericLength == null) ? 0 : minNumericLength.hashCode());
		result = prime
				* result
				+ ((minSpecialCharacterLength == null) ? 0
						: minSpecialCharacterLength.hashCode());
		result = prime
				* result
				+ ((specialCharacterOption == null) ? 0 : specialCharacterOption
						.hashCode());
		result = prime
				* result
				+ ((minUppercaseLength == null) ? 0 : minUppercaseLength
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PasswordFormat other = (PasswordFormat) obj;
		// A null field equals only another null field.
		if (minAlphaLength == null) {
			if (other.minAlphaLength != null)
				return false;
		} else if (!minAlphaLength.equals(other.minAlphaLength))
			return false;
		if (minLowercaseLength == null) {
			if (other.minLowercaseLength != null)
				return false;
		} else if (!minLowercaseLength.equals(other.minLowercaseLength))
			return false;
		if (minNumericLength == null) {
			if (other.minNumericLength != null)
				return false;
		} else if (!minNumericLength.equals(other.minNumericLength))
			return false;
		if (minSpecialCharacterLength == null) {
			if (other.minSpecialCharacterLength != null)
				return false;
		} else if (!minSpecialCharacterLength
				.equals(other.minSpecialCharacterLength))
			return false;
		if (specialCharacterOption == null) {
			if (other.specialCharacterOption != null)
				return false;
		} else if (!specialCharacterOption.equals(other.specialCharacterOption))
			return false;
		if (minUppercaseLength == null) {
			if (other.minUppercaseLength != null)
				return false;
		} else if (!minUppercaseLength.equals(other.minUppercaseLength))
			return false;
		return true;
	}
}
