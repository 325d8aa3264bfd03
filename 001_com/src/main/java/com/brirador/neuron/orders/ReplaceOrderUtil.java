package com.brirador.neuron.orders;

import com.brirador.base.Ticket;
import com.brirador.message.Message;
import com.brirador.message.OrderMessage;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.aldavio.utils.order.OrderUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * ReplaceOrderUtil is used to get the last order replace details and set these details to next replace order.
 */

public final class ReplaceOrderUtil
{
	public static Map<String, String> getLastOrderReplaceTagValueMap (Ticket ticket)
    {
        Map<String, String> orderMap = new HashMap<String, String>();
        Message orderMessage = OrderUtils.getLatestOrderMessage(ticket);
        OrderMessage oMsg = null;
        if(orderMessage instanceof ZOrder)
        {
            oMsg =  (ZOrder)orderMessage;
        }
        else if(orderMessage instanceof OrderReplace)
        {
            oMsg =  (OrderReplace)orderMessage;
        }
        if (oMsg != null)
           orderMap = getTags(oMsg.toRawString());
        
        Map<Integer, String> udfs = ticket.getLatestUDFs();
        Set<Integer> tags = udfs.keySet();
        for(Integer key : tags)
        {
        	orderMap.put(Integer.toString(key), udfs.get(key));
        }
        return orderMap;
    }

    private static Map<String, String> getTags(String message)
    {
       Map<String, String> tags = new TreeMap<String, String>();
       String[] tagValues = message.split("\u0001");
       for(int i = 0; i < tagValues.length; i++)
       {
          // split only at the first '=' so values may contain '=' or be empty
          String[] tagValue = tagValues[i].split("=", 2);
          tags.put(tagValue[0], tagValue[1]);
       }       
       return tags;
    }

}
