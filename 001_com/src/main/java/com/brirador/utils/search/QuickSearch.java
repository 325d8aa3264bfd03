/*
 * Matches candidate strings against a pattern using one of five nested strategies: exact,
 * contains, prefix, suffix or regular expression. Each strategy takes its pattern in the
 * constructor. newInstance builds a new matcher of the same kind for another pattern. The exact,
 * contains, prefix and suffix strategies ignore case, while REGEX is case-sensitive.
 */
package com.brirador.utils.search;

import java.util.regex.Pattern;

public abstract class QuickSearch {
	
	/**
	 * Returns a new matcher of the same strategy for a different pattern, so one instance can act
	 * as a prototype.
	 */
	public abstract QuickSearch newInstance(String regex);
	public abstract boolean matches(String search);

	// nested implementations
	
	public static class EQUALS_IGNORE_CASE extends QuickSearch {
		
		private final String searchString;
		public EQUALS_IGNORE_CASE(String regex) {
			searchString = regex;
		}
		public QuickSearch newInstance(String regex) {
			return new EQUALS_IGNORE_CASE(regex);
		}
		public boolean matches(String search) {
			return searchString.equalsIgnoreCase(search);
		}
	}
	
	public static class CONTAINS extends QuickSearch {
		
		private final String searchString;
		public CONTAINS(String regex) {
			// The pattern is lowercased once here and each candidate is lowercased in matches, so
			// "Foo" finds "xfOOy".
			searchString = regex.toLowerCase();
		}
		public QuickSearch newInstance(String regex) {
			return new CONTAINS(regex);
		}
		public boolean matches(String search) {
			return search.toLowerCase().indexOf(searchString) != -1;
		}
	}
	
	public static class STARTS_WITH extends QuickSearch {
		
		private final String searchString;
		public STARTS_WITH(String regex) {
			searchString = regex.toLowerCase();
		}
		public QuickSearch newInstance(String regex) {
			return new STARTS_WITH(regex);
		}
		public boolean matches(String search) {
			return search.toLowerCase().startsWith(searchString);
		}
	}
	
	public static class ENDS_WITH extends QuickSearch {
		
		private final String searchString;
		public ENDS_WITH(String regex) {
			searchString = regex.toLowerCase();
		}
		public QuickSearch newInstance(String regex) {
			return new ENDS_WITH(regex);
		}
		public boolean matches(String search) {
			return search.toLowerCase().endsWith(searchString);
		}
	}
	
	public static class REGEX extends QuickSearch {
		
		private final Pattern pattern;
		public REGEX(String regex) {
			// Compiling here means a malformed pattern throws from the constructor, before any
			// matching.
			pattern = Pattern.compile(regex);
		}
		public QuickSearch newInstance(String regex) {
			return new REGEX(regex);
		}
		public boolean matches(String search) {
			// The whole candidate must match, so "ab" does not match "xaby", but ".*ab.*" does.
			return pattern.matcher(search).matches();
		}
	}
}
