/*
 * Turns a batch of symbol edits on a basket into a readable message about who acquired or was
 * assigned which symbols. The id-based entry point looks the basket up in the ZConnection basket
 * store and passes it to the Basket overload. That overload hands the work to the subclass's
 * logAssignAcquireInfo on a new thread. Subclasses can build their text with getAssignAcquireInfo.
 */
package com.brirador.utils.server;

import com.brirador.base.Basket;
import com.brirador.base.EditBSS;
import com.brirador.sahara.communicator.ZConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractAssignAcquireHandler implements IAssignAcquireHandler {
	
	@Override
	public void symbolsAquired(final String subid, final String basketid, final EditBSS[] editBSS) {
	
		Basket b = ZConnection.getBasketStore().get(basketid);
		// An id with no basket in the store is dropped quietly, so nothing is logged for it.
		if (b != null){
			symbolsAquired(subid, b, editBSS);
		}
	
			
	}

	@Override
	public void symbolsAquired(final String subid, final Basket b, final EditBSS[] editBSS) {
	
		// A fresh thread is started for every call, so the caller returns at once and the editBSS
		// array is read later from that thread.
		new Thread(new Runnable(){
			public void run(){
				
				logAssignAcquireInfo(subid, b, editBSS);
			}
		}).start();
	}
	
	

	
	/**
	 * Groups the new symbols by each edit's "k" value and skips null or empty groups. It returns
	 * null when no edit had a group. Example: the basket has 3 status symbols and all 3 edits
	 * carry "bob", with userEdited "Bob", giving "BOB has acquired basket:<id>.". If 2 carry "bob"
	 * and 1 carries "amy", the text lists "Acquired [..]." and "Assigned to AMY symbols [..]." on
	 * separate lines.
	 */
	protected String getAssignAcquireInfo(String userEdited, Basket b, EditBSS[] editBSS){
		
		int symbolsEdited = 0;		
		
		Map<String, List<String>> userSymbolMap = new HashMap<String, List<String>>();
		
		for (int i = 0, length = editBSS.length; i < length; i++){
			
			String usergroup = (String) editBSS[i].get("k");
			if (usergroup != null && usergroup.length() > 0){
				symbolsEdited++;
				
				List<String> symbolList = userSymbolMap.get(usergroup);
				if (symbolList == null){
					symbolList = new ArrayList<String>();
					userSymbolMap.put(usergroup, symbolList);
				}
				symbolList.add(editBSS[i].getNewSymbol());
				
			}
			
		}
		
		if (symbolsEdited > 0){
			// The whole basket counts as edited only when every status symbol carries the same group.
			boolean basketEdited = (symbolsEdited == b.getStatusSymbols().size()) && userSymbolMap.size() == 1;
			
			if (basketEdited){
				// The map holds exactly one group here, so its only key is used.
				String assginedUser = userSymbolMap.keySet().toArray(new String[0])[0];
				if (userEdited.equalsIgnoreCase(assginedUser)){
					return userEdited.toUpperCase() + " has acquired basket:" + b.getID() + ".";
				} else {
					return userEdited.toUpperCase() + " has assgined basket:" + b.getID() + " to " + assginedUser.toUpperCase() + ".";

				}
				
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append(userEdited.toUpperCase());
				sb.append(" edited basket:");
				sb.append(b.getID());
				sb.append(". ");
				Iterator<String> ite = userSymbolMap.keySet().iterator();
				
				// Groups come out in HashMap iteration order, so their order in the message is not
				// fixed.
				for(int counter = 0; ite.hasNext(); counter++){
					if (counter > 0){
						sb.append("\n");
					}
					String userGroup = ite.next();
					List<String> symbols = userSymbolMap.get(userGroup);
					
					if (userGroup.equalsIgnoreCase(userEdited)){
						sb.append("Acquired [");
					} else {
						sb.append("Assigned to ");
						sb.append(userGroup.toUpperCase());
						sb.append(" symbols [");	
					}
					
					for (int i = 0, length = symbols.size(); i < length ; i++){
						if (i > 0){
							sb.append(",");
							// A line break follows the comma before the 16th, 31st, and later
							// symbols, so long lists wrap every 15 entries.
							if (i % 15 == 0) sb.append("\n");
						}
						sb.append(symbols.get(i));
					}
					
					sb.append("].");
				}
				return sb.toString();

			}
		}
		
		
		// Reached only when no edit carried a group.
		return null;
		
	}
	
	protected abstract void logAssignAcquireInfo(final String subid, final Basket b, final EditBSS[] editBSS);
	

}
