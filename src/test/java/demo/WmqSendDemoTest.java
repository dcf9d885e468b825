package demo;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.jms.BytesMessage;

import org.junit.Test;

public class WmqSendDemoTest {
	@Test
	public void sendsEveryFileOfTheFolderLoopTimes() throws Exception {
		Properties p = TestQueue.settings("SEND.FILE", TestQueue.folder("target/send-file", "first", "second").getPath());
		p.setProperty("loop", "2");
		TestQueue.write(p, "mqsend.properties");
		WmqSendDemo.main(new String[0]);
		List<String> bodies = new ArrayList<>();
		for (BytesMessage message : TestQueue.takeAll("SEND.FILE"))
			bodies.add(TestQueue.body(message));
		Collections.sort(bodies);
		assertEquals(Arrays.asList("first", "first", "second", "second"), bodies);
	}
}
