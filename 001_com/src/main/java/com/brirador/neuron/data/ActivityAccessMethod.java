package com.brirador.neuron.data;

import com.brirador.message.TicketMessage;
import com.brirador.neuron.client.IRollup;

/**
 * This class defines a column in an activities table.  For simplicity, this class assumes that
 * all columns contain only values from TicketMessage activities.
 */
public abstract class ActivityAccessMethod extends AbstractAccessMethod {
    private static final Class DEFAULT_OBJECT_CLASS = TicketMessage.class;
    private static final String DEFAULT_OBJECT_NAME = "activity";


    public ActivityAccessMethod(String columnName, String code,
                                Class valueClass, int columnFormat,
                                IRollup rollup) {
        // Always UNEDITABLE, so the inherited setValue always throws.
        super(DEFAULT_OBJECT_CLASS, DEFAULT_OBJECT_NAME, columnName, code,
            valueClass, columnFormat, UNEDITABLE, rollup);
    }

    @Override
    public Object getValue(Object object) {
        // Objects that are not TicketMessages, including null, yield null instead of failing a
        // cast.
        if (object instanceof TicketMessage) {
            return getValue((TicketMessage) object);
        }
        return null;
    }

    /**
     * This method gets the value of the column for the specified activity.
     *
     * @param tm the TicketMessage which contains values about the activity
     * @return the value for the column in the object specified.
     */
    public abstract Object getValue(TicketMessage tm);
}
