/*
 * Adds separate callbacks for added, removed, flushed and edited symbols to the general change
 * notification.
 */
package com.brirador.utils.securitymaster;

public interface SecurityListener extends SecurityChangeListener {

	public void securityAdded(String[] symbols);

	public void securityRemoved(String[] symbols);

	public void securityFlushed(String[] symbols);

	public void securityEdited(String[] symbols);

}
