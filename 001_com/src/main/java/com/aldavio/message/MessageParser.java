package com.aldavio.message;

import com.brirador.server.CompIDPair;
import com.brirador.server.RepeatingGroupManager;
import com.brirador.utils.StringUtils;
import com.aldavio.exception.InvalidFixError;
import com.aldavio.message.spec.AbstractFixDataFactory;
import com.aldavio.message.spec.Group;
import com.aldavio.message.spec.Message;
import com.aldavio.message.spec.MessageField;
import com.aldavio.message.spec.OperationMsgRepeatingGroupMap;
import com.aldavio.message.spec.RepeatingGroupDef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageParser {
	private static OperationMsgRepeatingGroupMap map = new OperationMsgRepeatingGroupMap();
	public static ParsingResult<OperationMessage> createOperationMessage(String protocolString) {
		ParsingResult<OperationMessage> result = new ParsingResult<OperationMessage>(protocolString);
		char msgType = protocolString.charAt(protocolString.indexOf("\u0001" + "op=")+4);//get message type ascii
		OperationType operationType = OperationType.getOperationType(msgType);
		OperationMessage op = new OperationMessage(operationType);
		String fixString = StringUtils.intern(protocolString.substring(5));
		IFixMessage fixMessage = op.getData();
		String pairs[] = fixString.split("\u0001");
		int i = 0;
		int tag = 0;
		int tagCount =0;
		int leadingTag = -1;
		int noInLeadingTag = 0;
		RepeatingGroupDef repeatingGroupDef = null;
		List<Integer> childrenTag = null;

		//handle repeating groups

		repeatingGroupDef = map.getRepeatingGroup(msgType); //see is repeating group exists for msgType
		if(repeatingGroupDef!=null){
			leadingTag = repeatingGroupDef.getLeadingTag();
			childrenTag =  repeatingGroupDef.getChildrenTag();
		}

		for(String pair : pairs){
			i = pair.indexOf('=');
			String value;
			try{
				tagCount++;
				tag = Integer.parseInt(pair.substring(0, i));
				value = StringUtils.intern(pair.substring(i+1));
			}
			catch(Exception e){
				throw new InvalidDataException(InvalidFixError.invalid_fix_msg_error, fixString);
			}
			try{
				if(leadingTag == tag && Integer.parseInt(value) != 0){
					noInLeadingTag = Integer.parseInt(value); //number of repeating group
					break;
				}
			}
			catch(NumberFormatException e){
				throw new InvalidDataException(InvalidFixError.invalid_fix_msg_error, fixString);
			}
			if(fixMessage.containsTag(tag)){
				throw new InvalidDataException(InvalidFixError.repeating_group_present_error, fixString);
			}
			fixMessage.setString(tag, value);
		}

		//check if repeating tags are present
		if(tagCount !=pairs.length || noInLeadingTag != 0){//more tags is present
			if(noInLeadingTag < 0 || noInLeadingTag > pairs.length - tagCount){
				throw new InvalidDataException(InvalidFixError.repeating_group_length_error, fixString);
			}
			int pairsSize = tagCount + noInLeadingTag*childrenTag.size();
			if(pairsSize!=pairs.length){//tag count mismatch: throw exception
				throw new InvalidDataException(InvalidFixError.repeating_group_length_error, fixString);
			}
			IFixMessage[] fixMessages = new IFixMessage[noInLeadingTag];
			for(i = 0; i < noInLeadingTag ; i++){
				fixMessages[i] = new FixMessage();
			}
			for(i=tagCount; i < pairsSize; i++){
				int j = pairs[i].indexOf('='); 
				int repeatingGroupTag;
				String repeatingGroupValue;
				try{
					repeatingGroupTag = Integer.parseInt(pairs[i].substring(0, j));
					repeatingGroupValue = StringUtils.intern(pairs[i].substring(j+1)); 
				}
				catch(Exception e){
					throw new InvalidDataException(InvalidFixError.invalid_fix_msg_error, fixString);
				}
				int noFixMessage =  (i-tagCount) / childrenTag.size();
				int noInFixMessage = (i-tagCount) % childrenTag.size();
				if(repeatingGroupTag != childrenTag.get(noInFixMessage)){
					throw new InvalidDataException(InvalidFixError.repeating_group_tag_error, childrenTag.get(noInFixMessage), fixString);
				}
				fixMessages[noFixMessage].setString(repeatingGroupTag,  repeatingGroupValue);
			}
			List<IFixMessage> listOffixMessages = Arrays.asList(fixMessages);
			fixMessage.setList(tag, listOffixMessages);//tag is the leading tag that precedes the first repeating group

		}
		result.setResult(op);
		return result;
	}
	public static ParsingResult<IFixMessage> createIFixMessage(AbstractFixDataFactory dataFactory, String fixMsg){
		ParsingResult<IFixMessage> result = new ParsingResult<IFixMessage>(fixMsg);
		String msgType = fixMsg.substring(fixMsg.indexOf("\u0001"+"35=")+4).split("\u0001", 2)[0];//get message type (one or two chars, e.g. D or AS)
		CompIDPair compIDPair = RepeatingGroupManager.parseCompIDPair(fixMsg);
		Message message = RepeatingGroupManager.getInstance().getMessage(compIDPair, msgType);
		String pairs[] = fixMsg.split("\u0001");
		int i = 0;
		int j = 0;
		int tag = 0;
		IFixMessage fixMessage = new FixMessage();
		while(i < pairs.length){
			String pair = pairs[i];
			j = pair.indexOf('=');
			String value;
			try{
				tag = Integer.parseInt(pair.substring(0, j));
				value = StringUtils.intern(pair.substring(j+1));
			}
			catch(Exception e){
				result.addErrorMessage("Error in createIFixMessage for tag:" + tag + ", " + e.getMessage());
				i++;
				continue;
			}
			MessageField msgField = message.getMessageField(tag);
			if(msgField != null && msgField.field instanceof Group){//repeating group
				Group parent = (Group)msgField.field;
				Integer repeatNo;
				try{
					repeatNo = Integer.parseInt(value);
				}
				catch(NumberFormatException e){
					result.addErrorMessage("Error in createIFixMessage for tag:" + tag + ", " + e.getMessage());
					i++;
					continue;
				}
				i++;
				IFixMessage[] fixMsgArray = new IFixMessage[groupCount(result, tag, repeatNo.intValue(), pairs.length - i)];
				ParsingResult<Integer> subResult = createRepeatingGroup(pairs, i, parent, fixMsgArray);
				if(subResult.getResultCode() == ParsingResult.ResultCode.WITH_ERROR){
					result.addErrorMessage(subResult.getErrorMessage());
				}
				i = subResult.getResult().intValue();
				fixMessage.setList(tag, getListOfIFixMessage(fixMsgArray));
			}
			else{
				fixMessage.setString(tag, value);
				i++;
			}
		}
		result.setResult(fixMessage);
		return result;
	}
	public static ParsingResult<Integer> createRepeatingGroup(String pairs[], int i, Group group, IFixMessage[] fixMessages){
		ParsingResult<Integer> result = new ParsingResult<Integer>();
		if(fixMessages.length == 0){
			result.setResult(i);
			return result;
		}
		int tag = 0;
		int j = 0;
		int msgNo = 0;
		fixMessages[msgNo] = new FixMessage();
		while(i < pairs.length){
			String pair = pairs[i];
			j = pair.indexOf('=');
			String value;
			try{
				tag = Integer.parseInt(pair.substring(0, j));
				value = StringUtils.intern(pair.substring(j+1));
			}
			catch(Exception e){
				result.addErrorMessage("Error in createRepeatingGroup for tag:" + tag + ", " + e.getMessage());
				i++;
				continue;
			}
			if(group.getMessageField(tag) == null){
				if(fixMessages.length > (msgNo+1)){
					result.addErrorMessage("Invalid number of group for tag " + group.getTag() + ". " + fixMessages.length +" groups expected but received "+(msgNo+1));
				}
				result.setResult(i);
				return result;
			}
			i = i+1;
			if(msgNo >= fixMessages.length){
				continue;
			}
			MessageField msgField = group.getMessageField(tag);
			if(msgField.field instanceof Group){//repeating
				Group parent = (Group)msgField.field;
				Integer repeatNo;
				try{
					repeatNo = Integer.parseInt(value);
				}
				catch(NumberFormatException e){
					result.addErrorMessage("Error in createRepeatingGroup for tag:" + tag + ", " + e.getMessage());
					continue;
				}
				IFixMessage[] fixMsgArray = new IFixMessage[groupCount(result, tag, repeatNo.intValue(), pairs.length - i)];
				ParsingResult<Integer> subResult = createRepeatingGroup(pairs, i, parent, fixMsgArray);
				if(subResult.getResultCode() == ParsingResult.ResultCode.WITH_ERROR){
					result.addErrorMessage(subResult.getErrorMessage());
				}
				i = subResult.getResult().intValue();
				if(fixMessages[msgNo].containsListTag(tag)){//similar repeating group starts; goto next msg
					msgNo++;
					if(msgNo >= fixMessages.length){
						result.addErrorMessage("Invalid number of group for tag " + group.getTag() + ". " + fixMessages.length +" groups expected but received more than that");
						continue;
					}
					fixMessages[msgNo] = new FixMessage();
				}
				fixMessages[msgNo].setList(tag, getListOfIFixMessage(fixMsgArray));
			}
			else{
				if(fixMessages[msgNo].containsTag(tag)){// similar tags : group starts
					msgNo++;
					if(msgNo >= fixMessages.length){
						result.addErrorMessage("Invalid number of group for tag " + group.getTag() + ". " + fixMessages.length+ " groups expected but received more than that");
						continue;
					}
					fixMessages[msgNo] = new FixMessage();
				}
				fixMessages[msgNo].setString(tag, value);
			}
		}
		result.setResult(i);
		return result;
	}
	private static int groupCount(ParsingResult<?> result, int tag, int repeatNo, int available){
		if(repeatNo < 0 || repeatNo > available){
			result.addErrorMessage("Invalid number of group for tag " + tag + ": " + repeatNo);
			return Math.max(0, Math.min(repeatNo, available));
		}
		return repeatNo;
	}
	public static List<IFixMessage> getListOfIFixMessage(IFixMessage[] fixMsgs){
		ArrayList<IFixMessage> list = new ArrayList<IFixMessage>(fixMsgs.length);
		for(IFixMessage fix : fixMsgs){
			if(fix != null)
				list.add(fix);
		}
		return list;
	}
}
