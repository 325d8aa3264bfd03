/*
 * Hook for share adjustments per spread and leg; by default current shares pass through.
 */
package com.brirador.pair.pairexpress;

public class CustomConstraints {
	
	public Pair pair;

	public void setPair(Pair pair) {
		this.pair = pair;
	}

	public CustomConstraints() {
	}
	
	public long getInitShares(int aSpreadType, int aLeg, long currentShrs) {
		return currentShrs;
	}

}
