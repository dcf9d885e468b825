package demo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;

import mq.QueueManager;

/**
 * Runs the stand-in queue manager once for all tests, writes the settings that a demo's main
 * reads from the classpath, and puts messages on or takes them off a queue.
 */
class TestQueue {
	static final String PORT = "1415";
	static BrokerService broker;

	static Properties settings(String queue, String filepath) throws Exception {
		// The broker starts on first use and stays up for every later test in the JVM, so all test
		// classes share one queue manager on this port.
		if (broker == null)
			broker = QueueManager.start(PORT);
		Properties p = new Properties();
		p.setProperty("ip", "127.0.0.1");
		p.setProperty("port", PORT);
		p.setProperty("queue", queue);
		p.setProperty("filepath", filepath);
		p.setProperty("WaitTime", "10");
		return p;
	}

	static void write(Properties p, String name) throws Exception {
		// target/test-classes is on the test classpath, so the demo's main finds this file; it
		// must be written before main is called.
		try (OutputStream out = new FileOutputStream("target/test-classes/" + name)) {
			p.store(out, null);
		}
	}

	/** An empty folder holding one file of each body, and a subfolder. */
	static File folder(String path, String... bodies) throws Exception {
		File folder = new File(path);
		folder.mkdirs();
		// Clears leftovers from earlier runs, including the empty sub folder; File.delete leaves
		// any folder that still has entries.
		for (File file : folder.listFiles())
			file.delete();
		for (String body : bodies)
			Files.write(new File(folder, body).toPath(), body.getBytes());
		// Gives the folder an entry that is not a file.
		new File(folder, "sub").mkdir();
		return folder;
	}

	/** How many clients are connected to the queue manager now. */
	static int connections() throws Exception {
		// Tests compare this before and after a run, so one connection left open shows up as one
		// more client.
		return broker.getBroker().getClients().length;
	}

	static Session session(Connection connection) throws Exception {
		// Consumers get no messages until the connection is started.
		connection.start();
		return connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	static void put(String queue, String... bodies) throws Exception {
		Connection connection = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + PORT).createConnection();
		Session session = session(connection);
		MessageProducer producer = session.createProducer(session.createQueue(queue));
		for (String body : bodies) {
			BytesMessage message = session.createBytesMessage();
			message.writeBytes(body.getBytes());
			producer.send(message);
		}
		connection.close();
	}

	/** Every message on the queue, in queue order. */
	static List<BytesMessage> takeAll(String queue) throws Exception {
		Connection connection = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + PORT).createConnection();
		Session session = session(connection);
		MessageConsumer consumer = session.createConsumer(session.createQueue(queue));
		List<BytesMessage> messages = new ArrayList<>();
		BytesMessage message;
		// Waits up to one second per message, so this takes at least a second and stops once the
		// queue stays empty that long.
		while ((message = (BytesMessage) consumer.receive(1000)) != null)
			messages.add(message);
		connection.close();
		return messages;
	}

	static String body(BytesMessage message) throws Exception {
		byte[] data = new byte[(int) message.getBodyLength()];
		message.readBytes(data);
		// Default charset both ways, matching getBytes in put and folder.
		return new String(data);
	}
}
