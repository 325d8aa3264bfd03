/*
 * Tracks the status of each symbol per rule ID and keeps it in step across processes and restarts.
 * setSymbolRuleStatus and removeSymbolRuleStatus change a RuleController's map, which notifies
 * listeners on a single-thread executor. Then, by the rule's flags, the rule ID is queued for
 * SaveMessageHandler to write the whole map to the config table, and a SymbolStatusUpdate is sent
 * through AlgorithmManager. SharedEventListener applies received updates to the controllers, the
 * constructor reloads saved statuses before the save thread starts, and shutdown stops the
 * listener and both threads.
 */
package com.aldavio.rules;

import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.main.AlgorithmManager;
import com.brirador.utils.Log;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SymbolRulesManager implements IRulesManager {
  private static final String CLASS_NAME = SymbolRulesManager.class.getSimpleName();
  private static final String CONFIG_TYPE = "SymbolRuleType";
  private static final String USER_ID = "GLOBAL";
  /**
   * Holds one controller per rule ID, and none is ever removed. A controller keeps the SymbolRule
   * it was created with, so listeners receive that object even when later calls pass a rule with
   * the same ID but other flags.
   */
  private final Map<String, RuleController> ruleCodeControllerMap = new ConcurrentHashMap<String, RuleController>();
  private final SharedEventListener sharedEvtListener = new SharedEventListener();
  /**
   * A single thread, so listener callbacks run one at a time, in the order the changes were made,
   * and off the caller's thread.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  private ExecutorService executorService = null;
  /**
   * Holds the rule IDs waiting to be saved and also serves as the wait/notify monitor. Because it
   * is a set, several changes to one rule before the saver wakes cause a single save.
   */
  private final Set<String> saveSymbolRuleIDSet = new LinkedHashSet<String>();

  public SymbolRulesManager() {
    // The listener is registered before the reload, and the reload only fills symbols that have no
    // status yet, so an update received in the meantime is not overwritten by the stored value.
    ClientSideProcessor.getInstance().addObjectListener(sharedEvtListener);
    loadSymbolRuleStatus();
    executorService = Executors.newFixedThreadPool(1);
    // This task loops until shutdown, waiting for rule IDs to save.
    executorService.submit(new SaveMessageHandler());
  }

  private void loadSymbolRuleStatus() {
    try {
      IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();

      List<String> ruleCodeList = configUtil.getNamesByType(USER_ID, CONFIG_TYPE);
      if (ruleCodeList == null) return;


      for (String ruleCode : ruleCodeList) {
        @SuppressWarnings("unchecked")
        Map<String, String> symSymStatusMap = (Map<String, String>) configUtil.loadObject(USER_ID, CONFIG_TYPE, ruleCode);

        SymbolRule rule = new SymbolRule(ruleCode);

        Set<Map.Entry<String, String>> symStatusSet = symSymStatusMap.entrySet();
        for (Map.Entry<String, String> entry : symStatusSet) {
          String symbol = entry.getKey();
          SymbolStatus newStatus = new SymbolStatus(entry.getValue());
          // A controller is created only for rules with at least one stored symbol.
          RuleController controller = getOrCreateRuleManager(rule);

          // Writes the map directly rather than through addStatus, so reloading fires no callbacks
          // and queues no save or publish.
          if (controller.getStatus(symbol) == null) controller.ruleStatusMap.put(symbol, newStatus);
        }
      }
    } catch (Exception e) {
      Log.error(CLASS_NAME, "loadSymbolRuleStatus", "Error loading symbols status from config table.", e);
    }
  }

  /**
   * Synchronized so that two threads asking for the same new rule ID share one controller instead
   * of one replacing the other.
   */
  private synchronized RuleController getOrCreateRuleManager(SymbolRule rule) {
    RuleController controller = ruleCodeControllerMap.get(rule.getRuleID());
    if (controller == null) {
      controller = new RuleController(rule);
      ruleCodeControllerMap.put(rule.getRuleID(), controller);
    }
    return controller;
  }

  @Override
  public void addSymbolRulesListener(SymbolRule rule, SymbolRulesListener listener) {
    RuleController controller = getOrCreateRuleManager(rule);
    controller.addListener(listener);
  }

  @Override
  public void removeSymbolRulesListener(SymbolRule rule, SymbolRulesListener listener) {
    RuleController controller = getOrCreateRuleManager(rule);
    controller.removeListener(listener);
  }

  @Override
  public void removeSymbolRuleStatus(SymbolRule rule, String... symbols) {
    // Uses get rather than getOrCreateRuleManager, so an unknown rule ID does nothing.
    RuleController controller = ruleCodeControllerMap.get(rule.getRuleID());

    try {
      if (controller == null) return;

      // Only symbols that had a status are reported. Removing A and B when only A is set saves,
      // publishes and notifies with [A]; if none had a status, the method returns early.
      List<String> removedSymbols = controller.removeStatus(Arrays.asList(symbols));
      if (removedSymbols.size() == 0) return;

      if (rule.toPersist()) {
        // notify needs the monitor to be held. The saver later reads the rule's whole current map,
        // so it stores the state at save time, not at this call.
        synchronized (saveSymbolRuleIDSet) {
          saveSymbolRuleIDSet.add(rule.getRuleID());
          saveSymbolRuleIDSet.notify();
        }
      }

      if (rule.toPublish()) {
        AlgorithmManager.sendSharedObject(new SymbolStatusUpdate(rule, removedSymbols, null, SymbolStatusUpdate.DELETE));
      }
    } catch (Throwable th) {
      Log.error(CLASS_NAME, "removeSymbolRuleStatus", "Error removing symbols status.", th);
    }
  }

  @Override
  public void setSymbolRuleStatus(SymbolRule rule, RuleStatus newStatus, String... symbols) {
    RuleController controller = getOrCreateRuleManager(rule);

    try {
      SymbolStatus symStatus = new SymbolStatus(newStatus);
      // Symbols already holding the same status ID are skipped and keep their old set date:
      // setting X on A and B when A already has X changes only B. All changed symbols share this
      // one SymbolStatus and its timestamp.
      List<String> changedSymbols = controller.addStatus(Arrays.asList(symbols), symStatus);
      if (changedSymbols.size() == 0) return;

      if (rule.toPersist()) {
        synchronized (saveSymbolRuleIDSet) {
          saveSymbolRuleIDSet.add(rule.getRuleID());
          saveSymbolRuleIDSet.notify();
        }
      }

      if (rule.toPublish()) {
        AlgorithmManager.sendSharedObject(new SymbolStatusUpdate(rule, changedSymbols, symStatus, SymbolStatusUpdate.UPDATE));
      }
    } catch (Throwable th) {
      Log.error(CLASS_NAME, "setSymbolRuleStatus", "Error setting symbols status.", th);
    }
  }

  private Map<String, String> getSymbolStatusStringToPersist(String ruleID) {
    RuleController controller = ruleCodeControllerMap.get(ruleID);
    Map<String, String> mapToSave = new HashMap<String, String>();
    // The controller always exists here, because a rule ID is queued only after its controller was
    // found or created, and controllers are never removed. The strings use the format that
    // loadSymbolRuleStatus parses back.
    Map<String, SymbolStatus> symMap = controller.ruleStatusMap;
    Set<Map.Entry<String, SymbolStatus>> set = symMap.entrySet();
    for (Map.Entry<String, SymbolStatus> entry : set) {
      String key = entry.getKey();
      String value = entry.getValue().toPersistString();
      mapToSave.put(key, value);
    }
    return mapToSave;
  }

  @Override
  public SymbolStatus getSymbolRuleStatus(SymbolRule rule, String symbol) {
    RuleController controller = ruleCodeControllerMap.get(rule.getRuleID());
    if (controller != null) return controller.getStatus(symbol);
    return null;
  }

  @Override
  public Map<String, SymbolStatus> getAllSymbolRuleStatus(SymbolRule rule) {
    RuleController controller = ruleCodeControllerMap.get(rule.getRuleID());
    // Returns the controller's live map, not a copy, so writing to it bypasses listeners, saving
    // and publishing. Returns null when the rule ID was never seen.
    if (controller != null) return controller.getAllStatus();
    return null;
  }

  @Override
  public void shutdown() {
    ClientSideProcessor.getInstance().removeObjectListener(sharedEvtListener);
    // shutdownNow interrupts the saver, whose wait then ends its loop, so rule IDs still queued
    // are not written. shutdown lets queued listener callbacks finish.
    executorService.shutdownNow();
    executor.shutdown();
  }

  private class RuleController {
    private final SymbolRule symbolRule;
    private final Map<String, SymbolStatus> ruleStatusMap = new ConcurrentHashMap<String, SymbolStatus>();
    private final List<SymbolRulesListener> listeners = Collections.synchronizedList(new ArrayList<SymbolRulesListener>());

    public RuleController(SymbolRule rule) {
      symbolRule = rule;
    }

    public SymbolStatus getStatus(String symbol) {
      return ruleStatusMap.get(symbol);
    }

    public Map<String, SymbolStatus> getAllStatus() {
      return ruleStatusMap;
    }

    public List<String> removeStatus(List<String> symbols) {
      final List<String> removedSymbols = new ArrayList<String>();

      for (String symbol : symbols) {
        SymbolStatus symStatus = ruleStatusMap.remove(symbol);
        if (symStatus != null) removedSymbols.add(symbol);
      }

      if (removedSymbols.size() == 0) return removedSymbols;

      executor.execute(new Runnable() {
        public void run() {
            // Holding the list lock for the whole loop makes addListener and removeListener wait
            // until dispatch ends, since synchronizedList's own methods lock the same list.
            synchronized (listeners) {
              for (SymbolRulesListener listener : listeners) listener.symbolRemoved(symbolRule, removedSymbols);
            }
        }
      });

      return removedSymbols;
    }

    public List<String> addStatus(List<String> symbols, final SymbolStatus symStatus) {
      final List<String> changedSymbols = new ArrayList<String>();

      for (String symbol : symbols) {
        SymbolStatus currentStatus = getStatus(symbol);
        if (currentStatus != null && currentStatus.getStatusID().equals(symStatus.getStatusID())) continue;

        changedSymbols.add(symbol);
        ruleStatusMap.put(symbol, symStatus);
      }

      if (changedSymbols.size() == 0) return changedSymbols;

      executor.execute(new Runnable() {
        public void run() {
          synchronized (listeners) {
            for (SymbolRulesListener listener : listeners) listener.statusUpdated(symbolRule, changedSymbols, symStatus);
          }
        }
      });

      return changedSymbols;
    }

    public void addListener(SymbolRulesListener listener) {
      synchronized(listeners) {
        if (!listeners.contains(listener)) listeners.add(listener);
      }
    }

    public void removeListener(SymbolRulesListener listener) {
      listeners.remove(listener);
    }
  }

  /**
   * The message broadcast to other instances and received by SharedEventListener. It travels
   * serialized, so its rule, status and symbol list must be serializable. symbolStatus is null for
   * DELETE.
   */
  private static class SymbolStatusUpdate implements Serializable {
    public static final long serialVersionUID = 0;
    public static final short DELETE = 0;
    public static final short UPDATE = 1;
    public final int updateCode;
    public final SymbolRule symbolRule;
    public final SymbolStatus symbolStatus;
    public final List<String> symbols;

    public SymbolStatusUpdate(SymbolRule symbolRule, List<String> symbols, SymbolStatus symbolStatus, short updateCode) {
      this.symbolStatus = symbolStatus;
      this.symbolRule = symbolRule;
      this.symbols = symbols;
      this.updateCode = updateCode;
    }

    @Override
    public String toString() {
      String text = null;

      if (updateCode == DELETE) text = "DELETE";
      else if (updateCode == UPDATE) text = "UPDATE";

      return "[" + text + "," + symbolRule.getRuleID() + "," + symbols + "," + symbolStatus + "]";
    }
  }

  private class SharedEventListener implements ObjectListener {
    @Override
    public void handleObject(Object object) {
      if (!(object instanceof SymbolStatusUpdate)) return;

      SymbolStatusUpdate ssUpdate = (SymbolStatusUpdate) object;
      Log.info(CLASS_NAME, "setSymbolRuleStatus", "Received event to update SymbolRule. " + ssUpdate);
      String ruleCode = ssUpdate.symbolRule.getRuleID();
      List<String> symbols = ssUpdate.symbols;

      // Applies the update through the controller, so local listeners are notified. Unlike the
      // public setters, this queues no save and publishes nothing, so a received update is not
      // sent on again. Codes other than DELETE and UPDATE are ignored.
      RuleController controller = getOrCreateRuleManager(ssUpdate.symbolRule);

      if (ssUpdate.updateCode == SymbolStatusUpdate.DELETE) controller.removeStatus(symbols);
      else if (ssUpdate.updateCode == SymbolStatusUpdate.UPDATE) controller.addStatus(symbols, ssUpdate.symbolStatus);
    }
  }

  private class SaveMessageHandler implements Runnable {
    IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();
    @Override
    public void run() {
      // Interruption ends the loop. Every other failure is logged and the loop carries on.
      while (true) {
        try {
          Set<String> localsaveSymbolRuleIDSet = null;
          synchronized (saveSymbolRuleIDSet) {
            while (saveSymbolRuleIDSet.isEmpty()) saveSymbolRuleIDSet.wait();
            localsaveSymbolRuleIDSet = new HashSet<String>(saveSymbolRuleIDSet);
            saveSymbolRuleIDSet.clear();
          }
          for (String ruleID : localsaveSymbolRuleIDSet) {
            Map<String, String> symbolStatusMap = getSymbolStatusStringToPersist(ruleID);
            configUtil.saveObject(USER_ID, CONFIG_TYPE, ruleID, symbolStatusMap);
          }
        } catch (InterruptedException ex) {
          return;
        } catch (Throwable ex) {
          // The batch was already cleared, so a rule whose save failed is written again only after
          // its next change queues it.
          Log.error("SymbolRulesManager.SaveMessageHandler", "run", ex);
        }
      }
    }
  }
}
