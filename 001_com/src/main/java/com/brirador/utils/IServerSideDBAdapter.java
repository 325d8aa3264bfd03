package com.brirador.utils;

/**
 *
 * <p>Description:contains the interface to the database layer for the server side</p>
 *
 */
public interface IServerSideDBAdapter {

    }
