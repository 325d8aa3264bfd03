/*
 * Single-method callback that hands a java.sql.Connection to its implementer.
 */
package com.brirador.zclasses;

import java.sql.Connection;

public interface CloseConnectionListener {
    void closeConnection(Connection conn);
}
