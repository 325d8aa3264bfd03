package com.aldavio.configuration;

/**
 * Builds the default config of a description whose default is not a plain value.
 */
public interface IDefaultValueProvider {

    Config getDefaultConfig() throws Exception;
}
