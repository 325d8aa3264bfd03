/*
 * Holds a parsed value together with the raw input and error text that builds up across calls, so
 * a result can be set and still carry errors.
 */
package com.aldavio.message;

public class ParsingResult<E> {
	private E result;
	public enum ResultCode {
		SUCCESSFUL, 
		WITH_ERROR
	};
	
	private StringBuffer errorMsg = new StringBuffer();
	private String rawMessage;
	public ParsingResult(){
	}
	public ParsingResult(String rawMessage){
		this.rawMessage = rawMessage;
	}
	
	public ResultCode getResultCode(){
		// Any appended text, even text passed up from a nested parse, makes the code WITH_ERROR.
		if(errorMsg.length() > 0)
			return ResultCode.WITH_ERROR;
		return ResultCode.SUCCESSFUL;
	}
	public void addErrorMessage(CharSequence error){
		errorMsg.append(error).append(".\n");
	}
	public StringBuffer getErrorMessage(){
		return errorMsg;
	}
	public void setResult(E result){
		this.result = result;
	}
	public E getResult(){
		return result;
	}
	
	public String getRawMessage(){
		return toString();
	}
	
	@Override
	public String toString(){
		return this.rawMessage;
	}
}
