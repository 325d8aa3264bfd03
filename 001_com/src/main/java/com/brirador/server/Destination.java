package com.brirador.server;

import com.brirador.neuron.client.IOrderTranslator;
import com.brirador.neuron.dest.DestinationUtil;
import com.brirador.utils.Log;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.EnvPropertiesConfigManager;
import com.aldavio.library.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Data structure used for storing information about a destination.
 */
public class Destination implements Serializable
{
  /**
   * getDestination rejects any Config whose key differs from this value, and getConfig stamps it
   * on every Config it builds.
   */
  public static final String DESTINATION_CONFIGURATION_KEY = "/Destination"; 

  /**
   * Used as the log source name for attribute failures in getDestination.
   */
  private static final String CLASS_NAME = Destination.class.getName();
  /**
   * Identifier used for compatibility of the serialized objects
   */
  private static final long serialVersionUID = 1912163588677044157L;

  /**
   * Still set by the constructors and printed by toString, but has no getter and is not part of
   * the Config mapping.
   */
  @Deprecated
  private int     id;

  private String  destinationName;
  private String  subId;
  private String  compId;
  private String  exDestination;
  private String  translatorClasses[];
  private String  onBehalfOfCompId;
  private String  deliverToCompId;
  private String  senderCompId;
  private String  senderSubId;
  private String  orderDirection;
  private boolean queuingEnabled;
  private boolean hide;
  private String  groupName;
  private String  onBehalfOfSubId;
  private String  deliverToSubId;
  private String  senderLocationId;
  private String  targetLocationId;
  private String  onBehalfOfLocationId;
  private String  deliverToLocationId;
  private String  clientId;
  private String  execInst;
  private String  handlingInstructions;
  private String reportToExchange;
  private String  locateRequired;
  private String  securityIdSource;
  private String  securityId;
  private String  securityType;
  private String  securityExchange;
  private Integer product;
  private String  cfiCode;

  /**
   * Enumeration describing the attributes of a destination object.
   */
  public enum DestinationAttribute
  {
    /**
     * getKey is the child key in a destination Config, and getAttribute is joined to "set", "get"
     * or "is" to find an accessor by reflection. Renaming an accessor breaks its attribute without
     * a compile error; the failure only appears in the log. getDestination and getConfig both
     * follow the declaration order of these constants.
     */
    SENDER_COMP_ID("Sender Comp Id", "SenderCompId"),
    TARGET_COMP_ID("Target Comp Id", "CompId"),
    ORDER_DIRECTION("Order Direction", "OrderDirection"),
    /**
     * Boolean attributes read through an "is" getter, so this one maps to isQueuingEnabled rather
     * than getQueuingEnabled.
     */
    QUEUE_IN_FIX_ENGINE("Queue in FIX Engine", "QueuingEnabled", true),
    HIDE("Hide", "Hide", true),
    GROUP_NAME("Group Name", "GroupName"),
    SENDER_SUB_ID("Sender SubId", "SenderSubId"),
    TARGET_SUB_ID("Target SubId", "SubId"),
    ACCOUNT("Account", "Account"),
    EX_DESTINATION("Ex Destination", "ExDestination"),
    TRANSLATOR_CLASSES("Translator Classes", "TranslatorClasses"),
    ON_BEHALF_OF_COMP_ID("On Behalf of CompId", "OnBehalfOfCompId"),
    ON_BEHALF_OF_SUB_ID("On Behalf of SubId", "OnBehalfOfSubId"),
    DELIVER_TO_COMP_ID("Deliver to CompId", "DeliverToCompId"),
    DELIVER_TO_SUB_ID("Deliver to SubId", "DeliverToSubId"),
    SENDER_LOCATION_ID("Sender Location Id", "SenderLocationId"),
    TARGET_LOCATION_ID("Target Location Id", "TargetLocationId"),
    ON_BEHALF_OF_LOCATION_ID("On Behalf of Location Id", "OnBehalfOfLocationId"),
    DELIVER_TO_LOCATION_ID("Deliver to Location Id", "DeliverToLocationId"),
    CLIENT_ID("Client Id", "ClientId"),
    EXEC_INST("Exec Inst", "ExecInst"),
    HANDLING_INSTRUCTIONS("Handling Instructions", "HandlingInstructions"),
    /**
     * Not boolean, so getConfig reads getReportToExchange. The deprecated boolean accessors take
     * no part in the mapping.
     */
    REPORT_TO_EXCHANGE("Report to Exchange", "ReportToExchange"),
    LOCATE_REQUIRED("Locate Required", "LocateRequired"),
    SECURITY_ID_SOURCE("Security ID Source", "SecurityIdSource"),
    SECURITY_ID("Security ID", "SecurityId"),
    SECURITY_TYPE("Security Type", "SecurityType"),
    SECURITY_EXCHANGE("Security Exchange", "SecurityExchange"),
    PRODUCT("Product", "Product"),
    CFI_CODE("CFI Code", "CfiCode"),
    SUPPORTS_ORDER_REPLACE("Supports Order Replace", "SupportsOrderReplace", true),
    SUPPORTS_DK_TRADE("Supports DK Trade(Don't Know Trade)", "SupportsDKTrade", true),
    REPEATING_GROUPS("Repeating Group Definition", "RepeatingGroupDefinition");

    private String  key;
    private String  attribute;
    private boolean booleanType;

    private DestinationAttribute(String attrKey, String attrAttribute) {
      this(attrKey, attrAttribute, false);
    }

    /**
     * Initializes the enumeration object.
     *
     * @param attrKey
     * @param attrAttribute
     * @param booleanType
     */
    private DestinationAttribute(String attrKey, String attrAttribute, boolean booleanType) {
      key = attrKey;
      attribute = attrAttribute;
      this.booleanType = booleanType;
    }

    /**
     * Get the key.
     *
     * @return the key.
     */
    public String getKey() {
      return key;
    }

    /**
     * Get the attribute.
     *
     * @return The attribute.
     */
    public String getAttribute() {
      return attribute;
    }

    /**
     * Determine whether the underlying the type for this attribute is boolean of not.  This is useful as most other attributes
     * are strings.
     *
     * @return true if the underlying type for this attribute is boolean, false if it is a string.
     */
    public boolean isBooleanType() {
      return booleanType;
    }

    /**
     * Given a key, gets the corresponding destination attribute matching that key.
     *
     * @param key   destination attribute key being checked for.
     *
     * @return The destination attribute corresponding to the key provided, or null if no matching
     *  attribute was found.
     */
    public static DestinationAttribute getDestinationAttribute(String key) {
      // Match is exact and case-sensitive on the key label, such as "Sender Comp Id", not on the
      // attribute name. A null or unknown key returns null.
      DestinationAttribute attributes[] = DestinationAttribute.values();
      for (DestinationAttribute attribute : attributes) {
        if (attribute.getKey().equals(key)) {
          return attribute;
        }
      }
      return null;
    }
  }

  /**
   * These defaults survive getDestination when the Config has no child, or a null value, for the
   * attribute.
   */
  private boolean supportsOrderReplace = true; // default to true
  private boolean supportsDKTrade = true; // default to true
  private String  account;

  private Collection            userids; //the user ids associated with the destination

  /**
   * Transient, so a deserialized Destination has no translators and getTranslator returns null,
   * while translatorClasses is still present.
   */
  private transient IOrderTranslator    translators[];       //the first one is the default translator, the rest are
                                                             //the non default translators

  private String repeatingGroup = "Global"; // what repeating group definition to use with this destination

  /**
   * isOrderDirectionInbound compares case-insensitively. Only the full constructor trims and
   * upper-cases; the setters store the value as given.
   */
  public static final String INBOUND_ORDER = "IN";
  public static final String OUTBOUND_ORDER = "OUT";

  EnvPropertiesConfigManager envManager;

  /**
   * Initializes the object.
   */
  public Destination()
  {
    userids = new HashSet();
  }

  /**
   * Initializes the object.
   *
   * @param   _id
   * @param   _destinationName
   * @param   _subId
   * @param   _compId
   * @param   _exDestination
   * @param   _translatorClass
   * @param   _onBehalfOfCompId
   * @param   _supportsOrderReplace
   * @param   _deliverToCompId
   * @param   _account
   * @param   _senderCompId
   * @param   _orderDirection
   * @param   _isQueuingEnabled
   */
  public Destination(int                _id,
                     String             _destinationName,
                     String             _subId,
                     String             _compId,
                     String             _exDestination,
                     String             _translatorClass,
                     String             _onBehalfOfCompId,
                     boolean            _supportsOrderReplace,
                     String             _deliverToCompId,
                     String             _account,
                     String             _senderCompId,
                     String             _orderDirection,
                     boolean            _isQueuingEnabled)
  {
    // Passes a null group name and hide false.
    this( _id, _destinationName, _subId, _compId, _exDestination, _translatorClass,
          _onBehalfOfCompId, _supportsOrderReplace, _deliverToCompId, _account,
          _senderCompId, _orderDirection, _isQueuingEnabled, null, false );
  }

  /**
   * Initializes the object.
   *
   * @param   _id
   * @param   _destinationName
   * @param   _subId
   * @param   _compId
   * @param   _exDestination
   * @param   _translatorClass
   * @param   _onBehalfOfCompId
   * @param   _supportsOrderReplace
   * @param   _deliverToCompId
   * @param   _account
   * @param   _senderCompId
   * @param   _orderDirection
   * @param   _IsQueuingEnabled
   * @param   _groupName
   * @param   _hide
   */
  public Destination(int                _id,
                     String             _destinationName,
                     String             _subId,
                     String             _compId,
                     String             _exDestination,
                     String             _translatorClass,
                     String             _onBehalfOfCompId,
                     boolean            _supportsOrderReplace,
                     String             _deliverToCompId,
                     String             _account,
                     String             _senderCompId,
                     String             _orderDirection,
                     boolean            _IsQueuingEnabled,
                     String             _groupName,
                     boolean            _hide)
  {
    // Wraps the single class name into a one-element array; a null name becomes {null}, not an
    // empty array.
    this( _id, _destinationName, _subId, _compId, _exDestination, new String[] { _translatorClass },
          _onBehalfOfCompId, _supportsOrderReplace, _deliverToCompId, _account,
          _senderCompId, _orderDirection, _IsQueuingEnabled, _groupName, _hide );
  }

  /**
   * Initializes the object.
   *
   * @param   _id
   * @param   _destinationName
   * @param   _subId
   * @param   _compId
   * @param   _exDestination
   * @param   _translatorClasses
   * @param   _onBehalfOfCompId
   * @param   _supportsOrderReplace
   * @param   _deliverToCompId
   * @param   _account
   * @param   _senderCompId
   * @param   _orderDirection
   * @param   _isQueuingEnabled
   */
  public Destination(int                _id,
                     String             _destinationName,
                     String             _subId,
                     String             _compId,
                     String             _exDestination,
                     String             _translatorClasses[],
                     String             _onBehalfOfCompId,
                     boolean            _supportsOrderReplace,
                     String             _deliverToCompId,
                     String             _account,
                     String             _senderCompId,
                     String             _orderDirection,
                     boolean            _isQueuingEnabled)
  {
    this( _id, _destinationName, _subId, _compId, _exDestination, _translatorClasses,
          _onBehalfOfCompId, _supportsOrderReplace, _deliverToCompId, _account,
          _senderCompId, _orderDirection, _isQueuingEnabled, null, false );
  }

  /**
   * Initializes the object.
   *
   * @param   _id
   * @param   _destinationName
   * @param   _subId
   * @param   _compId
   * @param   _exDestination
   * @param   _translatorClasses
   * @param   _onBehalfOfCompId
   * @param   _supportsOrderReplace
   * @param   _deliverToCompId
   * @param   _account
   * @param   _senderCompId
   * @param   _orderDirection
   * @param   _IsQueuingEnabled
   * @param   _groupName
   * @param   _hide
   */
  public Destination(int                _id,
                     String             _destinationName,
                     String             _subId,
                     String             _compId,
                     String             _exDestination,
                     String             _translatorClasses[],
                     String             _onBehalfOfCompId,
                     boolean            _supportsOrderReplace,
                     String             _deliverToCompId,
                     String             _account,
                     String             _senderCompId,
                     String             _orderDirection,
                     boolean            _IsQueuingEnabled,
                     String             _groupName,
                     boolean            _hide)
  {
      id = _id;
      destinationName = _destinationName;
      subId = _subId;
      compId = _compId;
      exDestination = _exDestination;
      translatorClasses = _translatorClasses;
      onBehalfOfCompId = _onBehalfOfCompId;
      supportsOrderReplace = _supportsOrderReplace;
      deliverToCompId = _deliverToCompId;
      account = _account;
      senderCompId = _senderCompId;
      orderDirection = _orderDirection;
      // For example " in " becomes "IN". A null direction stays null.
      if (orderDirection != null) orderDirection = orderDirection.trim().toUpperCase();
      queuingEnabled = _IsQueuingEnabled;
      // userids is created here and in the no-argument constructor; a HashSet keeps each user id once.
      userids = new HashSet();
      groupName = _groupName;
      hide = _hide;
  } // Destination()

  /**
   * Gets a destination information from Config.
   *
   * @param config
   *
   * @return   A new destination object
   */
  public static Destination getDestination(Config config)
  {
    // A Config with another key yields null after logging, so callers must check the result.
    if (!config.getKey().equals(DESTINATION_CONFIGURATION_KEY))
    {
      Log.error(Destination.class.getName(), "getDestination(Config)", "Config object passed is not a destination configuration");
      return null;
    }

    Destination destination = new Destination();
    // The name comes from the Config id. getConfig writes the name to both id and value, so the id
    // carries it back.
    destination.setDestinationName(config.getId());

    destinationAttributeLoop: for (DestinationAttribute attribute : DestinationAttribute.values())
    {
      if (attribute == DestinationAttribute.TRANSLATOR_CLASSES)
      {
        // Only a List value is taken as the translator classes. It is converted to an array and
        // the generic setter pass is skipped.
        Config childConfig = config.getChild(attribute.getKey());
        Object value = childConfig == null ? null : childConfig.getValue();
        if (value instanceof List<?>)
        {
          List<?> translators = (List<?>)value;
          String[] translatorArray = (translators == null ? new String[] {} : translators.toArray(new String[translators.size()]));
          destination.setTranslatorClasses(translatorArray);
          continue destinationAttributeLoop; // don't need to do anything else with translators, move on
        }
        // After this reset, the generic pass looks up setTranslatorClasses with the child's
        // declared type. Only a String[] type can replace the empty array; any other type ends in
        // the logged exception.
        destination.setTranslatorClasses(new String[] {});
        // not a list: fall through to the generic handling below
      }

      // figure out what the real value should be, checking for an environment or simple pattern value, and call the setter if necessary
      Config childConfig = config.getChild(attribute.getKey());
      if (childConfig != null)
      {
        Object value = childConfig.getValue();
        // Skipping leaves the field at its default, e.g. supportsOrderReplace stays true and the
        // repeating group stays "Global".
        if (value != null) // childConfig may not have any data in it, so we skip this attribute if that occurs
        {
          // translate any env names into real values
          if (childConfig.hasEnvironmentSupportPattern())
          {
            // Translation turns the value into a String. The invoke below then succeeds only if
            // the setter's parameter type accepts a String; a mismatch is caught and logged.
            value = DestinationUtil.translateEnvValue(value.toString()); // get actual value if environment referenced
          }

          Class type = childConfig.getType();
          // we've no Boolean properties, but we may have boolean properties which are referenced as classes
          if (type == Boolean.class)
          {
            // getMethod matches parameter types exactly, so Boolean.class would not find
            // setHide(boolean). invoke unboxes a Boolean argument for the primitive parameter. A
            // Boolean-typed value for REPORT_TO_EXCHANGE or LOCATE_REQUIRED reaches the deprecated
            // boolean setter and is discarded.
            type = Boolean.TYPE;
          }

          // Any reflective failure (no such method, wrong argument type, or the setter throwing)
          // is logged. Only that attribute is skipped; the loop carries on with the rest.
          try {
            Destination.class.getMethod(getSettorMethodName(attribute.getAttribute()), type).invoke(destination, value);
          }
          catch (Exception e) {
            Log.error(CLASS_NAME, "getDestination", "Unable to set attribute : "+attribute.getKey()+" for : "+config.getId(), e);
          }
        }
      }
    }
    return destination;
  }

  /**
   * Inverse of getDestination: one child per attribute, with the destination name as both value
   * and id. Translator objects are not stored, only class names.
   */
  public static Config getConfig(Destination destination)
  {
    Config config = new Config();
    config.setKey(DESTINATION_CONFIGURATION_KEY);
    config.setValue(destination.getDestinationName());
    config.setId(destination.getDestinationName());

    for (DestinationAttribute attribute : DestinationAttribute.values())
    {
      if (attribute == DestinationAttribute.TRANSLATOR_CLASSES)
      {
        Config childConfig = new Config();
        childConfig.setKey(attribute.getKey());
        String[] translatorClassArray = destination.getTranslatorClasses();
        List<Object> translatorClasses = new LinkedList<Object>();

        // Null entries are dropped. The translator child is always added, even when its list ends
        // up empty.
        if (StringUtils.notNullOrEmpty(translatorClassArray))
        {
          for (String translatorClass : translatorClassArray)
          {
            if (translatorClass != null)
            {
              translatorClasses.add(translatorClass);
            }
          }
        }
        childConfig.setValue(translatorClasses);
        config.addChild(childConfig);
        continue;
      }

      Config childConfig = new Config();
      childConfig.setKey(attribute.getKey());
      try {
        // E.g. HIDE resolves to "isHide" and SENDER_COMP_ID to "getSenderCompId".
        childConfig.setValue(Destination.class.getMethod(getGettorMethodName(attribute.getAttribute(), attribute.isBooleanType()))
                .invoke(destination));
      }
      catch (Exception e) {
        Log.logException(Log.ERROR, "Unable to set configuration value : "+attribute.getKey()+" for : "+destination.getDestinationName(), e);
        // Unlike the translator child, an attribute whose getter fails is left out of the Config
        // entirely.
        continue;
      }
      config.addChild(childConfig);
    }
    return config;
  }

  /**
   * Get the proper gettor method name for a destination attribute.  If the attribute
   * is boolean then the getter method will have an "is" prefix, else it will have a "get" prefix.
   *
   * @param propertyName    The attribute name of the destination attribute
   * @param booleanType     true if the attribute is boolean, false if it is a string.
   *
   * @return A string representation of the gettor method attribute.
   */
  public static String getGettorMethodName(String propertyName, boolean booleanType)
  {
    // E.g. ("Hide", true) gives "isHide" and ("CompId", false) gives "getCompId".
    if (booleanType)
    {
      return "is"+propertyName;
    }
    return "get"+propertyName;
  }

  /**
   * Get the proper settor method name for a destination attribute.  Determines the settor method name for a
   * string representation of the attribute name of a destination attribute.
   * 
   * @param propertyName   String representation of the destination attribute name.
   *
   * @return  A string representation of the settor method name.
   */
  public static String getSettorMethodName(String propertyName)
  {
    // E.g. "CompId" gives "setCompId". String and boolean attributes share the "set" prefix; only
    // the parameter type differs.
    return "set"+propertyName;
  }

  public String getDestinationName()
  {
    return destinationName;
  } // getDestinationName()

  public void setDestinationName(String destinationName)
  {
    this.destinationName = destinationName;
  } // setDestinationName()

  public String getRepeatingGroupDefinition()
  {
    return repeatingGroup;
  } // getRepeatingGroupDefinition()

  public void setRepeatingGroupDefinition(String repeatingGroup)
  {
    this.repeatingGroup = repeatingGroup;
  } // setRepeatingGroupDefinition()

  /**
   * Returns the value of member subId.
   *
   * @return   The value of member subId.
   */
  public String getSubId()
  {
    return subId;
  } // getSubId()

  /**
   * Sets the value of member subId.
   *
   * @param newSubId The new value of member subId.
   */
  public void setSubId(String newSubId)
  {
    subId = newSubId;
  } // setSubId()

  /**
   * Gets whether the order is queued by the FIX Engine before sending.
   *
   * @return  boolean If orders are queued.
   */
  public boolean isQueuingEnabled()
  {
    return queuingEnabled;
  } // isQueuingEnabled()

  /**
   * Sets whether the order should be queued by the FIX Engine.
   *
   * @param isQueuingEnabled   If the order should be queued.
   */
  public void setQueuingEnabled(boolean isQueuingEnabled)
  {
    this.queuingEnabled = isQueuingEnabled;
  } // setQueuingEnabled()

  /**
   * Returns the value of member exDestination.
   *
   * @return   The value of member exDestination.
   */
  public String getExDestination() 
  {
    return exDestination;
  } // getExDestination()

  /**
   * Sets the value of member exDestination.
   *
   * @param  exDestination   The new value of member exDestination.
   */
  public void setExDestination(String exDestination)
  {
    this.exDestination = exDestination;
  } // setExDestination()

  /**
   * Returns the value of member deliverToCompId.
   *
   * @return The value of member deliverToCompId.
   */
  public String getDeliverToCompId()
  {
    return deliverToCompId;
  } // getDeliverToCompId()

  /**
   * Sets the value of member deliverToCompId.
   *
   * @param  deliverToCompId The new value of member deliverToCompId.
   */
  public void setDeliverToCompId(String deliverToCompId)
  {
    this.deliverToCompId = deliverToCompId;
  } // setDeliverToCompId()

  /**
   * Returns the value of member onBehalfOfCompId.
   *
   * @return   The value of member onBehalfOfCompId.
   */
  public String getOnBehalfOfCompId()
  {
    return onBehalfOfCompId;
  } // getOnBehalfOfCompId()

  /**
   * Sets the value of member onBehalfOfCompId.
   *
   * @param  onBehalfOfCompId The new value of member onBehalfOfCompId.
   */
  public void setOnBehalfOfCompId(String onBehalfOfCompId)
  {
    this.onBehalfOfCompId = onBehalfOfCompId;
  } // setOnBehalfOfCompId()

  /**
   * Returns the default translator.
   *
   * @return   The first translator, or null if there is none.
   */
  public IOrderTranslator getTranslator()
  {
    // Null before any translator is set, and after deserialization because the field is transient.
    if (translators == null || translators.length == 0)
    {
      return null;
    }
    return translators[0]; //return the default translator
  } // getTranslator

  /**
   * Sets the translator as the only translator.
   *
   * @param   iOrderTranslator The translator.
   */
  public void setTranslator(IOrderTranslator iOrderTranslator)
  {
    // Replaces every translator, and also replaces the translator class names.
    setTranslators(new IOrderTranslator[] { iOrderTranslator });
  } // setTranslator()

  /**
   * Returns the value of member translators.
   *
   * @return   The value of member translators.
   */
  public IOrderTranslator[] getTranslators()
  {
    return translators;
  } // getTranslators()

  /**
   * Sets the value of member translators.
   *
   * @param   translators The new value of member translators.
   */
  public void setTranslators(IOrderTranslator[] translators)
  {
    // Class names are rebuilt from the runtime classes in the same order, so index 0 of both
    // arrays is the default.
    this.translators = translators;

    // keep the translator class names in step
    List<String> translatorClassNames = new ArrayList<String>();
    for (IOrderTranslator translator : translators)
    {
      translatorClassNames.add(translator.getClass().getName());
    }
    translatorClasses = translatorClassNames.toArray(new String[translatorClassNames.size()]);
  } // setTranslators()

  /**
   * Method addUserId ...
   *
   * @param   userid the user id
   */
  public void addUserId(String userid) 
  {
    userids.add(userid);
  }

  /**
   * Method removeUserId ...
   *
   * @param   userid the user id
   * @return  true if no user ids are left
   */
  public boolean removeUserId(String userid)
  {
    // Returns true whenever the set is empty afterwards, even if this id was never present.
    userids.remove(userid);
    return userids.isEmpty();
  }

  /**
   * Method getUserIds ...
   * @return the set of user ids
   */
  public Collection getUserIds()
  {
    // Returns the stored collection itself, so changes made by the caller change this destination.
    return userids;
  }

  /**
   * Gets the senderCompID attribute of the Destination object
   *
   * @return   The senderCompID value
   */
  public String getSenderCompID()
  {
    // Same field as getSenderCompId. Reflection in getConfig uses getSenderCompId.
    return  senderCompId;
  } // getSenderCompID()

  /**
   * Sets the senderCompId attribute of the Destination object
   *
   * @param   senderCompId The new senderCompId value
   */
  public void setSenderCompId(String senderCompId)
  {
    this.senderCompId = senderCompId;
  } // setSenderCompId()

  /**
   * Returns the value of member orderDirection.
   *
   * @return   The value of member orderDirection.
   */
  public String getDirection()
  {
    // getDirection/setDirection and getOrderDirection/setOrderDirection read and write the same
    // field without normalising it.
    return orderDirection;
  }

  /**
   * Sets the value of member orderDirection.
   *
   * @param  orderDirection The new value of member orderDirection.
   */
  public void setDirection(String orderDirection)
  {
    this.orderDirection = orderDirection;
  }

  /**
   * Returns the value of member orderDirection.
   *
   * @return   The value of member orderDirection.
   */
  public String getOrderDirection()
  {
    return orderDirection;
  }

  /**
   * Sets the value of member orderDirection.
   *
   * @param  orderDirection The new value of member orderDirection.
   */
  public void setOrderDirection(String orderDirection)
  {
    this.orderDirection = orderDirection;
  }

  /**
   * Returns the first translator class.
   *
   * @return   The first translator class, or null if there is none.
   */
  public String getTranslatorClass()
  {
    if (translatorClasses == null || translatorClasses.length == 0)
    {
      return null;
    }
    // Index 0 is the default translator class, matching translators[0].
    return translatorClasses[0];
  } // getTranslatorClass()

  /**
   * Returns the value of member translatorClasses.
   *
   * @return   The value of member translatorClasses.
   */
  public String[] getTranslatorClasses()
  {
    return translatorClasses;
  } // getTranslatorClasses()

  /**
   * Sets the translator class as the only translator class.
   *
   * @param   _translatorClass The translator class.
   */
  public void setTranslatorClass(String _translatorClass)
  {
    setTranslatorClasses(new String[]{ _translatorClass });
  } // setTranslatorClass()

  /**
   * Sets the value of member translatorClasses.
   *
   * @param   translatorClasses The new value of member translatorClasses.
   */
  public void setTranslatorClasses(String[] translatorClasses)
  {
    // The array is stored as given and may be null or empty. getTranslatorClass and toString
    // handle both cases.
    this.translatorClasses = translatorClasses;
  } // setTranslatorClasses()

  /**
   * The value of member supportsOrderReplace.
   *
   * @return   The value of member supportsOrderReplace.
   */
  public boolean supportsOrderReplace()
  {
    return supportsOrderReplace;
  } // supportsOrderReplace()

  /**
   * Sets the value of member compId.
   *
   * @param   _compId The new value of member compId.
   */
  public void setCompId(String _compId)
  {
    compId = _compId;
  } // setCompId()

  /**
   * Returns the value of member account.
   *
   * @return   The value of member account.
   */
  public String getAccount()
  {
    return account;
  } // getAccount()

  /**
   * Sets the value of member account.
   *
   * @param   account The new value of member account.
   */
  public void setAccount(String account)
  {
    this.account = account;
  } //  setAccount()

  /**
   * Determines if the order is in bound or out bound.
   *
   * @return   true if in bound false if out bound.
   */
  public boolean isOrderDirectionInbound()
  {
    // A null direction, or anything other than "IN" in any case, counts as outbound.
    return INBOUND_ORDER.equalsIgnoreCase(orderDirection);
  } // isOrderDirectionInbound()

  /** set boolean if Destination is to be hidden. */
  public void setHide(boolean _hide)
  {
    hide = _hide;
  }

  /** return boolean if Destination is to be hidden. */
  public boolean isHide()
  {
    return hide;
  }

  /** set GroupName. */
  public void setGroupName(String _groupName)
  {
    groupName = _groupName;
  }

  /**
   * Get GroupName.
   */
  public String getGroupName()
  {
    return groupName;
  }

  public String getCompId()
  {
    return compId;
  }

  public String getSenderSubId()
  {
    return senderSubId;
  }

  public String getOnBehalfOfSubId()
  {
    return onBehalfOfSubId;
  }

  public String getDeliverToSubId()
  {
    return deliverToSubId;
  }

  public String getSenderLocationId()
  {
    return senderLocationId;
  }

  public String getTargetLocationId()
  {
    return targetLocationId;
  }

  public String getOnBehalfOfLocationId()
  {
    return onBehalfOfLocationId;
  }

  public String getDeliverToLocationId()
  {
    return deliverToLocationId;
  }

  public String getClientId()
  {
    return clientId;
  }

  public String getExecInst()
  {
    return execInst;
  }

  public String getHandlingInstructions()
  {
    return handlingInstructions;
  }

  public String getReportToExchange()
  {
    return reportToExchange;
  }

  /**
   * @see #getReportToExchange()
   */
  @Deprecated
  public boolean isReportToExchange()
  {
    // Always false, whatever the String field holds.
    return false;
  }

  public String getLocateRequired()
  {
    return locateRequired;
  }

  /**
   * @see #getLocateRequired()
   */
  @Deprecated
  public boolean isLocateRequired()
  {
    // Always false, whatever the String field holds.
    return false;
  }

  public String getSecurityIdSource()
  {
    return securityIdSource;
  }

  public String getSecurityId()
  {
    return securityId;
  }

  public String getSecurityType()
  {
    return securityType;
  }

  public String getSecurityExchange()
  {
    return securityExchange;
  }

  public Integer getProduct()
  {
    return product;
  }

  public String getCfiCode()
  {
    return cfiCode;
  }

  public boolean isSupportsOrderReplace()
  {
    return supportsOrderReplace;
  } // isSupportsOrderReplace()

  public void setSupportsOrderReplace(boolean supportsOrderReplace)
  {
    this.supportsOrderReplace = supportsOrderReplace;
  } // setSupportsOrderReplace()

  public String getSenderCompId()
  {
    return senderCompId;
  }

  public void setSenderSubId(String senderSubId)
  {
    this.senderSubId = senderSubId;
  }

  public void setOnBehalfOfSubId(String onBehalfOfSubId)
  {
    this.onBehalfOfSubId = onBehalfOfSubId;
  }

  public void setDeliverToSubId(String deliverToSubId)
  {
    this.deliverToSubId = deliverToSubId;
  }

  public void setSenderLocationId(String senderLocationId)
  {
    this.senderLocationId = senderLocationId;
  }

  public void setTargetLocationId(String targetLocationId)
  {
    this.targetLocationId = targetLocationId;
  }

  public void setOnBehalfOfLocationId(String onBehalfOfLocationId)
  {
    this.onBehalfOfLocationId = onBehalfOfLocationId;
  }

  public void setDeliverToLocationId(String deliverToLocationId)
  {
    this.deliverToLocationId = deliverToLocationId;
  }

  public void setClientId(String clientId)
  {
    this.clientId = clientId;
  }

  public void setExecInst(String execInst)
  {
    this.execInst = execInst;
  }

  public void setHandlingInstructions(String handlingInstructions)
  {
    this.handlingInstructions = handlingInstructions;
  }

  /**
   * This String overload is the one getDestination finds for String-typed config values.
   */
  public void setReportToExchange(String reportToExchange)
  {
    this.reportToExchange = reportToExchange;
  }

  /**
   * @see #setReportToExchange(String)
   */
  @Deprecated
  public void setReportToExchange(boolean reportToExchange)
  {
    // the boolean value is ignored
  }

  public void setLocateRequired(String locateRequired)
  {
    this.locateRequired = locateRequired;
  }

  /**
   * @see #setLocateRequired(String)
   */
  @Deprecated
  public void setLocateRequired(boolean locateRequired)
  {
    // the boolean value is ignored
  }

  public void setSecurityIdSource(String securityIdSource)
  {
    this.securityIdSource = securityIdSource;
  }

  public void setSecurityId(String securityId)
  {
    this.securityId = securityId;
  }

  public void setSecurityType(String securityType)
  {
    this.securityType = securityType;
  }

  public void setSecurityExchange(String securityExchange)
  {
    this.securityExchange = securityExchange;
  }

  public void setProduct(Integer product)
  {
    this.product = product;
  }

  public void setCfiCode(String cfiCode)
  {
    this.cfiCode = cfiCode;
  }

  public boolean isSupportsDKTrade()
  {
    return supportsDKTrade;
  }

  public void setSupportsDKTrade(boolean supportsDKTrade)
  {
    this.supportsDKTrade = supportsDKTrade;
  }

  /**
   * Method toString ...
   * @return String - containing field-values separated by pipes
   */
  @Override
  public String toString()
  {
    // Prints only a subset of the fields. Translator classes print as "[]" when absent.
    StringBuffer sb = new StringBuffer();

    sb.append("id=");
    sb.append(id);

    sb.append("|destinationName=");
    sb.append(destinationName);

    sb.append("|subId=");
    sb.append(subId);

    sb.append("|compId=");
    sb.append(compId);

    sb.append("|exDestination=");
    sb.append(exDestination);

    sb.append("|translatorClasses=");
    sb.append(StringUtils.nullOrEmpty(translatorClasses) ? "[]" : Arrays.asList(translatorClasses));

    sb.append("|onBehalfOfCompId=");
    sb.append(onBehalfOfCompId);

    sb.append("|supportsOrderReplace=");
    sb.append(supportsOrderReplace);

    sb.append("|deliverToCompId=");
    sb.append(deliverToCompId);

    sb.append("|account=");
    sb.append(account);

    sb.append("|senderCompId=");
    sb.append(senderCompId);

    sb.append("|orderDirection=");
    sb.append(orderDirection);

    sb.append("|supportsDKTrade=");
    sb.append(supportsDKTrade);

    return sb.toString();
  } // toString()

} // class Destination
