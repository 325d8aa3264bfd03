/*
 * Holds the allowed IOI type and the actionable flag for one inbound destination, as built by
 * InboundIOIFilterManager.
 */
package com.aldavio.ioi.filter;

import com.aldavio.config.ConfigDescriptorConstants.InboundIOIFilterConfigDescriptor;

public class IOIFilterConfigBean {

    /**
     * This can be null when no AllowIOIType display name matched the configured text.
     */
    private InboundIOIFilterConfigDescriptor.AllowIOIType allowIOIType;
    private boolean actionableIOI = false;

    public IOIFilterConfigBean(InboundIOIFilterConfigDescriptor.AllowIOIType _allowIOIType, boolean _actionable) {
        allowIOIType = _allowIOIType;
        actionableIOI = _actionable;
    }

    public boolean isActionableIOI() {
        return actionableIOI;
    }

    public InboundIOIFilterConfigDescriptor.AllowIOIType getAllowIOIType() {
        return allowIOIType;
    }

}
