/*
 * Blocks every add, edit and remove on the client-side security master, leaving reads to
 * ClientSideSecurityMaster. Each single-item method wraps its argument in a one-element array and
 * calls the array form, which throws UnsupportedOperationException. Overriding only the array form
 * therefore changes both paths.
 */
package com.brirador.utils.securitymaster;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;

public class ReadOnlyClientSideSecurityMaster extends ClientSideSecurityMaster {


    /* (non-Javadoc)
     * @see com.brirador.utils.securitymaster.ClientSideSecurityMaster#addSecurity(com.brirador.base.Security)
     */
    @Override
    public void addSecurity(Security security) throws Exception {
        // Delegating instead of throwing here keeps one refusal point per operation, and the
        // superclass's single-item add is never reached.
        addSecurity(new Security[]{security});

    }

    /* (non-Javadoc)
     * @see com.brirador.utils.securitymaster.ClientSideSecurityMaster#addSecurity(com.brirador.base.Security[])
     */
    @Override
    public void addSecurity(Security[] security) throws Exception {
        // Thrown before any superclass code runs, so nothing in the security master changes.
        throw new UnsupportedOperationException("New securities cannot be added in SMF read only mode");

    }

    /* (non-Javadoc)
     * @see com.brirador.utils.securitymaster.ClientSideSecurityMaster#editSecurity(com.brirador.base.EditSecurity)
     */
    @Override
    public void editSecurity(EditSecurity editSecurity) throws Exception {
        // Routed to the array form so that both edit signatures end in the same refusal.
        editSecurity(new EditSecurity[] {editSecurity});

    }

    /* (non-Javadoc)
     * @see com.brirador.utils.securitymaster.ClientSideSecurityMaster#editSecurity(com.brirador.base.EditSecurity[])
     */
    @Override
    public void editSecurity(EditSecurity[] editSecurity) throws Exception {
        // Same refusal as add: no superclass edit runs.
        throw new UnsupportedOperationException("Securities cannot be edited in SMF read only mode");
    }

    /* (non-Javadoc)
     * @see com.brirador.utils.securitymaster.ClientSideSecurityMaster#removeSecurity(java.lang.String)
     */
    @Override
    public void removeSecurity(String symbol) throws Exception {
        // Routed to the array form so that both remove signatures end in the same refusal.
        removeSecurity(new String[] {symbol});

    }

    /* (non-Javadoc)
     * @see com.brirador.utils.securitymaster.ClientSideSecurityMaster#removeSecurity(java.lang.String[])
     */
    @Override
    public void removeSecurity(String[] symbols) throws Exception {
        // Thrown before any superclass code runs, so no symbol is removed.
        throw new UnsupportedOperationException("Securities cannot be removed in SMF read only mode");

    }

}
