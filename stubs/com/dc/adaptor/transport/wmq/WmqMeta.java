// Stand-in for the transport library's MQ settings, written from the getters the demos implement.
package com.dc.adaptor.transport.wmq;

public interface WmqMeta {
	long getProcessInterval();

	long getIntervalOnNotMessage();

	long getIntervalOnError();

	String getCcsid();

	String getQueue();

	String getPort();

	String getMessageEncoding();

	String getQmanager();

	String getIp();

	String getChannel();

	boolean isOneoff();

	boolean isCompress();
}
