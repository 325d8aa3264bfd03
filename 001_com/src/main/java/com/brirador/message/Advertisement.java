/*
 * Declares an empty class with no fields or methods.
 */
package com.brirador.message;

public class Advertisement {
}
