/*
 * Holds Basket objects as PTS data whose reported type depends on the first basket's type.
 */
package com.brirador.neuron.client;

import com.brirador.base.Basket;
import com.brirador.base.IPTSData;
import com.brirador.utils.Vector_;

import java.util.Vector;

public class BasketVector extends Vector_ implements IPTSData
{
		public BasketVector()
		{
		}


		public BasketVector( Vector v)
		{
			for(int i=0; i< v.size();i++) {
				add(v.get(i));
			}

		}

	/**
	 * Once set true it is never reset, so the index type keeps being reported even after the first
	 * basket changes or the vector is emptied.
	 */
	boolean indexBasketVector=false;
	// basket type "2" on the first basket marks an index basket vector
	public short getPTSDataType()
	{
		if(size()>0) {
			if(((Basket)get(0)).getBasketType().equals("2")) {
				indexBasketVector=true;
			}
		}
		if(indexBasketVector) {
			return IPTSData.INDEXBASKETVECTOR;
		}
			return IPTSData.BASKETVECTOR;
	}
}
