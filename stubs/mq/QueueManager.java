// Stand-in for the MQ queue manager: an in-memory ActiveMQ broker on 127.0.0.1 at the port given
// as the argument (1414 by default), running until stopped.
package mq;

import org.apache.activemq.broker.BrokerService;

public class QueueManager {
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "1414").waitUntilStopped();
	}

	public static BrokerService start(String port) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		broker.addConnector("tcp://127.0.0.1:" + port);
		broker.start();
		return broker;
	}
}
