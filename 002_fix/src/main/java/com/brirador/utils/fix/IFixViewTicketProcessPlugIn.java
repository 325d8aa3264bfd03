/*
 * Declares a plug-in hook taking view, excluded and included ticket lists.
 */
package com.brirador.utils.fix;

import java.util.List;

public interface IFixViewTicketProcessPlugIn
{
    public void processTickets(List viewList, List excludedList, List includedList) throws Exception;
}
