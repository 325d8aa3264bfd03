package com.brirador.base;
import com.brirador.neuron.algorithm.vwap.VwapSymbolData;
import com.brirador.neuron.client.IBlotterData;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.transaction.TransactionListener;
import com.brirador.utils.Inbox;
import com.brirador.utils.InboxEvent;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.TicketCollection;
import com.aldavio.exception.BasketError;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A basket of symbol statuses that also listens to tickers and transactions. Edits arrive as key
 * maps dispatched on the first letter of each key.
 */
public class Basket implements IBlotterData, IPTSData, TickerListener,
        TransactionListener, SymbolContainer, UdfContainer, TicketContainer {

  protected String id = "";

  /**
   * Keyed by symbol. Each key must equal its status's getSymbol(), which the rename in
   * editBasketSymbolStatus preserves.
   */
  protected Map<String, BasketSymbolStatus> symbols = Collections.synchronizedMap(new HashMap<String, BasketSymbolStatus>());

  public String customerName = "";

  public String strategy = "";

  public String accountNO = "";

  private String basketType = "";

  /**
   * Maps inbound ticket id to the symbol holding that ticket. It is kept in step when tickets are
   * attached, removed or their symbol is renamed.
   */
  protected Map inboundTicketIdMap = Collections
          .synchronizedMap(new HashMap());

  private int deltas = 1;

  private double divisor = 1.0d;

  private String userGroup = "";

  /**
   * Each key is dispatched on its first character only, and letters with no case are ignored. Each
   * value must have the type its case casts to, or a ClassCastException ends the loop with earlier
   * keys already applied.
   */
  public void edit(EditBasket editBasket, BasketEvent be) throws BasketException {
    Iterator ite = editBasket.keySet().iterator();
    String key = null;
    char value = ' ';
    boolean divisor_delta_edited = false;

    while (ite.hasNext()) {
      key = (String) ite.next();
      // the first character of the key selects the basket field to edit
      value = key.charAt(0);
      switch (value) {
        case 'A':
          setAccountShortName((String) editBasket.get(key));
          break;
        case 'B':
          setAccountDescription((String) editBasket.get(key));
          break;
        case 'C':
          setClearingAccount((String) editBasket.get(key));
          break;
        case 'D':
          setOasys(((Integer) editBasket.get(key)).intValue());
          break;
        case 'E':
          setGlobalOasys(((Integer) editBasket.get(key)).intValue());
          break;
        case 'F':
          setOasysShortName((String) editBasket.get(key));
          break;
        case 'G':
          setAlertID((String) editBasket.get(key));
          break;
        case 'H':
          setAlertAccessCode((String) editBasket.get(key));
          break;

        case 'I':
          setSecFees(((Integer) editBasket.get(key)).intValue());
          break;
        case 'J':
          setListedCommValue((String) editBasket.get(key));
          break;
        case 'K':
          setListedCommType(((Integer) editBasket.get(key)).intValue());
          break;
        case 'L':
          setListedCommType2(((Integer) editBasket.get(key)).intValue());
          break;

        case 'M':
          setAgencyCommValue((String) editBasket.get(key));
          break;
        case 'N':
          setAgencyCommType(((Integer) editBasket.get(key)).intValue());
          break;
        case 'O':
          setAgencyCommType2(((Integer) editBasket.get(key)).intValue());
          break;

        case 'P':
          setMMCommValue((String) editBasket.get(key));
          break;
        case 'Q':
          setMMCommType(((Integer) editBasket.get(key)).intValue());
          break;
        case 'R':
          setMMCommType2(((Integer) editBasket.get(key)).intValue());
          break;

        case 'S':
          setEquityMarketAction((String) editBasket.get(key));
          break;
        case 'T':
          setAlgorithmType((Integer) editBasket.get(key));
          break;
        case 'U':
          setAlgorithmData(editBasket.get(key));
          break;
        case 'V':
          setFairValue((Double) editBasket.get(key));
          break;

        case 'W':
          HashMap editBasketUDFMap = editBasket.getUDF();
          Iterator iterator = editBasketUDFMap.keySet().iterator();
          while (iterator.hasNext()) {
            String udfKey = (String) iterator.next();
            setUDF(udfKey, (String) editBasketUDFMap.get(udfKey));
          }
          break;

        case 'a': {
          String c = (String) editBasket.get(key);
          // The change flag is set only when the value differs. A null value counts as a change,
          // since customerName itself is never null here.
          if (!customerName.equals(c)) {
            setCustomerName(c);
            be.cust_account_strat_edited = true;
          }
          break;
        }

        case 'b':
          String a = (String) editBasket.get(key);
          if (!accountNO.equals(a)) {
            setAccountNO(a);
            be.cust_account_strat_edited = true;
          }
          break;

        case 'c': {
          String s = (String) editBasket.get(key);
          if (!strategy.equals(s)) {
            setStrategy(s);
            be.cust_account_strat_edited = true;
          }
          break;
        }
        case 'd':
          setState((Boolean) editBasket.get(key));
          break;
        case 'e':
          setDecimals((Integer) editBasket.get(key));
          break;
        case 'f':
          setCommision((String) editBasket.get(key));
          break;
        case 'g':
          setCommisionType((String) editBasket.get(key));
          break;
        case 'h':
          setBillingType((String) editBasket.get(key));
          break;
        case 'i':
          setProgramTradCode((String) editBasket.get(key));
          break;
        case 'j':
          setTaxId((String) editBasket.get(key));
          break;

        case 'k':
          setAgency((Boolean) editBasket.get(key));
          break;

        case 'l':
          setUnsolicited((Boolean) editBasket.get(key));
          break;

        case 'm':
          setCashLimitType((Integer) editBasket.get(key));
          break;

        case 'n':
          setCashLimit((Long) editBasket.get(key));
          break;
        case 'o':
          double newDivisor = ((Double) editBasket.get(key)).doubleValue();
          // Changes within 1e-6 are ignored. A divisor of 1.0 edited to 1.0000005 keeps the old
          // value and triggers no recomputation.
          if (Math.abs(newDivisor - divisor) > 0.000001) {
            setDivisor(newDivisor);
            divisor_delta_edited = true;
          }
          break;

        case 'p': {
          int newDeltas = ((Integer) editBasket.get(key)).intValue();
          // The delta count changes only while the basket has no waves. Otherwise the edit is
          // dropped without an error. The non-short-circuit & means getWaves() is evaluated on
          // every 'p' edit.
          if (newDeltas != deltas & getWaves().size() == 0) {
            setDeltaNumbers(newDeltas);
            divisor_delta_edited = true;
          }

          break;
        }

        case 'q':
          setRelatedIndex((String) editBasket.get(key));
          break;

        case 'r':
          setCommoditySymbol((String) editBasket.get(key));
          break;

        case 's':
          setIndexSymbol((String) editBasket.get(key));
          break;
        case 't':
          setWeightingIndex((Integer) editBasket.get(key));
          break;

        case 'u':
          setWeightingPriceIndex((Integer) editBasket.get(key));
          break;
        case 'v':
          setSide((String) editBasket.get(key));
          break;
        case 'w':
          setClientShortName((String) editBasket.get(key));
          break;
        case 'x':
          setClientDescription((String) editBasket.get(key));
          break;
        case 'y':
          setSettleDays((Integer) editBasket.get(key));
          break;
        case 'z':
          setBrassShortName((String) editBasket.get(key));
          break;
        default:
          break;
      }
    }

    // Recomputed once, after all keys are applied. That way a divisor and a delta edited together
    // both take effect before the share counts are derived.
    if (divisor_delta_edited) {
      setNoOfSharesPerBasket();
      updateResidualShares();
    }

    // Listeners run even if no field changed. A failing listener is logged and does not stop the
    // others.
    List basketListeners = getBasketListeners();
    if (basketListeners != null && basketListeners.size() > 0) {
      for (int i = 0; i < basketListeners.size(); i++) {
        try {
          ((BasketListener) basketListeners.get(i)).basketEdited(be);
        } catch (Throwable t) {
          Log.logException(5, t);
        }
      }
    }

  }

  public void edit(EditBSS editBSS) throws BasketException {
    edit(new EditBSS[]{editBSS});
  }

  /**
   * Sends the edits over the client-side connection instead of applying them here. All edits must
   * share one action. A mismatch raises a BasketException inside the try, so the caller gets it
   * wrapped as edit_bss_error. A null or empty array does nothing.
   */
  public void edit(EditBSS[] editBSS) throws BasketException {
    if (editBSS == null || editBSS.length == 0) {
      return;
    }
    try {
      EditBSS.Action action = editBSS[0].getEditAction();
      for (EditBSS edit : editBSS) {
        if (edit.getEditAction() != action) {
          throw new BasketException(BasketError.all_edit_bss_should_have_same_action);
        }
      }
      ZConnection.getInstance().getClientSideConnection().basketSymbolEdited(id, editBSS);
    } catch (Throwable e) {
      throw new BasketException(BasketError.edit_bss_error, e, new Object[]{getID()});
    }
  }

  public void edit(EditBSS editBSS, BasketEvent be) throws BasketException {
    edit(new EditBSS[]{editBSS}, be);
  }

  /**
   * Applies the edits locally. The array must be non-null and non-empty, since editBSS[0] is read
   * after the listeners run. Only the first element's action decides inbox handling, so all
   * elements are expected to share it, as the remote edit enforces.
   */
  public void edit(EditBSS[] editBSS, BasketEvent be) throws BasketException {

    editBasketSymbolStatus(editBSS);

    final List basketListeners = getBasketListeners();
    if (basketListeners != null && basketListeners.size() > 0) {
      for (int i = 0; i < basketListeners.size(); i++) {
        try {
          ((BasketListener) basketListeners.get(i)).symbolEdited(be);
        } catch (Throwable t) {
          Log.logException(5, t);
        }
      }
    }
    // For non-remove actions, tickets just attached to symbols are taken out of the inbox.
    boolean isRemoveAction = editBSS[0].getEditAction() == EditBSS.Action.REMOVE_ORDER;
    if (!isRemoveAction) {
      deleteFromInbox(editBSS);
    }
  }

  private void deleteFromInbox(EditBSS[] editBSS) {
    Inbox inbox = Inbox.getInstance();
    for (int i = 0; i < editBSS.length; i++) {
      String[] inboundTicketIDArray = (String[]) editBSS[i].get("t");

      if (inboundTicketIDArray != null && inboundTicketIDArray.length > 0) {
        inbox.basketCreated(inboundTicketIDArray);
      }
    }
  }

  /**
   * Checks edits before they are applied. Every edit must name an existing symbol under "a". In a
   * type "1" basket, a non-negative total share count "v" may not fall below the committed
   * quantity. A rename "q" is refused once the symbol has tickets, and a user quantity "w" must
   * not be negative.
   */
  public void validate(EditBSS[] editBSS) throws BasketException {
    boolean tradeableBasket = basketType.equals("1");

    List ticketList = new ArrayList();
    int length = editBSS.length;

    for (int i = 0; i < length; i++) {
      BasketSymbolStatus bss = null;
      String symbol = (String) editBSS[i].get("a");
      if (symbol == null || symbol.length() == 0) {
        throw new BasketException(BasketError.symbol_not_set_in_EditBSS_error);
      }
      if (!symbols.containsKey(symbol)) {
        throw new BasketException(BasketError.bss_does_not_exist_error, symbol, getID());
      } else {
        bss = getSymbol(symbol);
      }
      if (tradeableBasket) {
        Double shares = (Double) editBSS[i].get("v");
        if (shares != null && Quant.greaterEquals(shares, 0.0d)) {
          if (Quant.greater(bss.getCommitedQuantity(), shares)) {
            throw new BasketException(BasketError.TotalShares_less_CommitedShares_error, symbol, getID());
          }
        }
      }
      if (editBSS[i].containsKey("q")) {

        String newSymbol = (String) editBSS[i].get("q");
        if (newSymbol == null || newSymbol.length() <= 0) {
          throw new BasketException(BasketError.invalid_NewSymbol_for_symbol_error, symbol);
        }
        if (getTickets(symbol).size() > 0) {
          throw new BasketException(BasketError.symbol_executed_unchangeable_error, symbol, getID());
        }
      }
      Double userQty = (Double) editBSS[i].get("w");
      if (userQty != null && Quant.less(userQty, 0.0d)) {
        throw new BasketException(BasketError.invalid_UserQty_for_symbol_error, symbol);
      }

    }
  }

  /**
   * Each edit's symbol under "a" must exist in this basket, since the status is used without a
   * null check. Call validate first.
   */
  private void editBasketSymbolStatus(EditBSS[] editBSS) throws BasketException {

    boolean userGroupEdited = false;
    char value;
    int length = editBSS.length;
    for (int i = 0; i < length; i++) {
      String symbol = (String) editBSS[i].get("a");
      BasketSymbolStatus bss = getSymbol(symbol);
      Iterator ite = editBSS[i].keySet().iterator();
      String key = null;
      StringBuffer sb = new StringBuffer("bss edited: ");
      sb.append(bss.toString());
      while (ite.hasNext()) {
        key = (String) ite.next();
        // the first character of the key selects the symbol field to edit
        value = key.charAt(0);
        switch (value) {

          case 'k':
            String user = (String) editBSS[i].get(key);
            bss.setUserGroup(user);
            sb.append(";usergroup='");
            sb.append(bss.getUserGroup());
            sb.append("'");
            userGroupEdited = true;
            break;

          case 'c':
            HashMap bssUDFMap = (HashMap) editBSS[i].get(key);
            Iterator iterator = bssUDFMap.keySet().iterator();
            while (iterator.hasNext()) {
              String udfKey = (String) iterator.next();
              bss.setUDF(udfKey, (String) bssUDFMap.get(udfKey));
            }
            sb.append(";udf='");
            sb.append(bssUDFMap);
            sb.append("'");
            break;
          // A rename must take the status out of the map under its old symbol before setSymbol and
          // put it back under the new one, because the map is keyed by symbol. The quote feed is
          // unregistered under the old name and registered under the new one, and every inbound
          // ticket id is remapped to the new symbol.
          case 'q':
            if (editBSS[i].isSymbolEdited()) {
              symbols.remove(bss.getSymbol());
              QuoteProvider.unregister(bss.getSymbol(), this);
              bss.setSymbol(editBSS[i].getNewSymbol());
              symbols.put(bss.getSymbol(), bss);
              QuoteProvider.register(bss, this);
              List tickets = bss.getInboundTickets();
              Iterator it = null;
              Ticket t = null;
              // The inbound ticket list is shared, so it is iterated under its own lock.
              synchronized (tickets) {
                it = tickets.iterator();
                while (it.hasNext()) {
                  t = (Ticket) it.next();
                  inboundTicketIdMap.put(t.getID(), bss.getSymbol());
                }
              }
              sb.append(";newSymbol='");
              sb.append(bss.getSymbol());
              sb.append("'");
            }
            break;
          case 'e':
            bss.setStrikePrice((Double) editBSS[i].get(key));
            sb.append(";strike=");
            sb.append(bss.getStrikePrice());
            break;
          case 'r':
            bss.setStrike2((Double) editBSS[i].get(key));
            sb.append(";strike2=");
            sb.append(bss.getStrike2());
            break;
          case 's':
            bss.setStrike3((Double) editBSS[i].get(key));
            sb.append(";strike3=");
            sb.append(bss.getStrike3());
            break;
          case 'd':
            bss.setMaxPrice((Double) editBSS[i].get(key));
            sb.append(";maxprice='");
            sb.append(bss.getMaxPrice());
            sb.append("'");
            break;
          case 'g':
            bss.setCurrency((String) editBSS[i].get(key));
            sb.append(";currency='");
            sb.append(bss.getCurrency());
            sb.append("'");
            // Keeps the basket-level currency for this symbol in step with the status.
            setCurrency(bss.getSymbol(), bss.getCurrency());
            break;
          case 'f':
            bss.setCountry((String) editBSS[i].get(key));
            sb.append(";country='");
            sb.append(bss.getCountry());
            sb.append("'");
            break;
          case 'i':
            bss.setIndustry((String) editBSS[i].get(key));
            sb.append(";industry='");
            sb.append(bss.getIndustry());
            sb.append("'");
            break;
          case 'h':
            bss.setSector((String) editBSS[i].get(key));
            sb.append(";sector='");
            sb.append(bss.getSector());
            sb.append("'");
            break;
          case 'j':
            bss.setWeight((Float) editBSS[i].get(key));
            sb.append(";weight=");
            sb.append(bss.getWeight());
            break;
          case 'm':
            bss.setUserPrice((Double) editBSS[i].get(key));
            sb.append(";userPrice=");
            sb.append(bss.getUserPrice());
            break;
          case 'n':
            bss.setUserDest((String) editBSS[i].get(key));
            sb.append(";userDest='");
            sb.append(bss.getUserDest());
            sb.append("'");
            break;
          case 'w':
            bss.setUserQuantity((Double) editBSS[i].get(key));
            sb.append(";userQty=");
            sb.append(bss.getUserQuantity());
            break;

          case 'o':
            bss.setActionHeld((Boolean) editBSS[i].get(key));
            sb.append(";hold=");
            sb.append(bss.getActionHeld());
            sb.append("'");
            break;
          case 'v':
            Double shares = (Double) editBSS[i].get(key);
            // Type "2" stores the value as outstanding quantity and recomputes this symbol's
            // per-basket shares. Type "1" stores it as total quantity, and other types ignore it.
            if (shares != null && shares.longValue() >= 0) {
              if (basketType.equals("2")) {
                bss.setQuantityOutStanding(shares);
                setNoOfSharesPerBasket(bss);
                sb.append("SharesOutStanding =");
                sb.append(bss.getQuantityOutStanding());
              } else if (basketType.equals("1")) {
                bss.setTotalQuantity(shares.doubleValue());
                sb.append("TotalShares =");
                sb.append(bss.getTotalQuantity());
              }
            }
            break;
          case 'p':
            VwapSymbolData data = (VwapSymbolData) editBSS[i].get(key);
            bss.setVwap(data);
            sb.append(";vwapSymbolData='");
            if (data != null) {
              sb.append(data.toString());
            } else {
              sb.append("null");
            }
            sb.append("'");
            break;
          case 'u':
            bss.setAutoIncreaseShares((Boolean) editBSS[i].get(key));
            sb.append(";autoIncreaseShares=");
            sb.append(bss.isAutoIncreaseShares());
            break;
          default:
            break;
        }
      }

      // Key "t" holds inbound ticket ids. REMOVE_ORDER detaches the matching tickets from this
      // symbol, clears their basket id, drops them from the inbound store and reports them to the
      // inbox. Any other action attaches the inbox tickets to this basket and maps each id to the
      // symbol.
      String[] inboundTicketIDArray = (String[]) editBSS[i].get("t");
      if (inboundTicketIDArray != null && inboundTicketIDArray.length > 0) {
        if (editBSS[i].getEditAction() == EditBSS.Action.REMOVE_ORDER) {
          List bssTickets = bss.getInboundTickets();
          // The symbol's ticket list stays locked for the whole removal.
          synchronized (bssTickets) {
            if (bssTickets.size() > 0) {
              List<Ticket> removeList = new ArrayList<Ticket>();
              String idToBeRemoved = null;
              Ticket t = null;
              TicketCollection tc = ZConnection.getInboundTicketStore();
              for (int j = 0; j < inboundTicketIDArray.length; j++) {
                idToBeRemoved = inboundTicketIDArray[j];
                t = tc.get(idToBeRemoved);
                // Ids whose ticket is not attached to this symbol are skipped, so removing an
                // unknown id is a no-op.
                if (bssTickets.contains(t)) {
                  inboundTicketIdMap.remove(idToBeRemoved);
                  bssTickets.remove(t);
                  t.setParent(null);
                  t.getOrder().setBasketID("");
                  removeList.add(t);
                }
              }
              // The store is locked so the removal and the inbox notification happen together.
              synchronized (tc) {
                tc.remove(removeList);
                Inbox.getInstance().handleTicket(removeList, getID(), InboxEvent.EventType.DELETED_FROM_BASKET);
              }
            }
          }
        } else {
          Ticket ticket = null;
          Inbox inbox = Inbox.getInstance();
          List ticketList = new ArrayList();
          sb.append(";inboundtickets=");
          for (int j = 0; j < inboundTicketIDArray.length; j++) {
            ticket = inbox.get(inboundTicketIDArray[j]);
            sb.append(inboundTicketIDArray[j]).append(",");
            ticket.setParent(this);
            inboundTicketIdMap.put(inboundTicketIDArray[j], bss.getSymbol());
            ticketList.add(ticket);
            bss.addInboundTicket(ticket);
          }
        }
      }
    }
    // The summary is rebuilt once after all edits rather than per symbol.
    if (userGroupEdited) {
      updateUserGroup();
    }
  }

  /**
   * Builds a summary of the distinct non-empty user groups, sorted. Groups b, a, c give "a,b and
   * c", two give "a and b", one gives just "a". With no groups, the previous value is kept rather
   * than cleared.
   */
  private void updateUserGroup() {
    Vector symbols = getStatusSymbols();
    HashSet userGroupSet = new HashSet();
    Iterator ite = symbols.iterator();

    while (ite.hasNext()) {
      String ug = ((BasketSymbolStatus) ite.next()).getUserGroup();
      if (ug != null && ug.length() > 0) {
        userGroupSet.add(ug);
      }
    }

    String[] users;
    int size = userGroupSet.size();
    if (size > 0) {
      users = (String[]) userGroupSet.toArray(new String[size]);
      Arrays.sort(users);
      StringBuffer sb = new StringBuffer();
      ite = userGroupSet.iterator();
      for (int i = 0; i < size; i++) {
        if (i > 0) {
          if (i != size - 1) {
            sb.append(',');
          } else {
            sb.append(" and ");
          }
        }
        sb.append(users[i]);
      }
      userGroup = sb.toString();
    }
  }

  public void addSymbol(BasketSymbolStatus bss, boolean remote) throws BasketException {
    addSymbols(new BasketSymbolStatus[]{bss}, remote);
  }

  public void removeSymbol(String symbol, boolean remote) throws BasketException {
    removeSymbols(new String[]{symbol}, remote);
  }

  /**
   * Throws on the first symbol that cannot be removed and removes nothing itself. A symbol must
   * exist and hold no inbound tickets. An index basket also needs no buy or sell quantity and no
   * tickets. Any other basket needs no committed quantity and no tickets.
   */
  public void validateToRemove(String[] symbol) throws BasketException {
    BasketSymbolStatus bss;
    boolean isIndex = isIndex();
    int len = symbol.length;
    for (int i = 0; i < len; i++) {
      bss = getSymbol(symbol[i]);
      if (bss == null) {
        throw new BasketException(BasketError.bss_does_not_exist_error, symbol[i], getID());
      }
      if (bss.getInboundTickets().size() > 0) {
        throw new BasketException(BasketError.symbol_has_inbound_order_fail_delete_error, symbol[i], getID());
      }
      if (isIndex) {
        if (Quant.greater(bss.getBuyQuantity(), 0) || Quant.greater(bss.getSellQuantity(), 0) || getTickets(bss.getSymbol()).size() > 0) {
          throw new BasketException(BasketError.symbol_executed_fail_delete_error, bss.getSymbol(), getID());
        }
      } else {
        if (Quant.greater(bss.getCommitedQuantity(), 0) || getTickets(bss.getSymbol()).size() > 0) {
          throw new BasketException(BasketError.symbol_executed_fail_delete_error, bss.getSymbol(), getID());
        }
      }
    }
  }
}
