package com.brirador.sahara.communicator;

import com.brirador.message.SettlementInstructions;

/**
 * Unlike most listeners here, settlement instructions arrive with the inbound inbox set. Handlers
 * must not treat them as outbound traffic.
 */
public interface ISettlementInstructionsListener {

    /**   This handles incoming settlement messages from Indigo.
     *
     * @see com.brirador.sahara.communicator.ISettlementInstructionsListener#handleSettlementInstructions(com.brirador.message.SettlementInstructions)
     *
     * @param settlementInstructions    The SettlementInstructions message to
     *                                   handle. It is always assumed that the
     *                                   SettlementInstructions's inbox has been
     *                                   set to the inbound inbox before this
     *                                   method is called.
     */
    public void handleSettlementInstructions(SettlementInstructions settlementInstructions);

}
