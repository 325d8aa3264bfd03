/*
 * Builds, copies, serializes and parses market data requests of message type V. Tags 262 to 266
 * live in public fields, entry types live in the NoMDEntryTypes array (written as 267 and 269),
 * and instruments live as SymEntry objects in NoReleatedSym (written as 146 followed by each
 * entry's tags). createID gives new instances an MDReqID from the shared ZConnection's user ID, a
 * formatted time and a static counter kept under a lock. toRawString writes the request out, and
 * the string constructors read the request-level tags back.
 */
package com.brirador.message;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class MarketDataRequest extends SymbolMessage  {

    /**
     * Obtained once when the class loads and shared by every instance; createID reads the user
     * profile from it.
     */
    static ZConnection zconn = ZConnection.getInstance();
    /**
     * SimpleDateFormat is not thread-safe, so createID uses it only inside
     * synchronized(_formatter), which also guards _indv. The pattern yields an underscore, the day
     * of the year, an underscore, the time to the second and a trailing dot.
     */
    public static SimpleDateFormat _formatter =
        new SimpleDateFormat("_D_HH:mm:ss.");
    /**
     * Counter appended to each ID; it runs from 1 to 998 and is changed only under the _formatter
     * lock.
     */
    static int _indv = 0;

    public MarketDataRequest() {
        setMsgType(StringUtils.intern("V"));
        MDReqID = createID();
    }

    /**
     * The int argument is ignored; this form sets the type but leaves MDReqID empty and does not
     * advance the counter.
     */
    public MarketDataRequest(int i) {
        setMsgType(StringUtils.intern("V"));
    }

    public String createID() {
        Date dt = new Date();
        String s;
        synchronized (_formatter) {

            // The counter is pre-incremented and then wrapped: 998 becomes 999, which is over the
            // limit, so it restarts at 1, and the first call after class load gives 1.
            if (++_indv > 998)
                _indv = 1;

            // For example, user ID u1 on day 45 at 09:30:15 with counter 7 gives u1_45_09:30:15.7.
            // Within one second, 998 calls in this process can pass before an ID repeats.
            s =
zconn.getUserProfile().getUserId() + _formatter.format(dt) +
_indv;
        }
        return s;
    }

    public String getIncomingTicketIdMapKey() {
        return null;
    }

    public String getOutgoingTicketIdMapKey() {
        return null;
    }

    public String getClOrdID() {
        return MDReqID;
    }

    public String MDReqID        = "";      // 262
    public String SubscriptionRequestType  ="1";            // 263
    public int    MarketDepth     = 0;        // 264
    public int    MDUpdateType    = 0;        // 265
    public String AggregatedBook  ="Y";             // 266
    /**
     * Null is treated as no entry types, so toRawString then writes 267=0 and no 269 tags.
     */
    public String[] NoMDEntryTypes= null;
    /**
     * Raw Vector expected to hold only SymEntry objects; copy() and toRawString cast each element,
     * so any other type throws ClassCastException there.
     */
    public Vector   NoReleatedSym = new Vector();

    /**
     * Non-static inner class, so each entry belongs to a MarketDataRequest, and write uses the
     * enclosing instance's writeRaw helpers.
     */
    public class SymEntry    {

        public String Symbol              = null;       //55
        public String SecurityType             = "FUT";    //167
        public String MaturityMonthYear        = null;     //200
        /**
         * The default 10 is not below 2, so write emits neither 201 nor 202 until a put/call value
         * of 0 or 1 is set.
         */
        public int    PutOrCall                = 10;       //201 
        public double StrikePrice              = 0.0;      // 202 
        public String SecurityExchange         = null;    //207
        public String MaturityMonthYear2       = null;     //5000
        /**
         * Extra tags stored by setUserDefinedField. A repeated tag replaces the earlier value, and
         * write emits these after the fixed tags in HashMap iteration order, which is unspecified.
         */
        public HashMap<Integer, String> map    = new HashMap<Integer, String>();

        public SymEntry() {
        }

        public Object copy() {        
           return null ; 
        }

        public void setUserDefinedField(int tag, String Value) {
                map.put(Integer.valueOf(tag), Value);
        }

	
	public void write( StringBuffer sb) {
		writeRawTag( "55=", Symbol, sb);
		writeRawTag( "167=", SecurityType, sb);
		writeRawTag( "200=", MaturityMonthYear, sb);

		// 201 and 202 are written together, and only when PutOrCall is below 2, so a strike price
		// is never sent without its put/call value.
		if( PutOrCall < 2)
			{
			writeRawIntTag( "201=", PutOrCall, sb);
			writeRawDoubleTag( "202=", StrikePrice, sb);
			}

		writeRawTag( "207=", SecurityExchange, sb);
		writeRawTag( "5000=", MaturityMonthYear2, sb);
                Set<Integer> tagSet =
                    (map.keySet());
                for (Integer tag : tagSet) {
                    writeRawTag((tag.toString() +
                                          "="),
                                         
                                         map.get(tag),
                                         sb);
                }

		}

        /**
         * Reads one instrument from arr starting at offset and returns the index where the next
         * reader should start. The first 55 sets Symbol and adds this entry to vec, while a second
         * 55 or any unhandled tag ends the entry. For example, 55=A, 167=OPT, 201=1, 55=B read
         * from offset 0 returns 3. A bad 201 or 202 value throws NumberFormatException.
         */
        public int
            read(String[] arr, int offset, Vector vec) {
            String onefield = null;
            String Value = null;
            boolean first = true;
            int tagNo = 0;
            int loop;
            for (loop = offset; loop < arr.length;++loop) {
                onefield = arr[loop];
                int tagNoIndex = onefield.indexOf('=');
                if (tagNoIndex != -1) {
                    try {
                        tagNo = Integer.parseInt(onefield.substring(0,
                                                                    tagNoIndex));
                        Value =
                                StringUtils.intern(onefield.substring(tagNoIndex +
                                                                      1));
                    } catch (Exception e) {
                        Log.error(getClass().getName(),
                                  "Error in setFields for tag:" + tagNo, e);
                        continue;
                    }

                    switch (tagNo) {
                    case 55:
                        if (!first)
                            return (loop);
                        first = false;
                        Symbol = Value;
                        vec.add(this);
                        break;
                    case 167:
                        SecurityType = Value;
                        break;
                    case 200:
                        MaturityMonthYear = Value;

                        break;
                    case 201:
                        PutOrCall = Integer.parseInt(Value);

                        break;
                    case 202:
                        StrikePrice = Double.parseDouble(Value);
                        break;
                    case 207:
                        SecurityExchange = Value;
                        break;
                    case 5000:
                        MaturityMonthYear2 = Value;
                        break;
                        
                    default:                          
                        return (loop);
                    }
                }
            } 
            return(loop);
     }
  }



    /**
     * Base fields come from copy(this), and the entry-type array and every SymEntry, including its
     * extra-tag map, are rebuilt so the clone shares no mutable collection with this request.
     */
    public Message copy() {
        MarketDataRequest cloned = new MarketDataRequest();
        cloned.copy(this);
        cloned.MDReqID = MDReqID;
        cloned.MarketDepth = MarketDepth;
        cloned.MDUpdateType = MDUpdateType;
        cloned.AggregatedBook = AggregatedBook;
        cloned.SubscriptionRequestType = SubscriptionRequestType;
        if (NoMDEntryTypes != null) {
            cloned.NoMDEntryTypes = new String[NoMDEntryTypes.length];
            for (int loop = 0; loop < NoMDEntryTypes.length; ++loop) {
                cloned.NoMDEntryTypes[loop] = NoMDEntryTypes[loop];
            }
        }
        for (int loop = 0; loop < NoReleatedSym.size(); ++loop) {
            SymEntry sym = (SymEntry)NoReleatedSym.get(loop);
            SymEntry cc = new SymEntry();
            cc.Symbol = sym.Symbol;
            cc.SecurityType = sym.SecurityType;
            cc.MaturityMonthYear = sym.MaturityMonthYear;
            cc.PutOrCall = sym.PutOrCall;
            cc.StrikePrice = sym.StrikePrice;
            cc.SecurityExchange = sym.SecurityExchange;
            cc.MaturityMonthYear2 = sym.MaturityMonthYear2;
            cc.map.putAll(sym.map);
            cloned.NoReleatedSym.add(cc);
        }                               
        return cloned;
    }

    public String getUniqueID() {
        return null;
    }

    public short getType() {
        return MARKETDATAREQUEST;
    }

    public boolean send(ZConnection zconn) throws Exception {
        return false;
    }

    /**
     * Symbol is blanked only while writeRawHeader runs and is restored right after, so the header
     * is built with an empty symbol and the object is unchanged once the call returns.
     */
    public String toRawString() {
        StringBuffer sb = new StringBuffer();
        int cnt=0;
        String sym = Symbol;
        Symbol = "";
        writeRawHeader(MsgType, sb);
        Symbol = sym;

        writeRawTag("262=", MDReqID, sb);

        writeRawTag("263=", SubscriptionRequestType, sb);
        writeRawIntTag("264=", MarketDepth, sb);
        writeRawIntTag("265=", MDUpdateType, sb);

        writeRawTag("266=", AggregatedBook, sb);
        if (NoMDEntryTypes == null)
            cnt=0;
        else
            cnt = NoMDEntryTypes.length;
        writeRawIntTag("267=", cnt, sb);
        for( int loop=0;loop<cnt;++loop)
        {
            writeRawTag("269=",NoMDEntryTypes[loop],sb);
        }

        // Instruments follow their 146 count, and each entry writes 55, 167, 200, the optional 201
        // and 202, 207 and 5000, then its extra tags.
        cnt = NoReleatedSym.size();
        writeRawIntTag("146=", cnt, sb);

        for (int loop=0; loop<cnt;++loop)
            {
            SymEntry md  = (SymEntry) NoReleatedSym.get(loop);
            md.write(sb);
        }
        writeRawFooter(sb);
        return sb.toString();
    }

    public MarketDataRequest(String fixMsg) {
        this(fixMsg, "\\|");
    }
    /**
     * Splits on delim as a regular expression. Tags that are not integers are logged and skipped,
     * and a non-numeric 264 or 265 value throws NumberFormatException out of the constructor. Tags
     * the switch does not list, including instrument tags, go to super.setField.
     */
    public MarketDataRequest(String fixMsg, String delim) {
        setMsgType(StringUtils.intern("V"));
        String[] arr = fixMsg.split(delim);
        String onefield="";
        int loop=0;
        int tagNo=-1;
        int tagNoIndex=-1;
        String Value = "";
        int cnt;
        for (loop = 0; loop < arr.length;++loop)
                {
                onefield = arr[loop];
                tagNoIndex = onefield.indexOf('=');
                if (tagNoIndex != -1)
                    {
                    try {
                        tagNo =
                                Integer.parseInt(onefield.substring(0, tagNoIndex));
                        Value =
                                StringUtils.intern(onefield.substring(tagNoIndex +
                                                                      1));
                    } catch (Exception e) {
                        Log.error(getClass().getName(),
                                  "Error in setFields for tag:" + tagNo, e);
                        continue;
                    }

                    switch (tagNo)
                        {
                        case 262:
                        MDReqID = Value;
                        break;
                        case 263:
                        SubscriptionRequestType  = Value;
                        break;
                        case 264:
                        MarketDepth  = Integer.parseInt(Value);
                        break;
                        case 265:
                        MDUpdateType  = Integer.parseInt(Value);
                        break;
                        case 266:
                        AggregatedBook  =  Value;
                        break;
                        case 267:
                        try
                        {
                        cnt = Integer.parseInt(Value);
                        }
                        catch( Exception e)
                        {
                        Log.error( getClass().getName(),"MarketData Parse"+tagNo ,e);
                        continue;
                        }
                        // The count may not exceed arr.length - loop; for example, with 10 tokens
                        // and 267 at index 6, up to 4 is accepted. A rejected count leaves
                        // NoMDEntryTypes unset, and the 269 tokens that follow are then handled as
                        // ordinary tags.
                        if (cnt < 0 || cnt > arr.length - loop)
                        {
                        Log.error( getClass().getName(), "MarketData Parse",
                                   "Invalid count for tag:" + tagNo);
                        continue;
                        }
                        NoMDEntryTypes = new String[ cnt];
                        // Each following token is taken as one entry type whatever its tag is, and
                        // the loop also stops at the end of arr, leaving any slots it did not
                        // reach null.
                        for( int typcnt =0;typcnt<NoMDEntryTypes.length && loop + 1 < arr.length;++typcnt)
                        {
                        onefield = arr[++loop];
                        // Keeps the text after the first '='; a token with no '=' gives indexOf
                        // -1, so the whole token is kept.
                        NoMDEntryTypes[typcnt] = StringUtils.intern(onefield.substring(onefield.indexOf('=') + 1));
                        }
                        super.setField(tagNo,Value);
                        break;
			case 10000:
			        this.TicketID = Value;
			        break;
			case 10001:
			        // Only 1 and 0 change Transmit, and any other value leaves it as it was.
			        if (Value.equals("1")) {
				    Transmit = true;
			        }
			        else if (Value.equals("0")) {
				    Transmit = false;
			        }
			        break;
                        default:
                        super.setField(tagNo,Value);
                        }
                }
            }
        }
}
