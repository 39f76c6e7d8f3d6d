/*
 * Pairs a display title with a message body that can carry location placeholders. toString returns
 * the title, which is what spinner adapters show for each item.
 */
package com.welledor.locman.model;

public class Template {
	private String title;
	private String body;

	public Template() {
	}

	public Template(String title, String body) {
		this.title = title;
		this.body = body;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return title;
	}
}
