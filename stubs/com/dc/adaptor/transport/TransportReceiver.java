// Stand-in for the transport library's receiver interface, written from what the demos call.
package com.dc.adaptor.transport;

public interface TransportReceiver {
	/**
	 * Takes at most one message and hands it to the callback; false when no more should be taken.
	 */
	boolean receive(ReceiveCallback callback) throws Exception;

	void dispose();
}
