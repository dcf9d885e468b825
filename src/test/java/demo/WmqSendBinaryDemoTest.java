/*
 * Runs the binary sender against a folder holding files named first and second, and checks what
 * reaches the queue for JMS, for a missing folder and for an unknown type.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.jms.BytesMessage;

import org.junit.Test;

public class WmqSendBinaryDemoTest {
	static Properties settings(String queue, String type) throws Exception {
		Properties p = TestQueue.settings(queue, TestQueue.folder("target/send-binary", "first", "second").getPath());
		p.setProperty("MQTYPE", type);
		// FileName is left empty, so every test runs the demo with no name given.
		p.setProperty("FileName", "");
		TestQueue.write(p, "mqsend.properties");
		return p;
	}

	@Test
	public void sendsEveryFileOverJmsNamedByDefault() throws Exception {
		settings("SEND.JMS", "JMS");
		WmqSendBinaryDemo.main(new String[0]);
		List<String> bodies = new ArrayList<>();
		for (BytesMessage message : TestQueue.takeAll("SEND.JMS")) {
			assertEquals("888888", message.getJMSCorrelationID());
			bodies.add(TestQueue.body(message));
		}
		// Sorted because folder listing order, and so send order, is not fixed.
		Collections.sort(bodies);
		assertEquals(Arrays.asList("first", "second"), bodies);
	}

	@Test
	public void releasesTheSenderWhenTheFolderIsMissing() throws Exception {
		Properties p = settings("SEND.MISSING", "JMS");
		p.setProperty("filepath", "target/missing");
		TestQueue.write(p, "mqsend.properties");
		// The broker's client count is taken before and after; an equal count means the demo
		// closed its connection despite the failure.
		int connections = TestQueue.connections();
		WmqSendBinaryDemo.main(new String[0]);
		assertEquals(connections, TestQueue.connections());
	}

	@Test
	public void unknownTypeSendsNothing() throws Exception {
		settings("SEND.UNKNOWN", "FTP");
		WmqSendBinaryDemo.main(new String[0]);
		assertTrue(TestQueue.takeAll("SEND.UNKNOWN").isEmpty());
	}
}
