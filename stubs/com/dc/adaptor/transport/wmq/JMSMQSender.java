// Stand-in for the transport library's JMS sender: sends over the ActiveMQ client to the
// stand-in queue manager at getIp():getPort().
package com.dc.adaptor.transport.wmq;

import com.dc.adaptor.transport.TransportSender;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

public class JMSMQSender implements TransportSender {
	private Connection connection;
	private Session session;
	private MessageProducer producer;

	public JMSMQSender(WmqMeta meta) throws JMSException {
		connection = new ActiveMQConnectionFactory("tcp://" + meta.getIp() + ":" + meta.getPort()).createConnection();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		producer = session.createProducer(session.createQueue(meta.getQueue()));
	}

	public void send(byte[] data, String name) throws JMSException {
		BytesMessage message = session.createBytesMessage();
		message.writeBytes(data);
		if (name != null)
			message.setJMSCorrelationID(name);
		producer.send(message);
	}

	public void dispose() {
		try {
			connection.close();
		} catch (JMSException e) {
			e.printStackTrace();
		}
	}
}
