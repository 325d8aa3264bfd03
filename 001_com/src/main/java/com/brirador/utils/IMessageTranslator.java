package com.brirador.utils;

import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;

/**
 * <p>Title: Indigo</p>
 * <p>Description:
 * This interface is used by any translators above the server that need to
 * translate messages from one format to another.
 * This is used if a translator is added to the server using a set translator Method in the server.
 * </p>
 */

public interface IMessageTranslator {
    // called when an order needs to be translated
    void translateOrder(ZOrder curOrder);

    // called when an replace needs to be translated
    void translateOrderReplace(OrderReplace curOrderReplace);

    // called when an cancel request needs to be translated
    void translateOrderCancel(OrderCancel curOrderCancel);

    // called when an exec report needs to be translated
    void translateExecution(Execution curExec);

    // called when an cancel reject request needs to be translated
    void translateCancelReject(CancelReject curCancelReject);
}
