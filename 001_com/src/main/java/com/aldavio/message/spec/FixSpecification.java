/*
 * Turns the header, trailer, message, component and field definitions held by an
 * AbstractFixDataFactory into text. It can write an XML specification, a Java interface of tag
 * constants, a Java class of enums for field values, and Java source for a StaticFixDataFactory
 * that rebuilds the same definitions in code. Each output method reads the factory when it is
 * called, so the output reflects the factory's state at that moment. The XML path runs through
 * printAll, which hands each element to its own toXxxXml method. The generated factory source
 * relies on writeGroup, which recurses through nested groups, and on initMessagesSet, which
 * records each per-message init method so the generated constructor can call it.
 */
package com.aldavio.message.spec;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * FixSpecification. This class represents the Fix specification of a particular major and minor version.
 * 
 */
public class FixSpecification 
{
	private final AbstractFixDataFactory factory;
	private final String DOUBLE_TAB = "    ";  //4 spaces as an indentation
	/**
	 * Joined with each message's msgType to name its generated init method; for example, msgType
	 * "A" gives initMessage_A.
	 */
	private final String INIT_MESSAGE_METHOD = "initMessage_";
	/**
	 * Names of the generated message init methods, filled while the methods are written and read
	 * back to emit the constructor's calls; the linked set keeps message order and holds each name
	 * once.
	 */
	private final Set<String> initMessagesSet = new LinkedHashSet<String>();
	
	public FixSpecification(AbstractFixDataFactory factory)
	{
		this.factory = factory;
	}
	
	/**
	 * The caller owns this writer, and it is neither flushed nor closed here.
	 */
	public void constructXmlFile(PrintWriter writer)
	{
		printAll(writer);
	}
	
	public void constructXmlFile(File outputFile) throws IOException
	{
		// false makes FileWriter overwrite an existing file instead of appending; the PrintWriter
		// flushes on each println, and closing it also closes the file.
		FileWriter fileWriter = new FileWriter(outputFile, false);
		PrintWriter writer = new PrintWriter(fileWriter, true);
		
		printAll(writer);
		
		writer.close();
	}
	
	private void printAll(PrintWriter writer)
	{
		String major = factory.getMajorVersion();
		String minor = factory.getMinorVersion();
		writer.println("<fix major=\"" + major + "\" minor=\"" + minor + "\">");
		// Sections are written in this order at a two-space indent, and each child call adds two
		// more spaces to the prefix.
		printHeader(writer, "  ");
		printTrailer(writer, "  ");
		printMessages(writer, "  ");
		printComponents(writer, "  ");
		printFields(writer, "  ");
		writer.println("</fix>");
	}
	
	private void printHeader(PrintWriter writer, String prefix)
	{
		Header header = factory.getHeader();
		writer.print(header.toHeaderXml(prefix));
	}
	
	private void printTrailer(PrintWriter writer, String prefix)
	{
		Trailer trailer = factory.getTrailer();
		writer.print(trailer.toTrailerXml(prefix));
	}

	private void printMessages(PrintWriter writer, String prefix)
	{
		writer.println(prefix + "<messages>");
		// Messages are written in the iteration order of the factory's map values; components and
		// fields below follow the same rule.
		Collection<Message> messages = factory.getAllMessages().values();
		Iterator<Message> it = messages.iterator();
		while(it.hasNext())
		{
			Message message = it.next();
			writer.print(message.toMessageXml("  " + prefix));
		}
		writer.println(prefix + "</messages>");
	}
	
	private void printFields(PrintWriter writer, String prefix)
	{
		writer.println(prefix + "<fields>");
		Collection<Field> fields = factory.getAllFields().values();
		Iterator<Field> it = fields.iterator();
		while(it.hasNext())
		{
			Field field = it.next();
			writer.print(field.toFieldXml("  " + prefix));
		}
		writer.println(prefix + "</fields>");
	}
	
	private void printComponents(PrintWriter writer, String prefix)
	{
		writer.println(prefix + "<components>");
		Collection<Component> components = factory.getAllComponents().values();
		Iterator<Component> it = components.iterator();
		while(it.hasNext())
		{
			Component comp = it.next();
			writer.print(comp.toComponentXml("  " + prefix));
		}
		writer.println(prefix + "</components>");
	}
	
	public void createFixClass(File outputFile) throws IOException
	{
		FileWriter fileWriter = new FileWriter(outputFile, false);
		PrintWriter writer = new PrintWriter(fileWriter, true);
		
		writer.println("package socketclient;\n");
		writer.println("/**");
		writer.println("* This class is auto-generated based on Fix specification " + factory.getMajorVersion()
			+ "." + factory.getMinorVersion() + ". Please do NOT modify.");
		writer.println(" * Provides constants for FIX protocol message tags and static utility");
		writer.println(" * methods for extracting tag values from FIX messages.");
		writer.println(" * @publish");
		writer.println(" */");
		// Each field becomes "public static final int <name> = <tag>;", so field names must be
		// distinct, valid Java identifiers.
		writer.println("public interface Fix {\n");
		
		Collection<Field> fields = factory.getAllFields().values();
		Iterator<Field> it = fields.iterator();
		while(it.hasNext())
		{
			Field field = it.next();
			writer.println("  public static final int " + field.getName() + " = " + field.getTag() + ";");
		}
		
		writer.println("}");
		writer.close();
	}
	
	public void createFixConstantClass(File outputFile) throws IOException
	{
		FileWriter fileWriter = new FileWriter(outputFile, false);
		PrintWriter writer = new PrintWriter(fileWriter, true);
		
		writer.println("package socketclient.data;\n");
		writer.println("/**");
		writer.println("* This class is auto-generated based on Fix specification " + factory.getMajorVersion()
			+ "." + factory.getMinorVersion() + ". Please do NOT modify.");
		writer.println("* It provides valid values for FIX protocol message tags. It contains various enums that");
		writer.println("* represent different constant values of a specific FIX tag. ");
		writer.println("* They can be used in the factory methods of the <code>FixMessageFactory</code> class and also");
		writer.println("* <code>IFixMessage.setObject(tag, object)</code> method.");
		writer.println("* All enums in this class implements <code>toString()</code> method that");
		writer.println("* returns a String representation of the constant value.");
		writer.println("* @publish");
		writer.println("*/");
		writer.println("public final class FixConstant {");
		
		Collection<Field> fields = factory.getAllFields().values();
		Iterator<Field> it = fields.iterator();
		while(it.hasNext())
		{
			Field field = it.next();
			Collection<Field.Value> values = field.getValues();
			// Fields without enumerated values produce no enum.
			if(values.size() > 0)
			{
				writer.println();
				writer.println("  //Represents valid values for " + field.getName() + " : Tag " + field.getTag());
				writer.println("  public enum " + field.getName() + " {\n");
				
				Iterator<Field.Value> vit = values.iterator();
				StringBuffer buffer = new StringBuffer();
				while(vit.hasNext())
				{
					Field.Value value = vit.next();
					// Every value is prefixed with " ," so the loop needs no last-element check;
					// values A/"1" and B/"2" build " ,A(\"1\") ,B(\"2\")", and substring(2) then
					// leaves A("1") ,B("2").
					buffer.append(" ,").append(value.description).append("(\"").append(value.num).append("\")");
				}
				String con = buffer.substring(2);
				writer.println("    " + con + ";\n");
				writer.println("    private final String value;\n");
				// The constructor stores the num string, which toString returns, so a generated
				// constant prints its num rather than its enum name.
				writer.println("    private " + field.getName() + "(String value) {this.value = value;}\n");
				writer.println("    public String toString() {return this.value;}\n");
				writer.println("  }");
			}
		}
		
		writer.println("}");
		writer.close();
	}
	
	public void createStaticFixDataFactoryClass(File outputFile) throws IOException
	{
		// Cleared first so that methods collected by an earlier call are not called by this call's
		// constructor.
		initMessagesSet.clear();
		FileWriter fileWriter = new FileWriter(outputFile, false);
		PrintWriter writer = new PrintWriter(fileWriter, true);
		// The finally block closes the file even if writing throws.
		try {
		
			writer.println("package com.aldavio.message.spec;\n");
			writer.println("/**");
			writer.println("* This class is auto-generated based on Fix specification " + factory.getMajorVersion()
				+ "." + factory.getMinorVersion() + ". Please do NOT modify.");
			writer.println("* It is created by FixSpecification.createStaticFixDataFactoryClass().");
			writer.println(" */");
			writer.println("public class StaticFixDataFactory extends AbstractFixDataFactory {\n");
		
			Header header = factory.getHeader();
			writer.println("  private void initHeader() {\n");
			// Declares a local named after Group's lowercased simple name, "group", which
			// writeGroup's generated statements assign for each nested group.
			writer.println(DOUBLE_TAB + "Group " + Group.class.getSimpleName().toLowerCase() + ";");
			// Starting at index 1 makes writeGroup's first variable parent2.
			writeGroup(writer, header, 1);
			writer.println("  }\n");
		
			Trailer trailer = factory.getTrailer();
			writer.println("  private void initTrailer() {\n");
			writer.println(DOUBLE_TAB + "Group " + Group.class.getSimpleName().toLowerCase() + ";");
			writeGroup(writer, trailer, 1);
			writer.println("  }\n");
		
			writer.println("  private void initFields() {\n");
			Collection<Field> fields = factory.getAllFields().values();
			Iterator<Field> fit = fields.iterator();
			// A single local is reused: each field is created, registered in nameFieldMap by name,
			// and then given its values.
			writer.println(DOUBLE_TAB + "Field field;\n");
			while(fit.hasNext())
			{
				Field field = fit.next();
				writer.println(DOUBLE_TAB + "field = new Field(" + field.getTag() + ",\"" + field.getName() + "\", \"" + field.getType() + "\");");
				writer.println(DOUBLE_TAB + "nameFieldMap.put(\"" + field.getName() + "\", field);");
			
				Iterator<Field.Value> vit = field.getValues().iterator();
				while(vit.hasNext())
				{
					Field.Value value = vit.next();
					writer.println(DOUBLE_TAB + "field.addValue(\"" + value.num + "\", \"" + value.description + "\");");
				}
			}
			writer.println("  }\n");
		
			//print all message init methods
			Collection<Message> messages = factory.getAllMessages().values();
			Iterator<Message> mit = messages.iterator();
			while(mit.hasNext())
			{
				Message message = mit.next();
				// The method name is built from msgType as is, so msgType must be usable in a Java
				// identifier.
				String methodName = INIT_MESSAGE_METHOD + message.msgType;
				initMessagesSet.add(methodName);
				writer.println("  private void " + methodName +"() {\n");
				writer.println(DOUBLE_TAB + "Message " + Message.class.getSimpleName().toLowerCase() + ";");
				writer.println(DOUBLE_TAB + "Group " + Group.class.getSimpleName().toLowerCase() + ";\n");
				// The local is named "message" to match the variable that writeGroup's generated
				// code reads for a Message parent.
				writer.println(DOUBLE_TAB + Message.class.getSimpleName().toLowerCase() + " = new Message(\"" + message.name + "\",\"" + message.msgType + "\", \"" + message.msgCat + "\");");
				writer.println(DOUBLE_TAB + "typeMessageMap.put(\"" + message.msgType + "\", message);");
				writeGroup(writer, message, 1);
				writer.println("  }\n");
			}
		
			//finally, create constructor
			writer.println("  public StaticFixDataFactory(){\n");
			writer.println(DOUBLE_TAB + "majorVersion = \"" + factory.getMajorVersion() + "\";");
			writer.println(DOUBLE_TAB + "minorVersion = \"" + factory.getMinorVersion() + "\";");
			// initFields must run first because the header, trailer and message init methods fetch
			// fields from nameFieldMap.
			writer.println(DOUBLE_TAB + "initFields();");
			writer.println(DOUBLE_TAB + "initHeader();");
			writer.println(DOUBLE_TAB + "initTrailer();");
			Iterator<String> it = initMessagesSet.iterator();
			while(it.hasNext())
			{
				writer.println(DOUBLE_TAB + it.next() + "();");
			}
			writer.println("  }\n");
		
			writer.println("}");
		} finally {
			writer.close();
		}
	}
	
	/**
	 * Emits statements that attach each member of parent to a fresh local parentN and recurses
	 * into groups. It returns the highest index it used, so later variables never reuse a name.
	 * parentN is assigned from a local named by parent's lowercased simple class name, which the
	 * generated method must already hold. Example: called with 1 on a message with field F, group
	 * G containing one field, and field H. It declares parent2 and adds F. It creates G, adds it
	 * to parent2, and recurses to declare parent3 for G's field. The recursion returns 3, and H is
	 * then added to parent2.
	 */
	private int writeGroup(PrintWriter writer, AbstractIFieldParent parent, int varIdx)
	{
		varIdx++;
		Collection<MessageField> msgFields = parent.getAllMessageFields();
		Iterator<MessageField> mfit = msgFields.iterator();
		String parentVar = "parent" + varIdx;
		writer.println();
		writer.println(DOUBLE_TAB + "AbstractIFieldParent " + parentVar + " = " + parent.getClass().getSimpleName().toLowerCase() + ";\n");
		while(mfit.hasNext())
		{
			MessageField msgField = mfit.next();
			// A plain Field is looked up by name; any other IField is cast to Group.
			if(msgField.field instanceof Field)
			{
				writer.println(DOUBLE_TAB + parentVar + ".addIField(" 
					+ "nameFieldMap.get(\"" + msgField.field.getName() + "\"), "
					+ msgField.required + ");");
			}
			else
			{
				Group group = (Group)msgField.field;
				// The shared "group" local is overwritten for each nested group, which is why each
				// level keeps its own parentN: statements after the recursion still target this
				// level's parent.
				writer.println(DOUBLE_TAB + "group = new Group(" 
					+ "nameFieldMap.get(\"" + group.getName() + "\"));");
				
				writer.println(DOUBLE_TAB + parentVar + ".addIField(" 
					+ "group, "
					+ msgField.required + ");");
				
				// Feeding the returned index back in keeps a sibling group from reusing a variable
				// name already used by a nested group.
				varIdx = writeGroup(writer, group, varIdx);
			}
		}
		
		return varIdx;
	}
}
