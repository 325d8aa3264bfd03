/*
 * Adds instrument identification to a ticket message: symbol, suffix, security id and id source,
 * written as tags 22, 48, 55 and 65 after the parent header. Symbol and suffix pass through
 * SymbolPreferences.applyPreference when set, and null becomes "". An incoming tag 55 such as
 * "ABC.D" is split into symbol and suffix. Price tags are filtered by a per-symbol property, where
 * the symbol comes from the owning ticket's order when one can be found.
 */
package com.brirador.message;

import com.brirador.base.Quant;
import com.brirador.base.Ticket;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Inbox;
import com.brirador.utils.StringUtils;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.properties.PropertyFile;

@SuppressWarnings("serial")
public abstract class SymbolMessage extends TicketMessage {
	/**
	 * Starts as "" and setSymbol turns null into "", so code that reads it directly does not meet
	 * null through these paths.
	 */
	public String Symbol = "";

	public String SymbolSfx = "";

	public String SecurityID = "";

	public String IDSource = "";

	public String getSymbol() {
		return Symbol;
	}

	public String getSymbolSfx() {
		return SymbolSfx;
	}

	public void setSymbol(String symbol) {
		Symbol = (symbol == null) ? "" : SymbolPreferences
				.applyPreference(symbol);
	}

	public void setSymbolSfx(String sfx) {
		SymbolSfx = (sfx == null) ? "" : SymbolPreferences
				.applyPreference(sfx);
	}

	// writes the parent header without the symbol related tags
	protected void writeSuperHeader(String MsgType, StringBuffer sb) {
		super.writeRawHeader(MsgType, sb);
	}

	@Override
	protected void writeRawHeader(String MsgType, StringBuffer sb) {
		super.writeRawHeader(MsgType, sb);
		// Instrument tags follow the parent header in the order 22, 48, 55, 65.
		writeRawTag("22=", IDSource, sb);
		writeRawTag("48=", SecurityID, sb);
		writeRawTag("55=", Symbol, sb);
		writeRawTag("65=", SymbolSfx, sb);
	}

	public void copy(SymbolMessage original) {
		super.copy(original);
		this.SecurityID = original.SecurityID;

		this.IDSource = original.IDSource;
		// Copied through the setters, so SymbolPreferences is applied again to the copied symbol
		// and suffix.
		this.setSymbol(original.Symbol);
		this.setSymbolSfx(original.SymbolSfx);
	}

	@Override
	protected void setField(int tag, String value) {
		switch (tag) {
		case 48:
			SecurityID = value;
			break;
		case 22:
			IDSource = value;
			break;
		case 55:
			// A dotted value also fills SymbolSfx. A later tag 65 in the same input then
			// overwrites that suffix.
			setSymbolWithSuffix(value);
			break;
		case 65:
			setSymbolSfx(value);
			break;
		default:
			super.setField(tag, value);
		}
	}
	@Override
    public void setUserDefinedField(int tag, String value) {
		// User-defined tags go through the same setField switch, so tags 22, 48, 55 and 65 set
		// directly are handled exactly as in parsing.
		setField(tag, value);
	}

	@Override
	protected void writeRawPriceTag(String tag, double value, StringBuffer sb) {
        String symbol = getSymbolFromTicket();
        // The property is looked up for the ticket order's symbol when the ticket is found, not
        // necessarily this message's own symbol.
        boolean allowZeroNegativePrice = PropertyFile.getInstance().allowZeroNegativePrice(symbol);
        if (!allowZeroNegativePrice) {
            // With the property off, only values that Quant.greater puts above 0.0 are written. A
            // price of 0 or below leaves the tag out entirely.
            if (Quant.greater(value, 0.0)) {
                writeRawDoubleTag(tag, value, sb);
            }
        }
        else {
             writeRawDoubleTag(tag, value, sb);
        }
    }

    private String getSymbolFromTicket()
    {
        // Lookup order: the ticket store first, then the inbound tickets in Inbox, then this
        // message's own symbol and suffix.
        String ticketId = getTicketID();
        if (!StringUtils.isNullOrWhitespace(ticketId))
        {
            //try for the normal tickets
            Ticket ticket = ZConnection.getTicketStore().get(ticketId);
            if (ticket == null)
            {
                //try for the inbound tickets
                ticket = Inbox.getInstance().getInboundTicket(ticketId);

            }

            if (ticket != null)
                return ticket.getOrder().getSymbolWithSuffix();
        }

        // no ticket id or no matching ticket, so use the symbol from the message itself
        return getSymbolWithSuffix();
    }

    public String getSymbolWithSuffix()
	{
		// Symbol "ABC" with suffix "D" gives "ABC.D"; with an empty or null suffix the result is
		// just "ABC".
		if(SymbolSfx == null || SymbolSfx.length() == 0)
			return Symbol;

		StringBuilder sb = new StringBuilder(Symbol);
		sb.append('.');
		sb.append(SymbolSfx);

		return sb.toString();
	}

	public void setSymbolWithSuffix(String symbol) {

		if (symbol == null) {
			// Null clears the symbol but leaves SymbolSfx as it was.
			setSymbol("");
			return;
		}

		int index = symbol.indexOf(".");

		// index > 0 means a leading dot, as in ".X", is not split and the whole text becomes the
		// symbol. "ABC.D.E" splits at the first dot into "ABC" and "D.E".
		if (index > 0) {

			setSymbol(symbol.substring(0, index));
			setSymbolSfx(symbol.substring(index + 1));
		}

		else {
			// Without a dot only the symbol is replaced, and any earlier suffix stays.
			setSymbol(symbol);
		}
	}
}
