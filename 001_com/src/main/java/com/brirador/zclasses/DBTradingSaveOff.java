/*
 * A DBTradingSource subclass whose methods here do no database work. Each method returns at once.
 * Those with results return a fixed false, an all-false array or null. Callers that hold it as a
 * DBTradingSource keep the same signatures, and inherited methods not overridden here keep the
 * superclass behaviour.
 */
package com.brirador.zclasses;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.base.Position;
import com.brirador.base.PositionKey;
import com.brirador.base.StagingMessage;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.Message;
import com.brirador.utils.DBEngineException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class DBTradingSaveOff extends DBTradingSource
  {
  
   /**
    * The implicit super() still runs the DBTradingSource no-arg constructor, so its work and any
    * Throwable it raises still happen here.
    */
   public DBTradingSaveOff()
     throws Throwable
  {
  }
  
   /**
    * The given properties are ignored and nothing is configured.
    */
   public void init(Properties _zProp)
    {
    }
  
   public void saveMessage(Message msg, short MsgType)
     throws DBEngineException
    {
    }
  
   /**
    * Reports false whatever the side, message or type.
    */
   public boolean saveMessage(boolean sellside, 
                              Message msg, short MsgType)
   throws DBEngineException
   {
    return false;
   }
  
  /**
   * synchronized still takes this object's lock although the body is empty, so callers still wait
   * on other synchronized calls on the same instance.
   */
  public synchronized void saveBasket(Basket b)
   throws DBEngineException 
    {
    }
  
  
  public void updateBasket(Hashtable table)
    {
    }    
  
    public void updateBasket(Basket b)
     throws DBEngineException 
      {       
      }
    
  public void deleteBasket(Basket b)
   throws DBEngineException 
    {       
    }
  
  public  synchronized void saveWave(String IDString)
   throws DBEngineException 
    {
    }
  
  public  synchronized void saveWave(Wave w, boolean isReSend)
   throws DBEngineException 
    {
    }

  public void saveWaveSymbolStatus(Vector symbols)
   throws DBEngineException 
    {
    }  
  public  synchronized void saveBasketSymbolStatus(BasketSymbolStatus b)
   throws DBEngineException 
    {
    }
  
  public  void saveWaveSymbolStatus(WaveSymbolStatus w)
   throws DBEngineException 
    {
    }

  public void saveTicket(String IDString)
    {
    }
  
  public synchronized void saveTicket(List t)
   throws DBEngineException 
    {
    }
  
  public  synchronized void saveTicket(Ticket t)
   throws DBEngineException 
    {
    }
  
  

  public void saveStagingMessage(StagingMessage msg)
   throws DBEngineException 
    {
    }
  
  public void deleteStagingMessage(String stagingMsgId)
    throws DBEngineException 
     {
     }
   
  public void saveIndexWave(Wave w, boolean isReSend)
   throws DBEngineException 
    {
    }

  public void updateWave(Wave w)
   throws DBEngineException 
    {
    }

  public void updateIndexBasket(Basket b)
   throws DBEngineException
    {
    }
  
  
  public void updateIndexSymbols(Basket b)
    throws DBEngineException 
     {
     }
  
  public void deleteReplacedOrder(String tktid)
   throws DBEngineException
   {
   }

  /**
   * Returns one false per message; for example, three messages give {false, false, false}. A null
   * array throws NullPointerException from msgs.length.
   */
  public boolean[] saveMessages(Message[] msgs, short MsgType, boolean isReceivedMessage)
   throws DBEngineException
   {
    return new boolean[msgs.length];
   }
  
  public  synchronized void saveBasketSymbolStatus(BasketSymbolStatus[] bss)
   throws DBEngineException
   {
   }
  
  public  synchronized void updateBasketSymbolStatus(BasketSymbolStatus[] bss)
   throws DBEngineException
   {
   }
  
  public synchronized void deleteBasketSymbolStatus(BasketSymbolStatus[] bss)
   throws DBEngineException
   {
   }
  
  public  synchronized void saveIndexBSS(BasketSymbolStatus[] bss)
   throws DBEngineException
   {
   }
  
  public  synchronized void deleteIndexBSS(BasketSymbolStatus[] bss)
   throws DBEngineException
   {
   }
  
  
  public void savePosition(String partitionId, Position[]  position)
   throws DBEngineException
   {
   }
  
  
  public void deletePosition(String partitionId, PositionKey[] position)
   throws DBEngineException
   {
   }
  
  
  public void updatePosition(String partitionId, Position[] position)
    throws DBEngineException
   {
   }
  
  
  public void savePosition(String partitionId, Position p)
   throws DBEngineException
   {
   }
  
  
  public void deletePosition(String partitionId, PositionKey pkey)
   throws DBEngineException
   {
   }
  
  
  public void updatePosition(String partitionId, Position p)
    throws DBEngineException
   {
   }
  
  
  public void deletePosition(String partitionId)
    throws DBEngineException
  {
  }
  
  
  public void saveTickets(Ticket[] t, boolean indexing, boolean toDb)
   throws DBEngineException
   {
   }
  
  
  public void updateWaveSymbolStatus(WaveSymbolStatus[] w)
   throws DBEngineException
   {
   }
  
  
  /**
   * Reports false for every subscriber, id list and backup flag.
   */
  public boolean archiveBasket(String subID,ArrayList basketIDs, boolean backup)
    throws DBEngineException
   {
    return false;
   }
  
  
  public void deleteToplevelRollUp(String senderCompId,String targetCompId, String accStartDate, String accEndDate)
   throws DBEngineException
   {
   }

  
  /**
   * End-of-day clean-up does nothing and throws nothing.
   */
  public void endOfDayDBCleanUp() throws DBEngineException
  { 
  }
  
  public void saveInboundToOutboundMap(String[] ordIds, String targetCompId)
    throws DBEngineException
   {
   }
  
  /**
   * Returns null, not an empty map, so callers must test for null before reading results.
   */
  public Map unArchiveBaskets(String backupId, String[] basketIds, boolean objects, String status)
    throws DBEngineException
   {
    return null;
   }
  
  
  public void doArchiving()
   throws DBEngineException
  { }
  
  
  public void deleteInboundOrders(String[] ordIds)
    throws DBEngineException
  { }
  
  
  public void archiveInboundTickets(String basketId, List xmlLst)
    throws DBEngineException
  { }
  
  
  public void updateBasketSymbolStatus(BasketSymbolStatus[] arr, EditBSS[] earr)
   throws DBEngineException
   {
   }
  
   
  public void updateIndexBSS(BasketSymbolStatus[] arr, EditBSS[] earr)
   throws DBEngineException
   {
   }

}
