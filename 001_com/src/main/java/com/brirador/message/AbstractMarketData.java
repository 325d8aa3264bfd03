package com.brirador.message;

import com.brirador.base.Quant;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.split.AdapterHolder;
import com.brirador.sahara.quotefeed.split.DestinationInfo;
import com.brirador.sahara.quotefeed.split.SplitSymbolHolder;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.message.FixMessage;
import com.aldavio.message.IFixMessage;
import com.aldavio.message.spec.InvalidFixException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Base class for FIX market data messages and their MDEntry groups.
 */
abstract public class AbstractMarketData extends SymbolMessage {

    static ZConnection zconn = ZConnection.getInstance();
    static SplitSymbolHolder splitHolder = SplitSymbolHolder.getInstance();
    static SimpleDateFormat _formatter = new SimpleDateFormat("_D_HH:mm:ss.");
    /**
     * Tag numbers, as keys, that an MDEntry may keep. The parsing constructor sets it from fidsMap
     * or createFidMap and passes it to each entry. It stays null when no field starts with 49, and
     * entries then fall back to entDefault.
     */
    private Hashtable<String, String> MDEntMap;
    /**
     * Cache from a 49 value to its tag set, shared by all instances so the provider lookup runs
     * once per value.
     */
    static Map<String, Hashtable<String, String>> fidsMap = new HashMap<String, Hashtable<String, String>>();

    public AbstractMarketData() {
    }

    /**
     * Builds this instance's tag set once: the MDEntFids property (default 48), split on
     * semicolons, commas or whitespace, merged with entDefault. Every value is NA because only the
     * presence of a key is tested. A later call returns at once, so the set is never rebuilt for
     * the same object, and the lock taken is this instance, not the static maps.
     */
    public synchronized void createFidMap() {
        if (MDEntMap != null) {
            return;
        }
        MDEntMap = new Hashtable();
        String str = PropertyFile.getInstance().getString("MDEntFids", "48");
        String[] arr = str.split("[;,\\s]+");
        MDEntMap.putAll(entDefault);

        try {
            for (int loop = 0; loop < arr.length; loop++) {
                MDEntMap.put(arr[loop], "NA");
            }
            MDEntMap.putAll(entDefault);
        } catch (Throwable te) {
            Log.notice("AbstractMarketData", "createFidMap", te);
        }
    }

    /**
     * Default tag set, filled by the static block from defString and used when no per-sender set
     * exists.
     */
    static Hashtable entDefault = new Hashtable();
    static String defString = " 10455 48 167 1026 1027 1070 262 272 273 276 336 7100 7200 9003 9006 107 461 277 64 63 9063 1023 117 20002";
    /**
     * Each whitespace-separated item is a head tag, a slash, then member tags joined by hyphens,
     * so this yields head 735 with the single member 695.
     */
    static String repeatingGroupsForMDEntry = "735/695";
    static HashMap<Integer, List<Integer>> repeatinGroupMap = new HashMap<Integer, List<Integer>>();

    static {
        // Runs once at class load; a malformed spec throws into the empty catch, leaving the maps
        // partly filled with nothing logged.
        String[] arr = defString.split("[;,\\s]+");
        try {
            for (int loop = 0; loop < arr.length; loop++) {
                entDefault.put(arr[loop], "NA");
            }
            String[] repeatingTags = repeatingGroupsForMDEntry.split("[\\s]+");
            for(String repeatingEntry : repeatingTags) {
                String[] listTag = repeatingEntry.split("/");
                String listTagKey = listTag[0];
                String[] listTagValues = listTag[1].split("-");
                List<Integer> tagValuesList = new ArrayList<Integer>();
                for(String tagValue : listTagValues) {
                    tagValuesList.add(Integer.parseInt(tagValue));
                }
                repeatinGroupMap.put(Integer.parseInt(listTagKey), tagValuesList);
            }
        } catch (Throwable te) {
        }
    }


    /**
     * Returns the request ID from tag 262 as the order ID.
     */
    public String getClOrdID() {
        return MDReqID;
    }

    public String MDReqID = "";
    public String Symbol = null;
    public String MDReqRejReason = null;
    public String SecurityType = null;
    public String MaturityMonthYear = null;
    public int PutOrCall = 10;
    public double StrikePrice = 0;
    public String SecurityExchange = null;
    public String MaturityMonthYear2 = null;
    public String Text = null;
    /**
     * MDEntry objects in parse order; toRawString writes its size as 268, not the count that was
     * received.
     */
    public Vector NoMDEntries = new Vector();

    /**
     * One repeating MDEntry group: named fields for the standard tags, NSFields for other kept
     * tags, and repeatingGroups for nested groups. It writes through the parent's raw tag writers.
     */
    public static class MDEntry {

        /**
         * A null map keeps the entDefault set, so entries of a message without a 49 field still
         * get a tag set.
         */
        public MDEntry(AbstractMarketData p, Hashtable mdEntryMap) {
            parent = p;
            if (mdEntryMap != null) {
                this.mdEntryMap = mdEntryMap;
            }

        }

        AbstractMarketData parent;
        public String MDEntryType;
        public String Symbol;
        public double MDEntryPx;
        /**
         * NaN until tag 271 is read, so a missing size is not mistaken for zero.
         */
        public double MDEntrySize = Double.NaN;
        public String MDEntryID;
        public String QuoteEntryID;
        public String MDUpdateAction;
        public String MDEntryRefID;
        public String MDEntryOriginator = null;
        public String MDEntryPositionNo = "";
        public int NumberOfOrders;
        public String ExpireTime;
        public double MinQty;
        /**
         * Tags with no named field that read kept, keyed by the tag number text.
         */
        public HashMap<String, String> NSFields = new HashMap();
        private Hashtable<String, String> mdEntryMap = AbstractMarketData.entDefault;
        /**
         * Nested groups from addRepeatingGroup, stored as a list under the head tag.
         */
        public IFixMessage repeatingGroups = new FixMessage();

        /**
         * Copies the scalar fields. NSFields is merged into this entry's own map rather than
         * shared, and parent, mdEntryMap and repeatingGroups are left as they are. Applies the
         * same QuoteEntryID fallback as updateAfterRead.
         */
        public void copy(MDEntry mdEntry) {
            MDEntryType = mdEntry.MDEntryType;
            Symbol = mdEntry.Symbol;
            MDEntryPx = mdEntry.MDEntryPx;
            MDEntrySize = mdEntry.MDEntrySize;
            MDEntryID = mdEntry.MDEntryID;
            QuoteEntryID = mdEntry.QuoteEntryID;
            MDUpdateAction = mdEntry.MDUpdateAction;
            MDEntryRefID = mdEntry.MDEntryRefID;
            MDEntryOriginator = mdEntry.MDEntryOriginator;
            MDEntryPositionNo = mdEntry.MDEntryPositionNo;
            NumberOfOrders = mdEntry.NumberOfOrders;
            ExpireTime = mdEntry.ExpireTime;
            MinQty = mdEntry.MinQty;

            NSFields.putAll(mdEntry.NSFields);
            if (StringUtils.isNullOrEmpty(MDEntryID)) {
                if (QuoteEntryID != null) {
                    MDEntryID = QuoteEntryID;
                }
            }
        }

        /**
         * Appends only tags 269, 270, 271, 278, 280, 290 and 279, in that order; NSFields and
         * nested groups are not written. Without a parent it logs and appends nothing.
         */
        public void write(StringBuffer sb) {
            if (parent == null) {
                Log.notice("MDEntry", "write", "No parent for write!");
                return;
            }
            parent.writeRawTag("269=", MDEntryType, sb);
            parent.writeRawDoubleTag("270=", MDEntryPx, sb);
            parent.writeRawDoubleTag("271=", MDEntrySize, sb);
            parent.writeRawTag("278=", MDEntryID, sb);
            parent.writeRawTag("280=", MDEntryRefID, sb);
            parent.writeRawTag("290=", MDEntryPositionNo, sb);
            parent.writeRawTag("279=", MDUpdateAction, sb);
        }

        /**
         * Reads one MDEntry from offset and returns the index the caller continues from. The entry
         * is appended to vec when a repeated tag, tag 10, a non-entry tag or the end of the fields
         * ends it. Only the tag number parse is guarded, so a malformed value in 270, 271, 346 or
         * 110 throws out of this method.
         */
        public int read(String[] arr, int offset, Vector vec) {
            int tagNoIndex;
            String onefield;
            String Value = null;
            // Tags seen in this entry; a tag met a second time marks the start of the next entry.
            Hashtable hash = new Hashtable();
            String key = null;
            int tagNo = 0;
            int loop = offset;
            while (loop < arr.length) {
                onefield = arr[loop];
                tagNoIndex = onefield.indexOf('=');
                if (tagNoIndex != -1) {
                    try {
                        key = onefield.substring(0, tagNoIndex);
                        tagNo = Integer.parseInt(key);
                        Value = StringUtils.intern(onefield.substring(tagNoIndex + 1));
                        // The repeated tag belongs to the next entry, so the returned index points
                        // at it rather than past it.
                        if (hash.get(key) != null) {
                            if (hash.size() > 0) {
                                vec.add(this);
                            }
                            return loop;
                        } else {
                            // Every parsed tag is recorded before the switch, including 10 and
                            // tags that end the entry.
                            hash.put(key, Value);
                        }
                    } catch (Exception e) {
                        // A tag number that is not an integer is logged and the field skipped; the
                        // entry keeps reading.
                        Log.error(getClass().getName(), "Error in setFields for tag:" + tagNo, e);
                        loop++;
                        continue;
                    }

                    switch (tagNo) {
                        // Tag 10 closes the message, so the entry stops here and returns the index
                        // of tag 10 to the caller.
                        case 10:
                            if (hash.size() > 0) {
                                vec.add(this);
                            }
                            return loop;
                        case 269:
                            MDEntryType = Value;
                            break;
                        case 270:
                            MDEntryPx = Double.parseDouble(Value);
                            break;
                        case 271:
                            MDEntrySize = Double.parseDouble(Value);
                            break;
                        case 278:
                            MDEntryID = Value;
                            break;
                        case 299:
                            QuoteEntryID = Value;
                            break;
                        case 279:
                            MDUpdateAction = Value;
                            break;
                        case 280:
                            MDEntryRefID = Value;
                            break;
                        case 282:
                            MDEntryOriginator = Value;
                            break;
                        case 290:
                            MDEntryPositionNo = Value;
                            break;
                        case 346:
                            NumberOfOrders = Integer.parseInt(Value);
                            break;
                        case 55:
                            parent.Symbol = Value;		//To keep the parent and child symbol
                            Symbol = Value;
                            break;
                        case 110:
                            MinQty = Double.parseDouble(Value);
                            break;
                        case 126:
                            ExpireTime = Value;
                            break;
                        // Tag 15 goes into MDEntryOriginator, the same field as 282, so whichever
                        // appears later wins.
                        case 15:
                            MDEntryOriginator = Value;
                            break;
                        default:


                            // A head tag from repeatinGroupMap hands the following fields to
                            // addRepeatingGroup, which returns the last index it used; the loop++
                            // below then moves to the first field after the group. A group error
                            // is logged and reading goes on.
                            if (repeatinGroupMap.containsKey(Integer.parseInt(key))) {
                                try {
                                    loop = addRepeatingGroup(arr, loop);
                                } catch (InvalidFixException ife) {
                                    Log.error("Message", "read", ife.getMessage());
                                }
                                break;
                            }
                            // Stored before the keep test, so a tag that ends the entry is also
                            // left in this entry's NSFields.
                            NSFields.put(key, Value);

                            // Kept tags are 7100 to 7199, 5000 to 6499, or any key in mdEntryMap;
                            // for example 7150 or 5500 stay, while 9500 ends the entry unless
                            // listed. Returning loop - 1 lets the caller's loop++ land back on
                            // that tag, so it is read as a message field.
                            if (!((tagNo >= 7100 && tagNo < 7200) || (tagNo >= 5000 && tagNo < 6500) || mdEntryMap.get(key) != null)) {

                                if (hash.size() > 0) {
                                    vec.add(this);
                                }
                                return loop - 1;
                            }


                    }
                }
                loop++;

            }
            // End of input: the entry is appended only if it read at least one tag.
            if (hash.size() > 0) {
                vec.add(this);
            }
            return loop;
        }

        /**
         * Tag number of one tag=value field; a field without '=' makes substring throw.
         */
        private int getTagNo(String[] pairs, int index) {
            String pair = pairs[index];
            int pairIdx = pair.indexOf('=');
            return Integer.parseInt(pair.substring(0, pairIdx));
        }

        private String getTagValue(String[] pairs, int index) {
            String pair = pairs[index];
            int pairIdx = pair.indexOf('=');
            return pair.substring(pairIdx + 1);
        }

        private int addRepeatingGroup(String[] pairs, int index) throws InvalidFixException {
            int noOfRepeatingGroups = 0;
            int repeatingGroupNo = 0;
            int headTagNo = getTagNo(pairs, index);
            String headTagValue = getTagValue(pairs, index);
            List<Integer> repeatingList = repeatinGroupMap.get(headTagNo);

            try {
                // A non-numeric count is logged and left at 0, which returns below without
                // consuming anything.
                noOfRepeatingGroups = Integer.parseInt(headTagValue);
            } catch (NumberFormatException e) {
                Log.error("Message", "createRepeatingGroup", "Exception while parsing value for tag " + headTagNo + e);
            }

            if (Quant.equals(noOfRepeatingGroups, 0.0d) || noOfRepeatingGroups < 0) {
                return index;
            }

            // The count is capped by the fields left after the head, but never below 1: with 10
            // fields, the head at 4 and a count of 20, the array gets min(20, max(1, 5)) = 5
            // slots.
            noOfRepeatingGroups = Math.min(noOfRepeatingGroups, Math.max(1, pairs.length - index - 1));
            IFixMessage[] fixMessages = new FixMessage[noOfRepeatingGroups];
            fixMessages[repeatingGroupNo] = new FixMessage();
            int loop = ++index;
            for (; loop < pairs.length; loop++) {
                int tagNo = getTagNo(pairs, loop);
                String tagValue = getTagValue(pairs, loop);
                if (!StringUtils.isNullOrEmpty(tagValue)) {
                    if (!repeatingList.contains(tagNo)) {
                        break;
                    } else {
                        if (fixMessages[repeatingGroupNo].containsTag(tagNo)) {
                            repeatingGroupNo++;
                            // Groups beyond the array are logged and their fields dropped, since
                            // the group index is stepped back and the field is not stored.
                            if (repeatingGroupNo >= fixMessages.length) {
                                Log.error("Message", "createRepeatingGroup", "Received more than given repeating groups for tag " + headTagNo + "=" + headTagValue);
                                repeatingGroupNo--;
                                continue;
                            }
                            fixMessages[repeatingGroupNo] = new FixMessage();
                        }
                        fixMessages[repeatingGroupNo].setString(tagNo, tagValue);
                    }
                }
            }
            // Arrays.asList keeps every slot, so if fewer groups arrive than counted, the unused
            // slots are null in the list.
            repeatingGroups.setList(headTagNo, Arrays.asList(fixMessages));
            // loop is the stopping field or pairs.length; minus one gives the last consumed index.
            return loop - 1;
        }

        /**
         * Uses QuoteEntryID (299) as the entry ID when no 278 was read.
         */
        private void updateAfterRead() {
            if (StringUtils.isNullOrEmpty(MDEntryID)) {
                if (QuoteEntryID != null) {
                    MDEntryID = QuoteEntryID;
                }
            }
        }
    }

    public String getIncomingTicketIdMapKey() {
        return null;
    }

    public String getOutgoingTicketIdMapKey() {
        return null;
    }

    /**
     * Fills a caller-supplied clone: the superclass copy, then the request fields, then a new
     * vector of fresh MDEntry objects copied field by field, so changing an entry in the clone
     * does not change the original's entries. Nested repeatingGroups are not carried into the
     * copies.
     */
    Message duplicate(AbstractMarketData cloned) {
        cloned.copy(this);
        cloned.MDReqID = MDReqID;
        cloned.Symbol = Symbol;
        cloned.MDReqRejReason = MDReqRejReason;
        cloned.SecurityType = SecurityType;
        cloned.Text = Text;
        cloned.MaturityMonthYear = MaturityMonthYear;
        cloned.SecurityExchange = SecurityExchange;
        cloned.MaturityMonthYear2 = MaturityMonthYear2;
        cloned.PutOrCall = PutOrCall;
        cloned.StrikePrice = StrikePrice;
        cloned.NoMDEntries = new Vector();

        for (int loop = 0; loop < NoMDEntries.size(); loop++) {
            MDEntry mde = (MDEntry) NoMDEntries.get(loop);
            MDEntry cc = new MDEntry(this, MDEntMap);
            cc.copy(mde);
            cloned.NoMDEntries.add(cc);
        }
        return cloned;
    }

    public String getUniqueID() {
        return null;
    }

    /**
     * Sends nothing and returns false whatever connection is passed.
     */
    public boolean send(ZConnection zconn) throws Exception {
        return false;
    }

    /**
     * Writes the header, the request tags, 268 with the current entry count and each entry's core
     * tags, then the footer.
     */
    public String toRawString() {
        StringBuffer sb = new StringBuffer();
        int cnt = 0;
        writeRawHeader(MsgType, sb);
        writeRawTag("262=", MDReqID, sb);
        writeRawTag("281=", MDReqRejReason, sb);
        writeRawTag("55=", Symbol, sb);
        writeRawTag("167=", SecurityType, sb);
        writeRawTag("200=", MaturityMonthYear, sb);
        writeRawTag("207=", SecurityExchange, sb);
        writeRawTag("5000=", MaturityMonthYear2, sb);
        writeRawIntTag("201=", PutOrCall, sb);
        writeRawDoubleTag("202=", StrikePrice, sb);

        cnt = NoMDEntries.size();
        writeRawIntTag("268=", cnt, sb);
        for (int loop = 0; loop < cnt; loop++) {
            MDEntry md = (MDEntry) NoMDEntries.get(loop);
            md.write(sb);
        }

        writeRawFooter(sb);
        return sb.toString();

    }


    /**
     * Parses with '|' as the delimiter.
     */
    public AbstractMarketData(String fixMsg) {
        this(fixMsg, "|");
    }

    /**
     * The info argument is ignored.
     */
    public void setMsgType(String msgType, String info) {
        setMsgType(msgType);
    }
    /**
     * Holds the whole raw input only when tag 35 is BF; otherwise null.
     */
    public String orginStr = null;

    /**
     * Makes two passes over the fields: the first only selects MDEntMap, the second fills the
     * fields. The set must be chosen first because the MDEntry objects built at tag 268 receive
     * MDEntMap, and 49 may appear anywhere in the message.
     */
    public AbstractMarketData(String fixMsg, String delim) {
        this();
        int tagNoIndex;
        String[] arr = fixMsg.split(delim);
        String onefield = "";
        int loop = 0;
        int tagNo = -1;
        tagNoIndex = -1;
        String Value = "";

        for (loop = 0; loop < arr.length; loop++) {
            onefield = arr[loop];
            // Only the first field whose text starts with 49 is used; its value keys fidsMap.
            if (onefield.startsWith("49")) {
                String[] kv = onefield.split("=");
                if (!fidsMap.containsKey(kv[1])) {
                    Hashtable tagMap = new Hashtable();
                    // On a cache miss the provider's FIELD_IDS list becomes the set; with no
                    // provider, adapter or list, the instance set from createFidMap is copied
                    // instead.
                    String providerID = DestinationInfo.getMarketSouceByTargetCompID(kv[1]);//Get the providerID based on 49
                    AdapterHolder holder = null;
                    String fieldList = null;
                    if (providerID != null) {
                        holder = splitHolder.getAd(providerID);
                        if (holder != null) {
                            fieldList = holder.getProp().getProperty("FIELD_IDS");
                        }
                    }
                    if (fieldList == null) {
                        createFidMap();
                        tagMap.putAll(MDEntMap);
                    } else {
                        String[] fids = holder.getProp().getProperty("FIELD_IDS", "").split("[;,\\s]+");
                        for (int i = 0; i < fids.length; i++) {
                            tagMap.put(fids[i], fids[i]);
                        }
                    }
                    // Cached so later messages with the same 49 value reuse this set without the
                    // lookups.
                    fidsMap.put(kv[1], tagMap);
                    MDEntMap = tagMap;
                } else {
                    MDEntMap = fidsMap.get(kv[1]);
                }
                break;
            }
        }

        // The second pass starts again at the first field.
        loop = 0;
        while (loop < arr.length) {
            onefield = arr[loop];
            tagNoIndex = onefield.indexOf('=');
            if (tagNoIndex != -1) {
                try {
                    tagNo = Integer.parseInt(onefield.substring(0, tagNoIndex));

                    Value = StringUtils.intern(onefield.substring(tagNoIndex + 1));
                } catch (Exception e) {
                    // A non-integer tag number is logged and the field skipped.
                    Log.error(getClass().getName(), "Error in setFields for tag:" + tagNo, e);
                    loop++;
                    continue;
                }

                switch (tagNo) {
                    case 58:
                        Text = Value;
                        break;
                    case 35:
                        setMsgType(StringUtils.intern(Value));
                        if (Value.equals("BF")) {
                            orginStr = fixMsg;
                        }
                        break;
                    case 55:
                        Symbol = Value;
                        break;
                    case 167:
                        SecurityType = Value;
                        break;
                    case 200:
                        MaturityMonthYear = Value;
                        break;
                    case 207:
                        SecurityExchange = Value;

                        break;
                    case 5000:
                        MaturityMonthYear2 = Value;
                        break;
                    case 281:
                        MDReqRejReason = Value;
                        break;
                    case 201:
                        // 201 and 202 are parsed without a guard, so a bad value throws out of the
                        // constructor.
                        PutOrCall = Integer.parseInt(Value);
                        break;
                    case 202:
                        StrikePrice = Double.parseDouble(Value);
                        break;
                    case 262:
                        MDReqID = Value;
                        break;
                    // Reads up to the announced count of entries, each starting where the last one
                    // stopped. With 268=2 followed by 269=0|270=10|269=1|270=11|10=..., the first
                    // entry stops at the second 269 and returns its index, the second stops at 10,
                    // and the loop++ below moves past 10. A non-numeric count is logged, and the
                    // entry fields after it are then handled as message tags.
                    case 268:
                        int cnt;
                        try {
                            cnt = Integer.parseInt(Value);
                        } catch (Exception e) {
                            Log.error(getClass().getName(), "MarketData Parse" + Value, e);
                            break;
                        }

                        NoMDEntries = new Vector();
                        // Skips the 268 field itself so the first entry starts at its first tag.
                        loop++;

                        int typcnt = 0;
                        while (typcnt < cnt && loop < arr.length) {
                            MDEntry ent = new MDEntry(this, MDEntMap);
                            loop = ent.read(arr, loop, NoMDEntries);
                            // Runs on the same object that read may have appended, so the ID
                            // fallback reaches the stored entry.
                            ent.updateAfterRead();
                            typcnt++;
                        }
                        break;
                    case 10000:
                        TicketID = Value;
                        break;
                    case 10001:

                        // Only 1 or 0 change Transmit; any other value leaves it as it was.
                        if (Value.equals("1")) {
                            Transmit = true;
                        } else if (Value.equals("0")) {
                            Transmit = false;
                        }
                        break;

                    default:
                        // Every other tag goes to SymbolMessage.setField.
                        super.setField(tagNo, Value);
                        break;
                }

            }
            loop++;
        }

    }
}
