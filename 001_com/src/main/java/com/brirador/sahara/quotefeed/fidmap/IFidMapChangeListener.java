/*
 * Callback a FID map data source uses to ask its mapper to reload mappings.
 */
package com.brirador.sahara.quotefeed.fidmap;

public interface IFidMapChangeListener {
	public void refreshFidMap();
}
