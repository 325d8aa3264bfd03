package com.aldavio.message.spec;

public class StaticFixDataFactory extends AbstractFixDataFactory {
  // Adds the standard header fields, in message order, to the header.
  private void initHeader() {
    AbstractIFieldParent header = this.header;
    // BeginString, BodyLength and MsgType must stay the first three header fields in FIX, so the
    // order of these calls matters. The flag is true exactly for the fields FIX requires in every
    // header.
    header.addIField(nameFieldMap.get("BeginString"), true);
    header.addIField(nameFieldMap.get("BodyLength"), true);
    header.addIField(nameFieldMap.get("MsgType"), true);
    header.addIField(nameFieldMap.get("SenderCompID"), true);
    header.addIField(nameFieldMap.get("TargetCompID"), true);
    header.addIField(nameFieldMap.get("OnBehalfOfCompID"), false);
    header.addIField(nameFieldMap.get("DeliverToCompID"), false);
    // Each length field is added directly before the data field whose byte count it carries. Keep
    // such pairs adjacent and in this order.
    header.addIField(nameFieldMap.get("SecureDataLen"), false);
    header.addIField(nameFieldMap.get("SecureData"), false);
    header.addIField(nameFieldMap.get("MsgSeqNum"), true);
    header.addIField(nameFieldMap.get("SenderSubID"), false);
    header.addIField(nameFieldMap.get("SenderLocationID"), false);
    header.addIField(nameFieldMap.get("TargetSubID"), false);
    header.addIField(nameFieldMap.get("TargetLocationID"), false);
    header.addIField(nameFieldMap.get("OnBehalfOfSubID"), false);
    header.addIField(nameFieldMap.get("OnBehalfOfLocationID"), false);
    header.addIField(nameFieldMap.get("DeliverToSubID"), false);
    header.addIField(nameFieldMap.get("DeliverToLocationID"), false);
    header.addIField(nameFieldMap.get("PossDupFlag"), false);
    header.addIField(nameFieldMap.get("PossResend"), false);
    header.addIField(nameFieldMap.get("SendingTime"), true);
    header.addIField(nameFieldMap.get("OrigSendingTime"), false);
    header.addIField(nameFieldMap.get("XmlDataLen"), false);
    header.addIField(nameFieldMap.get("XmlData"), false);
    header.addIField(nameFieldMap.get("MessageEncoding"), false);
    header.addIField(nameFieldMap.get("LastMsgSeqNumProcessed"), false);
    header.addIField(nameFieldMap.get("OnBehalfOfSendingTime"), false);
  }
  // Adds the standard trailer fields, in message order, to the trailer.
  private void initTrailer() {
    AbstractIFieldParent trailer = this.trailer;
    trailer.addIField(nameFieldMap.get("SignatureLength"), false);
    trailer.addIField(nameFieldMap.get("Signature"), false);
    // FIX requires CheckSum to be the final field of every message, so it must stay last.
    trailer.addIField(nameFieldMap.get("CheckSum"), true);
  }
}
