package com.brirador.sahara.quotefeed.query;

public interface SelectFields {

   /**
    * The source build version number.
    */
   public static final String VERSION = "20101022090731000";

   /**
    * Use alternative techniques rather than this,
    * e.g., issue two queries in parallel, one for BIDs and one for ASKs.
    */
   @Deprecated
   public static final SelectFields BIDS_AND_ASKS = new SelectFields() {
      public String getName() {
         return "BIDS_AND_ASKS";
      }
   };

   /**
    * Use {@link BasicFields#VOLUME} instead.
    */
   @Deprecated
   public static final SelectFields VOLUME = new SelectFields() {
      // Delegates so the deprecated constant returns the same name as BasicFields.VOLUME.
      public String getName() throws Exception {
         return BasicFields.VOLUME.getName();
      }
   };

   /**
    * May throw. BasicFields' implementation declares no exception.
    */
   String getName() throws Exception;

   public enum BasicFields implements SelectFields {
      SYMBOL, 
      DISPLAY_NAME, 
      ASK,
      ASK_SIZE,
      BID,
      BID_SIZE,
      DAY_HIGH,
      LAST,
      LAST_SIZE, 
      OPEN,
      PRIOR_CLOSE, 
      VOLUME,            
      CURRENCY,
      DAY_LOW,
      ASK_EXCHANGE, 
      BID_EXCHANGE, 
      LAST_EXCHANGE,
      EXCHANGE_RATE,
      EXCHANGE_RATE_MODE,
      INDUSTRY, 
      SECTOR,            
      LOT_SIZE, 
      TICK_SIZE,  
      MULTIPLIER, 
      PRICE_MULTIPLIER, 
      TYPE;
      
      public String getName() {
         // Returns the constant's own name, so renaming a constant changes the string returned
         // here.
         return name();
      }
   }
}
