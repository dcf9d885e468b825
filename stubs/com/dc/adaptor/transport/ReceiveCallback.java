// Stand-in for the transport library's receive callback, written from what WmqRecvBinaryDemo implements.
package com.dc.adaptor.transport;

import java.util.Map;

public interface ReceiveCallback {
	Map<String, String> getContext();

	void setContext(Map<String, String> context);

	void beforeCommit(byte[] data) throws Exception;

	void afterCommit(byte[] data) throws Exception;
}
