package com.brirador.sahara.communicator;

import com.brirador.message.CustomMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomMessageRawStringListener implements IRawStringListener {
    private List<ICustomMessageListener> customMessageListeners = Collections
            .synchronizedList(new ArrayList<>());

    public CustomMessageRawStringListener() {
        super();
    }

    @Override
    public void handleRawString(String rawString) {
        CustomMessage customMessage = new CustomMessage(rawString, "\u0001");

        synchronized (customMessageListeners) {
            for (int i = 0; i < customMessageListeners.size(); i++) {
                ICustomMessageListener customMessageListener = customMessageListeners
                        .get(i);
                customMessageListener.handleCustomMessage(customMessage);
            }
        }
    }

    public void addCustomMessageListener(ICustomMessageListener customMessageListener) {
        addCustomMessageListener(customMessageListener, true);
    }

    public void addCustomMessageListener(ICustomMessageListener customMessageListener,
                                         boolean addLast) {
        if (addLast)
            customMessageListeners.add(customMessageListener);
        else
            customMessageListeners.add(0, customMessageListener);
    }

    public void removeCustomMessageListener(ICustomMessageListener customMessageListener) {
        customMessageListeners.remove(customMessageListener);
    }
}
