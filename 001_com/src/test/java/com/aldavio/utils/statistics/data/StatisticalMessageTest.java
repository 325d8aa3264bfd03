package com.aldavio.utils.statistics.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;

/**
 * Statistics travel from the clients to the server as serialized StatisticalMessages.
 */
public class StatisticalMessageTest {

    private static IMessage copy(IMessage message) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(message);
        out.close();
        return (IMessage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    private static IMessage disk(String name, String free) {
        IMessage disk = new StatisticalMessage();
        disk.setString("Name", name);
        disk.setString("FreeMem", free);
        return disk;
    }

    @Test
    public void aNestedMessageArrivesWhole() throws Exception {
        IMessage message = new StatisticalMessage("trader", new Date(1700000000000L), "DISK_INFO", "SERVER1");
        message.setString("Host", "box1");
        message.setList("Disks", new LinkedHashSet<IMessage>(Arrays.asList(disk("C:", "30"), disk("D:", "20"))));

        IMessage arrived = copy(message);

        assertNotSame(message, arrived);
        assertEquals(message, arrived);
        assertEquals("trader", arrived.getUser());
        assertEquals(new Date(1700000000000L), arrived.getSendingTime());
        assertEquals("DISK_INFO", arrived.getMessageType());
        assertEquals("SERVER1", arrived.getServerID());
        assertEquals("box1", arrived.getKeyValueMap().get("Host"));
        List<String> free = new ArrayList<String>();
        for (IMessage disk : arrived.getValueList("Disks")) {
            free.add(disk.getKeyValueMap().get("Name") + "=" + disk.getKeyValueMap().get("FreeMem"));
        }
        assertEquals(Arrays.asList("C:=30", "D:=20"), free);
        assertEquals(message.getMessageString(), arrived.getMessageString());
    }

    @Test
    public void absentHeaderFieldsStayAbsent() throws Exception {
        IMessage arrived = copy(disk("E:", "1"));
        assertNull(arrived.getUser());
        assertNull(arrived.getMessageType());
        assertEquals("E:", arrived.getKeyValueMap().get("Name"));
    }
}
