/*
 * Builds one BasketSymbolStatus from an EditBSS edit map. The old symbol and the "v" share count
 * seed the status, with 0.0 passed as the third creation argument. Each remaining key then picks a
 * setter by its first character.
 */
package com.aldavio.base;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.utils.Inbox;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utilities for managing basket processing.
 *
 */
public class BasketProcessUtilities
{

  public static BasketSymbolStatus createBasketSymbolStatus(EditBSS editBSS, int basketType)
  {
    Iterator it = editBSS.keySet().iterator();

    String symbol = editBSS.getOldSymbol();
    // The "v" entry must exist and hold a Double. A missing entry fails on unboxing before any
    // status is created.
    double shares = (Double) editBSS.get("v");
    BasketSymbolStatus bss = BasketSymbolStatus.createBasketSymbolStatus(symbol,
            shares, 0.0, basketType);

    while (it.hasNext())
    {
      String key = (String) it.next();
      // Only the first character selects the field, so keys "e" and "ex" both set the strike
      // price.
      char value = key.charAt(0);
      switch (value)
      {
        case 'e':
          bss.setStrikePrice((Double) editBSS.get(key));
          break;
        case 'i':
          bss.setIndustry((String) editBSS.get(key));
          break;
        case 'h':
          bss.setSector((String) editBSS.get(key));
          break;
        case 'f':
          bss.setCountry((String) editBSS.get(key));
          break;
        case 'k':
          bss.setUserGroup((String) editBSS.get(key));
          break;
        case 'n':
          bss.setUserDest((String) editBSS.get(key));
          break;
        case 'm':
          bss.setUserPrice((Double) editBSS.get(key));
          break;
        case 'g':
          bss.setCurrency((String) editBSS.get(key));
          break;
        // 'a' is ignored, and 'v' needs no work here because it was already read as the share
        // count above.
        case 'a':
          break;
        case 'v':
          break;
        case 'w':
          bss.setUserQuantity((Double) editBSS.get(key));
          break;
        case 't':
            List inboundTicketList = new ArrayList();
            // The value is an array of ticket IDs. Each ID is looked up in the Inbox instance, and
            // the results are kept in array order.
            String[] inboundTicketIDs = (String[]) editBSS.get(key);
            for(int i=0;i<inboundTicketIDs.length;i++)
              inboundTicketList.add(Inbox.getInstance().get(inboundTicketIDs[i]));
          bss.setInboundTickets(inboundTicketList);
          break;
        // On a basket whose type is not INDEX, this throws and discards everything built so far,
        // so no partial status is returned.
        case 'j':
          // weights only apply to weight baskets (type 2)
          if( basketType == Basket.BASKET_TYPE.INDEX)
            bss.setWeight((Float) editBSS.get(key));
          else
            throw new RuntimeException("Weight not applicable to tradeable baskets.");
          break;
        case 'o':
            bss.setActionHeld((Boolean)editBSS.get(key));
            break;
        case 'r':
            bss.setStrike2((Double) editBSS.get(key));
            break;
       case 's':
            bss.setStrike3((Double) editBSS.get(key));
            break;
        // Unknown keys are only logged, so the status is still returned without them.
        default:
          Log.error("BasketSymbolStatus", "createBasketSymbolStatus",
                  new StringBuffer().
                  append("Unable to handle unknown case '").
                  append(value).append("'.").toString());
      }
    }
    return bss;
  }
}
