package com.brirador.utils;

import java.awt.Component;

/**
 * The method returns one boolean for the whole symbol array, not one result per symbol.
 */
public interface ISecurityValidator {
    // this validates all the symbols and displays an error message if not found
    boolean checkValidSymbols(String[] symbols, Component calledFromPanel);
}
