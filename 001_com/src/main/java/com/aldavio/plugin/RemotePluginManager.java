/*
 * Publishes plugin events on a JMS topic and turns the replies into a text summary for a
 * StatusListener. getInstance creates one shared instance and, on every call until a topic has
 * started, retries init, logging failures instead of throwing. reloadPlugin reports failure
 * through the listener at once while no topic is set. Otherwise publishPluginEvent wraps the event
 * in an ObjectMessage and sends it with topic.request, whose reply listener builds one line per
 * user from each PluginReplyEvent.
 */
package com.aldavio.plugin;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.util.JMSTopic;
import com.aldavio.library.util.StatusListener;

import java.util.Map;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public class RemotePluginManager
{

  private static RemotePluginManager instance = null;
  private String hostIp;
  private String topicName;
  private JMSTopic topic;
  
  public static synchronized RemotePluginManager getInstance()
  {
    if (instance == null)
    {
      instance = new RemotePluginManager();
    }
    // This check is separate from creation so a failed init is retried, which means callers can
    // get an instance whose topic is still null.
    if (instance.topic == null)
    {
      try
      {
          instance.init();
      }
      catch(Exception e)
      {
          Log.logException(Log.ERROR, e);
      }
    }
    return instance;
  }

  public RemotePluginManager()
  {
      // Defaults to the naming provider from the properties and the topic "topic/configTopic".
      this(PropertyFile.getInstance().getNamingProvider(), "topic/configTopic");
  }

  public RemotePluginManager(String hostIP, String topicName)
  {
      this.hostIp = hostIP;
      this.topicName = topicName;
  }

  public void init() throws Exception
  {
     Log.info(this.getClass().getName(), "init", "Before initializing JMSTopic");
     JMSTopic newTopic = new JMSTopic(this.topicName, this.hostIp, null);
     Log.info(this.getClass().getName(), "init", "After initializing JMSTopic");
     try
     {
         newTopic.setNoLocal(true);
         newTopic.start();
     }
     catch (Exception e)
     {
         // init is tried again on the next getInstance, so the unused connection is closed
         try
         {
             newTopic.close();
         }
         catch (JMSException closeFailure)
         {
             // The close failure is attached as suppressed, so the start failure stays the
             // exception the caller sees.
             e.addSuppressed(closeFailure);
         }
         throw e;
     }
     // The topic is assigned only after start succeeds, so a non-null topic always means a started
     // one.
     this.topic = newTopic;
  }

  public void reloadPlugin(PluginReloadEvent event, StatusListener statusListener)
  {
      if (this.topic == null)
      {
          Log.error(this.getClass().getName(), "reloadPlugin", "Unable to publish plugin events. Topic is not initialized");
          statusListener.failed("Topic is not initialized", new IllegalStateException("Topic is not initialized"));
          return;
      }
      publishPluginEvent(event, statusListener);
  }

  private void publishPluginEvent(PluginEvent event, final StatusListener listener)
  {
      Message msg = null;
      ObjectMessage message;
      try
      {
          // If the message cannot be created, the listener is told and nothing is sent.
          message = this.topic.getTopicSession().createObjectMessage(event);
      } catch (JMSException e)
      {
          Log.logException(Log.ERROR, e);
          listener.failed("Failed to created Message", e);
          return;
      }

      MessageListener responseListener = new MessageListener()
      {
          public void onMessage(Message replyMsg)
          {
              // Replies that are not ObjectMessages are ignored without notifying the listener.
              if(replyMsg instanceof ObjectMessage)
              {
                  ObjectMessage objMsg = (ObjectMessage) replyMsg;
                  Object obj = null;
                  try
                  {
                    obj = objMsg.getObject();
                  }
                  catch(JMSException e)
                  {
                      Log.logException(Log.ERROR, e);
                      // After a read failure obj stays null, so the check below fails and
                      // succeeded is not also called.
                      listener.failed("Failed to read reply Message", e);
                  }

                  if(obj instanceof PluginReplyEvent)
                  {
                      PluginReplyEvent replyEvent = (PluginReplyEvent) obj;
                      Map<String, OutcomeEvent> userIdToOutcomeEvent = replyEvent.getUserIdToOutcomeEvent();
                      Set<String> userIdSet = userIdToOutcomeEvent.keySet();
                      StringBuffer sb = new StringBuffer();
                      // Builds one line per user, e.g. "User : u1 Reload Event : Successful"; a
                      // failed outcome adds its result and its throwable's message.
                      for (String userId : userIdSet)
                      {
                          OutcomeEvent outcome = userIdToOutcomeEvent.get(userId);
                          sb.append("User : " + userId + " Reload Event : " +
                                  (outcome.isEventSuccessful() ?
                                          "Successful" :
                                          "Failed. Reason : " + outcome.getResult() + ": " + outcome.getThrowable().getMessage() ));
                          sb.append("\n");
                      }
                      // Called once per reply message received, even when every user in it failed.
                      listener.succeeded(sb.toString());
                  }
              }
          }
      };

      try
      {
          // Any failure to send is logged and reported to the listener instead of being thrown.
          this.topic.request(message, responseListener);
      }
      catch(Exception e)
      {
          Log.logException(Log.ERROR, e);
          listener.failed("Failed to send Message", e);
      }
  }

  public static void main(String[] args)
  {
  }

}
