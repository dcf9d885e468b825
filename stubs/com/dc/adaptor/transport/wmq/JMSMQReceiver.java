// Stand-in for the transport library's JMS receiver: takes messages over the ActiveMQ client from
// the stand-in queue manager at getIp():getPort(), one at a time in a transacted session.
package com.dc.adaptor.transport.wmq;

import com.dc.adaptor.transport.ReceiveCallback;
import com.dc.adaptor.transport.TransportReceiver;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

public class JMSMQReceiver implements TransportReceiver {
	private WmqMeta meta;
	private Connection connection;
	private Session session;
	private MessageConsumer consumer;

	public JMSMQReceiver(WmqMeta meta) throws JMSException {
		this.meta = meta;
		connection = new ActiveMQConnectionFactory("tcp://" + meta.getIp() + ":" + meta.getPort()).createConnection();
		connection.start();
		session = connection.createSession(true, Session.SESSION_TRANSACTED);
		consumer = session.createConsumer(session.createQueue(meta.getQueue()));
	}

	public boolean receive(ReceiveCallback callback) throws JMSException, InterruptedException {
		try {
			// waiting for a message is the pause when there is none
			BytesMessage message = (BytesMessage) consumer.receive(meta.getIntervalOnNotMessage());
			if (message == null)
				return true;
			byte[] data = new byte[(int) message.getBodyLength()];
			message.readBytes(data);
			callback.beforeCommit(data);
			session.commit();
			callback.afterCommit(data);
		} catch (Exception e) {
			e.printStackTrace();
			// the message stays on the queue
			session.rollback();
			Thread.sleep(meta.getIntervalOnError());
			return true;
		}
		Thread.sleep(meta.getProcessInterval());
		return !meta.isOneoff();
	}

	public void dispose() {
		try {
			connection.close();
		} catch (JMSException e) {
			e.printStackTrace();
		}
	}
}
