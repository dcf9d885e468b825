/*
 * Runs the binary receiver on its own thread with JMS and zip settings, and checks that two queued
 * messages end up as two .zip files holding their bodies.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

public class WmqRecvBinaryDemoTest {
	@Test
	public void writesEachMessageToAZipFile() throws Exception {
		File folder = TestQueue.folder("target/recv");
		Properties p = TestQueue.settings("RECV", folder.getPath());
		p.setProperty("MQTYPE", "JMS");
		p.setProperty("isZip", "true");
		TestQueue.write(p, "mqrecv.properties");
		// A daemon thread cannot keep the JVM alive after the tests end.
		Thread receiver = new Thread(() -> WmqRecvBinaryDemo.main(new String[0]));
		receiver.setDaemon(true);
		receiver.start();
		TestQueue.put("RECV", "first", "second");
		List<String> expected = Arrays.asList("first", "second");
		List<String> bodies = new ArrayList<>();
		// Polls up to 100 times at 100 ms; sorting hides listing order, and isFile skips the sub
		// folder.
		for (int i = 0; i < 100 && !expected.equals(bodies); i++) {
			Thread.sleep(100);
			bodies.clear();
			for (File file : folder.listFiles()) {
				if (file.isFile()) {
					assertTrue(file.getName().endsWith(".zip"));
					bodies.add(new String(Files.readAllBytes(file.toPath())));
				}
			}
			Collections.sort(bodies);
		}
		assertEquals(expected, bodies);
	}
}
