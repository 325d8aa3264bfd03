/*
 * Declares an empty public class with no fields or methods.
 */
package com.brirador.utils;

public class GlobalTicketManager
{
}
