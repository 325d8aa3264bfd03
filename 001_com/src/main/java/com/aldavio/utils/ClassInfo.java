package com.aldavio.utils;

import java.io.Serializable;

/**
 * Identity is the qualified class name alone. Display name, description, concreteness and location
 * are ignored by equals and hashCode.
 */
public class ClassInfo implements Serializable {

	
	// Generated UID.
	private static final long serialVersionUID = 6742622812149891619L;
	
	// Fully qualified class name.
	private String qualifiedClassName;
	
	// Name to be displayed.
	private String nameToDisplay;
	
	// Optional description.
	private String description;
	
	// Whether the class is concrete, i.e. not abstract and not an interface.
	private boolean isClassConcrete;
	
	// Location where class is found, such as a jar name. 
	private String classLocation;
	
	/**
	 * @deprecated ClassLocation should be provided for the new API.
	 * @param qualifiedClassName
	 * @param nameToDisplay
	 * @param description
	 * @param isClassConcrete
	 */
	@Deprecated
	public ClassInfo(String qualifiedClassName,String nameToDisplay, String description, boolean isClassConcrete) {
		// Leaves the location null, which getClassLocation then returns as is.
		this(qualifiedClassName, nameToDisplay, description, isClassConcrete,null);
	}
	
	public ClassInfo(String qualifiedClassName,String nameToDisplay, String description, boolean isClassConcrete,
			String classLocation) {
		this.qualifiedClassName = qualifiedClassName;
		this.nameToDisplay = nameToDisplay;
		this.description = description;
		this.isClassConcrete = isClassConcrete;
		this.classLocation = classLocation;
	}

	/**
	 * @return the qualifiedClassName
	 */
	public String getQualifiedClassName() {
		return qualifiedClassName;
	}

	/**
	 * @return the nameToDisplay
	 */
	public String getNameToDisplay() {
		return nameToDisplay;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * @return the isClassConcrete
	 */
	public boolean isClassConcrete() {
		return isClassConcrete;
	}

	/**
	 * Returns the classLocation. It can return null.
	 * @return the classLocation
	 */
	public String getClassLocation() {
		return classLocation;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the name, to stay consistent with equals. A null name gives 31.
		result = prime * result
				+ ((qualifiedClassName == null) ? 0 : qualifiedClassName.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if ( obj == null )
			return false;
		
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// ClassInfo.
		if (getClass() != obj.getClass())
			return false;
		
		if (this == obj)
			return true;
		
		ClassInfo other = (ClassInfo) obj;
		
		// Two instances with null names count as equal.
		if ( qualifiedClassName == null && other.qualifiedClassName != null )
		{
			return false;
		}
		
		if (qualifiedClassName != null && !qualifiedClassName.equals(other.qualifiedClassName))
			return false;
		
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ClassInfo [qualifiedClassName=");
		builder.append(qualifiedClassName);
		builder.append(", nameToDisplay=");
		builder.append(nameToDisplay);
		builder.append(", description=");
		builder.append(description);
		builder.append(", isClassConcrete=");
		builder.append(isClassConcrete);
		builder.append(", classLocation=");
		builder.append(classLocation);
		builder.append("]");
		return builder.toString();
	}
}
