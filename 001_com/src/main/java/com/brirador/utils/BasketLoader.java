/*
 * Builds, validates and submits trading baskets from one of four inputs: a basket file whose
 * layout a properties profile describes, staged inbound tickets, ready-made symbol-status objects,
 * or a BasketData bundle. The file path runs loadProfile, then loadData, which parses rows into
 * tableData, or straight into symbolList when there is no profile. It continues with createSymbols
 * for column and cell checks, createSymbolList to turn rows into StagingMessage objects, and
 * getFields to build the Basket. The static symbolList is shared by every loader instance, so each
 * load or construction replaces the previous list. Every file, ticket and symbol-status path ends
 * in save, which checks the basket, creates inbound tickets and sends it over the client-side
 * connection.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketData;
import com.brirador.base.BasketException;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.BasketSymbolStatusData;
import com.brirador.base.InvalidSymbolException;
import com.brirador.base.Quant;
import com.brirador.base.StagingMessage;
import com.brirador.base.Ticket;
import com.brirador.neuron.algorithm.vwap.VwapData;
import com.brirador.neuron.client.ThreadFactoryException;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.gui.ResourceBundleAccess;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.exception.BasketError;
import com.aldavio.exception.InvalidSymbolError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public final class BasketLoader{

    public static ResourceBundleAccess Res = ResourceBundleAccess.getInstance();
    private static final String Key = "basketloader.";
    
    //profile
    private String basketID;
    private String basketFileName;
    private String profileFileName;
    private String direction;
    private String type;
    private String customer;
    private String account;
    private String strategy;
    private String taxID;
    private int decimals;
    private String commission;
    private String commType;
    private String billingType;
    private boolean unsolicited;
    private boolean agency;
    private String progTradCode;
    private String cashLimitAlert;
    /**
     * Passed to the basket as its cash-limit type, alongside the parsed cashLimitAlert.
     */
    private int alertBasedOn;
    /**
     * weighting and weightingPrice reach the basket only through setIndexFields, which runs only
     * for basket type "2".
     */
    private int weighting;
    private int weightingPrice;
    private String indexSymbol;
    private String commodSymbol;
    private String relatedIndex;
    /**
     * divisor and deltas must both be above zero when the basket type is "2"; createBasket rejects
     * the request before any file is read.
     */
    private double divisor;
    private int deltas;
    // Profile values
    private String fieldDelimiter;// detro del stf file
    private boolean isFixedWidth; // flexible or fixed
    private boolean excludeThisText;// exclude or include
    private String thisText;
    /**
     * Filled from the profile; every entry stays zero unless the profile is fixed width, yet the
     * array is always handed to FlexibleFileParser.
     */
    private int[] columnWidths;
    /**
     * Position matters: cell j of every row is interpreted through columnNames[j] by validateData
     * and by the StagingMessage built in createSymbolList.
     */
    private String[] columnNames;
    
    //data
    private ArrayList tableData;
    /**
     * Static and therefore shared by all loaders: the long constructor, the no-profile branch of
     * loadData and createSymbolList all overwrite it, and getFields reads it back.
     */
    private static ArrayList symbolList;

    /**
     * Result codes of loadBasket; the number tells which stage failed, not the error itself.
     */
    public static final int LOAD_ERROR_BASKET = 0;
    public static final int LOAD_ERROR_PROFILE = 1;
    public static final int LOAD_ERROR_PROCESSING = 2;
    public static final int LOAD_SUCCESSFUL = 3;
    
    /** Creates a new instance of BasketLoader */
    private BasketLoader(){
    }
    
    /**
     * Copies each creation argument into the instance. symbolList goes to the static field, so
     * building a loader resets the list that getFields and getSymbolList see, even to null, which
     * is what every convenience createBasket overload passes.
     */
    private BasketLoader(String basketID,String basketFileName, String profileFileName, ArrayList symbolList,
            String direction, String type, String customer, String account, String strategy,
            String taxID, int decimals, String commission, String commType, String billingType,
            boolean unsolicited, boolean agency, String progTradCode, String cashLimitAlert, int alertBasedOn,
            int weighting, int weightingPrice, String indexSymbol, String commodSymbol, String relatedIndex,
            double divisor, int deltas) {
        this.basketID = basketID;
        this.basketFileName = basketFileName;
        this.profileFileName = profileFileName;
        this.direction = direction;
        this.type = type;
        this.customer = customer;
        this.account = account;
        this.strategy = strategy;
        this.taxID = taxID;
        this.decimals = decimals;
        this.commission = commission;
        this. commType = commType;
        this.billingType = billingType;
        this.unsolicited = unsolicited;
        this.agency = agency;
        this.progTradCode = progTradCode;
        this.cashLimitAlert = cashLimitAlert;
        this.alertBasedOn = alertBasedOn;
        this.weighting = weighting;
        this.weightingPrice = weightingPrice;
        this.indexSymbol = indexSymbol;
        this.commodSymbol = commodSymbol;
        this.relatedIndex = relatedIndex;
        this.divisor = divisor;
        this.deltas = deltas;
        BasketLoader.symbolList = symbolList;
        
        
    }
    
   /**
    * Returns the static list object itself, as left by the most recent load or construction, so
    * callers and later loads share the same reference.
    */
   public static ArrayList getSymbolList(){
        
        return symbolList;
    }
    
    /**
     * Cell value that createSymbols appends to each row; only the three-argument constructor sets
     * it, so baskets built through the long constructor carry the default "_".
     */
    private String origin = "_";
    private BasketLoader(String fileNameProfile, String fileNameBasket, String origin){
        profileFileName = fileNameProfile;
        basketFileName = fileNameBasket;
        this.origin = origin;
    }
    /**
     * Runs the file stages without building or sending a basket, mapping each stage's failure to a
     * code. For example, a missing profile makes loadProfile throw, and the result is
     * LOAD_ERROR_PROFILE before the basket file is opened.
     */
    public static int loadBasket(String fileNameProfile, String fileNameBasket){
        
        BasketLoader basketLoader = new BasketLoader(fileNameProfile, fileNameBasket, "_");
        try{
            basketLoader.loadProfile();
        }
        catch(Exception e){
            return LOAD_ERROR_PROFILE;
        }
        
        try{
            basketLoader.loadData();
        }
        catch(Exception e){
            return LOAD_ERROR_BASKET;
        }
        
        try{
            basketLoader.createSymbols();
            
        }
        catch(Exception e){
            return LOAD_ERROR_PROCESSING;    
        }
        // Runs outside any try block, so an exception here reaches the caller instead of becoming
        // a result code; on success the static list now holds one StagingMessage per row.
        basketLoader.createSymbolList();

        return LOAD_SUCCESSFUL;
    }
    
    
    
    
    
    /**
     * The six short overloads fill the remaining arguments with defaults: decimals 5, empty
     * strings, false flags and zero weightings. Overloads without a profile name pass "", which
     * sends loadData down the profile-less FileParser branch.
     */
    public static synchronized Basket createBasket(
    String basketID, String basketFileName, String customer, String account, String strategy, String direction,
    String basketType, double divisor, int deltas
    )throws BasketException{
        return createBasket(basketID, basketFileName,"",null,direction, basketType, customer, account, strategy, "" ,
        5, "", "", "", false,
        false, 
        "", "", 0, 0 ,0 ,"", "", "", divisor, deltas); 
    }
    public static synchronized Basket createBasket(
    String basketID, String basketFileName, String customer, String account, String strategy, String direction, 
    String basketType, double divisor, int deltas, String indexSymbol, String commodSymbol, String relIndexSymbol 
    )throws BasketException{
        return createBasket(basketID, basketFileName,"",null,direction, basketType, customer, account, strategy, "" ,
        5, "", "", "", false,
        false, 
        "", "", 0, 0 ,0 ,indexSymbol, commodSymbol, relIndexSymbol, divisor, deltas); 
    }
    /**
     * With no divisor or deltas arguments this overload passes 0.0 and 0, so a basketType of "2"
     * always fails the divisor check in the full createBasket.
     */
    public static synchronized Basket createBasket(
    String basketID, String basketFileName, String customer, String account, String strategy, String direction, String basketType 
    )throws BasketException{
        return createBasket(basketID, basketFileName,"",null,direction, basketType, customer, account, strategy, "" ,
        5, "", "", "", false,
        false, 
        "", "", 0, 0, 0, "", "", "", 0.0, 0);
    }
    public static synchronized Basket createBasket(
    String basketID, String basketFileName, String profileFileName, String customer, String account, String strategy, String direction, 
    String basketType, double divisor, int deltas
    )throws BasketException{
        return createBasket(basketID, basketFileName, profileFileName, null, direction, basketType, customer, account, strategy, "" ,
        5, "", "", "", false,
        false, 
        "", "", 0, 0 ,0 ,"", "", "", divisor, deltas); 
    }
    public static synchronized Basket createBasket(
    String basketID, String basketFileName, String profileFileName, String customer, String account, String strategy, String direction, 
    String basketType, double divisor, int deltas, String indexSymbol, String commodSymbol, String relIndexSymbol
    )throws BasketException{
        return createBasket(basketID, basketFileName, profileFileName, null, direction, basketType, customer, account, strategy, "" ,
        5, "", "", "", false,
        false, 
        "", "", 0, 0 ,0 ,indexSymbol, commodSymbol, relIndexSymbol, divisor, deltas); 
    }
    public static synchronized Basket createBasket(
    String basketID, String basketFileName, String profileFileName, String customer, String account, String strategy, String direction, String basketType
    )throws BasketException{
        return createBasket(basketID, basketFileName, profileFileName, null, direction, basketType, customer, account, strategy, "" ,
        5, "", "", "", false,
        false, 
        "", "", 0, 0,0,"", "", "", 0.0, 0);
    }
    /**
     * Full file-based creation: it checks index parameters, constructs the loader, runs the file
     * stages, builds the Basket with getFields and hands it to save, which sends it.
     */
    public static synchronized Basket createBasket(
    String basketID, String basketFileName, String profileFileName, ArrayList symbolList, String direction,
    String type, String customer, String account, String strategy,
    String taxID, int decimals, String commission, String commType, String billingType ,
    boolean unsolicited, boolean agency, String progTradCode, String cashLimitAlert, int alertBasedOn,
    int weighting, int weightingPrice, String indexSymbol, String commodSymbol, String relatedIndex,double divisor, int deltas
    )throws BasketException{
        // Index checks run before any I/O; divisor is tested first, so divisor 0 with deltas 0
        // reports only the divisor error.
        if (type.equals("2")) {
            if (divisor <= 0) {
                throw new BasketException(BasketError.invalid_parameter_divisor_for_index_basket_error);
            } else if (deltas <= 0) {
                throw new BasketException(BasketError.invalid_parameter_deltas_for_index_basket_error);
            }
        }
        BasketLoader basketLoader = new BasketLoader(
        basketID,basketFileName, profileFileName, symbolList, direction,
         type,  customer,  account,  strategy,
         taxID,  decimals,  commission,  commType,  billingType,
         unsolicited,  agency,  progTradCode,  cashLimitAlert,
         alertBasedOn, weighting,  weightingPrice,  indexSymbol,  commodSymbol,  relatedIndex,
         divisor,  deltas
        );
        
        // A profile is required only when a non-empty profile file name is given; it decides which
        // parser loadData uses and whether the row validation and conversion stages run.
        boolean profileRequired = (profileFileName!=null && !"".equals(profileFileName));
        if (profileRequired){
            basketLoader.loadProfile();
        }
        basketLoader.loadData(); // populates this loader's fields--checks file existence
                
        // Without a profile these stages are skipped, and symbolList stays exactly as FileParser
        // produced it in loadData.
        if (profileRequired) {
            basketLoader.createSymbols(); //1. populates this staging message list //2. Adds staging fields & validates
        }
        if (profileRequired) {
            basketLoader.createSymbolList();
        }
        Basket b = basketLoader.getFields(); //Creates Basket object using all the staging fields & members fields
        // Any failure in save propagates as the exception save raises, after getFields has already
        // read the file and parsed the cash limit.
        return save(b); //Sends Basket Object //Creates inbound tickets for each symbol
        
        
    }   
    
    /**
     * Rebuilds the static list from scratch, pairing each row with the profile's column names so
     * that each StagingMessage receives both the cells and their names; it needs tableData, so it
     * only works after the profile branch of loadData.
     */
    private void createSymbolList(){
        symbolList = new ArrayList();
        int SIZE = tableData.size();
        for(int i=0;i<SIZE;i++){
            symbolList.add(new StagingMessage((ArrayList)tableData.get(i), columnNames));
        }
    }
    
    
    /**
     * Parses a properties-format profile that describes the basket file layout: delimiter, fixed
     * or flexible widths, a text filter, and a numbered list of column names and widths.
     */
    public static class ProfileData{
        private String fieldDelimiter;// detro del stf file
        private boolean isFixedWidth; // flexible or fixed
        private String[] columnNames;
        private boolean excludeThisText;// exclude or include
        private String thisText;
        
        private int columnCount;
        private int[] columnWidths;
        private boolean excludeBlankLines;
        private HashMap nameMap;

        
        /**
         * Builds the name-to-index map lazily on first use and reuses it afterwards. With repeated
         * names the later index wins because put overwrites. An unknown name yields null, and
         * unboxing it throws NullPointerException.
         */
        public int getIndexOfColumn(String columnName){
            if(nameMap == null){
                int LENGTH = columnNames.length;
                nameMap = new HashMap(LENGTH);
                for(int i=0;i<LENGTH;i++){
                    nameMap.put(columnNames[i], i);
                }
            }
            return (Integer)nameMap.get(columnName);
        }

        public String getFieldDelimiter() {
            return this.fieldDelimiter;
        }
        
        public boolean isFixedWidth() {
            return this.isFixedWidth;
        }
        
        public String[] getColumnNames() {
            return this.columnNames;
        }
        
        public boolean getExcludeThisText() {
            return this.excludeThisText;
        }
        
        public String getThisText() {
            return this.thisText;
        }
        
        public int getColumnCount() {
            return this.columnCount;
        }
        
        public int[] getColumnWidths() {
            return this.columnWidths;
        }
        
        public boolean getExcludeBlankLines() {
            return this.excludeBlankLines;
        }
        
        /**
         * The file is read completely before any key is examined. A missing file maps to
         * profile_not_found_error, and any other read failure maps to
         * error_reading_profileFileName_error. The finally block closes the stream and ignores
         * close failures.
         */
        public ProfileData(String profileFileName)throws BasketException{
            Properties prop = new Properties();
            InputStream inputStream = null;
            try{
                inputStream = new FileInputStream(profileFileName);
                prop.load(inputStream);
            } catch (FileNotFoundException e){
                throw new BasketException(BasketError.profile_not_found_error, profileFileName);
            } catch (Exception e){
                throw new BasketException(BasketError.error_reading_profileFileName_error, profileFileName);
            }
            finally{
                if (inputStream != null){
                    try{inputStream.close();}catch(IOException e){}
                }
                inputStream = null;
            }

            String stringFixedWidth;
            String stringColumnCount;
            String stringWidth;
            String stringColumnName;
            String stringExcludeLinesWith;
            
            //Empty Lines
            excludeBlankLines = Boolean.parseBoolean(prop.getProperty("excludeblanklines"));

            // Field delimiter
            fieldDelimiter = prop.getProperty("fielddelimiter");
            // fielddelimiter is read raw rather than through getProperty, so an escaped whitespace
            // delimiter such as \t survives the trimming that getProperty applies. Only an absent
            // key fails; an empty value is accepted.
            if (fieldDelimiter == null){
                throw new BasketException(BasketError.property_not_found_in_profile_error, "fielddelimiter");
            }

            // Fixed width or flexible?
            stringFixedWidth = getProperty(prop, "fixedwidth");
            // Only the exact trimmed text "true" selects fixed width; "TRUE" or "yes" silently
            // means flexible rather than raising an error.
            if (stringFixedWidth == null){
                throw new BasketException(BasketError.property_not_found_in_profile_error, "fixedwidth");
            } else {
                isFixedWidth = "true".equals(stringFixedWidth);
            }

            // Exclude lines with?
            stringExcludeLinesWith= getProperty(prop, "excludelineswith");
            // Same rule as fixedwidth: the key must be present and non-blank, and only "true"
            // turns on exclusion of lines containing thisText.
            if (stringExcludeLinesWith == null){
                throw new BasketException(BasketError.property_not_found_in_profile_error, "excludelineswith");
            } else {
                excludeThisText = "true".equals(stringExcludeLinesWith);
            }

            // This text
            thisText =  getProperty(prop, "thisText");
            // thisText is optional; a missing or blank value becomes the empty string so that
            // excludeText never receives null.
            if (thisText == null){
                thisText = "";
            }

            // Number of columns
            stringColumnCount = getProperty(prop, "columns");
            if (stringColumnCount == null) {
                throw new BasketException(BasketError.property_not_found_in_profile_error, "columns");
            }
            // For example, "abc" raises the not-a-valid-integer error, and "0" passes parsing but
            // is rejected just below, so a profile always has at least one column.
            try {
                columnCount = Integer.parseInt(stringColumnCount);
            } catch (NumberFormatException e) {
                throw new BasketException(BasketError.columncount_property_in_profile_is_not_a_valid_integer_error);
            }
            if (columnCount < 1) {
                throw new BasketException(BasketError.columncount_in_profile_must_be_greater_than_or_equal_to_zero_error);
            }
            // Allocated even for flexible layouts, where every width stays zero.
            columnWidths = new int[columnCount];
            if (isFixedWidth){
                // Fixed-width profiles need one width per column, numbered from zero: columns=3
                // requires columnwidth0, columnwidth1 and columnwidth2. Values are parsed but not
                // range-checked here.
                for(int i=0;i<columnCount;i++){
                    stringWidth = getProperty(prop, "columnwidth"+i);
                    if (stringWidth == null){
                        throw new BasketException(BasketError.columnwidth_not_found_in_profile_error, Integer.valueOf(i));
                    }

                    // Width
                    try {
                        columnWidths[i] = Integer.parseInt(stringWidth);
                    } catch (NumberFormatException e) {
                        throw new BasketException(BasketError.columnwidth_not_valid_integer_error, Integer.valueOf(i));
                    }
                }
            }

            // Column names
            columnNames = new String[columnCount];
            // Every column needs a non-blank name, keyed columnname0 to columnname(N-1).
            // Duplicates are allowed here and rejected later by validateColumnNames.
            for(int i=0;i<columnCount;i++){
                stringColumnName = getProperty(prop, "columnname"+i);
                if (stringColumnName == null){
                    throw new BasketException(BasketError.columnname_property_not_found_in_profile_error, Integer.valueOf(i));
                }
                columnNames[i] = stringColumnName;
            }
        }
    }
    /**
     * Copies the parsed layout into this loader's fields for loadData and the validation steps.
     * columnCount is not copied because the lengths of columnNames and columnWidths already give
     * it.
     */
    private void loadProfile()throws BasketException{
        ProfileData profileData = new ProfileData(profileFileName);
        fieldDelimiter =     profileData.getFieldDelimiter();
        isFixedWidth =       profileData.isFixedWidth();
        columnNames =        profileData.getColumnNames();
        excludeThisText =    profileData.getExcludeThisText();
        thisText =           profileData.getThisText();
        columnWidths =       profileData.getColumnWidths();
    }
    /**
     * Trims the value and turns a blank one into null, so a line such as "columns=   " is handled
     * exactly like a missing key.
     */
    private static String getProperty(Properties properties, String key){
        String value = properties.getProperty(key);
        if (value == null) return null;
        value = value.trim();
        if ("".equals(value)) return null;
        return value;
    }
    
     private void loadData()throws BasketException{ //populates tableData or the symbol list from the basket file
        // With no basket file name the method does nothing. tableData stays null, so a later
        // createSymbols fails in validateData, and symbolList keeps whatever the constructor set.
        if (basketFileName == null || "".equals(basketFileName)){
            return;
        }
        // Profile-less branch: FileParser's result becomes the static symbolList directly, and
        // tableData is not touched. A BasketException is rethrown as is so that the not-found code
        // survives; every other failure is wrapped as a read error that carries the file name.
        if (profileFileName == null || "".equals(profileFileName)){
            try{
                File file = new File(basketFileName);
                if (!file.exists()){
                    throw new BasketException(BasketError.basket_file_not_found_error, basketFileName);
                }
                FileParser fp = new FileParser(file);
                symbolList = fp.getFileData();
            } catch (ThreadFactoryException e){
                throw new BasketException(BasketError.error_reading_basket_file_error, e, new Object[]{basketFileName});
            } catch(BasketException ee){
                throw ee;
            } catch (Exception e){
                throw new BasketException(BasketError.error_reading_basket_file_error, e, new Object[]{basketFileName});
            }
        }else{
            //INSTANTIATE FLEXIBLEFILEPARSER & INITIALIZE FILE
            File fileBasket = new File(basketFileName);
            // The existence check gives a specific not-found error before the flexible parser
            // opens the file.
            if (!fileBasket.exists()){
                throw new BasketException(BasketError.basket_file_not_found_error, basketFileName);
            }
            // The parser receives the file both in its constructor and through setFile, then takes
            // the delimiter, width mode and text filter from the profile; blank lines are always
            // excluded on this path.
            FlexibleFileParser ffp = new FlexibleFileParser(fileBasket, columnWidths);
            ffp.setFile(fileBasket);
            ffp.setDelimiter(fieldDelimiter);
            ffp.setFixdedWidth(isFixedWidth);
            ffp.excludeText(excludeThisText, thisText);
            ffp.setExcludeBlankLines(true);
            ffp.getFileData(); //loads file into rowData
            tableData = ffp.rowData; //takes over the parser's rowData
        }
    }
     /**
      * Requires the exact, case-sensitive names "Symbol" and "TotalShares" and rejects any
      * repeated name. The pairwise comparison runs inside the main loop, so a repetition is
      * reported even when Symbol is also missing; {"Symbol","Qty"} fails only on the missing
      * TotalShares.
      */
     private void validateColumnNames() throws BasketException {
         boolean hasSymbol = false;
         boolean hasTotalShares = false;
         for (int i = 0; i < columnNames.length; i++) {
             if (columnNames[i].equals("Symbol")) {
                 hasSymbol = true;
             }
             if (columnNames[i].equals("TotalShares")) {
                 hasTotalShares = true;
             }
             for (int j = 0; j < columnNames.length; j++) {
                 if (columnNames[i].equals(columnNames[j]) && i != j) {
                     throw new BasketException(BasketError.repeated_column_name_in_profile_error, columnNames[i]);
                 }
             }
         }
         if (!hasSymbol || !hasTotalShares) {
             throw new BasketException(BasketError.profile_must_have_symbol_and_totalshares_columns_error);
         }
     }
     
    /**
     * Column names are checked first because validateSymbol locates the Symbol column by name. The
     * origin cell is appended only after every row has passed, so a failed validation leaves no
     * row carrying the extra cell.
     */
    private void createSymbols()throws BasketException{ //validates data and appends the origin to each row
       validateColumnNames();
       validateData();
        int size = tableData.size();
        for (int i = 0; i < size; i++) {
            ArrayList symbolInfo = ((ArrayList) tableData.get(i));
            symbolInfo.add(origin); 
        }
    }
    /**
     * The position of each name is the code used in validateData's switch: Symbol is 0, Side 1,
     * TotalShares 2, StrikePrice 3, UDF1 8, UDF2 9 and Weight 10.
     */
    private static final String[] colNames = {"Symbol", "Side", "TotalShares", "StrikePrice",
     "Country", "Currency", "Sector", "Industry", "UDF1", "UDF2", "Weight", "Default"};
     
     //Used to validate basket file data
     private void validateData() throws BasketException {
        // tableData is null when loadData returned early on an empty basket file name or took the
        // profile-less branch.
        if (tableData == null) {
            throw new BasketException(BasketError.unable_to_read_basket_file_data_error);
        }
       
        ArrayList rowdata = null;
        String data;
        // Maps each profile column name that matches a known name to that name's code; for
        // example, columns {"Ticker","Symbol","TotalShares"} give {Symbol=0, TotalShares=2}.
        HashMap bssIndexMap = getBSSIndexMap();
        Integer bssIndex;
        int size = tableData.size();
        int rowdatasize;
        
        for (int i = 0; i < size; i++) {
            rowdata = (ArrayList) tableData.get(i);
            rowdatasize = rowdata.size();
            
            // Cells are matched to columns by position; a cell whose column has no code, such as
            // the "Ticker" column above, is skipped without checks.
            for(int j=0;j<rowdatasize;j++) {
                bssIndex = (Integer)bssIndexMap.get(columnNames[j]);
                if (bssIndex != null) {
                    // Cells are trimmed before validation, so " 100 " counts as 100. The trimmed
                    // value is not written back into the row.
                    data = ((String) rowdata.get(j)).trim();
                    // Codes 4 to 7 and 11 (Country, Currency, Sector, Industry, Default) have no
                    // case, so their cells are accepted as they are.
                    switch (bssIndex) {
                        case 0:
                            validateSymbol(data,i);
                            break;
                        case 1:
                            // The side text is normalised by Fields.correctSide only for this
                            // check; the row keeps its original text.
                            data = Fields.correctSide(data);
                            validateSide(data);
                            break;
                        case 2:
                            validateTotalShares(data);
                            break;
                        case 3:
                            validateStrikePrice(data);
                            break;
                        case 8:
                            validateUDF1(data);
                            break;
                        case 9:
                            validateUDF2(data);
                            break;
                        case 10:
                            validateWeight(data);
                            break;
                    } //end switch
                } //end if
            } //end for
        } //end for
    }

     /**
      * Rejects an empty side and any side that Fields.SIDE does not know under a case-insensitive
      * lookup, both with the same error.
      */
     private void validateSide(String side) throws BasketException {
         if (side.equals("")) {
             throw new BasketException(BasketError.invalid_side_in_basket_file_error);
         }
         if (Fields.getValueIgnoreCase(Fields.SIDE, side).equals("")){
             throw new BasketException(BasketError.invalid_side_in_basket_file_error);
         }
     }
     /**
      * Length is counted in Java chars (UTF-16 code units); getFields checks the same 4000 limit
      * again on the StagingMessage values.
      */
     private void validateUDF1(String udf1) throws BasketException {// TODO!! externalize magic number "4000"
         if (udf1.length() > 4000) {
             throw new BasketException(BasketError.udf1_over_4000_chars_error);
         }
     }
     private void validateUDF2(String udf2) throws BasketException { // TODO!! externalize magic number "4000"
         if (udf2.length() > 4000) {
             throw new BasketException(BasketError.udf2_over_4000_chars_error);
         }
     }
     /**
      * A blank cell becomes "0" and therefore fails the greater-than-zero rule. "12.5" fails
      * parsing as a long, "-5" fails the sign test, and "100" passes.
      */
     private void validateTotalShares(String data) throws BasketException{
         if (data.equals("")) data = "0";
         try {
             if (Long.parseLong(data) <= 0) {
                 throw new BasketException(BasketError.invalid_value_for_total_shares_error, data);
             }
         } catch (NumberFormatException e) {
             throw new BasketException(BasketError.invalid_value_for_total_shares_error, data);
         }
     }
     /**
      * A blank cell becomes "0.0" and passes, since zero is allowed. The negated comparison also
      * rejects "NaN", because NaN >= 0 is false, and "-1.5" fails.
      */
     private void validateStrikePrice(String data) throws BasketException{
         if (data.equals("")) data = "0.0";
         try{
             if (!(Double.parseDouble(data) >= 0)) { 
                 throw new BasketException(BasketError.invalid_value_for_strike_price_error, data);
             }
         } catch (NumberFormatException e) {
             throw new BasketException(BasketError.invalid_value_for_strike_price_error, data);
         }
     }
     /**
      * Unlike strike price, a blank weight becomes "0.0" and fails, because weights must be
      * strictly positive; "NaN" fails as well, and "0.25" passes.
      */
     private void validateWeight(String data) throws BasketException {
         if (data.equals("")) data = "0.0";
         try{
             if (!(Float.parseFloat(data) > 0)) {
                 throw new BasketException(BasketError.invalid_value_for_weight_error, data);
             }
         } catch (NumberFormatException e) {
             throw new BasketException(BasketError.invalid_value_for_weight_error, data);
         }
     }

    /**
     * Compares each known name with each profile column name, so the map holds only the columns
     * the profile actually has, each mapped to its code.
     */
    private HashMap getBSSIndexMap() {
        HashMap indexMap = new HashMap();
        for(int i=0;i<colNames.length;i++) {
            for(int j=0;j<columnNames.length;j++) {
                if (colNames[i].equals(columnNames[j])) {
                    indexMap.put(columnNames[j], i);
                }
            }
        }
        return indexMap;
    }

    /**
    * Validate whether the samples line has an empty or duplicated symbol.
    * Will throw BasketException if an empty symbol is found, a duplicated symbol is found,
    * or an symbol which contain one or more invalid characters are found.
    */
    private void validateSymbol(String symbol,int currRow) throws BasketException{
        symbol = symbol.trim();
        if (symbol.equals("")) {
            throw new BasketException(BasketError.line_of_basket_file_contain_empty_symbol_name_error, Integer.valueOf(currRow));
        }
        //checking for invalid characters, we only check for the space characters.
        for (int j=0; j<symbol.length(); j++){
            // Only the space character counts as invalid, so "BRK A" is rejected while a tab
            // inside a symbol passes; currRow is the zero-based row index.
            if(symbol.charAt(j) == ' '){
                throw new BasketException(BasketError.line_of_basket_file_contains_an_invalid_symbol_error, Integer.valueOf(currRow), symbol);
            }
        }

        // Read on every call, so a change in PropertyFile's case setting applies to the next
        // validated row.
        boolean caseSensitive = PropertyFile.getInstance().isCaseSensitive();
        // Always found, because validateColumnNames has already required a Symbol column.
        int symbolCol = Arrays.asList(columnNames).indexOf("Symbol");

        if(caseSensitive){
            // This compares against the profile's Symbol column of each earlier row. Only earlier
            // rows are scanned, so the error names the later occurrence, and
            // the work grows with the square of the row count.
            for (int j = 0; j < currRow; j++) {
                String str = (String) ((ArrayList) tableData.get(j)).get(symbolCol);
                if (symbol.equals(str.trim())) {
                    throw new BasketException(BasketError.line_of_basket_file_contains_a_duplicate_symbol_error, Integer.valueOf(currRow), symbol);
                }
            }
        }else{
            // Case-insensitive variant: rows "ibm" at index 0 and "IBM" at index 3 raise the
            // duplicate error for row 3.
            for (int j = 0; j < currRow; j++) {
                String str = (String) ((ArrayList) tableData.get(j)).get(symbolCol);
                if (symbol.equalsIgnoreCase(str.trim())) {
                    throw new BasketException(BasketError.line_of_basket_file_contains_a_duplicate_symbol_error, Integer.valueOf(currRow), symbol);
                }
            }
        }
    }
    /**
     * An empty string means no limit and returns -1. Otherwise the numeric part must parse as a
     * long before Quantity converts the whole text, so "500K", "2MM" and "1500" pass the pre-check
     * while "1.5K" or "abc" raise wrong_cash_limit_value_error. Any exception, including one from
     * null input, maps to that same error.
     */
    private static long getCashLimit(String cashLimitAlert) throws BasketException{
        long cashLimit=-1;
        String tempLimit = cashLimitAlert;
        if(!"".equals(tempLimit)){
            try{
                // Despite its name, the flag is also true for an "MM" suffix; each suffix is then
                // stripped at its first occurrence and the remaining digits are checked.
                boolean hasK = (tempLimit.endsWith("K") || tempLimit.endsWith("MM"));
                if(!hasK){
                    
                    // The parsed value is discarded; the call exists only to throw on non-numeric
                    // text.
                    Long.parseLong(tempLimit);
                    
                }else{
                    
                    if(tempLimit.endsWith("K")){
                        String temp = tempLimit.substring(0,tempLimit.indexOf('K'));
                        Long.parseLong(temp);
                    }
                    if (tempLimit.endsWith("MM")){
                        String temp = tempLimit.substring(0,tempLimit.indexOf("MM"));
                        Long.parseLong(temp);
                    }
                }
                
                // The suffix is passed on unchanged; the conversion of "K" or "MM" into a number
                // is left entirely to Quantity.
                Quantity q = new Quantity(tempLimit);
                cashLimit = q.asLong();
            }catch(Exception e){
                throw new BasketException(BasketError.wrong_cash_limit_value_error);
            }
        }
        return cashLimit;
    }
    //Create basket object once basket file is loaded
    private Basket getFields()throws BasketException{
        // Identity comes from the connected user's profile: both the user ID and the sub ID are
        // set from getSubId, and the company ID from getCompId.
        ZConnection zconn = ZConnection.getInstance();
        Basket basket = new Basket();
        basket.setSide(direction);
        basket.setCustomerName(customer);
        basket.setAccountNO(account);
        basket.setID(basketID);
        basket.setUserID( zconn.getUserProfile().getSubId() );
        basket.setCompID( zconn.getUserProfile().getCompId() );
        basket.setSubID( zconn.getUserProfile().getSubId() );
        basket.setStrategy(strategy);
        basket.setTaxId(taxID);
        // A malformed cash limit is only detected here, after the whole basket file has been read
        // and validated.
        basket.setCashLimit(getCashLimit(cashLimitAlert));
        basket.setBasketType(type);
        if (type.equals("2")){
            setIndexFields(basket);
        }
        basket.setDecimals(decimals);
        basket.setCashLimitType(alertBasedOn);
        basket.setCommision(commission);
        basket.setCommisionType(commType);
        basket.setBillingType(billingType);
        basket.setProgramTradCode(progTradCode);
        basket.setUnsolicited(unsolicited);
        basket.setAgency(agency);
        
        // A null list makes the method return null, and save then rejects the result with
        // unable_to_save_null_basket_error.
        if (symbolList ==null) return null;
        
        // An empty list skips symbol creation and yields a basket with no symbols, which still
        // goes on to save.
        if( symbolList!=null && symbolList.size() >0 ){
            int SIZE = symbolList.size();
            BasketSymbolStatus bss[] = new BasketSymbolStatus[SIZE];
            for( int i =0; i < SIZE; i++) {
                bss[i] = new BasketSymbolStatus(basket);
                StagingMessage msg =  (StagingMessage)symbolList.get(i);
                String symbol = msg.getSymbol();
                // The ticker is validated in its raw form but stored in formatted form, so later
                // lookups such as containsSymbol use the formatted text.
                if (!Fields.validateTicker(symbol)){
                    throw new BasketException(BasketError.symbol_not_valid_ticker_error, symbol);
                }
                bss[i].setSymbol( Fields.formatTicker(symbol) );
                // Index baskets record the file quantity as quantity outstanding and copy the
                // basket's weighting index, while other baskets record it as total quantity.
                if (basket.getBasketType().equals("2")){
                    bss[i].setQuantityOutStanding(msg.getTotalQuantity());
                    bss[i].setWeightingIndex(basket.getWeightingIndex());
                }else{
                    bss[i].setTotalQuantity( msg.getTotalQuantity() );

                }
                bss[i].setStrikePrice( msg.getStrikePrice() );
                bss[i].setCountry( msg.getCountry() );
                bss[i].setCurrency( msg.getCurrency() );
                bss[i].setSector( msg.getSector() );
                bss[i].setIndustry( msg.getIndustry() );
                
                // The UDF limits are enforced again here, with the symbol and basket ID in the
                // error; on the profile-less path this is the only length check.
                if( msg.getUDF1().length() > 4000 ) {
                    throw new BasketException(BasketError.symbol_udf1_over_4000_chars_error, symbol, bss[i].getBasketID());
                }
                bss[i].setUserDefinedField1( msg.getUDF1() );
                if ( msg.getUDF2().length() > 4000 ) {
                    throw new BasketException(BasketError.symbol_udf2_over_4000_chars_error, symbol, bss[i].getBasketID());
                }
                bss[i].setUserDefinedField2( msg.getUDF2() );
                
                bss[i].setWeight( msg.getWeight().floatValue() );
                // User group and destination are set only when non-empty; otherwise the symbol
                // status keeps its own default.
                if( msg.getUserGroup()!=null && msg.getUserGroup().length()>0 )
                bss[i].setUserGroup( msg.getUserGroup() );
                
                bss[i].setUserQuantity( msg.getUserQuantity() );
                bss[i].setUserPrice( msg.getUserPrice() );
                if( msg.getUserDestination()!=null && msg.getUserDestination().length()>0 )
                bss[i].setUserDest( msg.getUserDestination() );
                
                bss[i].setBasketID( basket.getID() );
                
                if (basket.containsSymbol(bss[i].getSymbol())){
                    throw new BasketException(BasketError.symbol_exists_in_basket_error, bss[i].getSymbol(), bss[i].getBasketID());
                }
            }
            basket.addSymbols(bss, false);
        }
        return basket;
    }
    /**
     * Called only from getFields when the type is "2"; it copies the loader's index-specific
     * fields onto the basket.
     */
    private void setIndexFields(Basket b){
        b.setWeightingIndex(weighting);
        b.setWeightingPriceIndex(weightingPrice);
        b.setIndexSymbol(indexSymbol);
        b.setCommoditySymbol(commodSymbol);
        b.setRelatedIndex(relatedIndex);
        b.setDivisor(divisor);
        b.setDeltaNumbers(deltas);
    }
    
    //Saves the new created basket
    public static Basket save(Basket b)throws BasketException{
        
        // Checks run in order: the null basket, then the name, side, customer, account and
        // strategy, then Basket.validate and the security master. Only after all of them pass are
        // inbound tickets created and the basket sent, so the first failing check is the one
        // reported.
        if( b == null ) {
            throw new BasketException(BasketError.unable_to_save_null_basket_error);
        }
        
        // This also rejects an ID already present in ZConnection's basket store, so saving the
        // same basket ID twice fails on the second call.
        validateBasketName(b.getID());
        if (StringUtils.isNullOrEmpty(b.getSide())) {
            throw new BasketException(BasketError.side_not_set_error);
        }
    
        validateAccountCustomerStrategy(b.getAccountNO(), b.getCustomerName(), b.getStrategy());
        
        //Check if basket object is valid
        try{
            // Any exception from the basket's own validation is wrapped with the basket ID and the
            // original cause.
            b.validate();
        } catch (Exception e){
            throw new BasketException(BasketError.basket_validation_error, e, new Object[]{b.getID()});
        }
              
        String symbols[] = b.getAllSymbolNames();
        
        // Runs before createInboundTickets, so a symbol unknown to the security master stops the
        // save before any ticket is created.
        validateSymbols(symbols);
        
        b.createInboundTickets(); //Call function in the basket class
        
        try{
            // The object returned by sendBasket replaces b and is what callers receive. Catching
            // Throwable means errors as well as exceptions are logged and rewrapped as
            // create_basket_error.
            b = ZConnection.getInstance().getClientSideConnection().sendBasket(b);  //Sends Basket Object
        }catch(Throwable e){
            Log.notice("Basket","save", e);
            throw new BasketException(BasketError.create_basket_error, e, new Object[]{b.getID()});
        }
        
        return b;
        
    }//Saves the new created basket

    /**
     * Customer is checked first, then account, then strategy, and only the first missing one is
     * reported; trimming callers turn a blank value into "" before this check.
     */
    public static void validateAccountCustomerStrategy(String accountName, String customerName, String strategyName) throws BasketException{
        if (StringUtils.isNullOrEmpty(customerName)) {
            throw new BasketException(BasketError.customer_name_is_a_required_field);
        }
        if (StringUtils.isNullOrEmpty(accountName)) {
            throw new BasketException(BasketError.account_is_a_required_field);
        }
        if (StringUtils.isNullOrEmpty(strategyName)) {
            throw new BasketException(BasketError.strategy_is_a_required_field);
        }
    }

    /**
     * Read once when the class initialises, so later changes to the configured maximum are not
     * seen until the class is loaded again.
     */
    private static final int MAX_BASKETID_LENGTH = PropertyFile.getInstance().getMaxBasketIDLength();

    public static void validateBasketName(String basketName) throws BasketException{
        if (StringUtils.isNullOrEmpty(basketName)) {
            throw new BasketException(BasketError.basket_name_is_a_required_field);
        }
        if (basketName.length() > MAX_BASKETID_LENGTH) {
            throw new BasketException(BasketError.name_length_error_version_2, Integer.valueOf(MAX_BASKETID_LENGTH));
        }

        // Uniqueness is judged only against the baskets currently held in ZConnection's basket
        // store, by exact key.
        if (ZConnection.getBasketStore().containsKey(basketName)) {
            throw new BasketException(BasketError.basket_already_exists_error, basketName);
        }
    }

    /**
     * Only a null result from the security master counts as success; any returned array, even an
     * empty one, raises InvalidSymbolException listing the names.
     */
    public static void validateSymbols(String[] symbols) throws InvalidSymbolException {
        String[] invalidSymbols = ZConnection.getInstance().getSecurityMaster().validateSymbols(symbols);

        if (invalidSymbols != null) {
            throw new InvalidSymbolException(invalidSymbols, InvalidSymbolError.invalid_symbol_not_in_securitymaster, Arrays.asList(invalidSymbols).toString());
        }
    }

    /**
     * Extracts the symbol of each status in array order and delegates to the string version; a
     * null element would fail on getSymbol.
     */
    public static void validateSymbols(BasketSymbolStatus[] bss) throws InvalidSymbolException {
    String[] symbols = new String[bss.length];
        for (int i=0, length = bss.length; i<length;i++){
            symbols[i] = bss[i].getSymbol();
        }
        validateSymbols(symbols);
    }
     /**
     * NOTE:
     *  we need to suit the String array or Inbound tickets list
     *  so they create new basket through this method.
     */
    public static synchronized Basket createTradeableBasket(
    String basketID, String[] inboundTicketID, String customer, String account, String strategy, String side
    )throws BasketException{
        // Passes basket type 1 and the caller's side, with the same defaults as the file
        // overloads: decimals 5, empty strings, false flags and zero weightings.
        return createBasket(basketID, inboundTicketID, side, 1, customer, account,
        strategy, "", 5, "", "", "", false, false, "", "",  0, 0, 0, "", "", "", 0.0, 0);
    }
    public static synchronized Basket createIndexBasket(
    String basketID, String[] inboundTicketID, String customer, String account, String strategy, double divisor, int deltas
    )throws BasketException{
        // The side of an index basket comes from the first ticket, so at least one ticket ID is
        // required. That ticket is looked up again and checked inside createBasket.
        Ticket ticket = Inbox.getInstance().get(inboundTicketID[0]);
        if (ticket == null) {
            throw new BasketException(BasketError.inbound_ticket_id_is_not_a_valid_staged_order, inboundTicketID[0]);
        }
        String side = ticket.getSide();
        return createBasket(basketID, inboundTicketID, side, 2, customer, account,
        strategy, "", 5, "", "", "", false, false, "", "",  0, 0, 0, "", "", "", divisor, deltas);
    }
    
    /**
     * Look at validateSymbols
     */
    public static synchronized Basket createBasket(String basketID, String[] inboundTicketID, String side,
 int basketType, String customer, String account,
    String strategy,  String taxID, int decimals,  String commission, String commType,
    String billingType,  boolean unsolicited,  boolean agency,  String progTradCode,  String cashLimitAlert,
    int alertBasedOn,  int weighting,  int weightingPrice,  String indexSymbol,  String commodSymbol,
     String relIndexSymbol , double divisor, int deltas)throws BasketException{
        // Builds a basket from staged inbound tickets: it validates the arguments, groups the
        // tickets by formatted symbol into BasketSymbolStatus objects, adds them to the basket and
        // saves it, unlinking the tickets again if the save fails.
        ZConnection zconn = ZConnection.getInstance();
        validateBasketName(basketID);
        // Only the index and tradeable types are accepted; for an index basket, divisor is checked
        // before deltas, both needing values above zero.
        if ( basketType != Basket.BASKET_TYPE.INDEX && basketType != Basket.BASKET_TYPE.TRADEABLE ) {
            throw new BasketException( BasketError.invalid_basket_type_error, Integer.valueOf(basketType) );
        }
        if (basketType == Basket.BASKET_TYPE.INDEX) {
            if (divisor <= 0) {
                throw new BasketException(BasketError.invalid_parameter_divisor_for_index_basket_error);
            } else if (deltas <= 0) {
                throw new BasketException(BasketError.invalid_parameter_deltas_for_index_basket_error);
            }
        }
        // Null customer, strategy and account become "", which save then rejects as missing; for
        // example, a null customer ends in customer_name_is_a_required_field.
        if( customer == null ) customer = ""; else customer = customer.trim();
        if( strategy == null ) strategy = ""; else strategy = strategy.trim();
        if( account == null ) account = ""; else account = account.trim();
        // Only null is refused here; an empty side passes this check and is rejected later by
        // save.
        if( side == null ) throw new BasketException( BasketError.invalid_parameter_side_error, side );
        
        Basket b = new Basket();
        b.setID( basketID );
        b.setSide(side);
        b.setCustomerName( customer );
        b.setAccountNO( account );
        b.setStrategy( strategy );
        b.setUserID( zconn.getUserProfile().getSubId() );
        b.setCompID( zconn.getUserProfile().getCompId() );
        b.setSubID( zconn.getUserProfile().getSubId() );
        //Based on the input passed from GUI
        b.setBasketType(basketType+"");
        b.setTaxId(taxID);
        b.setDecimals(decimals);
        b.setCommision(commission);
        b.setCommisionType(commType);
        b.setBillingType(billingType);
        b.setUnsolicited(unsolicited);
        b.setAgency(agency);
        b.setProgramTradCode(progTradCode);
        // Parsed with the same suffix rules as the file path; an empty string gives -1.
        b.setCashLimit(getCashLimit(cashLimitAlert));
        b.setCashLimitType(alertBasedOn);
        if (b.getBasketType().equals("2")){
            b.setIndexSymbol(indexSymbol);
            b.setCommoditySymbol(commodSymbol);
            b.setRelatedIndex(relIndexSymbol);
            b.setWeightingIndex(weighting);
            b.setWeightingPriceIndex(weightingPrice);
        }
        // The basket's side fixes the expected direction for each ticket of a tradeable basket.
        boolean buyBasket = Fields.isBuySide(side);
        //
        // create the bssArray
        BasketSymbolStatus[] bssArray;
        // Keyed by formatted symbol, so tickets for the same ticker merge into one symbol status
        // instead of raising a duplicate error.
        Map bssMap=new HashMap();
        for(int i=0;i<inboundTicketID.length;i++) {
            Ticket ticket = Inbox.getInstance().get( inboundTicketID[i] );
            if ( ticket == null ) {
                throw new BasketException(BasketError.inbound_ticket_id_is_not_a_valid_staged_order, inboundTicketID[i]);
            }
            // Each ticket must still be open and have no executed quantity; a partly filled ticket
            // rejects the whole request.
            if (!ticket.isOpenOrder() || !Quant.equals(ticket.getCumQuantity(), 0) ) {
                throw new BasketException(BasketError.inbound_ticket_id_has_been_worked_on_cannot_create_bss_with_it, ticket.getID());
            }
            // Tradeable baskets cannot mix buy and sell tickets. Index baskets skip this check, so
            // their tickets may differ from the side taken from the first ticket.
            if (basketType != Basket.BASKET_TYPE.INDEX && buyBasket != ticket.isBuyOrder()) {
                throw new BasketException( BasketError.fail_coexist_buy_sell_in_basket_error );
            }
            String symbol = ticket.getSymbol();
            String formatedSymbol = Fields.formatTicker(symbol);
            // The formatted ticker is computed first, but the empty-symbol and ticker checks apply
            // to the raw symbol text.
            if (symbol.length()<=0 || " ".equals(symbol))
                throw new BasketException( BasketError.invalid_symbol_error, symbol );
            if( !Fields.validateTicker( symbol ))
                throw new BasketException( BasketError.symbol_not_valid_ticker_error, symbol );
            // Merging adds the order quantity and keeps the more favourable price. For example,
            // buy tickets at 10.0 and 9.5 for one symbol give a strike of 9.5.
            if(bssMap.containsKey(formatedSymbol)) {
                BasketSymbolStatus bss=(BasketSymbolStatus)bssMap.get(formatedSymbol);
                bss.addTotalQuantity(ticket.getOrderQuantity());
                bss.setStrikePrice(getNewStrikePrice( bss, ticket ));
                bss.addInboundTicket(ticket);
            } else {
                // Quantity rules apply only to the ticket that creates the entry. An index entry
                // needs outstanding quantity above zero, and a tradeable entry a non-zero total
                // quantity; the divisor and deltas are simply rewritten on each new index symbol.
                BasketSymbolStatus bss=BasketSymbolStatus.createBasketSymbolStatus(ticket, basketType);
                bss.setSymbol(formatedSymbol);
                bss.addInboundTicket(ticket);
                bssMap.put(formatedSymbol, bss);
                if (b.getBasketType().equals("2")) {
                    if (Quant.lessEquals(bss.getQuantityOutStanding(), 0)) {
                        throw new BasketException(BasketError.invalid_order_qty_for_symbol_error, bss.getSymbol());
                    }
                    b.setDivisor(divisor);
                    b.setDeltaNumbers(deltas);
                } else {
                    if(Quant.equals(bss.getTotalQuantity(), 0)) {
                        throw new BasketException( BasketError.invalid_order_qty_for_symbol_error, bss.getSymbol() );
                    }
                }
            }
        }
        // The array follows HashMap iteration order, not the order of the ticket IDs given.
        bssArray=(BasketSymbolStatus [])bssMap.values().toArray(new BasketSymbolStatus[0]);
       
        b.addSymbols(bssArray, false);
        try{
            new BasketLoader();
            return save(b); //Sends Basket Object //Creates inbound tickets for each symbol
            }catch(Throwable e){
            // Throwable is caught, so validation errors from save as well as send failures lead to
            // the tickets being unlinked before the cause is rewrapped with the basket ID.
            Log.notice("BasketLoader", "createBasket", e.getMessage());
            // detach the inbound tickets from the failed basket
            if (bssArray != null) {
                for (int i = 0, j = bssArray.length; i < j; i++) {
                    List tickets = bssArray[i].getInboundTickets();
                    for (Iterator it = tickets.iterator(); it.hasNext();) {
                        Ticket t = (Ticket) it.next();
                        t.setParent(null);
                    }
                }
            }
            throw new BasketException(BasketError.create_basket_error, e, new Object[]{basketID});
        }
    }

    /**
     *
     */
    public static Basket createBasket(String basketID, BasketSymbolStatus[] symbols, String customer, String account, String strategy,
    String side, int basketType, double divisor, int deltas,
    String indexSymbol, String commodSymbol, String relIndexSymbol, int algorithmType, Object algorithmData)
        throws BasketException {
        // Builds a basket from symbol statuses the caller already prepared, adding an algorithm
        // type and its data; otherwise it follows the ticket overload's validation and ends in
        // save.
        ZConnection zconn = ZConnection.getInstance();
        validateBasketName(basketID);
        if ( basketType != Basket.BASKET_TYPE.INDEX && basketType != Basket.BASKET_TYPE.TRADEABLE ) {
            throw new BasketException( BasketError.invalid_basket_type_error, Integer.valueOf(basketType) );
        }
        if (basketType == Basket.BASKET_TYPE.INDEX) {
            if (divisor <= 0) {
                throw new BasketException(BasketError.invalid_parameter_divisor_for_index_basket_error);
            } else if (deltas <= 0) {
                throw new BasketException(BasketError.invalid_parameter_deltas_for_index_basket_error);
            }
        }
        if( customer == null ) customer = ""; else customer = customer.trim();
        if( strategy == null ) strategy = ""; else strategy = strategy.trim();
        if( account == null ) account = ""; else account = account.trim();
        if( side == null ) throw new BasketException( BasketError.invalid_parameter_side_error, side );
        
        Basket b = new Basket();
        b.setID( basketID );
        b.setSide(side);
        b.setCustomerName( customer );
        b.setAccountNO( account );
        b.setStrategy( strategy );
        b.setUserID( zconn.getUserProfile().getSubId() );
        b.setCompID( zconn.getUserProfile().getCompId() );
        b.setSubID( zconn.getUserProfile().getSubId() );
        b.setBasketType(basketType+"");
        
        b.setAlgorithmType(algorithmType);
        
        // VWAP needs non-null VwapData and PAIR needs a non-null String; a wrong type is caught as
        // ClassCastException and reported with its own error. USER accepts any object, including
        // null, and other algorithm types attach no data.
        switch (algorithmType) {
            case Basket.ALGORITHM_TYPE.VWAP:
                try {
                    VwapData data = (VwapData) algorithmData;
                    if (data == null) {
                        throw new BasketException(BasketError.VwapData_is_null_error);
                    } else {
                        b.setAlgorithmData(data);
                    }
                } catch (ClassCastException ex) {
                    throw new BasketException(BasketError.invalid_object_for_VwapData_error);
                }
                break;
            case Basket.ALGORITHM_TYPE.PAIR:
                try {
                    String data = (String) algorithmData;
                    if (data == null) {
                        throw new BasketException(BasketError.pairData_is_null_error);
                    } else {
                        b.setAlgorithmData(data);
                    }
                } catch (ClassCastException ex) {
                    throw new BasketException(BasketError.invalid_object_for_PairData_error);
                }
                break;
            case Basket.ALGORITHM_TYPE.USER:
                b.setAlgorithmData(algorithmData);
                break;
        }
        if (b.getBasketType().equals("2")){
            b.setIndexSymbol(indexSymbol);
            b.setCommoditySymbol(commodSymbol);
            b.setRelatedIndex(relIndexSymbol);
        }
        // Duplicates are detected by formatted ticker, so two entries whose formatted tickers
        // match are rejected even when their raw text differs.
        Set symbolSet = new HashSet();
        for(int i=0; i < symbols.length; i++){
            BasketSymbolStatus bss = symbols[i];
            if (bss == null) throw new BasketException(BasketError.pairData_is_null_error);
            if (bss.getSymbol().length()<=0 || " ".equals(bss.getSymbol()))
                throw new BasketException( BasketError.invalid_symbol_error, bss.getSymbol() );
            String symbol = bss.getSymbol();
            String formatedSymbol = Fields.formatTicker(symbol);
            if (symbolSet.contains(formatedSymbol)) throw new BasketException( BasketError.multiple_instance_of_symbol_in_list_error, symbol);
            symbolSet.add(formatedSymbol);
            if( !Fields.validateTicker( symbol ))
                throw new BasketException( BasketError.symbol_not_valid_ticker_error, symbol );
            // Mutates the caller's objects: after this loop each element holds its formatted
            // ticker.
            bss.setSymbol(formatedSymbol);
            if (b.getBasketType().equals("2")) {
                if (Quant.lessEquals(bss.getQuantityOutStanding(), 0)) {
                    throw new BasketException(BasketError.invalid_order_qty_for_symbol_error, bss.getSymbol());
                }
                b.setDivisor(divisor);
                b.setDeltaNumbers(deltas);
                // Index baskets clear each symbol's weighting index to 0; the quantity rule
                // matches the ticket overload.
                bss.setWeightingIndex(0); //Clear out the Weight Property
            } else {
                if(Quant.equals(bss.getTotalQuantity(), 0)) {
                    throw new BasketException( BasketError.invalid_order_qty_for_symbol_error, bss.getSymbol() );
                }
            }
        }
        // The caller's own array and objects are added to the basket, not copies.
        b.addSymbols(symbols, false);
        symbolSet = null;
        
        new BasketLoader();
        
        return save(b); //Sends Basket Object //Creates inbound tickets for each symbol
    }

    /**
     *
     */
    public static Basket createBasket(BasketData bData) {
        // Delegates creation to the client-side connection and wraps any Throwable with the basket
        // ID.
        try {
            return ZConnection.getInstance().getClientSideConnection().createBasket(bData);
        } catch(Throwable t) {
            throw new BasketException(BasketError.create_basket_error, t, new Object[]{bData.getBasketID()});
        }
    }

    /**
     * Look at validateSymbols
     */
    public static Basket createLocalBasket(BasketData bData) {
        // Builds and validates a basket in memory only; it never calls save, so no inbound tickets
        // are created and nothing is sent.
        BasketSymbolStatusData[] bssDataArray = bData.getBSSDataArray();
        Basket b=constructBasket(bData);
        BasketSymbolStatus[] bssArray = constructBasketSymbolStatus(bssDataArray, bData.getBasketType());
        // Symbol statuses are checked by the basket before they are added; the security-master
        // check follows once the symbols are in place.
        b.validateBSS(bssArray, true);
        b.addSymbols(bssArray, false);
        validateSymbols(b.getAllSymbolNames());
        return b;
    }

    /**
     * Construct Basket
     * PRECONDITION:
     *  basketID, customer, account and strategy should be set.
     */
    private static Basket constructBasket(BasketData bData) {
        ZConnection.getInstance();
        Basket b = new Basket();
        // Name and type are checked first. An index basket has its side forced to "1" on the
        // caller's BasketData before the side check, so the input object changes even if
        // validation later fails.
        validateBasketName(bData.getBasketID());
        int basketType = bData.getBasketType();
        if ( basketType != Basket.BASKET_TYPE.INDEX && basketType != Basket.BASKET_TYPE.TRADEABLE ) {
            throw new BasketException( BasketError.invalid_basket_type_error, Integer.valueOf(basketType) );
        }
        if (basketType == Basket.BASKET_TYPE.INDEX) {
            if (bData.getDivisor() <= 0) {
                throw new BasketException(BasketError.invalid_parameter_divisor_for_index_basket_error);
            } else if (bData.getDeltas() <= 0) {
                throw new BasketException(BasketError.invalid_parameter_deltas_for_index_basket_error);
            }
            b.setDivisor(bData.getDivisor());
            b.setDeltaNumbers(bData.getDeltas());
            bData.setSide("1");
        }
        // A side passes only if Fields.SIDE has a non-empty display text for it.
        if( bData.getSide() == null || Fields.getDisplay(Fields.SIDE, bData.getSide()).length()==0){
            throw new BasketException( BasketError.invalid_parameter_side_error, bData.getSide() );
        }
        int algorithmType=bData.getAlgorithmType();
        b.setAlgorithmType(algorithmType);
        switch (algorithmType) {
            case Basket.ALGORITHM_TYPE.VWAP:
                try {
                    VwapData data = (VwapData) bData.getAlgorithmData();
                    if (data == null) {
                        throw new BasketException(BasketError.VwapData_is_null_error);
                    } else {
                        b.setAlgorithmData(data);
                    }
                } catch (ClassCastException ex) {
                    throw new BasketException(BasketError.invalid_object_for_VwapData_error);
                }
                break;
            case Basket.ALGORITHM_TYPE.PAIR:
                try {
                    String data = (String) bData.getAlgorithmData();
                    if (data == null) {
                        throw new BasketException(BasketError.pairData_is_null_error);
                    } else {
                        b.setAlgorithmData(data);
                    }
                } catch (ClassCastException ex) {
                    throw new BasketException(BasketError.invalid_object_for_PairData_error);
                }
                break;
            case Basket.ALGORITHM_TYPE.USER:
                b.setAlgorithmData(bData.getAlgorithmData());
                break;
        }
        b.setID( bData.getBasketID() );
        b.setSide(bData.getSide());
        // Unlike the ticket overloads, this path checks customer, account and strategy itself,
        // before any value is trimmed or defaulted.
        validateAccountCustomerStrategy(bData.getAccount(), bData.getCustomer(), bData.getStrategy());
        b.setCustomerName( bData.getCustomer() );
        b.setAccountNO( bData.getAccount() );
        b.setStrategy( bData.getStrategy() );
        b.setUserID( bData.getUserID());
        // Company and sub IDs come from the BasketData, not from the connected user's profile, and
        // must be non-blank.
        if (bData.getCompID() == null || bData.getCompID().trim().equals("")) {
            throw new BasketException(BasketError.compid_of_basket_cannot_be_null_or_blank);
        }
        b.setCompID( bData.getCompID() );
        if (bData.getSubID() == null || bData.getSubID().trim().equals("")) {
            throw new BasketException(BasketError.subid_of_basket_cannot_be_null_or_blank);
        }
        b.setSubID( bData.getSubID() );
        b.setBasketType(basketType+"");
        b.setTaxId(bData.getTaxID());
        b.setDecimals(bData.getDecimals());
        b.setCommision(bData.getCommission());
        b.setCommisionType(bData.getCommType());
        b.setBillingType(bData.getBillingType());
        b.setUnsolicited(bData.isUnsolicited());
        b.setAgency(bData.isAgency());
        b.setProgramTradCode(bData.getProgTradCode());
        // Takes the already numeric cash limit from BasketData; no suffix parsing happens on this
        // path.
        b.setCashLimit(bData.getCashLimitValue());
        b.setCashLimitType(bData.getAlertBasedOn());
        b.setAllUDFs(bData.getAllUdf());
        if (b.getBasketType().equals("2")){
            b.setIndexSymbol(bData.getIndexSymbol());
            b.setCommoditySymbol(bData.getCommodSymbol());
            b.setRelatedIndex(bData.getRelIndexSymbol());
            b.setWeightingIndex(bData.getWeighting());
            b.setWeightingPriceIndex(bData.getWeightingPrice());
        }
        return b;
    }
    /**
     * Picks the more favourable of the current strike price and the ticket's order price.
     */
    private static double getNewStrikePrice(BasketSymbolStatus bss, Ticket inboundTicket) {
        // A strike of exactly 0 counts as unset, so the ticket price is taken. Otherwise buys keep
        // the lower price and sells the higher; for a sell at 10 and a ticket at 11, the result is
        // 11.
        if(bss.getStrikePrice() == 0 ) {
            return inboundTicket.getOrderPrice();
        }
        if (inboundTicket.isBuyOrder() && bss.getStrikePrice() > inboundTicket.getOrderPrice()) {
            return inboundTicket.getOrderPrice();
        }
        if (!inboundTicket.isBuyOrder() && bss.getStrikePrice() < inboundTicket.getOrderPrice()) {
            return inboundTicket.getOrderPrice();
        }
        return bss.getStrikePrice();
    }
    /**
     * All inbound tickets of one entry have to have the same symbol.
     * The related inboundTickets will be linked to the
     * BasketSymbolStatus.
     */
    public static BasketSymbolStatus[] constructBasketSymbolStatus(BasketSymbolStatusData[] bssDataArray, int basketType) {
        // Produces exactly one symbol status per data entry, built either from the entry's inbound
        // tickets or, when it lists none, from its own symbol, shares and strike fields.
        BasketSymbolStatus[] bssArray=new BasketSymbolStatus[bssDataArray.length];
        for(int i=0;i<bssDataArray.length;i++) {
            String [] inboundTicketIDArray=bssDataArray[i].getInboundTicketIDArray();
            if(inboundTicketIDArray != null) {
                for(int j=0;j<inboundTicketIDArray.length;j++) {
                    Ticket inboundTicket = Inbox.getInstance().get(inboundTicketIDArray[j]);
                    if ( inboundTicket == null ) {
                        throw new BasketException(BasketError.inbound_ticket_id_is_not_a_valid_staged_order, inboundTicketIDArray[j]);
                    }
                    if (!inboundTicket.isOpenOrder() || !Quant.equals(inboundTicket.getCumQuantity(), 0) ) {
                        throw new BasketException(BasketError.inbound_ticket_id_has_been_worked_on_cannot_create_bss_with_it, inboundTicket.getID());
                    }
                    // The first ticket seeds the entry with its own symbol and quantity but the
                    // entry's strike price; the data entry's symbol and shares are not used.
                    if(bssArray[i]==null) {
                        String symbol= inboundTicket.getSymbol();
                        bssArray[i]=BasketSymbolStatus.createBasketSymbolStatus(symbol, inboundTicket.getOrderQuantity(), bssDataArray[i].getStrikePrice(), basketType);
                    } else {
                        // Later tickets must match the seeded symbol exactly, compared before
                        // formatting.
                        if(!inboundTicket.getSymbol().equals(bssArray[i].getSymbol()))
                            throw new BasketException(BasketError.inbound_tickets_need_to_have_the_same_symbol_when_creating_a_bss_object);
                        // Tradeable entries add quantities, while index entries keep the smallest
                        // order quantity as outstanding: tickets of 300 and 200 give a total of
                        // 500 for tradeable, and 200 outstanding for index.
                        if (basketType != Basket.BASKET_TYPE.INDEX) {
                            bssArray[i].addTotalQuantity(inboundTicket.getOrderQuantity());
                        } else {
                            if(Quant.greater(bssArray[i].getQuantityOutStanding(), inboundTicket.getOrderQuantity())) {
                                bssArray[i].setQuantityOutStanding(inboundTicket.getOrderQuantity());
                            }
                        }
                    }
                    bssArray[i].addInboundTicket(inboundTicket);
                }
            }else {
                bssArray[i]=BasketSymbolStatus.createBasketSymbolStatus(bssDataArray[i].getSymbol(), bssDataArray[i].getShares(), bssDataArray[i].getStrikePrice(), basketType);
            }
            // The descriptive, user, strike, UDF, weight and VWAP fields always come from the data
            // entry, whichever way the status was seeded.
            bssArray[i].setCountry(bssDataArray[i].getCountry());
            bssArray[i].setCurrency(bssDataArray[i].getCurrency());
            bssArray[i].setSector(bssDataArray[i].getSector());
            bssArray[i].setIndustry(bssDataArray[i].getIndustry());
            bssArray[i].setUserGroup(bssDataArray[i].getUserGroup());
            bssArray[i].setUserPrice(bssDataArray[i].getUserPrice());
            bssArray[i].setUserQuantity(bssDataArray[i].getUserQuantity());
            bssArray[i].setUserDest(bssDataArray[i].getUserDest());

            bssArray[i].setActionHeld(bssDataArray[i].isActionHeld());
            bssArray[i].setStrike2(bssDataArray[i].getStrike2());
            bssArray[i].setStrike3(bssDataArray[i].getStrike3());
            bssArray[i].setMaxPrice(bssDataArray[i].getMaxPrice());
            bssArray[i].setAllUDFs(bssDataArray[i].getAllUdf());
            bssArray[i].setWeight(bssDataArray[i].getWeight());
            bssArray[i].setVwap(bssDataArray[i].getVwapSymbolData());

            // Each symbol is checked for emptiness and then stored in formatted form, so the
            // basket compares formatted tickers from here on.
            String symbol = bssArray[i].getSymbol();
            if (symbol.length()<=0 || " ".equals(symbol))
                throw new BasketException(BasketError.invalid_symbol_error);
            bssArray[i].setSymbol(Fields.formatTicker(symbol));
        }
        return bssArray;
    }

}//class
