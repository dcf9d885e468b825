/*
 * Receives binary messages from an MQ queue and writes each one to its own file. Settings come
 * from mqrecv.properties on the classpath, and MQTYPE chooses a JMS receiver or a plain MQ
 * receiver. The receive loop runs for as long as receive returns true, and then the receiver is
 * disposed. Both the meta getters and the callback read the same Properties object, so they look
 * up connection settings and the target directory each time they are called.
 */
package demo;

import com.dc.adaptor.transport.ReceiveCallback;
import com.dc.adaptor.transport.TransportReceiver;
import com.dc.adaptor.transport.wmq.JMSMQReceiver;
import com.dc.adaptor.transport.wmq.WmqMeta;
import com.dc.adaptor.transport.wmq.WmqReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * MQ二进制接收器
 */
public class WmqRecvBinaryDemo {

	public static String FileName;
	public static String WaitTime;
	public static String MQTYPE;
	public static String isZip;

	public static void main(String[] args) {
		final Properties p = new Properties();
		try {
			p.load(WmqRecvBinaryDemo.class.getResourceAsStream("/mqrecv.properties"));
			// These values are read once into static fields, and the callback uses them later;
			// WaitTime must parse as a long when the first file is written.
			WaitTime = p.getProperty("WaitTime");
			MQTYPE = p.getProperty("MQTYPE");
			isZip = p.getProperty("isZip");
			/**
			 * 获取MQ接收器参数
			 */
			final WmqMeta meta = new WmqMeta() {
				// The three interval getters return fixed numbers, while the connection settings
				// are looked up in the properties on every call.
				public long getProcessInterval() {
					return 10;
				}

				public long getIntervalOnNotMessage() {
					return 5000;
				}

				public long getIntervalOnError() {
					return 6000;
				}

				public String getCcsid() {
					return p.getProperty("ccsid");
				}

				public String getQueue() {
					return p.getProperty("queue");
				}

				public String getPort() {
					return p.getProperty("port");
				}

				public String getMessageEncoding() {
					return p.getProperty("encoding");
				}

				public String getQmanager() {
					return p.getProperty("manager");
				}

				public String getIp() {
					return p.getProperty("ip");
				}

				public String getChannel() {
					return p.getProperty("channel");
				}

				public boolean isOneoff() {
					return false;
				}

				public boolean isCompress() {
					return false;
				}

			};
			TransportReceiver receiver = null;
			// MQTYPE is matched ignoring case; any other value, including a missing key, prints an
			// error and leaves main before any connection is made.
			if ("JMS".equalsIgnoreCase(MQTYPE)) {
				receiver = new JMSMQReceiver(meta);
			} else if ("MQ".equalsIgnoreCase(MQTYPE)) {
				receiver = new WmqReceiver(meta);
			} else {
				System.err.println("不支持的MQ接收方式！");
				return;
			}
			/**
			 * 获取MQ接收回调处理
			 */
			while (receiver.receive(new ReceiveCallback() {

				// No per-message context is kept: the getter returns null and the setter ignores
				// its argument.
				public Map<String, String> getContext() {
					return null;
				}

				public void setContext(Map<String, String> context) {

				}

				public void afterCommit(byte[] data) throws Exception {

				}

				// The file is written in this hook, before the commit, and any exception here is
				// rethrown to the receiver.
				public void beforeCommit(byte[] data) throws Exception {
					FileOutputStream out = null;
					try {
						/**
						 * 获取到二进制数据之后写入二进制文件
						 */
						String path = p.getProperty("filepath");
						File file = null;
						// Files are named by the current millisecond; a name already taken waits
						// for the next one.
						do {
							// With isZip "true" in any case and a path of "/data", a message at
							// millisecond 12345 is saved as "/data/12345.zip".
							if ("true".equalsIgnoreCase(isZip)) {
								file = new File(path + "/" + System.currentTimeMillis() + ".zip");
							} else {
								file = new File(path + "/" + System.currentTimeMillis());
							}
						} while (file.exists());
						out = new FileOutputStream(file);
						out.write(data);
					} catch (Exception e) {
						throw e;
					} finally {
						// The close, log and sleep happen only if the stream was opened, so a
						// failed write still pauses, but a failure to open the file does not.
						if (out != null) {
							out.close();
							System.err.println("取出一个文件！");
							Thread.sleep(Long.valueOf(WaitTime));
						}
					}
				}
			}))
				;
			// This is reached only after receive returns false; an exception jumps straight to the
			// handler and skips it.
			receiver.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
