package com.brirador.thirdpartylicense;

/**
 * Sorted by display name, case-sensitively, while equals compares both names ignoring case. A
 * TreeSet keyed on this keeps only the first of two files with the same display name.
 */
class LicenseInfo implements Comparable
{
	/**
	* The name of the license file.
	*/
	private String fileName = "";
	
	/**
	* The name shown to the user.
	*/
	private String displayName = "";
	
	public LicenseInfo(String fileName,
						String displayName)
	{
		super();
		this.fileName = fileName;
		this.displayName = displayName;
	}
	
	/**
	* Returns the name shown to the user.
	*/
	public String getDisplayName()
	{
		return displayName;
	}
	
	/**
	* Returns the name of the license file. 
	*/
	public String getFileName()
	{
		return fileName;
	}
	
	
	public int compareTo(Object o)
	{
		LicenseInfo oInfo = (LicenseInfo)o;
		return displayName.compareTo(oInfo.getDisplayName());
	}
	
	public boolean equals(Object obj)
	{
		LicenseInfo oInfo = (LicenseInfo)obj;
		return (fileName.equalsIgnoreCase(oInfo.getFileName())) &&
			   (displayName.equalsIgnoreCase(oInfo.getDisplayName()));
	}
}
