/*
 * Sends every regular file in the filepath directory as one binary message, passing FileName as
 * the second argument to send. Settings come from mqsend.properties, and MQTYPE picks a JMS or a
 * plain MQ sender. Each file is read fully into memory and sent loop times, and then the thread
 * pauses WaitTime. A failure on one file is printed and the next file is tried. The finally block
 * disposes the sender once, whatever path the run takes.
 */
package demo;

import com.dc.adaptor.transport.TransportSender;
import com.dc.adaptor.transport.wmq.JMSMQSender;
import com.dc.adaptor.transport.wmq.WmqMeta;
import com.dc.adaptor.transport.wmq.WmqSender;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * MQ的二进制数据发送器
 */
public class WmqSendBinaryDemo {
	static final Logger logger = Logger.getLogger(WmqSendBinaryDemo.class);

	public static String FileName;
	public static String WaitTime;
	public static String MQTYPE;
	public static String isZip;

	public static void main(String[] args) {
		final Properties p = new Properties();
		TransportSender sender = null;
		try {
			p.load(WmqSendBinaryDemo.class.getResourceAsStream("/mqsend.properties"));
			FileName = p.getProperty("FileName");
			WaitTime = p.getProperty("WaitTime");
			MQTYPE = p.getProperty("MQTYPE");
			isZip = p.getProperty("isZip");
			// An empty FileName becomes "888888". A missing key makes length() throw, the outer
			// handler catches it, and nothing is sent.
			FileName = FileName.length() == 0 ? "888888" : FileName;

			/**
			 * MQ的配置参数
			 */
			final WmqMeta meta = new WmqMeta() {
				// The intervals are fixed numbers; only the connection settings come from the
				// file.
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

			/**
			 * MQ发送器的包装类
			 */
			if ("JMS".equalsIgnoreCase(MQTYPE)) {
				// Any MQTYPE other than JMS or MQ returns early; finally still runs but finds
				// sender null and skips dispose.
				sender = new JMSMQSender(meta);
			} else if ("MQ".equalsIgnoreCase(MQTYPE)) {
				sender = new WmqSender(meta);
			} else {
				System.err.println("不支持的MQ发送方式！");
				return;
			}

			/**
			 * 读取目录下的文件并逐个发送
			 */
			File file = new File(p.getProperty("filepath"));
			// loop defaults to 1 when absent; a value of 0 or less reads each file and pauses but
			// sends nothing.
			long loop = 1;
			if (p.getProperty("loop") != null) {
				loop = Long.parseLong(p.getProperty("loop"));
			}
			// listFiles gives null when filepath is not a readable directory, so the for loop
			// throws and the outer handler ends the run.
			File[] fs = file.listFiles();
			for (File zipFile : fs) {
				// Subdirectories are skipped, not walked.
				if (!zipFile.isFile())
					continue;
				try {
					/**
					 * 二进制文件读取
					 */
					BufferedInputStream bis = null;
					ByteArrayOutputStream baos = null;
					try {
						bis = new BufferedInputStream(new FileInputStream(zipFile));
						baos = new ByteArrayOutputStream();

						// A 2500-byte file is copied in reads of 1024, 1024 and 452 bytes.
						byte[] buffer = new byte[1024];
						int c;
						while ((c = bis.read(buffer)) != -1) {
							baos.write(buffer, 0, c);
						}
					} catch (Exception e) {
						throw e;
					} finally {
						if (bis != null)
							bis.close();
					}
					// toByteArray returns a new copy of the buffered bytes on each send.
					for (int i = 0; i < loop; i++) {
						/**
						 * 二进制发送数据
						 */
						sender.send(baos.toByteArray(), FileName);
					}
					// Only one pause is taken per file, after all of its sends.
					Thread.sleep(Long.valueOf(WaitTime));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sender != null)
				sender.dispose();
		}
	}
}
