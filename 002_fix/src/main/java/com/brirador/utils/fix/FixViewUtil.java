package com.brirador.utils.fix;

import com.brirador.message.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class FixViewUtil {
	// Trust manager that does not validate certificate chains
	public static TrustManager[] trustsAll() {
		TrustManager[] trustManagers = 
			new TrustManager[] {new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
				return null;
			}
			public void checkClientTrusted(X509Certificate[] certs, String authType) {
			}
			public void checkServerTrusted(X509Certificate[] certs, String authType) {
            }
		}};
		return trustManagers;
	}
	public static void initSSL() throws Exception {
		// Host names are checked by the platform's default verifier
		SSLContext sc;
		sc = SSLContext.getInstance("SSL");
		sc.init(null, null, new SecureRandom());
		SSLSocketFactory sslFactory = sc.getSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(sslFactory);
	}
	/**
	 * Reads a FIX log from the given URL and returns the messages of the given type
	 * and direction that are accepted by the filter.
	 */
	public static List getMessages(int messageType, boolean isOutbound, Filter filter, URL url, int logType) throws Exception{
		BufferedReader reader = null;
		try {
			if ("https".equals(url.getProtocol())) {
				initSSL();
			}
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = null;
			List ticketList = new ArrayList();
			while ((line = reader.readLine()) != null) {
				String current_delimiter = "[";
				String current_outbound_msg = "Sending data";
				String current_inbound_msg = "Received data";
				// log type 2 uses a different line format
				if (logType == FixViewer.CAMERON){
					current_delimiter = "(";
					current_outbound_msg = ">";
					current_inbound_msg = "<";
				}
				int index = line.indexOf(current_delimiter);
				if ( index < 0 || index >= line.length() - 1 ) continue;
				String rawString = line.substring(index + 1, line.length() -1);
				// TODO: Get delimiter as an argument.
				char delim = '\u0001';
				Message msg = Message.contructMessageObject(rawString, delim);
				rawString = null;
				if (msg != null) {
					if (isOutbound == true) {
						if (line.indexOf(current_outbound_msg) > 0 && msg.getType() == messageType && filter.accept(msg)) {
							ticketList.add(msg);
						}
					} else {
						if (line.indexOf(current_inbound_msg) > 0 && msg.getType() == messageType && filter.accept(msg)) {
							ticketList.add(msg);
						}
					}
				}
			}
			return ticketList;
		} catch (Exception e) {
			throw e;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe1) {
					ioe1.printStackTrace();
				}
			}
		}
	}
}
