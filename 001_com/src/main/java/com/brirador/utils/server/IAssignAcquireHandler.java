/*
 * Notifies a handler that symbols of a basket were acquired, with the basket given either by id or
 * as an object.
 */
package com.brirador.utils.server;

import com.brirador.base.Basket;
import com.brirador.base.EditBSS;

public interface IAssignAcquireHandler {

	void symbolsAquired(String subid, String basketid, EditBSS[] editBSS);
	
	void symbolsAquired(String subid, Basket b, EditBSS[] editBSS);

}
