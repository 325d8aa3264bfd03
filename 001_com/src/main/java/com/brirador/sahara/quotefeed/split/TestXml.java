/*
 * Reads XML files with JDOM and walks them: main parses the file named by its first argument and
 * logs every element and attribute at debug level, findElement locates an element by a dotted path
 * plus a name attribute, and makeProp turns an element's attributes into Properties. loadDocument
 * is the one place that parses, and with major set it also keeps the parsed document in the static
 * _doc. Errors in main are printed with the caller's position rather than thrown.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.utils.CaseInsensitiveProperties;
import com.brirador.utils.Log;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TestXml{

	public static void main(String args[]){
		TestXml t = new TestXml();
		Document doc = null;
		
		try{
			doc = t.loadDocument(args[0], true);
			t.doChildren(doc.getRootElement(), "\t");
		}catch(Exception ex){
			trace(ex.getMessage());
		}
	}
	
	static void trace(String msg){
		// Index 1 of a fresh stack trace is the method that called trace, so the printed position
		// is the caller's, not trace's own.
		java.lang.StackTraceElement stack = new Throwable().getStackTrace()[1];
        System.out.println("<" +stack.getLineNumber()+"> "+msg);
	}

	public void doit() throws Exception{
		Document doc = null;
		Element node = null;
		
		node = findElement(null, "/Aldavio/splitadapter.xml", "MainAdapter.Adapter.FixMarket");
		
		node = findElement(null, "/Aldavio/splitadapter.xml","MainAdapter.Main.FXAGGREGATE");
		
		if(node == null)
			return;

		doChildren(node, "\t");
		
	}

	public static Properties makeProp(Element node){
		Properties  prop = new Properties();
		return fillInProperties(prop, node);
	}

	/**
	 * With ignoreCase the attributes go into CaseInsensitiveProperties, otherwise into a plain
	 * Properties.
	 */
	public static Properties makeProp(Element node, boolean ignoreCase){
		Properties  prop = null;
		if(ignoreCase){
			prop = new CaseInsensitiveProperties();
		}else{
			prop = new Properties();
		}
		return fillInProperties(prop, node);
	}

	private static Properties fillInProperties(Properties prop, Element node){
		List attrlist = node.getAttributes();

		Iterator ait = attrlist.iterator();

		while(ait.hasNext()){
			Attribute attr = (Attribute)ait.next();
			prop.put(attr.getName(), attr.getValue());
		}
		return prop;
	}

	/**
	 * Depth-first: each child is logged with its index and attributes, then its own children are
	 * logged one tab deeper.
	 */
	public void doChildren(Element node, String tabs){
		List list = node.getChildren();
		Element child = null;
		int loop = 0;
		
		Iterator it = list.iterator();

		while(it.hasNext()){
			child = (Element) it.next();
			Log.debug(getClass().getName(), "doChildren", tabs + "Node#=" + loop++ + " " + child.getName());
			
			List attrlist = child.getAttributes();
						
			Iterator ait = attrlist.iterator();
					
			while(ait.hasNext()){
			   Attribute attr = (Attribute)ait.next();
			   Log.debug(getClass().getName(), "doChildren", tabs + "\t" + attr.getName() + "=" + attr.getValue());
			}
			
			if(!child.getChildren().isEmpty()){
				doChildren(child,tabs + "\t");
			}

		}
	}

	/**
	 * 
	 * @param doc
	 * @param filename Needed if doc not provided
	 * @param fullName form "A.B.C"
	 * @return the found element
	 * @throws Exception
	 */
	public static Element findElement(Document doc, String filename, String fullName) throws Exception{
		
		 int loop = 0;
		 String lastpart = null;
		 String value = null;
		 Element current = null;
		 Element parent = null;
		 Element node = null;
		 List elementList = null;
		 Attribute attrib = null;
		 
		
		// Example: MainAdapter.Main.FXAGGREGATE splits into three parts; the first two form a
		// child path from the root and the last is matched against name attributes.
		String [] arr = fullName.split("[.]");
		
		if(arr.length < 1){
			return null;
		}
		
		String name = System.getProperty("user.dir");
		
		if(doc == null){
			doc = loadDocument(filename, false);
		}
		
		if(doc == null){
			return null;
		}
		
		lastpart = arr[arr.length - 1];
		
		current = doc.getRootElement();
			 
		
		
		// Descends by child element name and stops at the first missing step, so current is the
		// deepest element reached, e.g. root, then MainAdapter, then Main.
		for(loop = 0; loop < arr.length-1; loop++){
			
			node = current.getChild(arr[loop]);
			if(node == null){
				break;
			}
			Log.debug(TestXml.class.getName(), "findElement", "LastFound " + current);
			current = node;
			
		}
		
		
		// The name match runs over the children of current's parent, that is current and its
		// siblings; at the root, the root's own children are used instead.
		parent = current.getParentElement();
		if(parent == null){
			parent = current;
		}

		
		elementList = parent.getChildren();
		
		for(loop = 0; loop < elementList.size(); loop++){	
			node = (Element)elementList.get(loop);
			attrib = node.getAttribute("name");
			if(attrib == null){
				// no name attribute: restart the search among this node's children
				Log.debug(TestXml.class.getName(), "findElement", ">>>>>> Error " + node);
				// The search moves into this child's children and starts again from index 0, since
				// loop becomes 0 after the increment.
				elementList = node.getChildren();
				if(elementList == null){
					return null;
				}
				
				loop = -1;
				node = null;
				continue;
			}
			
			value = attrib.getValue();
			
			if(lastpart.equals(value)){
				break;
			}
			node = null;
		}
		
		Log.debug(TestXml.class.getName(), "findElement", ">>>NODE=" + node + "/" + value);
		// Returns null when no element in the scanned lists has a matching name attribute.
		return node;
	}

    static Document _doc = null;
    public static  Document loadDocument(String filename, boolean major)throws Exception{
    	Document doc = null;
    	SAXBuilder builder = new SAXBuilder();
    	// External general and parameter entities are switched off, so the parser does not pull in
    	// entity content from outside the file.
    	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	
    	builder.setIgnoringElementContentWhitespace(true);
    	File filePt = new File(filename);				
    	
    	doc = builder.build(filePt);// parse the input file
    	
    	// Only callers passing major as true replace _doc; findElement passes false.
    	if(major){
    		_doc = doc;
    	}
    	
    	return doc;
	}
}
