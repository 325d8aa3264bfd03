/*
 * Serializable snapshot of HA server statuses keyed by server name. It keeps the caller's map
 * reference and reads names, per-server status and its string form from it.
 */
package com.brirador.basketserver;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class ServerStatusEvent implements Serializable {

    private static final long serialVersionUID = 00L;
    private Map<String, HAServerStatus> serverStatusMap;

    public ServerStatusEvent(Map<String, HAServerStatus> serverStatusMap) {
        this.serverStatusMap = serverStatusMap;
    }
    
    /**
     * Returns the map's own key set, so it reflects later changes to the map passed in.
     */
    public Set<String> getServerNames(){
        return serverStatusMap.keySet();        
    }
    
    public HAServerStatus getStatus(String serverName){
        return serverStatusMap.get(serverName);
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (HAServerStatus haServerStatus : serverStatusMap.values()) {
            if(first){
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(haServerStatus);
        }
        return sb.toString();
    }
}
