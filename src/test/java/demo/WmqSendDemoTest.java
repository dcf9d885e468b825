/*
 * Runs the plain sender with no MQTYPE set, sending a folder's files, checking that a missing
 * folder leaves no connection open, and sending the blob column of a MariaDB table read through a
 * query.
 */
package demo;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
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
		// With loop set to 2 and two files, four messages are expected, each body twice.
		p.setProperty("loop", "2");
		TestQueue.write(p, "mqsend.properties");
		WmqSendDemo.main(new String[0]);
		List<String> bodies = new ArrayList<>();
		for (BytesMessage message : TestQueue.takeAll("SEND.FILE"))
			bodies.add(TestQueue.body(message));
		Collections.sort(bodies);
		assertEquals(Arrays.asList("first", "first", "second", "second"), bodies);
	}

	@Test
	public void releasesTheSenderWhenTheFolderIsMissing() throws Exception {
		TestQueue.write(TestQueue.settings("SEND.MISSING", "target/missing"), "mqsend.properties");
		int connections = TestQueue.connections();
		WmqSendDemo.main(new String[0]);
		assertEquals(connections, TestQueue.connections());
	}

	@Test
	public void sendsTheBlobOfEachRowInRowOrder() throws Exception {
		// This test needs a MariaDB server with an mqdemo database reachable on localhost:3306.
		String url = "jdbc:mariadb://localhost:3306/mqdemo";
		try (Connection conn = DriverManager.getConnection(url, "mq", "mqpass")) {
			conn.createStatement().execute("drop table if exists test_blobs");
			conn.createStatement().execute("create table test_blobs (id int primary key, body blob)");
			PreparedStatement ps = conn.prepareStatement("insert into test_blobs values (?, ?)");
			// Row 0 holds second and row 1 holds first, so id order is the reverse of sorted
			// order, and the unsorted assertion below proves rows are sent in query order.
			String[] rows = { "second", "first" };
			for (int id = 0; id < rows.length; id++) {
				ps.setInt(1, id);
				ps.setBytes(2, rows[id].getBytes());
				ps.executeUpdate();
			}
		}
		// filepath packs the URL, user, password and query into one hyphen-joined string.
		TestQueue.write(TestQueue.settings("SEND.DB", url + "-mq-mqpass-select body from test_blobs order by id"), "mqsend.properties");
		WmqSendDemo.main(new String[0]);
		List<String> bodies = new ArrayList<>();
		for (BytesMessage message : TestQueue.takeAll("SEND.DB"))
			bodies.add(TestQueue.body(message));
		assertEquals(Arrays.asList("second", "first"), bodies);
	}
}
