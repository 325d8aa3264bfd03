/*
 * Serializable type with no fields or methods of its own.
 */
package com.brirador.neuron.client;

import java.io.Serializable;

public class TicketInfo implements Serializable {

}
