/*
 * Keeps one manager that maps shared-object topics to their listeners and forwards each incoming
 * SharedObject to the listeners of its topic. Registration and removal change the local map first,
 * then ask the server-side proxy to subscribe or unsubscribe only the topics that gained their
 * first listener or lost their last one. Notifications run as tasks on an RQueue started when the
 * instance is created, and every access to the map is done under the map's own lock.
 */
package com.brirador.basketserver;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.RQueue;
import com.brirador.utils.SharedObject;
import com.brirador.utils.SharedObjectException;
import com.brirador.utils.UserTopicObjectListener;
import com.aldavio.exception.SharedObjectError;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SharedObjectEventManager {
    
    /**
     * Created eagerly when the class loads, which also starts the notification queue.
     */
    private static SharedObjectEventManager user_topic_master = new SharedObjectEventManager();
    
    /**
     * The synchronized wrapper guards single calls, and the methods below also lock the map
     * explicitly for compound check-then-act steps.
     */
    private Map<String, ConcurrentLinkedQueue<UserTopicObjectListener>> topicToListenersMap = Collections
            .synchronizedMap(new HashMap<String, ConcurrentLinkedQueue<UserTopicObjectListener>>());
    
    private RQueue queue = new RQueue();
    
    private SharedObjectEventManager() {
        init();
    }
    
    public static SharedObjectEventManager getInstance() {
        return user_topic_master;
    }
    
    private void init() {
        queue.start();
    }
    
    /**
     * Enqueues the delivery instead of calling listeners on the caller's thread; an object whose
     * topic has no listeners is dropped.
     */
    protected void notifySharedObjectListeners(final SharedObject sharedObject) {
        queue.enqueue(new Runnable() {
            
            public void run() {
                String topic = sharedObject.getTopic();
                // The lock is held while every listener runs, so registration and removal wait
                // until a delivery finishes, and one listener throwing is logged without stopping
                // the others.
                synchronized(topicToListenersMap) {
	                ConcurrentLinkedQueue<UserTopicObjectListener> listeners = topicToListenersMap.get(topic);
	                if (listeners == null) {
	                    return;
	                }
	                for (UserTopicObjectListener listener : listeners) {
	                    try {
	                        listener.handleUserTopicObject(sharedObject);
	                    } catch (Throwable e) {
	                        Log.error(getClass().getName(), "notifySharedObjectListeners", e);
	                    }
	                }
                }
            }
            
        });
    }
    
    /**
     * A listener is added once per topic; if the topic already has that listener it is skipped, so
     * a topic repeated in the array adds nothing the second time.
     */
    public void addUserTopicListener(String[] topics, UserTopicObjectListener listener) throws SharedObjectException {
        Set<String> newTopicsSet = new HashSet<String>();
        synchronized (topicToListenersMap) {
            for (String topic : topics) {
                // A topic seen for the first time gets a new queue and is recorded as new, because
                // only new topics need a server subscription.
                if (!topicToListenersMap.containsKey(topic)) {                    
                    ConcurrentLinkedQueue<UserTopicObjectListener> listenersList = new ConcurrentLinkedQueue<UserTopicObjectListener>();
                    listenersList.add(listener);                     
                    topicToListenersMap.put(topic, listenersList);
                    if(!newTopicsSet.contains(topic)){ //just take out duplicates 
                    	newTopicsSet.add(topic);
                    }
                } else {
                    ConcurrentLinkedQueue<UserTopicObjectListener> listenersList = topicToListenersMap.get(topic);
                    if (!listenersList.contains(listener)) {
                        listenersList.add(listener);
                    }
                }
            }
        }
        
        String[] newTopicsArray = newTopicsSet.toArray(new String[0]);
        
        try {
            String subId = ZConnection.getInstance().getUserProfile().getSubId();
              
            // When every topic already had listeners, no server call is made.
            if(newTopicsArray.length>0) //only send request for new topics
            	InvokeServerSideProxy.getProxyInstance().registerUserTopicEvent(subId, newTopicsArray);    
        } catch (Throwable t) {
            Log.error(getClass().getName(), "addUserTopicListener", t.getMessage(), t);
            
            //remove the registration if unsuccessfull. Rollback only newTopics not all topics.
            //register didn't go thru server successfully so rollback
            synchronized (topicToListenersMap) {
                // Rollback removes the listener only from topics that were new in this call and
                // drops a topic once its queue is empty; additions to topics that already existed
                // stay in place.
                for (String topic : newTopicsArray) {
                    if (topicToListenersMap.containsKey(topic)) {
                        ConcurrentLinkedQueue<UserTopicObjectListener> listenerList = topicToListenersMap.get(topic);
                        listenerList.remove(listener);
                        if(listenerList.size() == 0){
                            topicToListenersMap.remove(topic);
                        }
                    }
                }
            }
            
            // The new topics are passed both as a single argument and spread as varargs to the
            // exception.
            throw new SharedObjectException(SharedObjectError.registering_topics_error, t, newTopicsArray, (Object[]) newTopicsArray);
        }
    }
    
    /**
     * Removes the listener from each known topic, and a topic whose queue becomes empty leaves the
     * map and is collected for unsubscription; unknown topics are ignored.
     */
    public void removeUserTopicListener(String[] topics, UserTopicObjectListener listener) throws SharedObjectException {
        Set<String> finishedTopicsSet = new HashSet<String>();
        synchronized (topicToListenersMap) {
            for (String topic : topics) {
                if (topicToListenersMap.containsKey(topic)) {
                    ConcurrentLinkedQueue<UserTopicObjectListener> listenerList = topicToListenersMap.get(topic);
                    listenerList.remove(listener);
                    if(listenerList.size() == 0){
                        topicToListenersMap.remove(topic);
                        if(!finishedTopicsSet.contains(topic)){ //just take out duplicates
                        	finishedTopicsSet.add(topic);
                        }                      
                    }
                }
            }
        }
        
        String[] finishedTopicsArray = finishedTopicsSet.toArray(new String[0]);
        
        // unregister topics without listeners from server
        try {
            String subId = ZConnection.getInstance().getUserProfile().getSubId();
            
            if(finishedTopicsArray.length>0) //only send request for topics without listeners
            	InvokeServerSideProxy.getProxyInstance().unregisterUserTopicEvent(subId, finishedTopicsArray);
        } catch (Throwable t) {
            Log.error(getClass().getName(), "removeUserTopicListener", t.getMessage(), t);
            throw new SharedObjectException(SharedObjectError.unregistering_topics_error, t, finishedTopicsArray, (Object[]) finishedTopicsArray);
        }
    }
    
}
