package com.brirador.neuron.orders;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.utils.Log;
import com.brirador.utils.SecurityMaster;
import com.aldavio.utils.IsAssignableFromUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manages odd lots quantity rounding. A default implementation is always available; custom implementations
 * (specific to a security type) of {@link AbstractOddLotsQuantityRounding} are discovered at start-up.
 * <ul>
 * <li>Ensure that there is only one rounding implementation per security type, else this feature will not work.</li>
 * <li>Security types without a specific implementation use the default implementation.</li>
 * </ul>
 */
public class OddLotsQtyRoundingManager {
	private static final String CLASS_NAME = OddLotsQtyRoundingManager.class.getName();
	/**
	 * Must stay below CLASS_NAME, because the constructor runs init, which logs with CLASS_NAME;
	 * static fields are set in source order.
	 */
	private static OddLotsQtyRoundingManager instance = new OddLotsQtyRoundingManager();
	
	/**
	 * Field initialisers run before the constructor body, so init can set this to false without it
	 * being overwritten afterwards.
	 */
	boolean customImplFound = true;
	/*
	 * This map logically stores as below- Map<SecTypeAsNumber, _withRoundingLogicImplementation_>.
	 */
	private Map<Integer, AbstractOddLotsQuantityRounding> secTypeAndImpls;
	private AbstractOddLotsQuantityRounding defaultRoundingImpl;
	/*
	 * This set logically stores as below- Set<SecTypesAsNumbers>.
	 * This set is used to check if two implementations for the same security type are present.
	 * After initialization it holds the security types for which multiple implementations were found.
	 */
	private Set<Integer> secTypesWithMultipleImpls;
	
	private OddLotsQtyRoundingManager() {
		init();
	}
	
	
	/**
	 * Returns the singleton instance of {@link OddLotsQtyRoundingManager}
	 */
	public synchronized static OddLotsQtyRoundingManager getInstance() {
		// The instance is built during class initialisation, so every caller gets the same object
		// whose init has already run.
		return instance;
	}
	
	/**
	 * Returns the rounded quantity after performing odd lots rounding on the current quantity.
	 * @param bss BasketSymbolStatus object for the symbol for which rounding will be done
	 * @param currentQty The quantity that will be used as an input for rounding.
	 * @return The rounded quantity.
	 */
	public double getRoundedQty(BasketSymbolStatus bss, double currentQty) {
		// With no usable custom implementation, the security type is never looked up and the
		// duplicate check is never made.
		if (!customImplFound) {
			return defaultRoundingImpl.getRoundedQuantity(bss, currentQty);
		}
		int secType = SecurityMaster.getInstance().getSecurity(bss.getSymbol()).getSecurityType();
		return getRoundingImplForSecType(secType).getRoundedQuantity(bss, currentQty);
	}
	
	/**
	 * Returns the rounded quantity after performing odd lots rounding on the current quantity.
	 * @param symbol The symbol for which rounding will be done
	 * @param currentQty The quantity that will be used as an input for rounding.
	 * @return The rounded quantity.
	 */
	public double getRoundedQty(String symbol, double currentQty) {
		if (!customImplFound) {
			return defaultRoundingImpl.getRoundedQuantity(symbol, currentQty);
		}
		int secType = SecurityMaster.getInstance().getSecurity(symbol).getSecurityType();
		return getRoundingImplForSecType(secType).getRoundedQuantity(symbol, currentQty);
	}

	/*
	 * Helper method to check if there is a specific rounding logic for the security type. If not, then the default rounding logic is applied
	 */
	public AbstractOddLotsQuantityRounding getRoundingImplForSecType(int securityType) {
		// This check comes before the customImplFound test, so a duplicate for any security type
		// makes this throw even when only the default would be returned.
		if (!secTypesWithMultipleImpls.isEmpty())
			throw new RuntimeException("Multiple implementations exist for one or more security types.");
		if (!customImplFound) {
			return defaultRoundingImpl;
		}
		/*
		 * Check for the specific rounding logic implemented for this security type.
		 * If none, then return the implementation registered for the default type, otherwise the specific rounding logic.
		 */
		AbstractOddLotsQuantityRounding avblImpl = secTypeAndImpls.get(securityType);
		// Whenever customImplFound is true, init has put an entry under the DEFAULT key, so the
		// fallback lookup finds an implementation. A loaded implementation that reports DEFAULT
		// takes the place of DefaultOddLotsRounder for all unmapped types.
		return (avblImpl == null ? secTypeAndImpls.get(RoundingSecTypes.DEFAULT.getSecType()) : avblImpl);
	}

	/*
	 * Initializes the implementations to be used for odd lot quantity rounding.
	 */
	protected void init() {
		//Initialize the default and custom implementations for specific security types
		defaultRoundingImpl = new DefaultOddLotsRounder();
		// Can return null, which the else branch below handles as "no custom implementations".
		Collection<String> availableImpls = IsAssignableFromUtils.getInstance().getQualifiedNamesForSubclasses(AbstractOddLotsQuantityRounding.class.getName());
		secTypeAndImpls = new HashMap<Integer, AbstractOddLotsQuantityRounding>();
		secTypesWithMultipleImpls = new HashSet<Integer>();
		if (availableImpls != null) {
			Log.notice(CLASS_NAME, "init", "Available implementations are {0}", availableImpls);
			/*
			 * If the list of available impls contains the default implementation, remove it as it is default.
			 * This ensures that default implementation rounding logic will be applied in the absence of specific
			 * rounding logic for a security type.
			 */
			availableImpls.remove(defaultRoundingImpl.getClass().getName());
			for (String impl : availableImpls) {
				@SuppressWarnings("unchecked")
				Class<AbstractOddLotsQuantityRounding> loadedClass;
				try {
					Log.notice(CLASS_NAME, "init", "Loading the implementation {0}", impl);
					loadedClass = (Class<AbstractOddLotsQuantityRounding>) Class.forName(impl);
					// Needs an accessible no-arg constructor. Only the three exceptions caught
					// below skip a class; anything else escapes init and therefore class
					// initialisation.
					AbstractOddLotsQuantityRounding instance = loadedClass.newInstance();
					int secType = instance.getSupportedSecurityType().getSecType();
					// During the loop the set records every type already seen. Example: A(1),
					// B(1), C(2) gives map {1:A}, then map {}, then map {2:C}, with the set ending
					// as {1,2}.
					if (secTypesWithMultipleImpls.contains(secType)) {
						secTypeAndImpls.remove(secType);
						Log.notice(CLASS_NAME, "init", "Multiple implementations found for security type {0}. Rounding will NOT work.", secType);
					} else {
						secTypeAndImpls.put(secType, instance);
						secTypesWithMultipleImpls.add(secType);
					}
				} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
					Log.error(CLASS_NAME, "init", e);
				}
			}
			
			//Remove any security types from the temporary set that have been successfully added to the main map
			secTypesWithMultipleImpls.removeAll(secTypeAndImpls.keySet());
			
			// An empty map means every class either failed to load or clashed with another. "NOT
			// found" is logged only if no class name remained after the default was removed.
			if (secTypeAndImpls.isEmpty()) {
				String message = " loading failed.";
				if (availableImpls.isEmpty())
					message = " NOT found.";
				Log.notice(CLASS_NAME, "init", 	"Custom implementations" + message + " Default implementation will be used for all security types.");
				customImplFound = false;
				return;
			} else {
				//Set to default implementation in case no custom implementation is available for some security type
				if (secTypeAndImpls.get(RoundingSecTypes.DEFAULT.getSecType()) == null)
					secTypeAndImpls.put(RoundingSecTypes.DEFAULT.getSecType(), defaultRoundingImpl);
				
				Log.notice(CLASS_NAME, "init", "Following implementations will be used for rounding - {0}", secTypeAndImpls);
				if (!secTypesWithMultipleImpls.isEmpty())
					Log.notice(CLASS_NAME, "init", "Multiple implementations were found for following security types - {0}", secTypesWithMultipleImpls);
			}
		} else {
			customImplFound = false;
			Log.notice(CLASS_NAME, "init", "No custom implementations found. Default implementation will be used for all security types.");
		}
	}

}
