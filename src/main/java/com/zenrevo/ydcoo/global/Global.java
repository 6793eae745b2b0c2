/*
 * Holds app-wide state and a network helper: a shared list of picked photos and a lookup of the
 * device's IP address.
 */
package com.zenrevo.ydcoo.global;

import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class Global {
	/** The photos picked for the form being edited, shared with the photo pickers. */
	public static List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();

	/**
	 * The first address of this device that is neither loopback nor link-local, or null.
	 */
	public static String getLocalIpAddress() {
		try {
			// Walks the interfaces and their addresses in the order the system gives them, so
			// whether an IPv4 or an IPv6 address comes back depends on that order.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// A socket failure is only logged, and the caller gets null, the same as when no
			// address qualifies.
			e.printStackTrace();
		}
		return null;
	}
}
