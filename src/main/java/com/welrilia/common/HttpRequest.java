/*
 * Fetches an XML document and parses it on a new background thread, then posts the result to the
 * listener through the main looper, so listener code may touch views. The constructor starts the
 * work itself; there is no separate start call and no way to cancel it.
 */
package com.welrilia.common;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

//url을 받아 <tag> 원소마다 Dictionary 한 행으로 메인 스레드에 전달. XML이 아니면 (null, true), 응답이 없으면 httpRequestError()
public class HttpRequest {

	public interface HttpRequestListener {
		void httpRequestError();
		void getRequestData(ArrayList<Dictionary> dicArray, boolean isError);
	}

	public HttpRequest(final HttpRequestListener listener, final String url, final String tag) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				ArrayList<Dictionary> rows = null;
				// Try-with-resources closes the stream whether parsing succeeds or throws.
				try (InputStream in = new URL(url).openStream()) {
					// getElementsByTagName matches the tag at any depth, in document order; no
					// match gives an empty list and isError false, not null.
					NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
					rows = new ArrayList<Dictionary>();
					for (int i = 0; i < list.getLength(); i++) {
						Dictionary row = new Dictionary();
						// Only direct element children become fields, so whitespace text between
						// tags is skipped and a repeated child name keeps its last value; for
						// example <list><result>A</result></list> with tag "list" gives one row
						// {result=A}.
						for (Node field = list.item(i).getFirstChild(); field != null; field = field.getNextSibling()) {
							if (field.getNodeType() == Node.ELEMENT_NODE) {
								row.put(field.getNodeName(), field.getTextContent());
							}
						}
						rows.add(row);
					}
				} catch (IOException e) {
					handler.post(new Runnable() {
						public void run() {
							listener.httpRequestError();
						}
					});
					return;
				} catch (Exception e) {
					rows = null;
				}
				// Copied to a final local so the anonymous Runnable can read it.
				final ArrayList<Dictionary> result = rows;
				handler.post(new Runnable() {
					public void run() {
						listener.getRequestData(result, result == null);
					}
				});
			}
		}.start();
	}
}
