/*
 * Sends binary data over a plain MQ sender, always passing null as the second argument to send. If
 * the filepath property contains "jdbc", it is treated as a database source; otherwise it is a
 * directory. Both toFile and toOrcl build the same meta from the shared properties, send each item
 * loop times, print per-item failures and continue, and dispose the sender in finally.
 */
package demo;

import com.dc.adaptor.transport.wmq.WmqMeta;
import com.dc.adaptor.transport.wmq.WmqSender;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.log4j.Logger;

public class WmqSendDemo {
	static final Logger logger = Logger.getLogger(WmqSendDemo.class);

	public static void main(String args[]) {
		Properties p = new Properties();
		try {
			p.load(WmqSendDemo.class.getResourceAsStream("/mqsend.properties"));
			String url = p.getProperty("filepath");
			// The match is a plain substring test anywhere in the value. Only IOException is
			// caught here, so a missing filepath key ends main with a NullPointerException.
			if (url.contains("jdbc"))
				toOrcl(p);
			else
				toFile(p);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * WaitTime is parsed before the directory loop, so a bad value stops the run before anything
	 * is sent.
	 */
	@SuppressWarnings("unused")
	public static void toFile(Properties p) {
		WmqSender sender = null;
		try {
			WmqMeta meta = new WmqMeta() {
				// The intervals are fixed numbers; only the connection settings come from the
				// properties.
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
			// The sender is created first, so finally disposes it even if reading the directory or
			// the settings fails.
			sender = new WmqSender(meta);
			File file = new File(p.getProperty("filepath"));
			long loop = 1;
			if (p.getProperty("loop") != null) {
				loop = Long.parseLong(p.getProperty("loop"));
			}
			long WaitTime = Long.parseLong(p.getProperty("WaitTime"));
			File fs[] = file.listFiles();
			for (File nodeFile : fs) {
				// Only regular files are sent; a failure on one file is printed and the loop moves
				// on.
				if (!nodeFile.isFile())
					continue;
				try {
					BufferedInputStream bis = null;
					ByteArrayOutputStream outStream = null;
					try {
						bis = new BufferedInputStream(new FileInputStream(nodeFile));
						outStream = new ByteArrayOutputStream();

						byte[] temp = new byte[1024];
						int count;
						while ((count = bis.read(temp)) != -1) {
							outStream.write(temp, 0, count);
						}
					} catch (Exception e) {
						throw e;
					} finally {
						if (bis != null)
							bis.close();
					}
					for (int i = 0; i < loop; i++) {
						sender.send(outStream.toByteArray(), null);
					}
					// Unlike toOrcl, this waits once per file rather than after every send.
					Thread.sleep(WaitTime);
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

	/**
	 * Streams the first column of each row of a query result as a BLOB, using the Oracle JDBC
	 * driver loaded by class name.
	 */
	public static void toOrcl(Properties p) {
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		WmqSender sender = null;
		try {
			WmqMeta meta = new WmqMeta() {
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
			sender = new WmqSender(meta);
			Class.forName("oracle.jdbc.driver.OracleDriver");
			String url = p.getProperty("filepath");
			// format: jdbcUrl-user-password-query, the query may hold hyphens
			String[] urls = url.split("-", 4);
			// The password at index 2 is not printed.
			System.out.println(urls[0]);
			System.out.println(urls[1]);
			System.out.println(urls[3]);
			// "jdbc:oracle:thin:@db:1521:X-u-p-select b from t where k='a-b'" splits into the URL,
			// "u", "p" and the rest as the query. A hyphen in the URL, user or password shifts the
			// fields, and fewer than three hyphens throws when the indexes are read.
			conn = DriverManager.getConnection(urls[0], urls[1], urls[2]);
			st = conn.createStatement();
			rs = st.executeQuery(urls[3]);

			long loop = 1;
			if (p.getProperty("loop") != null) {
				loop = Long.parseLong(p.getProperty("loop"));
			}
			// This is parsed only after the query has run.
			long WaitTime = Long.parseLong(p.getProperty("WaitTime"));
			while (rs.next()) {
				try {
					// Only column 1 is read, and it must support getBlob.
					Blob blob = rs.getBlob(1);
					BufferedInputStream bis = null;
					ByteArrayOutputStream outStream = null;
					try {
						bis = new BufferedInputStream(blob.getBinaryStream());
						outStream = new ByteArrayOutputStream();

						byte[] temp = new byte[1024];
						int count;
						while ((count = bis.read(temp)) != -1) {
							outStream.write(temp, 0, count);
						}
					} catch (Exception e) {
						throw e;
					} finally {
						bis.close();
					}
					for (int i = 0; i < loop; i++) {
						sender.send(outStream.toByteArray(), null);
						// Here the pause follows every send, so a loop of 3 waits three times
						// WaitTime per row.
						Thread.sleep(WaitTime);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The sender is disposed first, and then the result set, statement and connection are
			// closed in reverse order of opening; a SQLException on one close skips the closes
			// after it.
			if (sender != null)
				sender.dispose();
			try {
				if (rs != null)
					rs.close();
				if (st != null)
					st.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
