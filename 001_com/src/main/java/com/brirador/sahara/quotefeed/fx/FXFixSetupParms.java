package com.brirador.sahara.quotefeed.fx;

import com.brirador.sahara.quotefeed.split.IFXFixSetupParms;
import com.brirador.server.Destination;
import com.brirador.utils.QueueWait;

import java.util.Hashtable;
import java.util.Properties;

/**
 * FXFixSetupParm session data
 *
 */
public class FXFixSetupParms implements IFXFixSetupParms {
    /**
     * Fields are public and also have accessors. Both routes read and write the same storage, and
     * nothing in this class synchronizes them.
     */
    public Properties feedProperties = null;
    public ISplitFixCallBack callback = null;
    public Destination dest = null;
    /**
     * connected is the only private field, and it changes only through setConnected.
     */
    private boolean connected = false;
    /**
     * warp, stop, cancelRequest and MDTop default to true; the other flags default to false.
     */
    public boolean warp = true;
    public boolean stop = true;
    public int mapLookup = 0;

    /**
     * transient only has an effect under Java serialization, which skips this queue.
     */
    public transient QueueWait queFields = null;
    /**
     *  Queue fail count
     */
    public int queueFails;
    public String TargetFirm;
    public String SenderFirm;
    public String TargetFirmSubID;
    public String SenderFirmSubID;
    public String FixEngine;
    public String FixHost;
    /**
     * FixHost and FixPort are strings kept apart from host and port. Setting one pair leaves the
     * other unchanged.
     */
    public String FixPort;
    public String Cancel;

    public boolean cancelRequest = true;
    public boolean cancelTrace = false;

    public boolean indicative = false;

    public boolean debug1 = false;
    public boolean debug2 = false;

    public boolean MDTop = true;

    public String key = null;
    public String[] firms = null;

    /**
     * port starts at 0 and host at an empty string until they are set.
     */
    public int port = 0;
    public String host = "";

    public long diff = 0;
    public long requestWait = 0;
    public long cancelWait = 0;
    public long reregisterWait = 0;

    // message counters
    public int nmessages;
    /**
     * Counters start at 0 and are plain ints, with no reset or overflow handling in this class.
     */
    public int nquotes;
    public int nacc;
    public int nlevel2;
    public int npushquote;
    public int nnobook;
    public int nbook;
    public int nfail;
    /**
     * Each Hashtable method is synchronized on its own, so a check followed by a put still needs
     * an outside lock to act as one step.
     */
    public Hashtable<String, Object> tickerMap = new Hashtable<>(); //a hashtable containing mapped ticker symbols
    public Hashtable<String, Object> symbolMap = new Hashtable<>(); //symbol mapping

    /**
     * Gets the queue fields
     * @return the queue fields
     */
    public QueueWait getqueFields() {
        // getqueFields/getQueFields and their setters all read and write the same queFields field.
        return queFields;
    }

    /**
     * Sets the queue fields
     * @param fields the queue fields
     */
    public void setqueFields(QueueWait fields) {
        queFields = fields;
    }

    /**
     * Gets the cancel value
     * @return the cancel value for this callback
     */
    public String getCancel() {
        return Cancel;
    }

    /**
     * Sets the cancel value
     * @param cancel the cancel value for this callback
     */
    public void setCancel(String cancel) {
        Cancel = cancel;
    }

    /**
     * Returns the stored Properties object itself, so changes made by a caller are visible here.
     */
    public Properties getFeedProperties () {
        return feedProperties;
    }

    public void setFeedProperties (Properties _feedProperties) {
        feedProperties = _feedProperties;
    }
    /**
     * A method to get the value of firms
     * @return the value of firms
     */
    public String[] getFirms() {
        // Returns the array itself, so changing its elements changes this object's firms.
        return firms;
    }

    /**
     * A method to set the value of firms
     * @param _value the value of firms
     */
    public void setFirms(String[] _value) {
        firms = _value;
    }

    /**
     * A method to get the value of the fix engine.
     * @return the value of the engine.
     */
    public String getFixEngine() {
        return FixEngine;
    }

    /**
     * A method to set the value of the fix engine.
     * @param _value the value of the engine.
     */
    public void setFixEngine(String _value) {
        FixEngine = _value;
    }

    /**
     * A method to get the value of fix Host
     * @return the value of fix Host
     */
    public String getFixHost() {
        return FixHost;
    }

    /**
     * A method to set the value of fix Host
     * @param _value the value of fix Host
     */
    public void setFixHost(String _value) {
        FixHost = _value;
    }

    /**
     * A method to get the value of fix Port
     * @return the value of fix Port
     */
    public String getFixPort() {
        return FixPort;
    }

    /**
     * A method to set the value of fix Port
     * @param _value the value of fix Port
     */
    public void setFixPort(String _value) {
        FixPort = _value;
    }

    /**
     * A method to get the value of host
     * @return the value of host
     */
    public String getHost() {
        return host;
    }

    /**
     * A method to set the value of host
     * @param _value the value of host
     */
    public void setHost(String _value) {
        host = _value;
    }

    /**
     * A method to get the value of key
     * @return the value of key
     */
    public String getKey() {
        return key;
    }

    /**
     * A method to set the value of key
     * @param _value the value of key
     */
    public void setKey(String _value) {
        key = _value;
    }

    /**
     * A method to get the value of port
     * @return the value of port
     */
    public int getPort() {
        return port;
    }

    /**
     * A method to set the value of port
     * @param _value the value of port
     */
    public void setPort(int _value) {
        port = _value;
    }

    /**
     * @return The value of SenderFirm
     */
    public String getSenderFirm() {
        return SenderFirm;
    }

    /**
     * @param _value The value of SenderFirm
     */
    public void setSenderFirm(String _value) {
        SenderFirm = _value;
    }

    /**
     * @return The value of SenderFirmSubID
     */
    public String getSenderFirmSubID() {
        return SenderFirmSubID;
    }

    /**
     * @param _value The value of SenderFirmSubID
     */
    public void setSenderFirmSubID(String _value) {
        SenderFirmSubID = _value;
    }

    /**
     * @return The value of TargetFirm
     */
    public String getTargetFirm() {
        return TargetFirm;
    }

    /**
     * @param _value The value of TargetFirm
     */
    public void setTargetFirm(String _value) {
        TargetFirm = _value;
    }

    /**
     * @return The value of TargetFirmSubID
     */
    public String getTargetFirmSubID() {
        return TargetFirmSubID;
    }

    /**
     * @param _value The value of TargetFirmSubID
     */
    public void setTargetFirmSubID(String _value) {
        TargetFirmSubID = _value;
    }

    /**
     * Customer callback implementation.
     * <p> NOTE: this can be null
     * @return The value of callback
     */
    public ISplitFixCallBack getCallback() {
        return callback;
    }

    /**
     * Customer callback implementation.
     * <p> NOTE: this can be null
     * @param _value The value of callback
     */
    public void setCallback(ISplitFixCallBack _value) {
        callback = _value;
    }

    /**
     * @return return true if connected to server
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * @param conn the connect status to set
     */
    public void setConnected(boolean conn) {
        connected = conn;
    }

    /**
     * Gets the map lookup number
     * @return the map lookup number
     */
    public int getmapLookup() {
        return mapLookup;
    }

    /**
     * Sets the map lookup number
     * @param lookup the map lookup number to set
     */
    public void setmapLookup(int lookup) {
        mapLookup = lookup;
    }

    /**
     * Gets the queue fields
     * @return the queue fields
     */
    public QueueWait getQueFields() {
        return queFields;
    }

    /**
     * Sets the queue fields
     * @param fields the queue fields to set
     */
    public void setQueFields(QueueWait fields) {
        queFields = fields;
    }

    /**
     * Queue Fail count
     * @return the failure count
     */
    public int getQueueFails() {
        return queueFails;
    }

    /**
     * Queue Fail count
     * @param fails the failure count to set
     */
    public void setQueueFails(int fails) {
        queueFails = fails;
    }

    /**
     * @return the value of warp
     */
    public boolean isWarp() {
        return warp;
    }

    /**
     * @param _value the value of warp
     */
    public void setWarp(boolean _value) {
        warp = _value;
    }

}
