/*
 * Checks that StreamingQueryManager reports a query the level 1 adapter refuses to every source
 * that asks it, each time. getQueryId is overridden so sources A and B share the query id "IBM".
 * The listener queues the source ID of each error, and each poll waits up to 5 s.
 */
package com.brirador.sahara.quotefeed.query;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2;
import com.brirador.utils.properties.PropertyFile;

/**
 * Streaming queries shared by the sources that ask the same query, on the level 1 adapter.
 */
public class StreamingQueryManagerTest {

    @Test(timeout = 20000)
    public void sourcesOfAQueryTheAdapterRefusesAreToldEachTime() throws Exception {
        Properties props = new Properties();
        props.setProperty("QUOTE_FEED1QADAPTER_NAME", RandomQuoteFeed2.class.getName());
        PropertyFile.getInstance().init(props);
        // the test feed takes no queries
        QuoteManager.getInstance().init(new QuoteAdapterFactory());
        final BlockingQueue<String> errors = new LinkedBlockingQueue<String>();
        // This listener ignores data; only error callbacks matter here.
        StreamingQueryManager manager = new StreamingQueryManager(new QueryResultQueueListener() {
            public void processData(String sourceID, List data, boolean historic, boolean moreHistoric) {
            }

            public void handleError(String sourceID, QueryError queryError) {
                errors.add(sourceID);
            }
        }) {
            // Every call maps to "IBM", so B's query is the same one A already asked.
            public String getQueryId(String sourceID, DataType dataType, QueryType queryType, List selectFields,
                    Map whereFields) {
                return "IBM";
            }
        };
        // Data type, query type and fields are null because the overridden getQueryId ignores
        // them.
        manager.executeQuery("A", null, null, null, null);
        assertEquals("A", errors.poll(5, TimeUnit.SECONDS));
        // B must get its own error even though the query id is already known from A.
        manager.executeQuery("B", null, null, null, null);
        assertEquals("B", errors.poll(5, TimeUnit.SECONDS));
    }
}
