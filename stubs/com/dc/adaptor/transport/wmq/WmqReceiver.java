// Stand-in for the transport library's MQ receiver: here it reaches the same stand-in queue
// manager as its JMS twin.
package com.dc.adaptor.transport.wmq;

import javax.jms.JMSException;

public class WmqReceiver extends JMSMQReceiver {
	public WmqReceiver(WmqMeta meta) throws JMSException {
		super(meta);
	}
}
