package com.aldavio.message;

import com.aldavio.socket.client.ClOrderIDFactory;
import com.brirador.utils.format.Dates;

/**
 * FixMessageFactory is a factory class that generates order related fix
 * messages.
 */
public class FixMessageFactory {

    /**
     * createOrderFixMessage
     * 
     * @param symbol
     * @param side
     * @param orderQty
     * @param orderType
     * @param price
     * @param senderCompID
     * @param senderSubID
     * @param targetCompID
     */
	public static IFixMessage createOrderFixMessage(
                String symbol,
                FixConstant.Side side,
                long orderQty,
                FixConstant.OrdType orderType,
                double price,
                String senderCompID,
                String senderSubID,
                String targetCompID) {
		IFixMessage msg = new FixMessage();
		// The enum arguments are stored through setObject, so their toString text is sent, and a
		// null side or order type throws. The price goes through Double.toString, so 100 is
		// written as "100.0".
		msg.setString(35, "D")
            .setString(55, symbol)
            .setObject(54, side)
            .setLong(38, orderQty)
            .setObject(40, orderType)
            .setDouble(44, price)
            .setString(49, senderCompID)
            .setString(50, senderSubID)
            .setString(56, targetCompID)
            .setString(11, ClOrderIDFactory.getUniqueClOrderID())
            .setObject(21, FixConstant.HandlInst.AUTOMATED_EXECUTION_ORDER_PUBLIC_BROKER_INTERVENTION_OK)
            .setString(52, Dates.getFixUtcTimestamp());

		return msg;
	}

    public static IFixMessage createReplaceFixMessage(
                String origClOrdID,
                String symbol,
                FixConstant.Side side,
                long orderQty,
                FixConstant.OrdType orderType,
                double price,
                String senderCompID,
                String senderSubId,
                String targetCompID) {
        IFixMessage msg = new FixMessage();
        // Same fields as a new order, plus origClOrdID under tag 41, while tag 11 still gets a
        // newly generated ID.
        msg.setString(35, "G")
            .setString(55, symbol)
            .setObject(54, side)
            .setLong(38, orderQty)
            .setObject(40, orderType)
            .setDouble(44, price)
            .setString(49, senderCompID)
            .setString(50, senderSubId)
            .setString(56, targetCompID)
            .setString(41, origClOrdID)
            .setString(11, ClOrderIDFactory.getUniqueClOrderID())
            .setObject(21, FixConstant.HandlInst.AUTOMATED_EXECUTION_ORDER_PUBLIC_BROKER_INTERVENTION_OK)
            .setString(52, Dates.getFixUtcTimestamp());

		return msg;
    }


	public static IFixMessage createCancelFixMessage(
                String origClOrdID,
                String symbol,
                FixConstant.Side side,
                String senderCompID,
                String senderSubID,
                String targetCompID) {
        IFixMessage msg = new FixMessage();
        // Carries no quantity, price, order type or tag 21 value; only the order being referred to
        // under tag 41 and a fresh tag 11 ID.
        msg.setString(35, "F")
            .setString(55, symbol)
            .setObject(54, side)
            .setString(49, senderCompID)
            .setString(50, senderSubID)
            .setString(56, targetCompID)
            .setString(41, origClOrdID)
            .setString(11, ClOrderIDFactory.getUniqueClOrderID())
            .setString(52, Dates.getFixUtcTimestamp());

		return msg;
	}

	public static IFixMessage createOrderStatusRequestFixMessage(
                String clOrdID,
                String symbol,
                FixConstant.Side side,
                String senderCompID,
                String senderSubId,
                String targetCompID) {
        IFixMessage msg = new FixMessage();
        // Reuses the caller's clOrdID under tag 11 instead of generating one, and sets no tag 41.
        msg.setString(35, "H")
            .setString(55, symbol)
            .setObject(54, side)
            .setString(49, senderCompID)
            .setString(50, senderSubId)
            .setString(56, targetCompID)
            .setString(11, clOrdID)
            .setString(52, Dates.getFixUtcTimestamp());


		return msg;
	}

}
