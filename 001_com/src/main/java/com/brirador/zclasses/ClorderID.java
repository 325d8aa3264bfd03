package com.brirador.zclasses;

import com.brirador.basketserver.ClientSideConnection;
import com.brirador.message.Message;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;

/*
 * This class is used to generate ClOrdID(unique OrderID) from values
 * allocated by the server. It also adds user_id (up to four characters)
 * to ClOrdID if concatUserIDWithClOrdID is set in properties file.
 */
public class ClorderID {
    private static ClorderID singleton;

    /**
     * Lazily created singleton. The constructor is protected, so setInstance can install a
     * subclass or replace the current instance.
     */
    public static synchronized ClorderID getInstance() {
        if (singleton == null) {
            singleton = new ClorderID();
        }
        return singleton;
    }

    public static synchronized void setInstance(ClorderID in){
    	singleton = in;
    }
    
    private UniqueValueIterator orderIterator = UniqueValueIterator.createEmptyUniqueValueIterator();
    private UniqueValueIterator otherIterator = UniqueValueIterator.createEmptyUniqueValueIterator();
    protected String userIDPrefix;
    protected String iteratorPrefix;

    /**
     * With concatUserIDWithClOrdID set, the user id is cut to four characters, e.g. "abcdefg"
     * becomes "abcd". Otherwise userIDPrefix stays null and getUniqueId adds nothing before the
     * iterator prefix.
     */
    protected ClorderID() {
        if (PropertyFile.getInstance().concatUserIDWithClOrdID()) {
            userIDPrefix = ZConnection.getInstance().getUserProfile().getUserId();
            if (userIDPrefix.length() > 4){
                userIDPrefix = userIDPrefix.substring(0,4);
            }
        }
    }

    protected synchronized int incrementValue(short messageType) throws Exception {
        // message type 1 uses the order iterator, all others share the second one
        UniqueValueIterator iterator = messageType == Message.ORDER ? orderIterator : otherIterator;
        // When the current batch is used up, the server allocates a new batch for this message
        // type.
        if (!iterator.hasNext()) {
            iterator.reset(ClientSideConnection.getInstance().getProtocolDriver().allocateUniqueValues(messageType));
        }
        // The prefix is kept in a field for getUniqueId to read. Both methods are synchronized, so
        // the prefix and the value come from the same batch.
        iteratorPrefix = iterator.getPrefix();
        return iterator.getNext();
    }
    
    /*
     * Returns the user id prefix (if any) followed by the iterator
     * prefix and the next allocated value
     */
    public synchronized String getUniqueId(short messageType) throws Exception {
    	StringBuilder sb = new StringBuilder();
    	if (userIDPrefix != null){
    		sb.append(userIDPrefix);
    	}
    	int value = this.incrementValue(messageType);
    	sb.append(this.iteratorPrefix).append(value);
        return sb.toString();
    }
    
    public synchronized int getUniqueValue(short messageType) throws Exception {
    	return this.incrementValue(messageType);
    }

}
