/*
 * Extends a copied RestrictedListCriteria with FX-specific data, an instrument type and a contra
 * flag, and allows the basket symbol set to be replaced after construction. Until their setters
 * are called, the type is null and the flag is false.
 */
package com.aldavio.rules;

import com.brirador.base.BasketSymbolStatus;

import java.util.Set;

public class FXRestrictedListCriteria extends RestrictedListCriteria
{
	//Inner Classes -------------------------------------------------------------
	public enum INSTRUMENT_TYPE { STREAMING, RFQ, SWAP }

	//Member Variables ----------------------------------------------------------
	private INSTRUMENT_TYPE instrumentType;
	private boolean isContra;

	//Construction --------------------------------------------------------------
	public FXRestrictedListCriteria(RestrictedListCriteria criteria)
	{
		// Copies the source's set references, not the sets themselves, so both criteria share the
		// same basket, non-basket and order sets.
		super(criteria);
	}

	//Public Methods ------------------------------------------------------------
	public boolean isContra()
	{
		return isContra;
	}

	public void setContra(boolean isContra)
	{
		this.isContra = isContra;
	}

	public INSTRUMENT_TYPE getInstrumentType()
	{
		return instrumentType;
	}

	public void setInstrumentType(INSTRUMENT_TYPE instrumentType)
	{
		this.instrumentType = instrumentType;
	}

	public void setBasketSymbols(Set<BasketSymbolStatus> basketSymbols)
	{
		// Replaces only this object's reference; the criteria it was copied from keeps its
		// original set.
		this.basketSymbols = basketSymbols;
	}
}
