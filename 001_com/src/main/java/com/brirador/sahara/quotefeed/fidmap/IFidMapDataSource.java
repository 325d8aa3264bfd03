/*
 * Supplies the FID lookup maps keyed by Aldavio FID and by provider FID, and accepts one change
 * listener.
 */
package com.brirador.sahara.quotefeed.fidmap;

import java.util.Map;

public interface IFidMapDataSource {

	public Map<String, SecurityKeyToFidMap> getAldavioToProviderMap();
	public Map<String, SecurityKeyToFidMap> getProviderToAldavioMap();
	public void addFidMapChangeListner(IFidMapChangeListener listener);
}
