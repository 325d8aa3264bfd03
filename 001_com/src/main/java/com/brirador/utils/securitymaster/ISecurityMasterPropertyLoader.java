/*
 * Declares a single hook that sets up the properties a security master reads.
 */
package com.brirador.utils.securitymaster;

public interface ISecurityMasterPropertyLoader {
	public void setSecurityMasterProperties();
}
