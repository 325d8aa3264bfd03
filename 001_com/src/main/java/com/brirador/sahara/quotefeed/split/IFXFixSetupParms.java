/*
 * Memberless marker type; AdapterHolder stores an instance of it as parms.
 */
package com.brirador.sahara.quotefeed.split;

public interface IFXFixSetupParms {
}
