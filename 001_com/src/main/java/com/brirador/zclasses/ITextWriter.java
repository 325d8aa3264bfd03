/*
 * Declares a text sink that takes text as a String or StringBuilder and is bound to a Ticket.
 */
package com.brirador.zclasses;

import com.brirador.base.Ticket;

import java.sql.SQLException;

public interface ITextWriter {
	public void write(StringBuilder text) throws SQLException;
	public void write(String text) throws SQLException;
	public void setTicket(Ticket ticket);
}
