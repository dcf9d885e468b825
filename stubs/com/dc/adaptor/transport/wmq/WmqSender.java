// Stand-in for the transport library's MQ sender: here it reaches the same stand-in queue
// manager as its JMS twin.
package com.dc.adaptor.transport.wmq;

import javax.jms.JMSException;

public class WmqSender extends JMSMQSender {
	public WmqSender(WmqMeta meta) throws JMSException {
		super(meta);
	}
}
