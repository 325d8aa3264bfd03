/*
 * Checks how decorateMessageForBrokerAlgos fills in broker algo fields. Root is pointed at a
 * temporary folder, and conf/StrategyMapping.txt is written there with a header and rows of algo
 * name, algo tag, strategy tag, strategy value and broker. An order whose destination and tag 6001
 * value match a row gets that row's strategy value in field -201 and its algo name in -203. Broker
 * and strategy are matched regardless of case. Orders with no valid matching row get empty strings
 * in both fields.
 */
package com.aldavio.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.message.CustomMessage;
import com.brirador.message.Message;
import com.brirador.utils.properties.PropertyFile;

/**
 * Orders to a broker with algos get the strategy and algo name of &lt;root&gt;/conf/StrategyMapping.txt.
 */
public class DefaultValidatorMethodsTest {

    /**
     * A class rule, so the folder lives across all tests and the file written once in mapping is
     * still there.
     */
    @ClassRule
    public static TemporaryFolder root = new TemporaryFolder();

    @BeforeClass
    public static void mapping() throws Exception {
        Properties p = new Properties();
        p.setProperty("Root", root.getRoot().getPath());
        // PropertyFile is initialised with Root before any order is decorated, since the mapping
        // file is found under Root.
        PropertyFile.getInstance().init(p);
        FileUtils.writeStringToFile(new File(root.newFolder("conf"), "StrategyMapping.txt"),
                "#ALGO NAME,ALGO TAG,STRATEGY TAG,STRATEGY VALUE,BROKER\n"
                + "VWAP,6001,Aggressive,V-AGG,BrokerA\n"
                + "VWAP,6001,Passive,V-PAS,BrokerA\n"
                + "POV,x,Any,Bad,BrokerB\n",
                StandardCharsets.UTF_8);
    }

    private static Message order(String destination, String strategy) {
        Message order = new CustomMessage();
        order.setDestinationName(destination);
        // 6001 is the algo tag of the VWAP rows, and its value is matched against the strategy tag
        // column.
        order.setUserDefinedField(6001, strategy);
        DefaultValidatorMethods.getInstance().decorateMessageForBrokerAlgos(order);
        return order;
    }

    @Test
    public void anOrderToAMappedBrokerGetsTheStrategyValueAndAlgoName() {
        // "brokera" and "PASSIVE" differ in case from the file, yet the Passive row for BrokerA is
        // expected to match.
        Message order = order("brokera", "PASSIVE");
        assertEquals("V-PAS", order.getUserDefinedField(-201));
        assertEquals("VWAP", order.getUserDefinedField(-203));
    }

    @Test
    public void anOrderToABrokerWithoutAValidMappingGetsEmptyFields() {
        Message order = order("BrokerB", "ANY");
        assertEquals("", order.getUserDefinedField(-201));
        assertEquals("", order.getUserDefinedField(-203));
        // BrokerA has mappings, but none for strategy "UNKNOWN", so the fields are still empty.
        assertEquals("", order("BrokerA", "UNKNOWN").getUserDefinedField(-201));
    }
}
