/*
 * Attaches a StatisticalLogHandler to the JDK logger named after Log's class and turns what it
 * gathers into one grouped statistical message. The constructor calls addLogHandler, so getMessage
 * always reads from the handler this instance holds. getMessage wraps each triggering record in a
 * child message keyed by its short description and lists the children under the grouped-message
 * key. removeHandler detaches and closes every StatisticalLogHandler on that logger, not only the
 * one held here.
 */
package com.aldavio.utils.statistics.service;

import com.brirador.utils.Log;
import com.brirador.utils.logging.LogLevel;
import com.aldavio.utils.statistics.IService;
import com.aldavio.utils.statistics.StatisticsUtil;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.data.StatisticalMessage;
import com.aldavio.utils.statistics.logging.StatisticalLogHandler;
import com.aldavio.utils.statistics.logging.TriggeringRecordDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class StatisticalLogHandlerService implements IService {
    
    /**
     * Replaced on each addLogHandler call; getMessage reads only the current one, so records
     * collected by a replaced handler are never reported.
     */
    private StatisticalLogHandler logHandler;

    public StatisticalLogHandlerService() {
        addLogHandler();
    }

    /**
     * Creates a <b><tt>StatisticalLogHandler</tt></b>.
     *  And sets the 
     * <b><tt>LogLevel#ALL</tt></b> as the <b>Log Level</b>
     */
    public void addLogHandler() {
        logHandler = new StatisticalLogHandler();
        logHandler.setLevel(LogLevel.ALL);
        Logger logger = Logger.getLogger(Log.class.getName());
        Handler[] allHandlers = logger.getHandlers();
        // Removes any StatisticalLogHandler already on the logger, such as one left by an earlier
        // instance, so the old handler stops receiving records alongside the new one.
        for(Handler handler : allHandlers){
            if(handler instanceof StatisticalLogHandler){
//                  @TODO - Check how to decide the priority of the Handlers so that we 
//                  have control of adding, removing Handlers.
                logger.removeHandler(handler);
            }
        }
        Log.addHandler(logHandler);
    }

    /**
     * Removes the Log Handler from the Logger.
     * @throws Exception
     */
    public void removeHandler() throws Exception {
        Logger logger = LogManager.getLogManager().getLogger(Log.class.getName());
        boolean isHandlerRemoved = false;
        Handler[] allHandlers = logger.getHandlers();
        for(Handler handler : allHandlers){
            if(handler instanceof StatisticalLogHandler){
                logger.removeHandler(handler);
                handler.close();
                isHandlerRemoved = true;
            }
        }
        // Throws when no StatisticalLogHandler was found, for example when removeHandler is called
        // twice in a row.
        if(!isHandlerRemoved){
            throw new Exception("Failed removing Handler, Statistical Handler is not running");
        }
    }

    public IMessage getMessage() throws Exception {
        Set<TriggeringRecordDetails> result = logHandler.getStatisticalLogInfo();
        // Returns null rather than an empty group when nothing was triggered.
        if(result.isEmpty()) {
            return null;
        }
        IMessage message = new StatisticalMessage(StatisticsUtil.getCurrentUser(), 
                new Date(), Constants.MESSAGE_TYPE.LOG_INFO.name());
        List<IMessage> messagesList = new ArrayList<IMessage>();
        for(TriggeringRecordDetails details : result) {
            // Each child keeps its record's own trigger time; exception records are typed
            // LOG_INFO, other matches SEARCH_KEYWORD.
            IMessage logMessage = new StatisticalMessage(StatisticsUtil.getCurrentUser(), 
                    details.getTriggerTime(), 
                    details.isException() ? 
                            Constants.MESSAGE_TYPE.LOG_INFO.name() : 
                                Constants.MESSAGE_TYPE.SEARCH_KEYWORD.name());
            logMessage.setString(details.getShortDesription(), details.getDetails());
            messagesList.add(logMessage);
        }
        // The key is the numeric type id turned into a string by concatenation.
        message.setList(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID.getMsgType() + "", 
                messagesList);
        return message;
    }

    public String getName() {
        return Constants.SERVICE.STATISTICAL_LOG_HANDLER.name();
    }
    
}
