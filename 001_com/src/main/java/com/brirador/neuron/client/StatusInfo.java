package com.brirador.neuron.client;

import java.io.Serializable;
import java.util.Date;

/**
 * The state of a connection or service as reported to status listeners and shown in status
 * tables: 0 down, 1 warning or in between, 2 up; a description; and the time of the report.
 */
public class StatusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;

    private String description;

    private Date time;

    /**
     * An empty status; callers set its fields.
     */
    public StatusInfo() {
    }

    /**
     * A status stamped with the current time.
     */
    public StatusInfo(int status, String description) {
        this(status, description, new Date());
    }

    public StatusInfo(int status, String description, Date time) {
        this.status = status;
        this.description = description;
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
