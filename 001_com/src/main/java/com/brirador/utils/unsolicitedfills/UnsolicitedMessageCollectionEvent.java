/*
 * Carries one execution, one DK trade or a list of executions to collection listeners. Each
 * constructor sets exactly one field and makes that same object the event source, so the other two
 * getters return null. A null argument is rejected by EventObject with an
 * IllegalArgumentException.
 */
package com.brirador.utils.unsolicitedfills;

import com.brirador.message.DKTrade;
import com.brirador.message.Execution;

import java.util.EventObject;
import java.util.List;

public class UnsolicitedMessageCollectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;
	
	private Execution execution;
	private DKTrade dkTrade;	
	private List<Execution> executionList;

	public UnsolicitedMessageCollectionEvent(Execution execution){
		super(execution);
		this.execution = execution;
	}
	
	public UnsolicitedMessageCollectionEvent(DKTrade dkTrade){
		super(dkTrade);
		this.dkTrade = dkTrade;
	}
	
	
	public UnsolicitedMessageCollectionEvent(List<Execution> executionList){
		super(executionList);
		this.executionList = executionList;
	}

	public Execution getExecution() {
		return execution;
	}

	public List<Execution> getExecutionList() {
		return executionList;
	}

	public DKTrade getDkTrade() {
		return dkTrade;
	}

}
