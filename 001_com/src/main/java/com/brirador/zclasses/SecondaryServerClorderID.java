package com.brirador.zclasses;

import com.brirador.basketserver.IClientSideProtocolDriver;
import com.brirador.message.Message;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.List;

public class SecondaryServerClorderID extends ClorderID {

	//Provide an appropriate default so we don't need to set up properties.
	private int batches = 2;
	private IClientSideProtocolDriver clientSideProtocolDriver;
	private ClorderIDHolder orderClorderIDHolder = new ClorderIDHolder();
	private ClorderIDHolder otherClorderIDHolder = new ClorderIDHolder();
	
	
	/**
	 * Walks a list of value blocks in order, moving to the next block when the current one runs
	 * out.
	 */
	private class ClorderIDHolder {
		
		private List<UniqueValueIterator> iteratorList = new ArrayList<UniqueValueIterator>();
		//index of the iterator currently in use
		private int currentIteratorIndex = 0;

		
		public ClorderIDHolder() {
			
		}
		
		
		public void setIteratorList(List<UniqueValueIterator> iteratorList) {
			this.iteratorList = iteratorList;
			currentIteratorIndex = 0;	// a new list starts at its first block
		}
		
		//the iterator currently in use, or null if the index is past the end of the list
		private UniqueValueIterator getCurrentIterator() {
			UniqueValueIterator currentIterator = null;
			// The size - 1 bound also covers an empty list: for size 0 it is -1, so index 0 yields
			// null.
			if (currentIteratorIndex <= iteratorList.size() - 1) {
				currentIterator = iteratorList.get(currentIteratorIndex);
			}
			return currentIterator;
		}
		
		private boolean hasNextIterator() {
			
			boolean returnValue = false;
			int nextIteratorIndex = currentIteratorIndex + 1;
			if (nextIteratorIndex <= iteratorList.size() - 1 ) {
				returnValue = true;
			}
			return returnValue;
			
		}
		
		/**
		 * Returns true when the current block has values left, or when a later block exists. The
		 * later block's contents are not checked.
		 */
		public boolean hasNext() {
			
			boolean returnValue = false;
			UniqueValueIterator currentIterator = getCurrentIterator();
			if (currentIterator != null) {
				if (currentIterator.hasNext()) {
					returnValue = true;
				} else {
					if (hasNextIterator()) {
						returnValue = true;
					}
				}
			}
			
			return returnValue;
			
		}
		
		public String getPrefix() {
			String returnValue = "";
			UniqueValueIterator currentIterator = getCurrentIterator();
			if (currentIterator != null) {
				returnValue = currentIterator.getPrefix();
			} 
			
			return returnValue;
		}
	
		/**
		 * When the current block is spent, this advances the index and recurses. It throws once no
		 * block remains.
		 */
		public int getNext() {
			
			UniqueValueIterator currentIterator = getCurrentIterator();
			if (currentIterator != null) {
				if (currentIterator.hasNext()) {
					return currentIterator.getNext();
				} else {
					if (hasNextIterator()) {
						currentIteratorIndex++;
						return getNext();
					} else {
						throw new RuntimeException("Iterator exhausted.");
					}
				}
			} else {
				throw new RuntimeException("Iterator exhausted.");
			}
	
		}
		
	}
	
	
	public SecondaryServerClorderID(IClientSideProtocolDriver clientSideProtocolDriver) {
		updateBatches();
		this.clientSideProtocolDriver = clientSideProtocolDriver;
		
	}






	private void updateBatches() {
		PropertyFile props  = PropertyFile.getInstance();
		int size = props.getInteger("SECONDARY_SERVER_CLORDID_SIZE", 10000);
		//scale the batch size so the batches aren't too big
		// we are batch sizing at 5000
		if (size > 0){
			// Rounds up to whole 5000-value batches. Examples: 10000 gives 2, 12000 gives 3, 5000
			// gives 1.
			batches = (size % 5000 == 0 ? (size / 5000) : (size / 5000) + 1);
		} else {
			// A non-positive setting keeps the default of 2 batches.
			Log.notice(this.getClass().getName(), "updateBatches()", "Using size 10000 as the configured SECONDARY_SERVER_CLORDID_SIZE " + size +" is less than or equal to zero");
		}
	}


	/**
	 * messageType 1 draws from its own holder; every other type shares the second holder.
	 */
	protected synchronized int incrementValue(short messageType) throws Exception {
		
		
		ClorderIDHolder clorderIDHolder = (messageType == Message.ORDER ? orderClorderIDHolder : otherClorderIDHolder) ;
		
		// When the holder runs dry, one block per batch is requested from the protocol driver, and
		// the holder's list is replaced.
		if (!clorderIDHolder.hasNext()) {
			List<UniqueValueIterator> iteratorList =  new ArrayList<UniqueValueIterator>();
			for (int i = 0; i < batches; i++) {
				//allocate a new block of unique values for each batch
				iteratorList.add(clientSideProtocolDriver.allocateUniqueValues(messageType));
			}
			clorderIDHolder.setIteratorList(iteratorList);
		}

		int value = clorderIDHolder.getNext();
		// Read after getNext, so the prefix is that of the block that gave the value.
		iteratorPrefix = clorderIDHolder.getPrefix();
		
		return value;

	}

}
