/*
 * A map of unsolicited executions that also tracks outbound DK trades and notifies registered
 * listeners of changes. It also offers server-side deletion of executions and sending of DK trades
 * for chosen executions. The delete and send operations declare checked exceptions for failures in
 * those calls.
 */
package com.brirador.utils.unsolicitedfills;

import com.brirador.message.DKTrade;
import com.brirador.message.Execution;

import java.util.List;
import java.util.Map;

/**
 * This map is observable
 */
public interface IUnsolicitedMessageCollection extends Map{

	void addListener(UnsolicitedMessageCollectionListener listener);
	void removeListener(UnsolicitedMessageCollectionListener listener);
	void addExecution(Execution execution);
	void addOutboundDKTrade(DKTrade dkTrade);
	void addExecution(List<Execution> executionList);
	void removeExecution(List<Execution> executionList);
	void deleteExecution(String[] ticketIDForDeletion) throws Exception;
	void deleteAllExecution() throws Exception;
	void deleteExecution(List<Execution> executionList) throws Exception;
	Map<String, DKTrade> getOutboundDKTrades();
	void sendOutboundDKTrade(Execution[] selectedExecution) throws Exception;

}
