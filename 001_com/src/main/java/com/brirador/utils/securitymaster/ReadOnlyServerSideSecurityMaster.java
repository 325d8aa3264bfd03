/*
 * Blocks add, edit and remove on the server-side security master while keeping its other
 * behaviour. Each single-item method wraps its argument in a one-element array and calls the array
 * form. The array form throws UnsupportedOperationException before any superclass code runs.
 */
package com.brirador.utils.securitymaster;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;

/**
 * This class disables add/remove/edit of securities on the server side.
 */
public class ReadOnlyServerSideSecurityMaster extends ServerSideSecurityMaster {

	public ReadOnlyServerSideSecurityMaster() {
		super();
	}

	@Override
	public void addSecurity(Security security) throws Exception {
		// Funnels through the array form so that there is one refusal point for adds.
		addSecurity(new Security[]{security});
	}

	@Override
	public void addSecurity(Security[] securities) throws Exception {
		throw new UnsupportedOperationException("New securities cannot be added in SMF read only mode");
	}

	@Override
	public void editSecurity(EditSecurity editSecurity) throws Exception {
		editSecurity(new EditSecurity[]{editSecurity});
	}

	@Override
	public void editSecurity(EditSecurity[] editSecurity) throws Exception {
		throw new UnsupportedOperationException("Securities cannot be edited in SMF read only mode");
	}

	@Override
	public void removeSecurity(String symbol) throws Exception {
		removeSecurity(new String[]{symbol});
	}

	@Override
	public void removeSecurity(String[] symbols) throws Exception {
		throw new UnsupportedOperationException("Securities cannot be removed in SMF read only mode");
	}

}
