/*
 * Declares an empty public class with no fields or methods.
 */
package com.brirador.neuron.client;

public class GlobalFillProcessor
{	
}
