package com.brirador.neuron.orders;

import com.brirador.base.Basket;
import com.brirador.base.BasketException;
import com.brirador.base.Wave;
import com.brirador.utils.Fields;
import com.aldavio.exception.BasketError;

/**
 * This is a utility class that checks if a side tag does not contradict the parent's side tag
 */
public class SideValidator {
    /**
     * Throws a BasketException if the side tag contradicts the side tag of the basket
     * @param basket object
     * @param side of the object
     * @throws BasketException basket exception
     */
    public static void checkSide(Basket basket, String side) throws BasketException {
        String key = checkSide(basket.getSide(), side);
        if (key != null) {
            // The key is used only to decide whether to throw; the exception carries the side and
            // basket ID, not the key.
            throw new BasketException(BasketError.invalid_parameter_side_error, side, basket.getID());
        }
    }

    /**
     * Returns true if the side tag does not contradict the side tag of the wave
     * @param wave object
     * @param side of the object
     * @return true if valid else false
     */
    public static boolean checkSide(Wave wave, String side) {
        String key = checkSide(wave.getSide(), side);
        if (key == null) {
            return true;
        }
        return false;
    }

    /**
     * Returns a message key when the side is not allowed, otherwise null. The short-sell test runs
     * before the sell test, so a short-sell parent allows only 5 or 6. A parent matching none of
     * the three tests allows any side. side must be non-null when a test matches.
     */
    private static String checkSide(String parentSide, String side) {
		if (Fields.isBuySide(parentSide)) {
			if (!side.equals(Wave.SIDE.BUY) && !side.equals(Wave.SIDE.BUY_MINUS)) {
				return "order.side.sell_on_buy";
			}
		} else if (Fields.isSellShort(parentSide)) {
			if (!side.equals(Wave.SIDE.SELL_SHORT) && !side.equals(Wave.SIDE.SELL_SHORT_EXEMPT)) {
				return "order.side.only_sell_short";
			}
		} else if (Fields.isSellSide(parentSide)) {
			if (!side.equals(Wave.SIDE.SELL) && !side.equals(Wave.SIDE.SELL_SHORT) && !side.equals(Wave.SIDE.SELL_PLUS)
					&& !side.equals(Wave.SIDE.SELL_SHORT_EXEMPT)) {
				return "order.side.buy_on_sell";
			}
		}
		return null;
    }
}
