/*
 * Splits server messages that embed an HTML link into plain text: the text before "<a", the link
 * text between the first ">" and "</a>", and the text after the last "</a>", and pulls the path
 * segments out of the link's href. cutMsgListTips joins the three text pieces for list display.
 */
package com.zenrevo.ydcoo.common;

/**
 * 显示消息
 * 
 */
public class MsgUtils {

	// 显示列表的消息
	public static String cutMsgListTips(String msg) {
		String msgInfo = "";
		// A null message gives an empty string and one without "<a" is returned unchanged; e.g.
		// "Hi <a href='/u/5.html'>Tom</a> joined" becomes "Hi Tomjoined" because the third piece
		// is trimmed.
		if (msg != null) {
			if (msg.contains("<a")) {
				msgInfo = dubFirstMessage(msg) + dubSecondMessage(msg)
						+ dubThirdMessage(msg);
			} else {
				msgInfo = msg;
			}
		}
		
		return msgInfo;
	}

	// app截取传过来的字符串
	public static String[] dubStringMessage(String msg) {
		// null is returned when the message has no "</a>".
		String[] str = null;
		if(msg!=null&&msg.contains("</a>")){
			// The path runs from href="/ up to the first .html; for href="/u/5.html" it is "/u/5",
			// which splits into "", "u" and "5" because of the leading slash, and without both
			// markers the result is a single empty string.
			int start = msg.indexOf("href=\"/");
			int end = msg.indexOf(".html");
			String myMsg = "";
			if (start >= 0 && end >= 0)
				myMsg = msg.substring(start, end);
			myMsg = myMsg.replace("href=\"", "");
			str = myMsg.split("/");
		}
		return str;
	}

	// 前消息
	public static String dubFirstMessage(String msg) {
		String myMsg = "";
		if(msg!=null&&msg.contains("<a")){
			int start = 0;
			int end = msg.indexOf("<a");
			if (start >= 0 && end >= 0)
				myMsg = msg.substring(start, end);
		}
		return myMsg;
	}

	// 第二段消息
	public static String dubSecondMessage(String msg) {
		String myMsg = "";
		if(msg!=null&&msg.contains(">")&&msg.contains("</a>")){
			// The start is just past the first ">" anywhere in the message, normally the end of
			// the opening <a ...> tag.
			int start = msg.indexOf(">") + 1;
			int end = msg.indexOf("</a>");
			if (start >= 0 && end >= 0)
				myMsg = msg.substring(start, end);
		}
		return myMsg;
	}

	// 第三段消息
	public static String dubThirdMessage(String msg) {
		String myMsg = "";
		if(msg!=null&&msg.contains("</a>")){
			int start = msg.indexOf("</a>");
			int end = msg.length();
			if (start >= 0 && end >= 0) {
				// split keeps trailing empty pieces, so when the message ends with "</a>" the last
				// piece is empty.
				String[] split = msg.split("</a>", -1);
				myMsg = split[split.length-1].trim();
			}
		}
		return myMsg;
	}
}
