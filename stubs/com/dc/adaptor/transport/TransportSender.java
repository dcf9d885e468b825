// Stand-in for the transport library's sender interface, written from what the demos call.
package com.dc.adaptor.transport;

public interface TransportSender {
	void send(byte[] data, String name) throws Exception;

	void dispose();
}
