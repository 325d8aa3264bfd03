/*
 * Loads an adapter XML tree and an FX symbol master XML, then merges them into one adapter tree
 * held by a lazily created single instance. The constructor reads the adapter file first and
 * merges only if the master load succeeded. Each adapter's symbol list gets missing precisions
 * from the master index, and updateTopNode copies those lists into the matching adapter elements.
 * Callers receive copies.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Reads the split adapter and FX symbol master xml files from the conf directory.
 */
public class CurrencySymbolManager {
    private static CurrencySymbolManager instance = null;
    private final static String CONFIG_FILE = "splitadapter.xml"; 
    private String _dir;
    
    /**
     * Master symbol name to its attribute properties, filled only from the element named "master".
     */
    private Map<String, Properties>     masterSymbolMap     = new HashMap<String, Properties>();
    /**
     * Adapter element name to its symbol child elements, with precisions completed from the master
     * map.
     */
    private Map<String, List<Element>>  adapterToChildMap   = new HashMap<String, List<Element>>();
    // Adapter configuration node
    private Element topNode; 
    
    public static CurrencySymbolManager getInstance() {
    	
        if (instance == null) {
            instance = new CurrencySymbolManager();
        }
       
        return instance;
           
    }
    
    private CurrencySymbolManager() {
    	_dir = PropertyFile.getInstance().getConfDir();
    	loadAdapterProperties();
    	if(loadMasterProperties()){
    		updateTopNode(); // update configuration master data
    	}
    }

    
  
    
    // load data into master symbol properties and also children's definition.
    private boolean loadMasterProperties(){
    	Element node = null;
    	try{
			// The path comes from property FXSymbolMasterXml, defaulting to fxsymbolmaster.xml in
			// the conf directory.
			String fn = PropertyFile.getInstance().getProperty("FXSymbolMasterXml", _dir + File.separator + "fxsymbolmaster.xml");
			node = getTopNode(fn, "MainSymbol.Main.FXSYMBOLMASTER");
    	}catch(Exception ex){
    		Log.emergency("CurrencySymbolManager", "loadMasterProperties", ex.getMessage());
    		// The dialog is shown only when running with a UI, that is, neither faceless nor as a
    		// server.
    		if( !PropertyFile.getInstance().isFaceless() && !PropertyFile.getInstance().isServer() ) {
        		JOptionPane.showConfirmDialog(null, ex.getMessage() , "XML FILE BAD",JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    		} 
        	// Returning false makes the constructor skip the merge, so the adapter tree stays as
        	// read from its own file.
        	return false;
    	}
    	
    	List<Element> list = node.getChildren();
    	  
    	Properties prop = null;
        String qStr = null;
        
        
        for (Element curr : list ){
        	prop = TestXml.makeProp(curr);
            qStr = prop.getProperty("name", "");
            // The master element must come before any adapter element in the file, because the
            // lookups below read masterSymbolMap as it stands at that point.
            if( qStr.equals("master")){
            	List<Element> child = curr.getChildren();
            	for (Element symbol: child ){
            		Properties sprop = TestXml.makeProp(symbol);
                	qStr = sprop.getProperty("name", "USD/USD");
                	masterSymbolMap.put(qStr, sprop);
                }
            }else{
            	List<Element> child = curr.getChildren();
            	List smap = new ArrayList();
            	String str = null;
            	if( child != null && child.size() > 0){
            		for (Element symbol: child ){
            			// A symbol lacking Precision or FwdPrecision copies it from the master
            			// entry of the same name; attributes already present are kept.
            			String sym = symbol.getAttributeValue("name");
            			Properties msp = masterSymbolMap.get(sym);
            			str = symbol.getAttributeValue("Precision");
            			if ( str == null) {
            				symbol.setAttribute("Precision",msp.getProperty("Precision") );
            			}
            			str = symbol.getAttributeValue("FwdPrecision");
            			if ( str == null) {
            				symbol.setAttribute("FwdPrecision",msp.getProperty("FwdPrecision") );
            			}
            		}
            		// Only adapters with at least one symbol child are recorded; qStr here is
            		// still the adapter's name property.
            		adapterToChildMap.put(qStr, child);
            	}
            }
        }
        return true;
    }
    
    public List<Element> getChildren(String name){
    	List<Element> child = adapterToChildMap.get(name);
    	if(child != null){
    		// Returns a new list, so callers can add or remove items without changing the stored
    		// list; the elements themselves are shared.
    		return new ArrayList(child);
    	}
    	return null;
    }
 
    public Element getTopNode(){
    	// Deep clone of the merged tree, so callers can modify it freely.
    	return (Element)topNode.clone();
    }
    
    private void loadAdapterProperties(){
        
        try{
			// The path comes from property SplitXml, defaulting to splitadapter.xml in the conf
			// directory; any failure ends the process with status 999.
			String fn = PropertyFile.getInstance().getProperty("SplitXml", _dir + File.separator + CONFIG_FILE);
			topNode = getTopNode(fn, "MainAdapter.Main.FXAGGREGATE");
        }catch(Exception ex){
        	Log.emergency("CurrencySymbolManager", "loadAdapterProperties", ex.getMessage());
        	if( !PropertyFile.getInstance().isFaceless() && !PropertyFile.getInstance().isServer() ) {
        		JOptionPane.showConfirmDialog(null, ex.getMessage() , "XML FILE BAD",JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    		} 
        	System.exit(999);
        }
        
    }
    
    private void updateTopNode(){
    	
    	List<Element> list = topNode.getChildren();
    	  
    	Properties prop = null;
        String qStr = null;
        
        for (Element curr : list ){
        	prop = TestXml.makeProp(curr);
        	// Adapters whose Bypass value is yes or true, in any case, keep their children
        	// unchanged; a missing value counts as false.
        	String value = prop.getProperty("Bypass", "false");
        	if (value != null && (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true"))){
    			continue;
    		}
        	qStr = prop.getProperty("name", "");
        	// Adapters without a matching entry, or with no symbol children in the master file,
        	// are left as read.
        	List<Element> c = adapterToChildMap.get(qStr);
        	if( c != null){
            	try{
                	// The master children still belong to the master tree, so the node is given
                	// copies. If setContent throws, the node keeps the children it already had.
                	List<Element> copies = new ArrayList<Element>();
                	for (Element symbol : c) copies.add((Element)symbol.clone());
                	curr.setContent(copies);
            	}catch (Exception ex) {
            		//ignore , silently
            	}
        	}
        }
    }
    
    public Element getTopNode(String file, String section) throws Exception{
        Document doc = null;
        Element node = null;
    
        // The lookup is delegated to TestXml.findElement with a null Document and the dotted
        // section path; its result, null included, is returned.
        node = TestXml.findElement(doc, file, section);
        
        if ( node == null ) return null;
        else return node;
    }

    
    public static void main(String args[]){
    	CurrencySymbolManager csmgr = CurrencySymbolManager.getInstance();
    	Element node = csmgr.getTopNode();
    	 
    	List<Element> list = node.getChildren();
    	
    	String value = null;
        for (Element curr : list ){
        	value = curr.getAttributeValue("name");
        	System.out.println("name==" + value);
    		String pass = curr.getAttributeValue("Bypass");
    		// Unlike updateTopNode, entries with no Bypass attribute are skipped here, since pass
    		// must be non-null.
    		if(pass != null && !pass.equalsIgnoreCase("yes") && !pass.equalsIgnoreCase ("true") ){
    			List<Element> child = csmgr.getChildren(value);
            	if( child == null)
            		child = curr.getChildren();
            	for (Element cu: child ){
                	List<Attribute> at = cu.getAttributes();
                	for(Attribute att : at) {
                		System.out.println("getName()"+att.getName()+", getValue()"+att.getValue());
                	}
                }
    		}
        	
    	}
    	
    }
 }
