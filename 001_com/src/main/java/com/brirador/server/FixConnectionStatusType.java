/*
 * The states of the engine or a session; FixConnectionStatus starts at UNKNOWN.
 */
package com.brirador.server;

import java.io.Serializable;

public enum FixConnectionStatusType implements Serializable {
  UNKNOWN,
  UP,
  DOWN
}
