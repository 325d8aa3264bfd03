package com.brirador.utils;

import java.util.Vector;

/**
 * Common base of the project's Vector-backed data lists (BasketVector).
 */
public class Vector_ extends Vector {

    private static final long serialVersionUID = 1L;
}
