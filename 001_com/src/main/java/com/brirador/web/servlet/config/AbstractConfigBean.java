package com.brirador.web.servlet.config;

import java.io.Serializable;

/**
 * Base of the beans behind the configuration web pages: the outcome of the page's last action as
 * a status code (defined by each bean, 0 = none) and a text to show.
 */
public abstract class AbstractConfigBean implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int status;

	protected String statusString = "";
}
